/*
 * Provides a login screen that signs in with a phone number and an SMS code and sends the login
 * and code requests through the presenter. Tapping get_code starts a 60-second countdown that runs
 * on mhandler and locks the button while it runs. Text watchers on both inputs keep the login
 * button's look and clickability in step with the same checks text_login applies. Replies come
 * back through handleMessage: what 11 carries the login JSON and what 8729 an error JSON. The back
 * key needs two presses within two seconds, tracked by a static flag.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.ACache;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.MyApplication;
import cn.obvivex.pregnant.Common.utils.PhoneFormatCheckUtils;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Login.Bean.CodeBean;
import cn.obvivex.pregnant.Login.Mode.LoginsModel;
import cn.obvivex.pregnant.Login.Presenter.LoginsPresenter;
import cn.obvivex.pregnant.Login.views.LoginsActivity;
import cn.obvivex.pregnant.view.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Set;

public class PhoneLoginActivityV3 extends MvpAcitivity<LoginsPresenter> implements View.OnClickListener {


    @Bind(R.id.text_login)
    TextView text_login;
    @Bind(R.id.edit_phone)
    EditText edit_phone;
    @Bind(R.id.edit_password)
    EditText edit_password;
    @Bind(R.id.get_code)
    TextView get_code;
    /**
     * Seconds left in the code countdown; the runnable decrements it and puts it back to 60 once
     * it reaches 0.
     */
    private int time = 60;
    private Handler mhandler = new Handler();

    @OnClick(R.id.passwd_login)
    public void passwd_login(View view) {
        Intent intent = new Intent(PhoneLoginActivityV3.this, LoginsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.text_register)
    public void text_register(View view) {
        Intent intent = new Intent(PhoneLoginActivityV3.this, RegistersActivityV3.class);
        startActivity(intent);

    }

    @OnClick(R.id.text_login)
    public void text_login(View view) {

        // The phone check runs first, so an empty code is reported only for a legal number; the
        // literal text "null" counts as an empty code.
        if (!PhoneFormatCheckUtils.isPhoneLegal(edit_phone.getText().toString())) {
            ToastUtil.showShortToast(this, "请填写正确手机号码");
        } else if (TextUtils.isEmpty(edit_password.getText().toString()) || "null".equals(edit_password.getText().toString())) {
            ToastUtil.showShortToast(this, "请输入验证码");
        } else {
            // The checks above used the raw text, but the values sent are trimmed.
            getPresenter().goLogonV3(edit_phone.getText().toString().trim(), edit_password.getText().toString().trim(), "1");
        }

    }

    @OnClick(R.id.get_code)
    public void get_code(View view) {
        if (!PhoneFormatCheckUtils.isPhoneLegal(edit_phone.getText().toString())) {
            ToastUtil.showShortToast(this, "手机格式不正确");
        } else {
            // A zero delay makes the countdown's first tick run on the next pass of the main loop,
            // so the button locks even before the code request returns.
            mhandler.postDelayed(runnable, 0);
            getPresenter().getCodeV3(edit_phone.getText().toString().trim(), 1);
        }

    }

    @OnClick(R.id.edit_phone)
    public void edit_phone(View view) {
    }

    @OnClick(R.id.edit_password)
    public void edit_password(View view) {
    }


    private void CountDown() {
        //这部分代码用来更改控件状态
        get_code.setClickable(false);
        // The runnable calls this before decrementing, so the label shows 60 first and 1 last.
        get_code.setText(time + "S后重新获取");
        get_code.setTextColor(getResources().getColor(R.color.e5e5e5));
    }

    private void resetTime() {
        get_code.setClickable(true);
        get_code.setText("获取验证码");
        get_code.setTextColor(getResources().getColor(R.color.new_status_color));
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.e("time  :" + time);
            // Trace: the tick at 0 s shows 60 and leaves 59, and the tick at 59 s shows 1 and
            // leaves 0. The tick at 60 s lands here, unlocks the button and restores 60 so that
            // the next tap starts a full countdown.
            if (time == 0) {
                resetTime();
                time = 60;
                mhandler.removeCallbacks(runnable);
            } else {
                CountDown();
                time--;
                // Each tick reschedules itself one second later, so the countdown continues only
                // while ticks keep posting.
                mhandler.postDelayed(runnable, 1000);
            }

        }
    };


    @Override
    protected void onDestroy() {
        if (mhandler != null) {
            // Removing the pending tick stops the countdown from touching get_code after the
            // activity is destroyed.
            mhandler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    @Override
    public void initStatusBarColor() {
        super.initStatusBarColor();
        // Makes the status bar transparent and switches its icons and text to dark so they can be
        // read on a light background.
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .statusBarDarkFont(true, 0.2f)  //原来状态栏字体为白色，现在反色，字体变为黑色
                .init();
    }

    @Override
    protected LoginsPresenter bindPresenter() {
        return new LoginsPresenter(this, new LoginsModel());
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.phone_login_layout;
    }


    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    protected void initContentView() {
        // The bound fields are null until this runs, so it has to come before the text watchers
        // are attached below.
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit to the phone field re-evaluates the login button.
                changeButSatus();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edit_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Edits to the code field trigger the same re-evaluation, so the button reflects
                // both fields whichever one changes.
                changeButSatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Uses the same two checks as text_login, picking the checked background and making the button
     * clickable only when both pass. Until the first edit the button keeps whatever state the
     * layout gives it.
     */
    private void changeButSatus() {
        if (!PhoneFormatCheckUtils.isPhoneLegal(edit_phone.getText().toString())) {
            text_login.setBackground(getResources().getDrawable(R.drawable.v3_login_bt_bg));
            text_login.setClickable(false);
        } else if (TextUtils.isEmpty(edit_password.getText().toString()) || "null".equals(edit_password.getText().toString())) {
            text_login.setBackground(getResources().getDrawable(R.drawable.v3_login_bt_bg));
            text_login.setClickable(false);
        } else {
            text_login.setBackground(getResources().getDrawable(R.drawable.v3_login_bt_bg_check));
            text_login.setClickable(true);
        }

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * 按两次退出程序
     */
    private static boolean isExit = false;

    /**
     * The back key is always consumed here, so the default back behaviour never runs; exit decides
     * what happens.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first press sets the flag and queues a message that clears it after 2000 ms, and a press
     * within that window finishes the activity. Because isExit is static, the flag is shared by
     * every instance of this screen.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            showShortToast("再按一次退出程序");
            handler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    /**
     * Any message delivered to this handler clears the exit flag, which ends the two-second
     * window.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.what selects the kind of reply, and msg.obj holds its raw JSON string.
        switch (msg.what) {

            case 11:
                String jbje = (String) msg.obj;
                CodeBean mcodeBean = JSON.parseObject(jbje, CodeBean.class);
                // A code of 0 means success; for any other code the server's message is shown and
                // the user stays on this screen.
                if (mcodeBean.getCode() == 0) {
                    // Each value is committed on its own. The token and profile come from the
                    // response, while phone and password are taken from the input fields as the
                    // user typed them.
                    PreferenceUtil.getDefaultPreEditor(this).putString("userToken", mcodeBean.getData().getUserToken()).commit();
                    PreferenceUtil.getDefaultPreEditor(this).putString("expiredTime", mcodeBean.getData().getExpiredTime()).commit();
                    PreferenceUtil.getDefaultPreEditor(this).putString("userImg", mcodeBean.getData().getUserImg()).commit();
                    PreferenceUtil.getDefaultPreEditor(this).putString("nickname", mcodeBean.getData().getNickname()).commit();
                    PreferenceUtil.getDefaultPreEditor(this).putString("name", mcodeBean.getData().getName()).commit();
                    PreferenceUtil.getDefaultPreEditor(this).putString("userTag", mcodeBean.getData().getUserTag()).commit();
                    PreferenceUtil.getDefaultPreEditor(this).putInt("status", mcodeBean.getData().getStatus()).commit();
                    PreferenceUtil.getDefaultPreEditor(this).putString("userId", mcodeBean.getData().getUserId()).commit();
                    PreferenceUtil.getDefaultPreEditor(this).putString("phone", edit_phone.getText().toString().trim()).commit();
                    PreferenceUtil.getDefaultPreEditor(this).putString("password", edit_password.getText().toString().trim()).commit();
                    ACache.get(this).put("phone", edit_phone.getText().toString().trim());
                    ACache.get(this).put("password", edit_password.getText().toString().trim());
                    // The push alias is the userId that was just committed, read back from
                    // preferences; the callback only logs the result.
                    JPushInterface.setAlias(PhoneLoginActivityV3.this, PreferenceUtil.getDefaultSharedPreference(PhoneLoginActivityV3.this).getString("userId", ""), new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                            LogUtils.e("注册别名回调：" + s);
                        }
                    });
                    ACache.get(this).put("userlogin", "1");
                    Intent intent = new Intent(PhoneLoginActivityV3.this, HomesActivity.class);
                    startActivity(intent);
                    // Finishing removes the login screen, so back from HomesActivity does not
                    // return to it.
                    finish();

                } else {
                    showLongToast(mcodeBean.getMessage());
                }
                break;

            case 8729:
                String error = (String) msg.obj;
                LogUtils.e(error);
                com.alibaba.fastjson.JSONObject errorJson = JSON.parseObject(error);
                int code = errorJson.getIntValue("code");
                // A toast appears only for a non-zero code; a zero code is only logged.
                if (code != 0) {
                    showShortToast(errorJson.getString("message"));
                }
                break;
        }
    }
}
