/*
 * Second step of password recovery: it shows where the SMS code was sent, runs a 60-second resend
 * countdown on get_bt, and checks the code typed into verification. The phone number arrives as an
 * intent extra and is kept in phone for both the resend request and the check. One Handler and one
 * Runnable share the time counter, ticking once a second until it reaches zero and then restoring
 * the button. Presenter replies come back through handleMessage, and a successful one opens
 * ForgetPassCompleteActivity with the phone and the code.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Login.Mode.LoginsModel;
import cn.obvivex.pregnant.Login.Presenter.LoginsPresenter;
import cn.obvivex.pregnant.view.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.githang.statusbar.StatusBarCompat;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;

public class CheckMsgCodeActivityByForget extends MvpAcitivity<LoginsPresenter> implements View.OnClickListener {


    @Bind(R.id.verification)
    VerificationCodeEditText verification;
    @Bind(R.id.text_getcode)
    TextView text_getcode;
    @Bind(R.id.tip)
    TextView tip;

    @Override
    protected LoginsPresenter bindPresenter() {
        return new LoginsPresenter(this, new LoginsModel());
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.check_msg_code_layout_forget;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    public void initStatusBarColor() {
        super.initStatusBarColor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
    }

    @Bind(R.id.get_bt)
    TextView get_bt;
    /**
     * Seconds left on the resend countdown: the runnable shows this value, then decrements it, and
     * sets it back to 60 at zero.
     */
    private int time = 60;

    @OnClick({R.id.get_bt})
    public void get_bt(View view) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        // With no delay the tick runs on the next pass of the main looper, which comes after
        // getCodeV3 below has been called.
        mhandler.postDelayed(runnable, 0);
        getPresenter().getCodeV3(phone.trim(), 1);
    }

    private String phone = "";

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A what of 11 carries JSON text in obj: code 0 moves on with the phone and the entered
        // code, and any other code shows the server's message.
        if (msg.what == 11) {
            String response = (String) msg.obj;
            JSONObject parseObject = JSON.parseObject(response);
            LogUtils.e(parseObject.toString());
            if (parseObject.getIntValue("code") == 0) {
                Intent in = new Intent(this, ForgetPassCompleteActivity.class);
                in.putExtra("phone", phone);
                in.putExtra("code", verification.getText().toString());
                startActivity(in);
            } else {
                ToastUtil.showShortToast(this, parseObject.getString("message"));
            }
        }

    }

    @OnClick(R.id.text_getcode)
    public void text_getcode(View view) {
        // Rejects an empty entry or the literal text "null". Setting a click listener makes the
        // view clickable, so taps reach here before the first input change and this check still
        // matters.
        if (TextUtils.isEmpty(verification.getText().toString())
                || "null".equals(verification.getText().toString())
        ) {
            ToastUtil.showShortToast(this, "请输入验证码");
        } else {
            getPresenter().CheckCode(phone, verification.getText().toString());
        }
    }

    @Override
    protected void initContentView() {
        ButterKnife.bind(this);
        initTitleBar();
        /**
         * 添加验证码输入监听
         */
        verification.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                // Six or more characters count as complete: the button gets the check background
                // and accepts taps. Fewer characters restore the plain background and block taps.
                if (s.length() >= 6) {
                    //验证码输入完毕

                    text_getcode.setBackground(getResources().getDrawable(R.drawable.v3_login_bt_bg_check));
                    text_getcode.setClickable(true);
                } else {
                    text_getcode.setBackground(getResources().getDrawable(R.drawable.v3_login_bt_bg));
                    text_getcode.setClickable(false);
                }
            }

            @Override
            public void onInputCompleted(CharSequence s) {

            }
        });
        try {
            // getStringExtra gives null when the extra is missing, which is replaced by an empty
            // string so the later trim and isEmpty calls have a value.
            phone = getIntent().getStringExtra("phone");
            if (phone == null) {
                phone = "";
            }
            if (!TextUtils.isEmpty(phone) && !"null".equals(phone)) {
                // Splits the number 4-4-3 for display, e.g. 12345678901 becomes "1234 5678 901". A
                // number shorter than 11 characters throws here, and the empty catch swallows it,
                // so the tip stays unset and no countdown starts.
                String phone1 = phone.substring(0, 4);
                String phone2 = phone.substring(4, 8);
                String phone3 = phone.substring(8, 11);
                tip.setText("短信验证码已发送至+86 " + phone1 + " " + phone2 + " " + phone3);
                //开始计时
                mhandler.postDelayed(runnable, 0);
            } else {
                // Without a usable number no countdown starts, and the button shows its resend
                // label in the active colour.
                get_bt.setText("获取验证码");
                get_bt.setTextColor(getResources().getColor(R.color.new_status_color));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows the remaining seconds and blocks taps on get_bt during that tick.
     */
    private void CountDown() {
        get_bt.setClickable(false);
        get_bt.setText(time + "S后重新获取");
        get_bt.setTextColor(getResources().getColor(R.color.e5e5e5));
    }

    private void resetTime() {
        get_bt.setClickable(true);
        get_bt.setText("获取验证码");
        get_bt.setTextColor(getResources().getColor(R.color.new_status_color));
    }


    private Handler mhandler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.e("time  :" + time);
            // Returning without reposting ends the loop. removeCallbacks also drops any other
            // pending post of this runnable.
            if (time == 0) {
                resetTime();
                time = 60;
                mhandler.removeCallbacks(runnable);
                return;
            }
            // Trace from 60: it shows 60 and stores 59, and so on down to showing 1 and storing 0.
            // The reset therefore runs about 60 seconds after the first tick.
            CountDown();
            time--;
            mhandler.postDelayed(runnable, 1000);
        }
    };

    @Override
    protected void onDestroy() {
        // Dropping the pending ticks keeps the runnable from touching views after the activity is
        // destroyed.
        if (mhandler != null) {
            mhandler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    private void initTitleBar() {
        TitleUtil.init(this).
                setBackShown(true).
                setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }).
                setleftImage(R.drawable.theme_toolbar_btn_back_fg_normal0).
                setBackShow(true).
                setBackcolor(Color.parseColor("#323232")).
                setTitle("忘记密码").
                setTitleBG(Color.parseColor("#ffffff")).
                setTitletColor(Color.parseColor("#323232")).
                setXiahua(false);
    }

    @Override
    public void onClick(View view) {

    }
}
