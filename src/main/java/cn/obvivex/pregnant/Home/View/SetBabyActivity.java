/*
 * Collects the baby's birth date and sex and sends them to the server, with the tag id passed in
 * by the role screen. On setup the title bar is built and the date text starts at today's date.
 * The date and sex rows open pickers that are built on first use and then reused, and their
 * callbacks write into date_text and SEX. Confirm reads those values, pads the day with fillDate
 * and posts them with the stored token. On a code of "0" it starts HomesActivity in a fresh task
 * and closes this screen; otherwise it shows the server message.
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
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Common.utils.URLManage;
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
import com.loopj.android.http.JsonHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class   SetBabyActivity extends MvpAcitivity<HomeActivityPresenter> implements View.OnClickListener {

    @Bind(R.id.date_text)
    TextView date_text;
    /**
     * Built on the first tap in date and kept for later taps.
     */
    TimePickerView pvTime2;
    @Bind(R.id.sex)
    TextView sex;
    /**
     * The default matches index 0 of the sex picker, so confirming without opening it sends "2".
     */
    private String SEX = "2";//1=小王子（男），  2=小公主（女）
    @OnClick(R.id.date)
    public void date(View view) {//选预产期
        // Returns while the picker is open, so a second tap does not show it again.
        if (pvTime2 != null && pvTime2.isShowing()) {
            return;
        }
        if (pvTime2 == null) {
            // The type array shows only the year, month and day columns, and the callback writes
            // the chosen date as yyyy-MM-dd.
            pvTime2 = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    date_text.setText(getTime(date));

                }
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("年", "月", "日", "", "", "")
                    .setTitleText("预产期")
                    .setTitleColor(getResources().getColor(R.color.black_333))
                    .setSubmitColor(getResources().getColor(R.color.new_status_color))
                    .setCancelColor(Color.parseColor("#b3b3b3"))
                    .setBgColor(getResources().getColor(android.R.color.white))
                    .setTitleBgColor(getResources().getColor(android.R.color.white))
                    .setTextColorCenter(getResources().getColor(R.color.new_status_color))
                    .setTextColorOut(Color.parseColor("#FED6DD"))
                    .build();
            Calendar calendar = Calendar.getInstance();
            // The initial selection is now, and it is set only once, when the picker is built.
            pvTime2.setDate(calendar);
        }
        pvTime2.show();
    }

    /**
     * Labels for the sex picker; the index of each entry is the option1 value the picker reports.
     */
    private List<String> provinceBeanList_current = new ArrayList<>();
    private OptionsPickerView pvOptions_current;
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initContentView() {
        ButterKnife.bind(this);
        initTitleBar();

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1. No padding is added, so a day of 5 shows as
        // 5 rather than 05; confirm later pads it through fillDate.
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        date_text.setText(year + "-" + month + "-" + day);
    }
    public String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    @OnClick(R.id.sex_layout)
    public void sex_layout(View view) {//1=小王子（男），  2=小公主（女）
        // The list is filled only when the picker is first built, so later taps do not add the
        // labels again.
        if (pvOptions_current == null) {
            provinceBeanList_current.add("小公主");
            provinceBeanList_current.add("小王子");

            //条件选择器初始化
            pvOptions_current = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int option1, int option2, int options3, View v) {
                    // Index 0 ("小公主") maps to "2" and index 1 ("小王子") maps to "1"; this must stay
                    // in step with the order the labels were added.
                    if (option1==0){
                        SEX  = "2";
                    }else if (option1 == 1){
                        SEX = "1";
                    }
                    sex.setText(provinceBeanList_current.get(option1));
                }
            })
                    .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                        @Override
                        public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        }
                    })
                    .setTitleText("宝宝性别")
                    .setTitleColor(getResources().getColor(R.color.black_333))
                    .setSubmitColor(getResources().getColor(R.color.new_status_color))
                    .setCancelColor(Color.parseColor("#b3b3b3"))
                    .setBgColor(getResources().getColor(android.R.color.white))
                    .setTitleBgColor(getResources().getColor(android.R.color.white))
                    .setTextColorCenter(getResources().getColor(R.color.new_status_color))
                    .setTextColorOut(Color.parseColor("#FED6DD"))
                    .build();

            pvOptions_current.setPicker(provinceBeanList_current);
        }
        pvOptions_current.show();
    }
    private void initTitleBar(){
        // The back button closes this screen; the remaining calls set colors and title text.
        TitleUtil.init(this)
                .setBackShown(true)
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setleftImage(R.drawable.theme_toolbar_btn_back_fg_normal0)
                .setBackShow(true)
                .setBackcolor(Color.parseColor("#323232"))

                .setTitle("设置宝宝信息")
                .setTitleBG(Color.parseColor("#ffffff"))
                .setTitletColor(Color.parseColor("#323232"))
                .setXiahua(false);
    }

    @OnClick(R.id.confirm)
    public void confirm(View view){

        String userToken  = PreferenceUtil.getDefaultSharedPreference(this).getString("userToken", null);
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("BABY_SEX",SEX);
        hashMap.put("BIRTH_DAY",fillDate(date_text.getText().toString()));
        // The tag id comes from the launching intent and is null if the extra was not set.
        hashMap.put("tagId",getIntent().getStringExtra("tagId"));
        URLManage.UpdateMy_V4(SetBabyActivity.this, userToken, hashMap, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject object) {
                super.onSuccess(object);
                LogUtils.e(object.toString());
                try {
                    // org.json getString returns the text form of a numeric code, so a code of 0
                    // compares equal to "0". Any exception here, including a missing key, is only
                    // printed.
                    if (object.getString("code").equals("0")){
                        Intent intent = new Intent(SetBabyActivity.this,HomesActivity.class);
                        // NEW_TASK with CLEAR_TASK removes the earlier screens from the back
                        // stack, so Back from HomesActivity does not return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }else{
                        ToastUtil.showShortToast(SetBabyActivity.this,object.getString("message"));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this,new HomeActivityModel());
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }
    /**
     * Pads a one-digit day with a leading zero: a day part "5" becomes "05", while "12" or "05"
     * pass through unchanged. The month is never padded, so "3" stays "3". A string without three
     * dash parts, or with a non-numeric day, returns an empty string.
     */
    private String fillDate(String oldday) {
        try {
            String[] days = oldday.split("-");
            int day = Integer.parseInt(days[2]);
            if (day < 10 && days[2].length() == 1) {
                return days[0] + "-" + days[1] + "-" + "0" + days[2];
            } else {
                return oldday;
            }
        } catch (Exception e) {
            return "";
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Status bar is reset to white on every resume.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.set_baby;
    }
}
