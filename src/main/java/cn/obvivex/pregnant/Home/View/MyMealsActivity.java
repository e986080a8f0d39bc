/*
 * Shows a user's meal plan on two calendars, a compact one and an expandable panel with month and
 * year labels, above a list of meal items for the chosen day. initContentView binds the views,
 * asks the presenter for the plan's dates and builds the list adapter. The presenter's replies
 * come back through handleMessage: the date list, kept in dates, sets up both calendars, and a
 * day's meal list fills the adapter. A click on a day in either calendar goes through clickDate,
 * which moves both calendars to that day and calls getdatas. The adapter keeps the current date,
 * which onResume reuses to reload.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.DateAndTimeUtil;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Home.Holder.MyMealsItem;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.Home.adapter.MyMealsItemAdapter;
import cn.obvivex.pregnant.view.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.githang.statusbar.StatusBarCompat;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMealsActivity extends MvpAcitivity<HomeActivityPresenter> implements View.OnClickListener{
    @Bind(R.id.calendarView)
    CalendarView calendarView;
    @Bind(R.id.calendarView_expand)
    CalendarView calendarView_expand;
    @Bind(R.id.month)
    TextView month;
    @Bind(R.id.year)
    TextView year;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.expand_layout)
    RelativeLayout expand_layout;
    @Bind(R.id.skrint_layout)
    RelativeLayout skrint_layout;
    @Bind(R.id.expand_cover)
    LinearLayout expand_cover;
    @Bind(R.id.week_layout)
    RelativeLayout week_layout;
    @Bind(R.id.expand)
    ImageView expand;
    /**
     * Created in initContentView; it also carries the current date, which getdatas sets and which
     * onResume and the header text read.
     */
    private MyMealsItemAdapter adapter;

    @Override
    protected HomeActivityPresenter bindPresenter() {
        // The presenter gets this activity as its view, and its results arrive in handleMessage.
        return new HomeActivityPresenter(this,new HomeActivityModel());
    }

    @OnClick(R.id.expand_layout)
    public void expand_layout(View view){
        // Shows the cover and the week panel; skrint_layout hides both again.
        expand_cover.setVisibility(View.VISIBLE);
        week_layout.setVisibility(View.VISIBLE);
    }
    @OnClick(R.id.left)
    public void left(View view){
        // The arrows page only the expanded calendar; its month-change listener then updates the
        // month and year labels.
        calendarView_expand.scrollToPre();
    }
    @OnClick(R.id.right)
    public void right(View view){
        calendarView_expand.scrollToNext(true);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.my_meals_layout;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarCompat.setStatusBarColor(MyMealsActivity.this, Color.parseColor("#ffffff"));
        // dates stays null until a reply arrives with a non-empty data array, and the current date
        // is set only by getdatas, so the list reloads only on resumes after a day has been
        // loaded.
        if(dates!=null&&dates.size()!=0&&adapter.getCurrentDate()!=null) {
            getdatas(adapter.getCurrentDate());
        }
    }
    private void getDates(){
        getPresenter().UserDistribution(this);
    }
    private void getdatas(String date){
        // The date is stored before the request so that the reply's header text and later resumes
        // use the same day.
        adapter.setCurrentDate(date);
        LogUtils.e("date:"+date);
        getPresenter().getMealsVByTime(this,date,"");

    }

    @OnClick({R.id.skrint_layout,R.id.expand_cover})
    public void skrint_layout(View view){
        week_layout.setVisibility(View.GONE);
        expand_cover.setVisibility(View.GONE);
    }
    @Override
    public void onClick(View view) {

    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Each reply is expected to be a JSON string whose code is 0 on success; any other code
        // shows the server's message as a toast.
        String content = (String) msg.obj;
        LogUtils.e(content);
        switch (msg.what){
            // dates with meals
            case 11:
                JSONObject json=JSON.parseObject(content);
                if (json.getIntValue("code") == 0) {
                    if(json.getJSONArray("data")!=null&&json.getJSONArray("data").size()!=0) {
                        // An empty or missing data array leaves dates unchanged, so neither
                        // calendar is set up.
                        dates= JSONObject.parseArray(json.getJSONArray("data").toJSONString(),String.class);
                        initCalendarView();
                        initCalendarViewExpand();
                    }
                } else {
                    ToastUtil.showShortToast(MyMealsActivity.this, json.getString("message"));
                }
                break;
            // meals of the selected date
            case 8729:
                JSONObject data=JSON.parseObject(content);
                if (data.getIntValue("code") == 0) {
                    if(data.getJSONArray("data")!=null&&data.getJSONArray("data").size()!=0) {
                        List<MyMealsItem> list = JSONObject.parseArray(data.getJSONArray("data").toJSONString(), MyMealsItem.class);
                        // Clearing before adding replaces the previous day's items instead of
                        // appending to them.
                        adapter.clear();
                        adapter.addAllDatas(list);
                        adapter.notifyDataSetChanged();
                        TextView t=(TextView)adapter.getHeaderLayout().findViewById(R.id.text);
                        // The header names the day before the current date, and splitting on '-'
                        // takes part 1 as the month and part 2 as the day. A returned string in
                        // yyyy-MM-dd form reads month, 月, day, 日.
                        String str=DateAndTimeUtil.getSpecifiedDayBefore(adapter.getCurrentDate());
                        String[] d=str.split("-");
                        t.setText("当前套餐"+d[1]+"月"+d[2]+"日22:00前可自选");
                    }else{
                        // No meals for that day empties the list, which leaves the empty view set
                        // in initContentView on screen.
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showShortToast(MyMealsActivity.this, data.getString("message"));
                }
                break;
        }
    }
    @Override
    protected void initContentView() {
        // Binding must come before any field below is used, because the views are null until then.
        ButterKnife.bind(this);
        getDates();
        initTitleBar();
        LinearLayoutManager ms=new LinearLayoutManager(MyMealsActivity.this);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(ms);
        adapter=new MyMealsItemAdapter(R.layout.my_meals_item,MyMealsActivity.this);
        // Inflated without a parent; handleMessage later writes into its R.id.text view.
        adapter.addHeaderView(getLayoutInflater().inflate(R.layout.top_rec_layout,null));
        View empty=getLayoutInflater().inflate(R.layout.top_empty_layout,null);
        adapter.setEmptyView(empty);
        // The button on the empty view sends the tab-switch broadcast and closes this screen.
        View know=empty.findViewById(R.id.know);
        know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipToTab();
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
    }
    /**
     * Receivers registered for the action "android.custome" get type "skip" and skipindex 1 as
     * extras.
     */
    private void skipToTab(){
        Intent in = new Intent();
        in.setAction("android.custome");
        in.putExtra("type","skip");
        in.putExtra("skipindex",1);
        sendBroadcast(in);
        finish();
    }
    /**
     * Each entry is split on '-' and its first three parts are parsed as year, month and day, so
     * an entry with fewer or non-numeric parts makes parseInt or the array index throw.
     */
    private List<String> dates;
    private void initCalendarView(){
        // Selections that report isClick false are ignored, so only clicks reload data.
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                if(isClick) {
                    // Formatting the clicked day as yyyy-MM-dd gives it the same form as the
                    // entries in dates.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    long cl = calendar.getTimeInMillis();
                    String date = simpleDateFormat.format(new Date(cl));
                    clickDate(date);
                }
            }
        });
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString=simpleDateFormat.format(new Date());
        // Selects and loads the first entry, in list order, for which compare_date(today, entry)
        // is -1, then stops. If no entry matches, the last pass selects tomorrow without loading
        // anything. With three entries where only the third matches, passes 0 and 1 fall through
        // and pass 2 selects it.
        for(int i=0;i<dates.size();i++){
            String[] days = dates.get(i).split("-");
            if (DateAndTimeUtil.compare_date(dateString, dates.get(i)) == -1) {
                selectDate(calendarView,Integer.parseInt(days[0]),Integer.parseInt(days[1]),Integer.parseInt(days[2]));
                getdatas(dates.get(i));
                break;
            }else{
                if(i==dates.size()-1){
                    String tomorrow=DateAndTimeUtil.getSpecifiedDayAfter(dateString);
                    String[] _days = tomorrow.split("-");
                    selectDate(calendarView,Integer.parseInt(_days[0]),Integer.parseInt(_days[1]),Integer.parseInt(_days[2]));
                }
            }
        }
        // Matching dates get an empty scheme and all others get "pass". Keys come from
        // Calendar.toString(), so a repeated date overwrites its earlier marker.
        Map<String, Calendar> map=new HashMap<>();
        for(int i=0;i<dates.size();i++){
            String[] days = dates.get(i).split("-");
            if(DateAndTimeUtil.compare_date(dateString,dates.get(i))==-1) {
                Calendar calendar = getSchemeCalendar(Integer.parseInt(days[0]), Integer.parseInt(days[1]), Integer.parseInt(days[2]), "");
                map.put(calendar.toString(), calendar);
            }else{
                Calendar calendar = getSchemeCalendar(Integer.parseInt(days[0]), Integer.parseInt(days[1]), Integer.parseInt(days[2]), "pass");
                map.put(calendar.toString(), calendar);
            }
        }
        calendarView.setSchemeDate(map);
    }
    /**
     * Besides scrolling, the selected Calendar object is given the same year, month and day
     * directly.
     */
    private void selectDate(CalendarView calendar, int year,int month,int day){
        calendar.scrollToCalendar(year,month,day,true);
        calendar.getSelectedCalendar().setYear(year);
        calendar.getSelectedCalendar().setMonth(month);
        calendar.getSelectedCalendar().setDay(day);
    }
    /**
     * Both calendars are moved so the compact and expanded views always show the same chosen day.
     */
    private void clickDate(String date){
        String[] days = date.split("-");
        selectDate(calendarView,Integer.parseInt(days[0]),Integer.parseInt(days[1]),Integer.parseInt(days[2]));
        selectDate(calendarView_expand,Integer.parseInt(days[0]),Integer.parseInt(days[1]),Integer.parseInt(days[2]));
        getdatas(date);
    }
    private void initCalendarViewExpand(){
        calendarView_expand.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                if(isClick) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    long cl = calendar.getTimeInMillis();
                    String date = simpleDateFormat.format(new Date(cl));
                    clickDate(date);
                    // A click in the expanded calendar also collapses the panel, the same as
                    // skrint_layout.
                    week_layout.setVisibility(View.GONE);
                    expand_cover.setVisibility(View.GONE);
                }
            }
        });
        Map<String, Calendar> map=new HashMap<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString=simpleDateFormat.format(new Date());
        for(int i=0;i<dates.size();i++){
            String[] days = dates.get(i).split("-");
            if(DateAndTimeUtil.compare_date(dateString,dates.get(i))==-1) {
                Calendar calendar = getSchemeCalendar(Integer.parseInt(days[0]), Integer.parseInt(days[1]), Integer.parseInt(days[2]), "");
                map.put(calendar.toString(), calendar);
            }else{
                Calendar calendar = getSchemeCalendar(Integer.parseInt(days[0]), Integer.parseInt(days[1]), Integer.parseInt(days[2]), "pass");
                map.put(calendar.toString(), calendar);
            }
        }
        // Uses the same choice rule as initCalendarView but only sets the month and year labels,
        // loading no data. In the fallback the labels use the system's current month and year.
        for(int i=0;i<dates.size();i++){
            String[] days = dates.get(i).split("-");
            if (DateAndTimeUtil.compare_date(dateString, dates.get(i)) == -1) {
                selectDate(calendarView_expand,Integer.parseInt(days[0]),Integer.parseInt(days[1]),Integer.parseInt(days[2]));
                month.setText(retunChineseMonth(Integer.parseInt(days[1]))+"月");
                year.setText(""+Integer.parseInt(days[0]));
                break;
            }else{
                if(i==dates.size()-1){
                    String tomorrow=DateAndTimeUtil.getSpecifiedDayAfter(dateString);
                    String[] _days = tomorrow.split("-");
                    selectDate(calendarView_expand,Integer.parseInt(_days[0]),Integer.parseInt(_days[1]),Integer.parseInt(_days[2]));
                    month.setText(retunChineseMonth(java.util.Calendar.getInstance().get(java.util.Calendar.MONTH)+1)+"月");
                    year.setText(""+java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
                }
            }
        }
        calendarView_expand.setSchemeDate(map);
        // Keeps the labels in step while the expanded calendar is paged by swipe or by the arrows.
        calendarView_expand.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year_, int month_) {
                month.setText(retunChineseMonth(month_)+"月");
                year.setText(""+year_);
            }
        });
    }
    /**
     * Builds a Calendar with only year, month, day and scheme set, used as a marker for
     * setSchemeDate.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setScheme(text);
        return calendar;
    }
    /**
     * The back arrow and the back click both just finish this activity.
     */
    private void initTitleBar() {
        TitleUtil.init(MyMealsActivity.this)
                .setBackShown(true).setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }).setleftImage(R.drawable.theme_toolbar_btn_back_fg_normal0).setBackShow(true)
                .setBackcolor(Color.parseColor("#323232")).setTitle("我的套餐").setTitleBG(Color.parseColor("#ffffff"))
                .setTitletColor(Color.parseColor("#323232")).setXiahua(false);
    }

    /**
     * Turns 1 to 12 into Chinese numerals, e.g. 11 gives "十一". Any other value yields an empty
     * string, so the label shows only "月".
     */
    private String retunChineseMonth(int n){
        String r="";
        switch (n){
            case 1:
                r="一";
                break;
            case 2:
                r="二";
                break;
            case 3:
                r="三";
                break;
            case 4:
                r="四";
                break;
            case 5:
                r="五";
                break;
            case 6:
                r="六";
                break;
            case 7:
                r="七";
                break;
            case 8:
                r="八";
                break;
            case 9:
                r="九";
                break;
            case 10:
                r="十";
                break;
            case 11:
                r="十一";
                break;
            case 12:
                r="十二";
                break;
        }
        return r;
    }
}
