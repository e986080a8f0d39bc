/*
 * First step of changing the bound phone: the current number comes from the cache, the user
 * requests a code, and go_next submits it for checking. A verified code yields a tag that is
 * passed to UpdateNewPhone, started for result. When that screen reports RESULT_OK, this one
 * returns result 2 and closes. A link opens AccountPhone for numbers that cannot receive codes,
 * and the countdown is cancelled in onDestroy.
 */
package cn.obvivex.pregnant.Home.View;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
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

public class UpdatePhone extends BaseActivity {
    private TextView text_time;
    private EditText ed_phone;
    private TimeCount time;
    private TextView go_next;
    private EditText ed_code;
    private TextView text_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_phone);
        MyApplication.getInstance().addActivity(this);
        getBackimage(this);
        getTitletext().setText("更换绑定手机");
        text_time = (TextView) findViewById(R.id.text_time);
        ed_phone = (EditText) findViewById(R.id.up_nicname);
        go_next = (TextView) findViewById(R.id.go_next);
        ed_code = (EditText) findViewById(R.id.ed_code);
        text_count = (TextView) findViewById(R.id.text_count);
        // The HTML markup colours the bracketed link text red; a tap anywhere on the view opens
        // AccountPhone.
        text_count.setText(Html.fromHtml("若该手机号无法接收验证码短信，请点击<font color='#FF0000'>【账户申诉】</font>联系客服申请处理。"));
        text_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(new Intent(UpdatePhone.this, AccountPhone.class));
                UpdatePhone.this.startActivity(intent);
            }
        });
        try {
            // A non-empty cached "tel" is shown read-only; any exception from the lookup is
            // printed and the field stays editable.
            String tel = ACache.get(UpdatePhone.this.getApplicationContext()).getAsString("tel");
            if (tel.length()!=0) {
                ed_phone.setFocusable(false);
                ed_phone.setText(tel);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        time = new TimeCount(60000, 1000);
        text_time.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                if (ed_phone.getText().toString().trim().length()==0){
                    shortToast(UpdatePhone.this,"请输入手机号码");
                }else if (!PhoneFormatCheckUtils.isPhoneLegal(ed_phone.getText().toString().trim())){
                    shortToast(UpdatePhone.this,"请输入正确的手机号码");
                }else {
                    // A valid number starts the countdown, requests the code, then colours go_next
                    // and attaches its handler; this code gives go_next no handler before a code
                    // has been requested, and each later request replaces it with an identical
                    // one.
                    time.start();
                    getYan(ed_phone.getText().toString().trim());
                    go_next.setTextColor(Color.parseColor("#00c1c2"));
                    go_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ed_code.getText().toString().trim().length()==0){
                                shortToast(UpdatePhone.this,"请输入验证码");
                            }else {
                                getPhoneyan(ed_code.getText().toString().trim());
                            }
                        }
                    });
                }
            }
        });
    }
    //验证旧手机验证码
    private void getPhoneyan(String yan_code) {
        try {
            // Only the token and the code are sent, not the number shown on screen.
            URLManage.UpdatePhoneyan(UpdatePhone.this, PreferenceUtil.getDefaultSharedPreference(UpdatePhone.this).getString("userToken", null), yan_code, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    super.onSuccess(response);
                    Log.e("yanzhengmayanzhengma", response.toString());
                    try {
                        // On code "0" the response's "data" becomes the "tag" extra that
                        // UpdateNewPhone sends back, and request code 1 links the reply to
                        // onActivityResult; the else-if tests the opposite, so any other code
                        // shows the message.
                        if (response.getString("code").equals("0")) {
                            Intent intent = new Intent(UpdatePhone.this, UpdateNewPhone.class);
                            intent.putExtra("tag", response.getString("data"));
                            UpdatePhone.this.startActivityForResult(intent, 1);
                        } else if (!response.getString("code").equals("0")) {
                            shortToast(UpdatePhone.this, response.getString("message"));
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

    //再次获取验证码
    private void getYan(String phone) {
        try {
            // Requests a code with only the token and the literal type "2".
            URLManage.GetYanZM(this, PreferenceUtil.getDefaultSharedPreference(this).getString("userToken", null), "2", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    super.onSuccess(response);
                    Log.e("yanzhengmayanzhengma", response.toString());
                    try {

                        // Both branches show the server message, so success and failure look the
                        // same.
                        if (response.getString("code").equals("0")) {
                            shortToast(UpdatePhone.this, response.getString("message"));
                        } else {
                            shortToast(UpdatePhone.this, response.getString("message"));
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with RESULT_OK, which UpdateNewPhone sets after a successful change,
        // closes this screen with result 2; a cancelled or failed second step leaves it open.
        if(requestCode == 1&&resultCode==RESULT_OK){
            setResult(2);
            UpdatePhone.this.finish();
        }
    }

    /**
     * Countdown on text_time: unclickable while ticking, label and clickability restored on
     * finish.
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
            // 1500 ms left shows "1s" because integer division truncates.
            text_time.setText(millisUntilFinished / 1000 + "s");
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarCompat.setStatusBarColor(UpdatePhone.this, this.getResources().getColor(R.color.white));
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any later tick or finish from updating text_time once the activity is
        // gone.
        time.cancel();
        super.onDestroy();
    }
}
