/*
 * Changes the account password through an SMS code: the cached phone number is pre-filled, the
 * countdown link requests a code, and the title-bar action checks code and password locally before
 * sending them. TimeCount locks the link for sixty seconds after each request. A successful change
 * closes the screen without setting a result.
 */
package cn.obvivex.pregnant.Home.View;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.obvivex.pregnant.Common.utils.ACache;
import cn.obvivex.pregnant.Common.utils.MyApplication;
import cn.obvivex.pregnant.Common.utils.PhoneFormatCheckUtils;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Common.utils.URLManage;
import cn.obvivex.pregnant.view.R;

import com.githang.statusbar.StatusBarCompat;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public class UpdatePassWord extends BaseActivity {
    private TextView text_time;
    private EditText ed_phone;
    private EditText ed_code;
    private TimeCount time;
    private EditText pass_word;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_password);
        MyApplication.getInstance().addActivity(this);
        getBackimage(this);
        getTitletext().setText("修改密码");
        text_time = (TextView) findViewById(R.id.text_time);
        ed_phone = (EditText) findViewById(R.id.up_nicname);

        try {
            // The number cached under "tel" is shown and made unfocusable when it is non-empty, so
            // the code is requested for that number.
            String tel = ACache.get(UpdatePassWord.this.getApplicationContext()).getAsString("tel");
        if (tel.length()!=0) {
            ed_phone.setFocusable(false);
            ed_phone.setText(tel);
        }
        }catch (Exception e){
            // Any exception from the lookup is printed, and the phone field stays empty and
            // editable.
            e.printStackTrace();
        }
        ed_code = (EditText) findViewById(R.id.pass_code);
        pass_word = (EditText) findViewById(R.id.pass_word);
        // 60000 ms total in 1000 ms ticks.
        time = new TimeCount(60000, 1000);
        text_time.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                if (ed_phone.getText().toString().trim().length()==0){
                    shortToast(UpdatePassWord.this,"请输入手机号码");
                }else if (!PhoneFormatCheckUtils.isPhoneLegal(ed_phone.getText().toString().trim())){
                    shortToast(UpdatePassWord.this,"请输入正确的手机号码");
                }else {
                    // The request goes out first and the countdown starts on the same click; the
                    // server reply arrives later on the callback.
                    getYan(ed_phone.getText().toString().trim());

                    time.start();
                }
            }
        });
        // The right-hand title-bar text doubles as the submit action.
        getBTextright(this).setText("完成");
        getBTextright(this).setVisibility(View.VISIBLE);
        getBTextright(this).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: code present, password present, then a trimmed password of
                // at least six characters, so "abc12" is rejected and "abc123" passes.
                if (ed_code.getText().toString().trim().length()==0){
                    shortToast(UpdatePassWord.this,"请输入验证码");
                }else if (pass_word.getText().toString().trim().length()==0){
                    shortToast(UpdatePassWord.this,"请输入新密码");
                }else if (pass_word.getText().toString().trim().length()<6){
                    shortToast(UpdatePassWord.this,"请输入6位以上的密码");
                }else {
                    Uppassword(ed_phone.getText().toString().trim(), ed_code.getText().toString().trim(), pass_word.getText().toString().trim());
                }
            }
        });

    }

    /**
     * Same countdown as the other screens: unclickable while ticking, label and clickability
     * restored on finish.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            //参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            //计时完毕时触发
            text_time.setText("获取验证码");
            text_time.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //计时过程显示
            text_time.setClickable(false);
            // 59400 ms left shows "59s" by integer division.
            text_time.setText(millisUntilFinished / 1000 + "s");

        }
    }

    //   修改密码
    private void Uppassword(String phone,String code,String newphone) {
        // Token from default preferences, or null when none is stored.
        String token = PreferenceUtil.getDefaultSharedPreference(UpdatePassWord.this).getString("userToken", null);
        try {
            // The third parameter receives the trimmed new password from the submit handler and is
            // sent with the token and the code.
            URLManage.UpdatePass(UpdatePassWord.this,token,newphone,code,new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(JSONObject response) {
                    super.onSuccess(response);
                    try {

                        // Code "0" shows a confirmation and closes; any other code shows the
                        // server message and keeps the form open.
                        if (response.getString("code").equals("0")) {
                            shortToast(UpdatePassWord.this,"修改密码成功");
                            UpdatePassWord.this.finish();
                        }else {
                            shortToast(UpdatePassWord.this,response.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    private void getYan(String phone){
        try {
            // Sends the token, the trimmed number and the literal type "2".
            URLManage.GetYanZM2(UpdatePassWord.this,PreferenceUtil.getDefaultSharedPreference(this).getString("userToken",null),phone,"2",new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(JSONObject response) {
                    super.onSuccess(response);
                    Log.e("yanzhengma",response.toString());
                    try {

                        // Both branches show the server message, so success and failure look alike
                        // to the user.
                        if (response.getString("code").equals("0")) {
                            shortToast(UpdatePassWord.this,response.getString("message"));
                        }else {
                            shortToast(UpdatePassWord.this,response.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume, so the white status bar is set again after returning from
        // another screen.
        StatusBarCompat.setStatusBarColor(UpdatePassWord.this, this.getResources().getColor(R.color.white));
    }
}
