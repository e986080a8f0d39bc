/*
 * Runs the registration screen, where the user enters a phone number, an SMS code and a password.
 * Three text watchers keep the buttons in step with the fields. The get-code button is enabled
 * only while the phone text passes PhoneFormatCheckUtils, and the register button only while all
 * three fields are non-empty. A get-code click starts the TimeButton countdown and asks the
 * presenter for a code, while a register click sends the phone, password, code and an invite code
 * read once from the clipboard. handleMessage expects a CodeBean in msg.obj. On a successful
 * registration it hands the trimmed phone back to the caller with RESULT_OK.
 */
package cn.obvivex.pregnant.Login.views;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import cn.obvivex.pregnant.Common.views.TimeButton;
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.Login.Bean.CodeBean;
import cn.obvivex.pregnant.Login.Mode.LoginsModel;
import cn.obvivex.pregnant.Login.Presenter.LoginsPresenter;
import cn.obvivex.pregnant.view.R;

import com.githang.statusbar.StatusBarCompat;

/**
 * Description:注册
 */
public class RegistersActivity extends MvpAcitivity<LoginsPresenter> implements View.OnClickListener{
    private EditText edit_phone;
    private EditText edit_code;
    private EditText edit_password;
    private TimeButton text_getcode;
    private TextView text_login;
    private TextView text_xiey;
    /**
     * Message what-codes that handleMessage switches on: BACK carries the reply to an SMS code
     * request, RBACK the reply to a registration.
     */
    public static final int BACK = 11; //返回
    public static final int RBACK = 1000; //返回
    private boolean flag = false;
    private boolean flag1 = false;
    private boolean flag2 = false;

    /**
     * Starts as an empty string so goRegister always receives a non-null value, even when the
     * clipboard holds no invite code.
     */
    private String invite_code="";

    @Override
    protected LoginsPresenter bindPresenter() {
        return new LoginsPresenter(this, new LoginsModel());
    }


    @Override
    protected int bindLayoutId() {
        return R.layout.registers_activity;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case BACK:
                CodeBean codeBean = (CodeBean) msg.obj;
                // A code of 0 counts as success; any other code shows the server's message
                // instead.
                if (codeBean.getCode() == 0) {
                    showLongToast("短信已发送，请查收!");
                } else {
                    showLongToast(codeBean.getMessage());
                }
                break;
            case RBACK:
                CodeBean codeBean2 = (CodeBean) msg.obj;
                if (codeBean2.getCode() == 0) {
                    showLongToast("注册成功！");
                    // The result intent carries the trimmed phone under "phone" so the launching
                    // activity can read it in onActivityResult; RESULT_OK is set only on code 0.
                    Intent intent = new Intent();
                    intent.putExtra("phone",edit_phone.getText().toString().trim());
                    setResult(RESULT_OK,intent);
                    finish();
                    finish();
                } else {
                    showLongToast(codeBean2.getMessage());
                }
                break;
        }
    }

    @Override
    public void initStatusBarColor() {
        super.initStatusBarColor();
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#FCA5B5"));


    }

    @Override
    protected void initContentView() {
        initTitleBar();

        edit_phone=(EditText)findViewById(R.id.edit_phone);
        edit_code=(EditText)findViewById(R.id.edit_code);
        edit_password=(EditText) findViewById(R.id.edit_password);

        text_getcode=(TimeButton) findViewById(R.id.text_getcode);
        text_login=(TextView) findViewById(R.id.text_login);
        text_xiey=(TextView) findViewById(R.id.text_xiey);

        text_getcode.setOnClickListener(this);
        text_login.setOnClickListener(this);
        text_xiey.setOnClickListener(this);

        // Each field has its own watcher; only the phone watcher also toggles the get-code button,
        // so that button changes state only when the phone text changes.
        edit_phone.addTextChangedListener(new MyEditTextChangeListener());
        edit_code.addTextChangedListener(new MyEditTwoChangeListener());
        edit_password.addTextChangedListener(new MyEditThreeChangeListener());

        // Any exception while reading or parsing the clipboard is swallowed, leaving invite_code
        // empty.
        try {

            // 剪切板内容形如 @邀请码@ 时取出邀请码
            String invite_code1=getClipboardContent();
            // Example: clipboard text "@AB12@" has length 6, first and last chars '@', so
            // invite_code becomes "AB12"; "@@" fails the length > 2 test, and "AB12" without the
            // '@' marks leaves invite_code unchanged.
            if (!TextUtils.isEmpty(invite_code1) && invite_code1.length() >2 ) {
                char firstChar = invite_code1.charAt(0);
                char lastChar = invite_code1.charAt(invite_code1.length() - 1);
                if (firstChar  == '@' && lastChar == '@') {
                    invite_code = invite_code1.substring(1,invite_code1.length() - 1);
                }
            }

        }catch (Exception e){

        }
    }

    //获取剪切板内容
    private String getClipboardContent() {
        // With no clip, no item or no text, one of these calls throws and the catch returns "".
        // The caller's isEmpty test then skips parsing.
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            ClipData.Item item = clip.getItemAt(0);
            String content = item.getText().toString();
            LogUtils.e(content);
            return content;
        }catch (Exception e){
            return "";
        }

    }

    private void initTitleBar() {
        // Builds the title bar with a visible back arrow that simply finishes this activity, so no
        // result is set and the caller gets RESULT_CANCELED.
        TitleUtil.init(this)
                .setBackShown(true)
                .setBackClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        })
                .setleftImage(R.drawable.theme_toolbar_btn_back_fg_normal0)
                .setBackShow(true)
                .setBackcolor(Color.parseColor("#323232"))
                .setTitle("注册")
                .setTitleBG(Color.parseColor("#ffffff"))
                .setTitletColor(Color.parseColor("#323232"))


                .setXiahua(false);

    }

    /**
     * Attached to the phone field; it re-reads all three EditTexts rather than using s, so both
     * buttons reflect the whole form after each keystroke.
     */
    class MyEditTextChangeListener implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The get-code button is disabled and greyed out whenever the current phone text fails
            // the format check.
            if (!PhoneFormatCheckUtils.isPhoneLegal(edit_phone.getText().toString())) {
                text_getcode.setEnabled(false);
                text_getcode.setBackgroundColor(Color.parseColor("#CCCCCC"));
            } else {
                text_getcode.setEnabled(true);
                text_getcode.setBackgroundColor(Color.parseColor("#1DD5CD"));
            }

       // Lengths are untrimmed, so a field holding only spaces still counts as filled.
       if(edit_code.getText().toString().length()>0&&edit_password.getText().toString().length()>0&&edit_phone.getText().toString().length()>0){
           text_login.setEnabled(true);
           text_login.setBackgroundColor(Color.parseColor("#FCA5B5"));
       }else{
           text_login.setEnabled(false);
           text_login.setBackgroundColor(Color.parseColor("#CCCCCC"));
       }



        }
    }
    /**
     * Attached to the code field; it repeats only the register-button check, using the same rule
     * as the phone watcher.
     */
    class MyEditTwoChangeListener implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if(edit_code.getText().toString().length()>0&&edit_password.getText().toString().length()>0&&edit_phone.getText().toString().length()>0){
                text_login.setEnabled(true);
                text_login.setBackgroundColor(Color.parseColor("#FCA5B5"));
            }else{
                text_login.setEnabled(false);
                text_login.setBackgroundColor(Color.parseColor("#CCCCCC"));
            }



        }
    }
    /**
     * Attached to the password field; same register-button check as the other two watchers.
     */
    class MyEditThreeChangeListener implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if(edit_code.getText().toString().length()>0&&edit_password.getText().toString().length()>0&&edit_phone.getText().toString().length()>0){
                text_login.setEnabled(true);
                text_login.setBackgroundColor(Color.parseColor("#FCA5B5"));
            }else{
                text_login.setEnabled(false);
                text_login.setBackgroundColor(Color.parseColor("#CCCCCC"));
            }



        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_getcode://获取验证码
                // The countdown starts before the request is sent, so it runs even if the request
                // later fails.
                text_getcode.start();
                getPresenter().getCode(edit_phone.getText().toString().trim(), 3);
                break;
            case R.id.text_login://注册

                 // The phone and invite code are trimmed, while the password and SMS code are sent
                 // exactly as typed.
                 getPresenter().goRegister(edit_phone.getText().toString().trim(),edit_password.getText().toString(),edit_code.getText().toString(),invite_code.trim());


               break;
            case R.id.text_xiey:
                // Opens DengKaActivity and passes it the page address in the "url" extra.
                Intent intent=new Intent(this, DengKaActivity.class);
                intent.putExtra("url", "http://203.0.113.10:88/fespWeb/publish/staticHtml/privacyPolicy.html");
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume and sets the status bar to R.color.white, replacing any color set
        // earlier.
        int mColor = getResources().getColor(R.color.white);
        StatusBarCompat.setStatusBarColor(this, mColor);
    }

    @Override
    protected void onDestroy() {
        // The null check covers destruction before initContentView has assigned the button. The
        // TimeButton gets its own teardown before super.onDestroy().
        if (text_getcode != null) {
            text_getcode.onDestroy();
        }
        super.onDestroy();
    }

}
