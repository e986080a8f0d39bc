/*
 * Lets the user set an expected due date in one of two ways: pick it directly, or pick a
 * last-period date and have the due date derived from it. initContentView reads the launching
 * extras (tagId, propertyKey, userVal, last) and wires up both date pickers and the row toggle.
 * Tapping the title bar's right-hand "完成" sends the trimmed due date through URLManage.UpdateMy. A
 * "0" code starts a fresh login through the presenter with the stored phone and password. The
 * login result arrives in handleMessage, which saves the returned profile to preferences and
 * closes the screen.
 */
package cn.obvivex.pregnant.Home.View;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.DateAndTimeUtil;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Common.utils.URLManage;
import cn.obvivex.pregnant.Common.utils.pregnancyHelp;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.Login.Bean.CodeBean;
import cn.obvivex.pregnant.view.R;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.githang.statusbar.StatusBarCompat;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * 修改预产期
 */

public class MyYCQActivityNew extends MvpAcitivity<HomeActivityPresenter> {
    /**
     * Identifies which profile property UpdateMy changes; taken from the launching intent's extras
     * and sent with the request as read.
     */
    private String tagId;
    private String propertyKey;
    /**
     * Current due date passed by the caller; when null, the due date field starts at today's date
     * instead.
     */
    String userVal;
    /**
     * Last-period date passed by the caller; the toggle handler treats null, the text "null" and
     * the empty string alike as absent.
     */
    private String last;

    /**
     * Receives the result of the re-login that follows a successful update. Only BACK is handled,
     * and msg.obj is cast to CodeBean. On code 0, each profile value is written and committed to
     * the default preferences one key at a time, then the screen finishes. Any other code shows
     * the server's message and leaves the screen open, so the user can try again.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == BACK) {
            CodeBean codeBean = (CodeBean) msg.obj;
            if (codeBean.getCode() == 0) {
                PreferenceUtil.getDefaultPreEditor(this).putString("userToken", codeBean.getData().getUserToken()).commit();
                PreferenceUtil.getDefaultPreEditor(this).putString("expiredTime", codeBean.getData().getExpiredTime()).commit();
                PreferenceUtil.getDefaultPreEditor(this).putString("userImg", codeBean.getData().getUserImg()).commit();
                PreferenceUtil.getDefaultPreEditor(this).putString("nickname", codeBean.getData().getNickname()).commit();
                PreferenceUtil.getDefaultPreEditor(this).putString("name", codeBean.getData().getName()).commit();
                PreferenceUtil.getDefaultPreEditor(this).putString("userTag", codeBean.getData().getUserTag()).commit();
                PreferenceUtil.getDefaultPreEditor(this).putInt("status", codeBean.getData().getStatus()).commit();
                showLongToast("修改成功");
                LogUtils.e("修改成功");
                finish();
            } else {
                showLongToast(codeBean.getMessage());
            }

        }
    }

    /**
     * The presenter's goLogon is called from the save path, and its outcome comes back to this
     * activity through handleMessage.
     */
    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this, new HomeActivityModel());
    }

    @Override
    protected void intSave(Bundle info) {
    }

    /**
     * The status bar is set white here and again in onResume, so the colour is reapplied whenever
     * the screen returns to the foreground.
     */
    @Override
    public void initStatusBarColor() {
        super.initStatusBarColor();
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
    }

    /**
     * The right-hand text "完成" acts as the save button; the back button finishes the screen
     * without sending anything.
     */
    private void initTitleBar() {
        TitleUtil.init(this)
                // 是否显示返回按钮
                .setBackShown(true)
                // 返回按钮的事件监听器
                .setBackClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();

                    }
                })
                // 返回图标
                .setleftImage(R.drawable.theme_toolbar_btn_back_fg_normal0)
                //设置返回标题是否显示
                .setBackShow(true)
                // 返回标题颜色
                .setBackcolor(Color.parseColor("#323232"))
                // 标题
                .setTitle("设置预产期")
                // 标题栏的颜色
                .setTitleBG(Color.parseColor("#ffffff"))
                // 标题的颜色
                .setTitletColor(Color.parseColor("#323232"))
                //标题栏下划线
                .setXiahua(false)
                // 是否显示右上角图标
                .setRightIvShown(false)
                // 右上角文字
                .setRightTvText("完成")
                // 右上角颜色
                .setRightTvTextcolor(Color.parseColor("#323232"))
                // 右上角监听事件
                .setRightIvClickListener(new View.OnClickListener() {

                    // An empty field is rejected before any request is made. Otherwise the stored
                    // userToken (null if none was saved) is sent together with tagId, propertyKey
                    // and the trimmed date text.
                    @Override
                    public void onClick(View v) {
                        if (tit_val.getText().toString().length() == 0) {
                            showShortToast("请输入预产期");
                            return;
                        }
                        String token = null;
                        try {
                            token = PreferenceUtil.getDefaultSharedPreference(MyYCQActivityNew.this).getString("userToken", null);
                            URLManage.UpdateMy(MyYCQActivityNew.this, token, tagId, propertyKey, tit_val.getText().toString().trim(), new JsonHttpResponseHandler() {
                                @Override
                                public void onSuccess(JSONObject response) {
                                    super.onSuccess(response);
                                    try {
                                        // The code is compared as a string, so only a code field
                                        // reading "0" counts as success. Success does not close
                                        // the screen here; it logs in again, and handleMessage
                                        // caches the refreshed profile before finishing.
                                        if (response.getString("code").equals("0")) {
                                            String phone = PreferenceUtil.getDefaultSharedPreference(MyYCQActivityNew.this).getString("phone", null);
                                            String password = PreferenceUtil.getDefaultSharedPreference(MyYCQActivityNew.this).getString("password", null);
                                            getPresenter().goLogon(phone, password);

                                        } else {
                                            showLongToast("修改失败");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Each picker is kept in a field so that a touch arriving while it is already showing returns
     * early instead of opening a second picker.
     */
    TimePickerView pvTime, pvTime2;
    private EditText tit_val;
    /**
     * Clicking rel_yujisuanqi shows or hides moci_re, the row that holds the last-period field
     * moci_time.
     */
    RelativeLayout rel_yujisuanqi;
    RelativeLayout moci_re;
    private EditText moci_time;
    /**
     * Static, so the toggle state is shared by every instance; initContentView resets it so a
     * reopened screen starts with the last-period row hidden.
     */
    private static int flag = 0;

    /**
     * The Message.what value that handleMessage treats as the login result.
     */
    public static final int BACK = 0x000000b;

    /**
     * getIntent().getExtras() is dereferenced directly, so the screen has to be started with an
     * extras bundle. The static flag is reset first, so every opening starts with the last-period
     * row hidden.
     */
    @Override
    protected void initContentView() {
        flag = 0;
        tagId = getIntent().getExtras().getString("tagId");
        propertyKey = getIntent().getExtras().getString("propertyKey");
        userVal = getIntent().getExtras().getString("userVal");
        LogUtils.e("userVal:" + userVal);
        last = getIntent().getExtras().getString("last");
        LogUtils.e("last:" + last);
        tit_val = (EditText) findViewById(R.id.tit_val);

        initTitleBar();
        if (userVal != null) {
            tit_val.setText(userVal);
            tit_val.setSelection(tit_val.getText().length());
        } else {
            // With no caller value, the field shows today's date built from DateAndTimeUtil's
            // year, month and day parts joined by "-".
            tit_val.setText(DateAndTimeUtil.getNowYar() + "-" + DateAndTimeUtil.getNowm() + "-" + DateAndTimeUtil.getNowday());
            tit_val.setSelection(tit_val.getText().length());
        }
        // The EditText is used only as a tap target. Every touch is consumed (the listener returns
        // true), and a date picker opens instead of text input.
        tit_val.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (pvTime != null && pvTime.isShowing()) {
                    return true;
                }
                Calendar selectedDate = Calendar.getInstance();
                Date currentDate = new Date();
                selectedDate.setTime(currentDate);
                LogUtils.e("start_time:" + selectedDate.get(Calendar.YEAR) + "  " + selectedDate.get(Calendar.MONTH) + "  " + selectedDate.get(Calendar.DAY_OF_MONTH));
                Calendar startDate = Calendar.getInstance();
                Date startDateDate = new Date();
                startDate.setTime(startDateDate);
                // Selectable due dates run from today to today plus 9 months plus 7 days. For
                // example, from 10 January the bound moves to 10 October and then to 17 October.
                startDate.add(Calendar.MONTH, 9);
                startDate.add(Calendar.DAY_OF_YEAR, 7);
                LogUtils.e("end_time:" + startDate.get(Calendar.YEAR) + "  " + startDate.get(Calendar.MONTH) + "  " + startDate.get(Calendar.DAY_OF_MONTH));

                pvTime = new TimePickerBuilder(MyYCQActivityNew.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Choosing a due date also recomputes the last-period field from it
                        // through pregnancyHelp.subMonth, so the two fields stay in step.
                        tit_val.setText(getTime(date));
                        try {
                            moci_time.setText(pregnancyHelp.subMonth(tit_val.getText().toString()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setLabel("年", "月", "日", "", "", "").setRangDate(selectedDate, startDate).build();
                pvTime.show();
                // After the picker is shown, it is moved to the date already in the field. Text
                // not in yyyy-MM-dd form only logs a stack trace, and the picker keeps its default
                // position.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date date = simpleDateFormat.parse(tit_val.getText().toString());
                    Calendar calendar6 = Calendar.getInstance();
                    calendar6.setTime(date);
                    pvTime.setDate(calendar6);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        rel_yujisuanqi = (RelativeLayout) findViewById(R.id.rel_yujisuanqi);
        moci_re = (RelativeLayout) findViewById(R.id.moci_re);
        moci_time = (EditText) findViewById(R.id.moci_time);
        rel_yujisuanqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag 0 means the last-period row is hidden. Showing the row disables direct
                // editing of the due date, which then follows from the last period; the next click
                // hides the row and re-enables editing.
                if (flag == 0) {
                    moci_re.setVisibility(View.VISIBLE);
                    tit_val.setEnabled(false);
                    flag = 1;
                } else if (flag == 1) {
                    moci_re.setVisibility(View.GONE);
                    tit_val.setEnabled(true);
                    flag = 0;
                }
                // Every click refills the last-period field. If no last value was passed it gets
                // today; otherwise it gets the passed value, and the due date is set from it via
                // pregnancyHelp.getTimeChan.
                if (last == null || last.equals("null") || last.equals("")) {
                    moci_time.setText(DateAndTimeUtil.getNowYar() + "-" + DateAndTimeUtil.getNowm() + "-" + DateAndTimeUtil.getNowday());
                } else {
                    moci_time.setText(last);
                    tit_val.setText(pregnancyHelp.getTimeChan(last));
                }
                // The last-period field is then recomputed from whatever the due date field now
                // holds. So when a last value was passed, the final text is derived back from the
                // due date rather than left exactly as passed.
                if (tit_val.getText().toString().trim().length() > 0 || tit_val.getText() != null) {
                    try {
                        moci_time.setText(pregnancyHelp.subMonth(tit_val.getText().toString()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        moci_time.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // These bounds mirror the due-date range: last-period dates run from 9 months and
                // 7 days before today up to today.
                Calendar selectedDate = Calendar.getInstance();
                Date currentDate = new Date();
                selectedDate.setTime(currentDate);
                LogUtils.e("start_time:" + selectedDate.get(Calendar.YEAR) + "  " + selectedDate.get(Calendar.MONTH) + "  " + selectedDate.get(Calendar.DAY_OF_MONTH));
                Calendar startDate = Calendar.getInstance();
                Date startDateDate = new Date();
                startDate.setTime(startDateDate);
                // For example, from 17 October, subtracting 9 months gives 17 January and
                // subtracting 7 more days gives 10 January as the earliest choice.
                startDate.add(Calendar.MONTH, -9);
                startDate.add(Calendar.DAY_OF_MONTH, -7);
                LogUtils.e("end_time:" + startDate.get(Calendar.YEAR) + "  " + startDate.get(Calendar.MONTH) + "  " + startDate.get(Calendar.DAY_OF_MONTH));
                // Here the range is computed before the already-showing check, but no second
                // picker is built while one is open.
                if (pvTime2 != null && pvTime2.isShowing()) {
                    return true;
                }
                pvTime2 = new TimePickerBuilder(MyYCQActivityNew.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // A chosen last-period date sets the due date to
                        // DateAndTimeUtil.checkOption(7, …) applied to the result of
                        // DateAndTimeUtil.subMonth with 9. If parsing throws, timeChan is still
                        // null when it is written to the due date field.
                        moci_time.setText(getTime(date));
                        String timeChan = null;
                        try {
                            timeChan = DateAndTimeUtil.checkOption(7, DateAndTimeUtil.subMonth(getTime(date), 9));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        tit_val.setText(timeChan);
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setLabel("年", "月", "日", "", "", "").setRangDate(startDate, selectedDate).build();
                pvTime2.show();
                // Same as for the due-date picker: the picker starts at the field's current
                // yyyy-MM-dd value, and unparsable text leaves the default.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date date = simpleDateFormat.parse(moci_time.getText().toString());
                    Calendar calendar6 = Calendar.getInstance();
                    calendar6.setTime(date);
                    pvTime2.setDate(calendar6);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

    }

    /**
     * Formats a date in the same yyyy-MM-dd pattern that both touch handlers parse back. This lets
     * picker results round-trip through the text fields.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
    }

    /**
     * The layout has to contain every id looked up in initContentView: tit_val, rel_yujisuanqi,
     * moci_re and moci_time.
     */
    @Override
    protected int bindLayoutId() {
        return R.layout.my_yuchan_qi;
    }

}
