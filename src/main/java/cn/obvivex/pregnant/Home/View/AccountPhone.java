/*
 * Runs a phone verification form. The user enters a phone number, requests an SMS code, then
 * submits the code with the number to URLManage.getAccountUpdate. The get-code button validates
 * the number, starts a 60-second TimeCount that keeps the button disabled, and calls getYan. Only
 * after that does it install the submit handler that calls getAccountPhone. Two TextWatchers
 * decide which code button is visible and whether submit is enabled. Server replies appear as
 * toasts, and a reply code of "0" from the update request closes the activity.
 */
package cn.obvivex.pregnant.Home.View;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * 账户申诉
 */
public class AccountPhone extends BaseActivity {

    /**
     * text_time is the get-code button; text_time_2 replaces it while the number fails validation.
     * go_next submits.
     */
    private TextView text_time,text_time_2, go_next;
    private EditText ed_phone, ed_code;
    /**
     * Created once in onCreate and started on each valid code request.
     */
    private TimeCount time;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_phone);
        MyApplication.getInstance().addActivity(this);

        getBackimage(this);
        getTitletext().setText("账户申诉");
        text_time = ((TextView) findViewById(R.id.text_time));
        text_time_2 = ((TextView) findViewById(R.id.text_time_2));
        // The phone field uses the up_nicname layout id.
        ed_phone = ((EditText) findViewById(R.id.up_nicname));
        go_next = ((TextView) findViewById(R.id.go_next));
        ed_code = ((EditText) findViewById(R.id.ed_code));
        ed_phone.addTextChangedListener(new MyEditTextChangeListener());
        ed_code.addTextChangedListener(new MyEditTwoChangeListener());
        // 60000 ms in total, with a tick every 1000 ms.
        time = new TimeCount(60000, 1000);
        /*监听*/
        text_time.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                // Empty and malformed numbers are rejected before the timer starts, so a bad
                // number never locks the button.
                if (ed_phone.getText().toString().trim().length() == 0) {
                    shortToast(AccountPhone.this, "请输入手机号码");
                    return;
                }
                if (!PhoneFormatCheckUtils.isPhoneLegal(ed_phone.getText().toString().trim())) {
                    shortToast(AccountPhone.this, "请输入正确的手机号码");
                    return;
                }
                time.start();
                getYan(ed_phone.getText().toString().trim());
                // go_next gets its listener only after a code request, so submit does nothing
                // before the first request. Each later request replaces the listener with an
                // equivalent one.
                go_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ed_code.getText().toString().trim().length() == 0) {
                            shortToast(AccountPhone.this, "请输入验证码");
                            return;
                        }

                        // Code comes first, then phone, matching getAccountPhone's parameter
                        // order.
                        getAccountPhone(ed_code.getText().toString().trim(), ed_phone.getText().toString().trim());


                    }
                });
            }
        });


    }

    /**
     * Reads userToken from the JSON object that JsWebLogin.goHome cached under myJsonOB. If
     * reading it throws, the outer catch prints the error and no request is sent.
     */
    private void getAccountPhone(String code, String phone) {
        try {
            URLManage.getAccountUpdate(AccountPhone.this, ACache.get(getApplicationContext()).getAsJSONObject("myJsonOB").getString("userToken").trim(), phone, code, "1", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    super.onSuccess(response);
                    try {

                        // A code of "0" shows the server message and closes this screen. Any other
                        // code shows the message and leaves the form open for another try.
                        if (response.getString("code").equals("0")) {
                            shortToast(AccountPhone.this, response.getString("message"));
                            AccountPhone.this.finish();
                        } else {
                            shortToast(AccountPhone.this, response.getString("message"));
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

    /**
     * 获得验证码
     */
    private void getYan(String phone) {
        try {
            // Unlike getAccountPhone, this takes the token from the default SharedPreferences,
            // with null as the fallback, and passes an empty string as the fourth argument.
            URLManage.GetYanZM2(AccountPhone.this, PreferenceUtil.getDefaultSharedPreference(AccountPhone.this).getString("userToken", null), phone, "", new JsonHttpResponseHandler() {
                @Override

                public void onSuccess(JSONObject response) {
                    super.onSuccess(response);
                    Log.e("yanzhengmayanzhengma", response.toString());
                    try {
                        // Both branches show the server message as a long toast. The countdown
                        // started before the request keeps running even when the request fails.
                        if (response.getString("code").equals("0")) {

                            shortLongToast(AccountPhone.this, response.getString("message"));


                        } else {
                            shortLongToast(AccountPhone.this, response.getString("message"));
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

    /**
     * Built in onCreate on the main thread, so its callbacks run there and can update text_time
     * directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Re-enables the button once the full minute has elapsed.
            text_time.setText("获取验证码");
            text_time.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Clearing clickable on every tick keeps the button disabled for the whole countdown.
            text_time.setClickable(false);
            // Integer division truncates; for example, 45300 ms left shows 45s.
            text_time.setText(millisUntilFinished / 1000 + "s");
        }
    }


    /*手机号监听*/
    class MyEditTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An illegal number hides the real code button and shows text_time_2, so a code can be
            // requested only for a valid number.
            if (!PhoneFormatCheckUtils.isPhoneLegal(ed_phone.getText().toString().trim())) {
                text_time.setVisibility(View.GONE);
                text_time_2.setVisibility(View.VISIBLE);
            } else {
                text_time.setVisibility(View.VISIBLE);
                text_time_2.setVisibility(View.GONE);
            }

            // This watcher checks only the code field to enable submit, while the code watcher
            // below also requires a non-empty phone.
            if (ed_code.getText().toString().length() > 0) {
                go_next.setTextColor(Color.parseColor("#00c1c2"));
                go_next.setEnabled(true);
            } else {
                go_next.setTextColor(Color.parseColor("#cccccc"));
                go_next.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /*验证码监听*/
    class MyEditTwoChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


            // Submit is enabled only when both fields have text. Lengths are not trimmed, so
            // spaces count.
            if (ed_code.getText().toString().length() > 0 && ed_phone.getText().toString().length() > 0) {
                go_next.setTextColor(Color.parseColor("#00c1c2"));
                go_next.setEnabled(true);
            } else {
                go_next.setTextColor(Color.parseColor("#cccccc"));
                go_next.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
