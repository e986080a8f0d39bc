/*
 * Screen for setting an expected due date: it reads tagId, propertyKey, userVal and last from the
 * launching Intent and pre-fills the text field with userVal. Tapping the title bar's "完成" action
 * sends the trimmed field text through URLManage.UpdateMy; on a "0" code it logs in again through
 * the presenter with the phone and password kept in default preferences. handleMessage then stores
 * the user fields of a CodeBean that arrives with what == BACK and closes the screen. A separate
 * row toggles a panel that fills moci_time from last or from the current field value, locking the
 * text field while the panel is open.
 */
package cn.obvivex.pregnant.Home.View;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.DateAndTimeUtil;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Common.utils.URLManage;
import cn.obvivex.pregnant.Common.utils.pregnancyHelp;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.Login.Bean.CodeBean;
import cn.obvivex.pregnant.view.R;

import com.githang.statusbar.StatusBarCompat;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Built on MvpAcitivity, which supplies the presenter from bindPresenter, the layout from
 * bindLayoutId and the handleMessage callback.
 */
public class MyYCQActivity extends MvpAcitivity<HomeActivityPresenter> {
    private EditText tit_val;
    /**
     * Message code that handleMessage checks; a message carrying it must hold a CodeBean in obj,
     * or the cast fails.
     */
    public static final int BACK = 0x00B;
    private String tagId;
    private String propertyKey;
    /**
     * Earlier date text taken from the Intent; the string "null" is treated the same as absent.
     */
    private String last;
    private EditText moci_time;
    /**
     * Panel state for the toggle row: 0 means moci_re is hidden and the field editable, 1 means
     * shown and locked.
     */
    private int flag = 0;
    String userVal;
    RelativeLayout moci_re;
    RelativeLayout rel_yujisuanqi;
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Only BACK messages are handled here; anything else gets just the base class's handling.
        if (message.what == BACK) {
            CodeBean bean = (CodeBean) message.obj;
            if (bean.getCode() == 0) {
                // Each value is committed on its own, so a failure partway leaves earlier keys
                // already written.
                PreferenceUtil.getDefaultPreEditor(this).putString("userToken", bean.getData().getUserToken()).commit();
                PreferenceUtil.getDefaultPreEditor(this).putString("expiredTime", bean.getData().getExpiredTime()).commit();
                PreferenceUtil.getDefaultPreEditor(this).putString("userImg", bean.getData().getUserImg()).commit();
                PreferenceUtil.getDefaultPreEditor(this).putString("nickname", bean.getData().getNickname()).commit();
                PreferenceUtil.getDefaultPreEditor(this).putString("name", bean.getData().getName()).commit();
                PreferenceUtil.getDefaultPreEditor(this).putString("userTag", bean.getData().getUserTag()).commit();
                PreferenceUtil.getDefaultPreEditor(this).putInt("status", bean.getData().getStatus()).commit();
                showLongToast("修改成功");
                // The screen closes only on code 0; any other code shows the bean's message and
                // stays open.
                finish();
            } else
                showLongToast(bean.getMessage());
        }

    }

    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this, new HomeActivityModel());
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.my_yuchan_qi;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }
    @Override
    public void initStatusBarColor() {
        super.initStatusBarColor();
        // onResume repeats this call, so the white status bar is restored whenever the screen
        // comes back.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
    }

    private void initTitleBar() {
        TitleUtil.init(this).
                setBackShown(true)
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setleftImage(R.drawable.theme_toolbar_btn_back_fg_normal0)
                .setBackShow(true)
                .setBackcolor(Color.parseColor("#323232"))
                .setTitle("设置预产期")
                .setTitleBG(Color.parseColor("#ffffff"))
                .setTitletColor(Color.parseColor("#323232"))
                .setXiahua(false)
                .setRightIvShown(false)

                .setRightTvText("完成")
                .setRightTvTextcolor(Color.parseColor("#323232"))
                .setRightIvClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty field stops the request with a short prompt before any network
                        // call is made.
                        if (tit_val.getText().toString().length() == 0) {
                            showShortToast("请输入预产期");
                            return;
                        }
                        try {
                        // userToken is null if no login has stored it yet.
                        String userToken = PreferenceUtil.getDefaultSharedPreference(MyYCQActivity.this).getString("userToken", null);
                            URLManage.UpdateMy(MyYCQActivity.this, userToken, tagId, propertyKey, tit_val.getText().toString().trim(), new JsonHttpResponseHandler() {
                                @Override
                                public void onSuccess(JSONObject response) {
                                    super.onSuccess(response);
                                    try {
                                        // Android's org.json getString also turns a numeric 0 into
                                        // "0", so a number or a string code both match.
                                        if (response.getString("code").equals("0")) {
                                            String phone = PreferenceUtil.getDefaultSharedPreference(MyYCQActivity.this).getString("phone", null);
                                            String password = PreferenceUtil.getDefaultSharedPreference(MyYCQActivity.this).getString("password", null);
                                            // Logs in again with the stored credentials; the
                                            // response is handled in handleMessage, which saves
                                            // the returned user fields and finishes.
                                            getPresenter().goLogon(phone,password);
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
                })
        ;
    }

    @Override
    protected void initContentView() {
        // getExtras() must not be null, so this screen has to be started with an extras bundle or
        // it throws here.
        tagId = getIntent().getExtras().getString("tagId");
        propertyKey = getIntent().getExtras().getString("propertyKey");
        userVal = getIntent().getExtras().getString("userVal");
        last = getIntent().getExtras().getString("last");
        tit_val = findViewById(R.id.tit_val);
        initTitleBar();
        if (userVal != null) {
            tit_val.setText(userVal);
            // Puts the cursor after the pre-filled text.
            tit_val.setSelection(tit_val.getText().length());
        }
        rel_yujisuanqi = findViewById(R.id.rel_yujisuanqi);
        moci_re = findViewById(R.id.moci_re);
        moci_time = findViewById(R.id.moci_time);
        rel_yujisuanqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap flips between showing and hiding the panel, and the fill steps below
                // also run on each tap, including the one that hides it.
                if (flag == 0) {
                    moci_re.setVisibility(View.VISIBLE);
                    tit_val.setEnabled(false);
                    flag = 1;
                } else if (flag == 1) {
                    moci_re.setVisibility(View.GONE);
                    tit_val.setEnabled(true);
                    flag = 0;
                }
                // With no usable last, moci_time shows today's date in year-month-day parts from
                // DateAndTimeUtil; otherwise it shows last and the field is replaced by
                // getTimeChan(last).
                if (last == null||last.equals("null")||last.equals("")){

                    moci_time.setText(DateAndTimeUtil.getNowYar() + "-" + DateAndTimeUtil.getNowm() + "-" + DateAndTimeUtil.getNowday());
                }else {
                    moci_time.setText(last);
                    tit_val.setText(pregnancyHelp.getTimeChan(last));
                }

                // A non-blank field overwrites moci_time with subMonth of that field, so the value
                // set just above stays only when the field is blank or subMonth throws
                // ParseException.
                if (tit_val.getText() != null && tit_val.getText().toString().trim().length() > 0) {
                    try {
                        String moci=pregnancyHelp.subMonth(tit_val.getText().toString());
                        moci_time.setText(moci);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    /**
     * Formats a date as four-digit year, month and day joined by hyphens, creating a new formatter
     * with the default locale on each call.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, re-applying the white status bar.
        super.onResume();
        //设置状态栏
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
    }
}
