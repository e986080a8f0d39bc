/*
 * Runs the first step of registration: the user enters a phone number, and tapping text_getcode
 * shows a loading state and asks the presenter whether that number is registered. When the reply
 * (what 1293) has code 0, an SMS code of type 3 is requested and, one second later,
 * CheckMsgCodeActivity opens with the phone number and this screen closes. At start the clipboard
 * is read, and text wrapped in '@' at both ends becomes invite_code. Two link texts open
 * DengKaActivity on a policy page.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.PhoneFormatCheckUtils;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.Login.Bean.CodeBean;
import cn.obvivex.pregnant.Login.Mode.LoginsModel;
import cn.obvivex.pregnant.Login.Presenter.LoginsPresenter;
import cn.obvivex.pregnant.view.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.githang.statusbar.StatusBarCompat;

public class RegistersActivityV3 extends MvpAcitivity<LoginsPresenter> implements View.OnClickListener {
    private EditText edit_phone;
    private TextView text_getcode, text_xiey, text_user;
    private boolean flag = false;
    private boolean flag1 = false;
    private boolean flag2 = false;
    /**
     * Stays "" unless the clipboard check in initContentView finds an '@'-wrapped value.
     */
    private String invite_code = "";//邀请码

    @Override
    protected int bindLayoutId() {
        return R.layout.registers_activity_v3;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    protected LoginsPresenter bindPresenter() {
        return (new LoginsPresenter(this, new LoginsModel()));
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // The error JSON is parsed and logged only; nothing is shown to the user.
            case 8729:

                String error = (String) msg.obj;
                com.alibaba.fastjson.JSONObject errorJson = JSON.parseObject(error);
                LogUtils.e(errorJson.toString());
                int code = errorJson.getIntValue("code");
                break;
            case 1000:
                // Unlike the other cases, obj here is already a CodeBean rather than a JSON
                // string.
                CodeBean mcodeBean = (CodeBean) msg.obj;
                if (mcodeBean.getCode() == 0) {
                    showLongToast("注册成功！");
                    Intent intent = new Intent();
                    // The trimmed phone number goes back to the caller as the result, with
                    // RESULT_OK.
                    intent.putExtra("phone", edit_phone.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();

                    finish();
                } else {
                    showLongToast(mcodeBean.getMessage());
                }
                break;
            case 1293:
                // This closes the loading state opened by the text_getcode click that sent the
                // registration check.
                dismissLoading();
                JSONObject errorJsonV3;
                String errorV3 = (String) msg.obj;
                LogUtils.e(errorV3);
                errorJsonV3 = JSON.parseObject(errorV3);
                if (errorJsonV3.getIntValue("code") == 0) {
                    // A code of 0 leads to requesting the SMS code with type 3 and then opening
                    // the check screen. Both read the phone field at that moment, so they use the
                    // number as it is then, trimmed.
                    getPresenter().getCodeV3(edit_phone.getText().toString().trim(), 3);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(RegistersActivityV3.this, CheckMsgCodeActivity.class);
                            intent.putExtra("phone", edit_phone.getText().toString().trim());
                            startActivity(intent);
                            finish();
                        }
                    }, 1000);
                } else {
                    showShortToast(errorJsonV3.getString("message"));
                }
                break;
        }
    }

    @Override
    public void initStatusBarColor() {
        super.initStatusBarColor();
        // onResume below sets the status bar to white each time the screen resumes, replacing this
        // pink.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#FCA5B5"));
    }

    @Override
    protected void initContentView() {
        initTitleBar();
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        text_getcode = (TextView) findViewById(R.id.text_getcode);
        text_xiey = (TextView) findViewById(R.id.text_xiey);
        text_user = (TextView) findViewById(R.id.text_user);
        text_getcode.setOnClickListener(this);
        // This watcher is on text_getcode's own text, not on the phone field, so it fires only
        // when the button's label changes.
        text_getcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeLoginBt();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        text_xiey.setOnClickListener(this);
        text_user.setOnClickListener(this);
        // The phone watcher enables text_getcode only for a legal number, so the registration
        // check cannot be sent for a malformed one.
        edit_phone.addTextChangedListener(new MyEditTextChangeListener());
        // Example: the clipboard "@AB12@" gives invite_code "AB12" and "@x@" gives "x". Clips of
        // two characters or fewer, such as "@@", are skipped, and any exception leaves invite_code
        // as "".
        try {
            String clip = getClipboardContent();
            if (!TextUtils.isEmpty(clip)) {
                if (clip.length() > 2) {
                    char first = clip.charAt(0);
                    char last = clip.charAt(clip.length() - 1);
                    if (first == '@' && last == '@') {
                        String substring = clip.substring(1, clip.length() - 1);
                        invite_code = substring;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Chooses only the background, from whether the phone text is empty or "null", and never
     * changes whether the button is enabled.
     */
    private void changeLoginBt() {
        if (TextUtils.isEmpty(edit_phone.getText().toString()) || "null".equals(edit_phone.getText().toString())) {
            text_getcode.setBackground(getResources().getDrawable(R.drawable.v3_login_bt_bg));
        } else {
            text_getcode.setBackground(getResources().getDrawable(R.drawable.v3_login_bt_bg_check));
        }
    }

    /**
     * 获得剪切板内容
     */
    private String getClipboardContent() {
        // Any failure, such as an empty clipboard or a first item without text, makes this return
        // "", so callers only ever get a string.
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipdata = clipboard.getPrimaryClip();
            String s = clipdata.getItemAt(0).getText().toString();
            LogUtils.e(s);
            return s;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // Sets up a white title bar with a dark back arrow that finishes the screen and an empty
        // title.
        TitleUtil.init(this).setBackShown(true).setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        }).setleftImage(R.drawable.theme_toolbar_btn_back_fg_normal0).setBackShow(true).setBackcolor(Color.parseColor("#323232")).setTitle("").setTitleBG(Color.parseColor("#ffffff")).setTitletColor(Color.parseColor("#323232")).setXiahua(false);

    }

    @Override
    public void onClick(View v) {
        // The text_login case does nothing, and any other id falls through without effect.
        switch (v.getId()) {
            case R.id.text_getcode:
                // The loading state stays up until the what-1293 reply calls dismissLoading.
                showLoading();
                getPresenter().checkTelRegister(edit_phone.getText().toString().trim());
                break;
            case R.id.text_user:
                Intent intent1 = new Intent(RegistersActivityV3.this, DengKaActivity.class);
                // Both link texts open the same page in DengKaActivity.
                intent1.putExtra("url", "http://203.0.113.10:88/fespWeb/publish/staticHtml/privacyPolicy.html");
                startActivity(intent1);
                break;
            case R.id.text_xiey:
                Intent intent2 = new Intent(RegistersActivityV3.this, DengKaActivity.class);
                intent2.putExtra("url", "http://203.0.113.10:88/fespWeb/publish/staticHtml/privacyPolicy.html");
                startActivity(intent2);
                break;
            case R.id.text_login:

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the status bar is white whenever the screen is showing.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 手机号码 输入框监听
     */
    class MyEditTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The check reads the field directly instead of s; both hold the same text at this
            // point.
            if (!PhoneFormatCheckUtils.isPhoneLegal(edit_phone.getText().toString())) {
                text_getcode.setEnabled(false);
                text_getcode.setBackground(getResources().getDrawable(R.drawable.v3_login_bt_bg));
            } else {
                text_getcode.setEnabled(true);
                text_getcode.setBackground(getResources().getDrawable(R.drawable.v3_login_bt_bg_check));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
