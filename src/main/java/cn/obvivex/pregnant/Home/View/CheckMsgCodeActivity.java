/*
 * Handles the verification-code step for a phone number passed in the intent. On start it shows
 * the number in groups, runs a 60-second resend countdown on get_bt and enables the submit view
 * only when at least six characters are entered. get_bt asks the presenter for a new code with
 * getCodeV3, and text_getcode sends the typed code with CheckCode. A message with what 11 is read
 * as JSON: code 0 opens PasswdActivityV3 with the phone and the typed code, and any other code
 * shows the reply's message. The countdown is one Runnable that reposts itself on mhandler every
 * second and shares the time field.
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
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.Login.Mode.LoginsModel;
import cn.obvivex.pregnant.Login.Presenter.LoginsPresenter;
import cn.obvivex.pregnant.view.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.githang.statusbar.StatusBarCompat;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;

public class CheckMsgCodeActivity extends MvpAcitivity<LoginsPresenter> implements View.OnClickListener {
    @Bind(R.id.get_bt)
    TextView get_bt;
    @Bind(R.id.text_getcode)
    TextView text_getcode;
    @Bind(R.id.verification)
    VerificationCodeEditText verification;
    @Bind(R.id.tip)
    TextView tip;
    /**
     * Seconds left on the countdown. The runnable counts it down and sets it back to 60 when it
     * reaches zero.
     */
    private int time = 60;//验证码时间
    /**
     * Set to "" in initContentView if the intent has no phone, so it is never null after that.
     */
    private String phone="";
    /**
     * Created with the activity, so its posts run on the main thread and may touch views.
     */
    private Handler mhandler = new Handler();


    @Override
    protected LoginsPresenter bindPresenter() {
        return new LoginsPresenter(this, new LoginsModel());
    }

    @OnClick(R.id.get_bt)
    public void get_bt(View view) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        // A delay of 0 runs the first tick on the next pass of the loop. That tick makes get_bt
        // unclickable, so the button cannot restart the countdown until it reaches zero.
        mhandler.postDelayed(runnable, 0);
        // Sends the trimmed phone with type 3. phone can be "" when no number was passed in.
        getPresenter().getCodeV3(phone.trim(), 3);
    }
    @OnClick(R.id.text_xiey)
    public void text_xiey(View view) {
        // Both link handlers open DengKaActivity with the same "url" extra.
        Intent intent = new Intent(CheckMsgCodeActivity.this, DengKaActivity.class);
        intent.putExtra("url", "http://203.0.113.10:88/fespWeb/publish/staticHtml/privacyPolicy.html");
        startActivity(intent);
    }
    @OnClick(R.id.text_user)
    public void text_user(View view) {
        Intent intent = new Intent(CheckMsgCodeActivity.this, DengKaActivity.class);
        intent.putExtra("url", "http://203.0.113.10:88/fespWeb/publish/staticHtml/privacyPolicy.html");
        startActivity(intent);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only what 11 is handled here; other messages go only to super.
        if (msg.what == 11) {
            String s = (String) msg.obj;
            LogUtils.e(s);
            JSONObject jsonObject= JSON.parseObject(s);
            // getIntValue gives 0 when "code" is missing, so a reply without that key takes the
            // success branch.
            if (jsonObject.getIntValue("code")==0){
                Intent intent = new Intent(CheckMsgCodeActivity.this, PasswdActivityV3.class);
                intent.putExtra("phone",phone);
                // The code is read from the field when the reply arrives, not when it was sent.
                intent.putExtra("code",verification.getText().toString());
                startActivity(intent);
            }else{
                showShortToast(jsonObject.getString("message"));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied again on every resume.
        StatusBarCompat.setStatusBarColor(CheckMsgCodeActivity.this, getResources().getColor(R.color.white));
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.check_msg_code_layout;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @OnClick(R.id.text_getcode)
    public void text_getcode(View view){
        // Rejects empty input and the literal text "null" before anything is sent.
        if (TextUtils.isEmpty(verification.getText().toString())||"null".equals(verification.getText().toString())){
            ToastUtil.showShortToast(this, "请输入验证码");
            return;
        }
        LogUtils.e(verification.getText().toString());
        // phone is sent untrimmed here, unlike in getCodeV3.
        getPresenter().CheckCode(phone, verification.getText().toString());
    }

    @Override
    protected void initContentView() {
        ButterKnife.bind(this);
        initTitleBar();
        verification.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                // The sixth character switches to the check background and makes text_getcode
                // clickable. Deleting back to five undoes both.
                if (s.length() >= 6) {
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
        // The try also covers the substring calls. A phone shorter than 11 characters throws
        // there, and the tip and countdown are skipped without any message.
        try{
            phone = getIntent().getStringExtra("phone");
            if (phone == null) {
                phone = "";
            }

            if (!TextUtils.isEmpty(phone)&&!"null".equals(phone)) {
                // An 11-digit number is shown as groups of 4, 4 and 3, using indexes 0–3, 4–7 and
                // 8–10.
                String phone1 = phone.substring(0,4);
                String phone2 = phone.substring(4,8);
                String phone3 = phone.substring(8,11);
                tip.setText("短信验证码已发送至+86 "+phone1+" "+phone2+" "+phone3);
                // Starts the countdown at once without calling getCodeV3, in line with the tip
                // saying a code was already sent.
                mhandler.postDelayed(runnable, 0);
            } else {
                // With no phone there is no countdown, so get_bt shows its normal label and color
                // right away.
                get_bt.setText("获取验证码");
                get_bt.setTextColor(getResources().getColor(R.color.new_status_color));

            }
        }catch (Exception e){

        }

    }

    private void CountDown() {
        get_bt.setClickable(false);
        // Shows time before the runnable decrements it, so the first tick displays 60 and the last
        // displays 1.
        get_bt.setText(time + "S后重新获取");
        get_bt.setTextColor(getResources().getColor(R.color.e5e5e5));
    }

    private void resetTime() {
        // Makes get_bt clickable again and restores its label and color once the countdown ends.
        get_bt.setClickable(true);
        get_bt.setText("获取验证码");
        get_bt.setTextColor(getResources().getColor(R.color.new_status_color));


    }

    /**
     * Each run with time above zero shows the count, decrements it and reposts after one second.
     * Starting from 60, runs 1 to 60 display 60 down to 1, and run 61, about 60 seconds after the
     * start, resets the button.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.e("time  :" + time);
            if (time == 0) {
                resetTime();
                // Restored so that the next countdown starts again from 60 seconds.
                time = 60;
                //清除runnable对象
                mhandler.removeCallbacks(runnable);
            } else {
                CountDown();
                time--;
                // 从新发送消息给runnable
                mhandler.postDelayed(runnable, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removes the pending tick so the runnable stops touching views after the activity is
        // destroyed.
        if (mhandler != null) {
            mhandler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    /**
     * Same white title bar as the other screens, with an empty title; the back button finishes the
     * activity.
     */
    private void initTitleBar() {
        TitleUtil.TitleBuilder titleUtil = TitleUtil.init(CheckMsgCodeActivity.this);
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
                .setTitle("")
                .setTitleBG(Color.parseColor("#ffffff"))
                .setTitletColor(Color.parseColor("#323232"))
                .setXiahua(false);
    }

    /**
     * Empty. The screen's clicks arrive through the binder's listeners instead.
     */
    @Override
    public void onClick(View v) {

    }


}
