/*
 * Second step of changing the bound phone: the user types a new number, requests a code for it,
 * then submits the code to bind that number. Two text watchers keep the code link and the submit
 * button in step with the fields. The shared TimeCount locks the code link for a minute after each
 * request. The tag from the launching screen is sent with the final update, and on success the
 * activity returns RESULT_OK, which UpdatePhone turns into its own result before it finishes.
 */
package cn.obvivex.pregnant.Home.View;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.obvivex.pregnant.Common.utils.MyApplication;
import cn.obvivex.pregnant.Common.utils.PhoneFormatCheckUtils;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Common.utils.URLManage;
import cn.obvivex.pregnant.view.R;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public class UpdateNewPhone extends BaseActivity {

    private TextView text_time;
    private EditText ed_phone;
    private TextView genghuan;
    private EditText ed_code;
    private TextView text_time_2;
    /**
     * One timer per activity; every valid request restarts this same 60-second countdown on
     * text_time.
     */
    private TimeCount time;
    /**
     * Value of the "tag" extra; UpdatePhone fills it with the "data" field of its successful
     * old-code check, and updatephone sends it on unchanged.
     */
    private String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_new_phone);
        MyApplication.getInstance().addActivity(this);
        getBackimage(this);
        getTitletext().setText("更换绑定手机");
        text_time_2 = (TextView) findViewById(R.id.text_time_2);
        text_time = (TextView) findViewById(R.id.text_time);
        ed_phone = (EditText) findViewById(R.id.up_nicname);
        genghuan = (TextView) findViewById(R.id.genghuan);
        ed_code = (EditText) findViewById(R.id.ed_newcode);
        // Precondition: the activity is launched with extras carrying "tag", as UpdatePhone does.
        tag = getIntent().getExtras().getString("tag");
        // 60000 ms total in 1000 ms steps gives about sixty ticks before onFinish makes the link
        // clickable again.
        time = new TimeCount(60000, 1000);
        ed_phone.addTextChangedListener(new MyEditTextChangeListener());
        ed_code.addTextChangedListener(new MyEditTwoChangeListener());
        genghuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty code is rejected here; whether genghuan can be clicked at all is
                // decided by the two watchers that enable and disable it.
                if (ed_code.getText().toString().trim().length() == 0) {
                    shortToast(UpdateNewPhone.this, "请输入验证码");
                } else {
                    updatephone(ed_code.getText().toString().trim());
                }

            }
        });
        text_time.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                // Empty and malformed numbers get separate prompts; only a number that passes
                // PhoneFormatCheckUtils starts the countdown and the request.
                if (ed_phone.getText().toString().trim().length() == 0) {
                    shortToast(UpdateNewPhone.this, "请输入新手机号码");
                } else if (!PhoneFormatCheckUtils.isPhoneLegal(ed_phone.getText().toString().trim())) {
                    shortToast(UpdateNewPhone.this, "请输入正确的手机号码");
                } else {
                    // The countdown starts before the reply arrives, so the link stays locked for
                    // the full minute even if the server then rejects the number.
                    time.start();
                    getYan(ed_phone.getText().toString().trim());
                }
            }
        });
    }

    //     获取验证码
    private void getYan(String phone) {
        try {
            // Sends the saved user token (null if none is stored), the new number and the literal
            // type "3"; UpdatePassWord sends "2" through the same call.
            URLManage.GetYanZM2(UpdateNewPhone.this, PreferenceUtil.getDefaultSharedPreference(this).getString("userToken", null),
                    phone, "3", new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            super.onSuccess(response);
                            try {
                                // Code "0" is silent here; any other code shows the server
                                // message, so only failures give feedback.
                                if (!response.getString("code").equals("0")) {
                                    shortLongToast(UpdateNewPhone.this, response.getString("message"));
                                    // When the message contains the already-registered text, the
                                    // field is replaced by a single space; that edit runs
                                    // MyEditTextChangeListener again, which re-evaluates the link
                                    // and the submit button.
                                    if (response.getString("message").contains("此号码已注册")) {
                                        ed_phone.setText(" ");
                                    }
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

    /**
     * Countdown drawn on text_time: each tick keeps the link unclickable, and onFinish restores
     * its label and clickability.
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
            // Whole seconds left, truncated by integer division: 42700 ms shows "42s".
            text_time.setText(millisUntilFinished / 1000 + "s");
        }
    }

//    修改手机
    class MyEditTwoChangeListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            // A code edit enables submit when both fields are merely non-empty, without the format
            // check the phone watcher applies; colour and enabled state always change together.
            if (ed_code.getText().toString().length() > 0 && ed_phone.getText().toString().length() > 0) {
                genghuan.setTextColor(Color.parseColor("#00c1c2"));
                genghuan.setEnabled(true);
            } else {
                genghuan.setTextColor(Color.parseColor("#cccccc"));
                genghuan.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable edit) {
        }


    }

    //     控制显示
    class MyEditTextChangeListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            //手机格式判断
            if (!PhoneFormatCheckUtils.isPhoneLegal(ed_phone.getText().toString().trim())) {
                // A number failing the format check hides the tappable text_time and shows
                // text_time_2, which has no click handler in this class, so a code can only be
                // requested for a well-formed number.
                text_time.setVisibility(View.GONE);
                text_time_2.setVisibility(View.VISIBLE);
            } else {
                text_time.setVisibility(View.VISIBLE);
                text_time_2.setVisibility(View.GONE);
            }
            // A phone edit re-checks the code field and the phone format, so after a phone edit
            // submit needs a code and a valid phone.
            if (ed_code.getText().toString().length() > 0
                    && PhoneFormatCheckUtils.isPhoneLegal(ed_phone.getText().toString().trim())) {
                genghuan.setTextColor(Color.parseColor("#00c1c2"));
                genghuan.setEnabled(true);
            } else {
                genghuan.setTextColor(Color.parseColor("#cccccc"));
                genghuan.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable edit) {
        }
    }

    //    提交数据
    private void updatephone(String code) {
        try {
            // Sends the phone text as typed, without trimming, together with the trimmed code and
            // the tag.
            URLManage.UpdateNewPhone(UpdateNewPhone.this, PreferenceUtil.getDefaultSharedPreference(UpdateNewPhone.this)
                    .getString("userToken", null), ed_phone.getText().toString(), code, tag, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    super.onSuccess(response);
                    try {
                        // On code "0" the result is RESULT_OK and the activity closes, which lets
                        // UpdatePhone close too; any other code shows the server message and keeps
                        // this screen open.
                        if (response.getString("code").equals("0")) {
                            shortToast(UpdateNewPhone.this, "更换完成");
                            UpdateNewPhone.this.setResult(RESULT_OK);
                            UpdateNewPhone.this.finish();
                        } else {
                            shortToast(UpdateNewPhone.this, response.getString("message"));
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
}
