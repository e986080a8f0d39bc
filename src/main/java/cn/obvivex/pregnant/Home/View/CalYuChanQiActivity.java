/*
 * Collects a date and a cycle length from the user and passes them on to SetHeiAndWeiActivity,
 * together with the tagId taken from the launching intent. initContentView binds the views, builds
 * the title bar and fills date_text with today's date. The num_layout and date handlers each build
 * their picker on the first tap, keep it in a field and reuse it later; each picker writes its
 * confirmed choice back into num or date_text. confirm reads both text views at tap time, so the
 * extras carry whatever the screen shows at that moment.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.view.R;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.githang.statusbar.StatusBarCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 计算预产期界面
 */
public class CalYuChanQiActivity extends MvpAcitivity<HomeActivityPresenter>implements View.OnClickListener {
    /**
     * The date shown here is sent on as the "menarche" extra.
     */
    @Bind(R.id.date_text)
    TextView date_text;
    /**
     * The cycle length shown here is sent on as the "Menstrual_cycle" extra.
     */
    @Bind(R.id.num)
    TextView num;
    /**
     * Built on the first num_layout tap and kept for every later tap.
     */
    private OptionsPickerView before_current;
    /**
     * Backs the picker, so picker index 0 maps to "11".
     */
    private List<String> provinceBeanList_before=new ArrayList<>();
    private String tagId;
    private String expected_date;



    @OnClick(R.id.num_layout) public void num_layout(View view){

        // before_current is null only on the first tap, so the list is filled and the picker built
        // once. Without this guard, every tap would append another thirty entries.
        if (before_current == null) {
            // Thirty values, from 11 to 40 inclusive.
            for (int i=11;i<=40;i++){
                provinceBeanList_before.add(""+i);
            }

            // The first index is looked up in the list, so options1 = 3 gives "14". The other two
            // indexes are ignored because the picker has one column.
            before_current = new OptionsPickerBuilder(CalYuChanQiActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {

                    //返回的分别是三个级别的选中位置
                            num.setText(provinceBeanList_before.get(options1));


                }
            })

                    .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                        // Empty, so scrolling does nothing; only a confirmed choice updates num.
                        @Override
                        public void onOptionsSelectChanged(int options1, int options2, int options3) {

                        }
                    })
                    .setTitleText("周期")
                    .setTitleColor(getResources().getColor(R.color.black_333))
                    .setSubmitColor(getResources().getColor(R.color.new_status_color))
                    .setCancelColor(Color.parseColor("#b3b3b3"))
                    .setBgColor(getResources().getColor(android.R.color.white))
                    .setTitleBgColor(getResources().getColor(android.R.color.white)) //标题背景颜色 Night mode
                    .setTextColorCenter(getResources().getColor(R.color.new_status_color))
                    .setTextColorOut(Color.parseColor("#FED6DD"))
                    .build();

            // Passing one list makes a one-column picker. The list has to be filled before this
            // call.
            before_current.setPicker(provinceBeanList_before);//一级选择器
        }

        before_current.show();

    }
    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this,new HomeActivityModel());
    }

    @OnClick(R.id.confirm) public void confirm(View view){
        // tagId is passed through unchanged and is null if the launching intent had none. If the
        // user never opened the date picker, "menarche" carries today's date from initContentView.
        Intent intent=new Intent(CalYuChanQiActivity.this,SetHeiAndWeiActivity.class);
        intent.putExtra("tagId",tagId);
        intent.putExtra("menarche",date_text.getText().toString());
        intent.putExtra("Menstrual_cycle",num.getText().toString());
        startActivity(intent);
    }
    @Override
    protected void initContentView() {
        // Fills date_text and num and attaches the click handlers, so it must run before the
        // setText below.
        ButterKnife.bind(this);
        initTitleBar();
        // 获取系统日期
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so 1 is added.
        int mouth = now.get(Calendar.MONTH)+1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        // The parts are not zero-padded, so month 3 and day 5 give "-3-5". A date picked through
        // getTime instead reads "-03-05".
        date_text.setText(""+year+"-"+mouth+"-"+day);

        // getStringExtra returns null when the extra is missing.
        tagId=getIntent().getStringExtra("tagId");
        expected_date=getIntent().getStringExtra("expected_date");
        LogUtils.e("tagId:"+tagId);
        LogUtils.e("expected_date:"+expected_date);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the white status bar is applied again each time the screen
        // comes back to the front.
        StatusBarCompat.setStatusBarColor(CalYuChanQiActivity.this, Color.parseColor("#ffffff"));
    }

    /**
     * Sets up a white title bar whose back button finishes the activity.
     */
    private void initTitleBar() {
        TitleUtil.TitleBuilder titleUtil = TitleUtil.init(CalYuChanQiActivity.this);
        titleUtil.setBackShown(true)
                .setBackClickListener(new View.OnClickListener() {
                    @Override//返回键
                    public void onClick(View view) {
                        finish();
                    }
                })
                .setleftImage(R.drawable.theme_toolbar_btn_back_fg_normal0)
                .setBackShow(true)
                .setBackcolor(Color.parseColor("#323232"))
                .setTitle("计算预产期")
                .setTitleBG(Color.parseColor("#ffffff"))
                .setTitletColor(Color.parseColor("#323232"))
                .setXiahua(false);
    }

    TimePickerView pvTime;
    TimePickerView pvTime2;
    /**
     * Closes the screen without passing anything on.
     */
    @OnClick(R.id.text1) public void text1(View view){
        finish();
    }
    @OnClick(R.id.date) public void date(View view){
        // Stops a second show call while the picker is already visible.
        if (pvTime2 != null && pvTime2.isShowing()) {
            return;
        }
        if (pvTime2 == null) {
            // setType keeps only the year, month and day columns. The confirmed date goes through
            // getTime before it reaches date_text.
            pvTime2 = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    date_text.setText(getTime(date));
                }
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("年", "月", "日", "", "", "")//设置空字符串以隐藏单位提示   hide label
                    .setTitleText("预产期")
                    .setTitleColor(getResources().getColor(R.color.black_333))
                    .setSubmitColor(getResources().getColor(R.color.new_status_color))
                    .setCancelColor(Color.parseColor("#b3b3b3"))
                    .setBgColor(getResources().getColor(android.R.color.white))
                    .setTitleBgColor(getResources().getColor(android.R.color.white)) //标题背景颜色 Night mode
                    .setTextColorCenter(getResources().getColor(R.color.new_status_color))
                    .setTextColorOut(Color.parseColor("#FED6DD"))
                    .build();
            // The picker's start date is set only when it is built, so later opens do not reset it
            // to today here.
            Calendar calendar = Calendar.getInstance();
            pvTime2.setDate(calendar);
        }
        pvTime2.show();
    }

    public String getTime(Date date) {//可根据需要自行截取数据显示
        // A new formatter is made on each call, so no formatter state is shared. The pattern pads
        // month and day to two digits.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.cal_yuchanqi;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }


    /**
     * Empty. The screen's clicks reach num_layout, confirm, text1 and date through the binder's
     * listeners, not through this method.
     */
    @Override
    public void onClick(View v) {

    }


}
