/*
 * Screen for resetting a forgotten password: the user enters a phone number, asks for an SMS code,
 * then submits the code with a new password typed twice. Clicks go to LoginsPresenter, and the
 * results come back through handleMessage as CodeBean messages: BACK for the code request and
 * RBACK for the reset. Text watchers on the phone, code and password fields enable the code button
 * and the submit button only when their inputs allow it. After a successful reset, the trimmed
 * phone number goes back to the caller as the "phone" extra with RESULT_OK, and the screen closes.
 */
package cn.obvivex.pregnant.Login.views;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.PhoneFormatCheckUtils;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Common.views.TimeButton;
import cn.obvivex.pregnant.Login.Bean.CodeBean;
import cn.obvivex.pregnant.Login.Mode.LoginsModel;
import cn.obvivex.pregnant.Login.Presenter.LoginsPresenter;
import cn.obvivex.pregnant.view.R;

import com.githang.statusbar.StatusBarCompat;

public class ForgetPassWordActivity extends MvpAcitivity<LoginsPresenter> implements View.OnClickListener {

    /**
     * Countdown button that requests the SMS code; start() is called on it before each request is
     * sent.
     */
    private TimeButton text_getcode;
    private TextView text_login;
    private TextView text_xiey;

    private EditText edit_phone;//手机号码
    private EditText edit_code;//验证码
    private EditText edit_password;//新密码
    private EditText edit_again;//确认新密码


    /**
     * what value for the SMS code result, while RBACK marks the reset result; handleMessage
     * switches on both.
     */
    public static final int BACK = 11;//获取验证码
    public static final int RBACK = 12;//重置密码


    private boolean flag = false;
    private boolean flag1 = false;
    private boolean flag2 = false;



    @Override
    protected int bindLayoutId() {
        return R.layout.forget_password_activity;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }
    @Override
    protected LoginsPresenter bindPresenter() {
        return new LoginsPresenter(this,new LoginsModel());
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // super.handleMessage runs first, then msg.what picks the branch; any other what value is
        // ignored.
        switch (msg.what) {
            case BACK://获取验证码
                // msg.obj is cast without a check, so the sender must post a CodeBean for this
                // what value. Code 0 means the SMS was sent; any other code shows the server's
                // message.
                CodeBean codeBean = (CodeBean) msg.obj;
                if (codeBean.getCode() == 0) {
                    showLongToast("短信已发送，请查收!");
                } else {
                    showLongToast(codeBean.getMessage());
                }
                break;
            case RBACK://重置密码
                 CodeBean codeBean2 = (CodeBean) msg.obj;
                // On success the trimmed phone number is returned as the "phone" extra with
                // RESULT_OK, so a caller that started this screen for a result can prefill its
                // phone field.
                if (codeBean2.getCode() == 0) {
                    showLongToast("密码重置成功！");
                    Intent intent = new Intent();
                    intent.putExtra("phone", edit_phone.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showLongToast(codeBean2.getMessage());
                }

                break;
            default:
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
        String phone =  getIntent().getStringExtra( "phone" );
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_code = (EditText) findViewById(R.id.edit_code);
        edit_password = (EditText) findViewById(R.id.edit_password);
        edit_again = (EditText) findViewById(R.id.edit_again);
        text_getcode = (TimeButton) findViewById(R.id.text_getcode);
        text_login = (TextView) findViewById(R.id.text_login);
        text_xiey = (TextView) findViewById(R.id.text_xiey);
        text_getcode.setOnClickListener(this);
        text_login.setOnClickListener(this);
        text_xiey.setOnClickListener(this);


        // No watcher is put on edit_again, so the submit button's enabled state ignores the
        // confirmation field; onClick checks that field instead.
        edit_phone.addTextChangedListener(new MyEditTextChangeListener());
        edit_code.addTextChangedListener(new MyEditTwoChangeListener());
        edit_password.addTextChangedListener(new MyEditThreeChangeListener());

        // The extra is written only after the watchers are attached, so setText fires
        // MyEditTextChangeListener and both buttons start in the state that matches the prefilled
        // number. A missing extra leaves the field empty, so the buttons keep whatever state the
        // layout gives them.
        if(phone!=null){
            edit_phone.setText(phone);
        }

    }

    /**
     * @desc：初始化titlebar
     */
    private void initTitleBar()
    {
        // The back arrow finishes the activity without setting a result, so the caller gets no
        // phone back.
        TitleUtil.init( this )
                .setBackShown( true ).setBackClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        } )
                .setleftImage( R.drawable.theme_toolbar_btn_back_fg_normal0 )
                .setBackShow( true )
                .setBackcolor( Color.parseColor( "#323232" ) )
                .setTitle( "找回密码" ).setTitleBG( Color.parseColor( "#ffffff" ) )
                .setTitletColor( Color.parseColor( "#323232" ) ).setXiahua( false );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_getcode://获取验证码
                // The countdown starts before the request and whatever its outcome; the trailing 1
                // is passed to getForgetCode unchanged.
                text_getcode.start();
                getPresenter().getForgetCode(edit_phone.getText().toString().trim(),1);
                break;
            case R.id.text_login:
                // The confirmation is checked here because no watcher covers it; an empty value
                // stops the click before the comparison.
                if(edit_again.getText().toString().length()==0){
                    showLongToast("请再输入一次新密码！");
                    return;
                }
                // The passwords are compared untrimmed, so "abc " and "abc" count as a mismatch.
                // The phone is trimmed before sending, but the password and code are sent exactly
                // as typed.
                if(edit_password.getText().toString().equals(edit_again.getText().toString())){
                    getPresenter().goForgetPW(edit_phone.getText().toString().trim(),edit_password.getText().toString()
                            ,edit_code.getText().toString());
                }
                else {
                    showLongToast("两次密码输入不一致，请重新输入。");
                }

                break;

            default:
                break;
        }

    }


    /**
     * Watches the phone field. A number that PhoneFormatCheckUtils.isPhoneLegal rejects disables
     * the code button and gives it the disabled colour. The submit button is enabled only while
     * phone, code and new password are all non-empty.
     */
    class MyEditTextChangeListener implements TextWatcher {

        public void afterTextChanged( Editable s ) {

        }

        public void beforeTextChanged( CharSequence s, int start,
                                       int count, int after ) {

        }

        public void onTextChanged( CharSequence s, int start, int before,
                                   int count ) {
            if(!PhoneFormatCheckUtils.isPhoneLegal(edit_phone.getText().toString())){
                text_getcode.setEnabled(false);
                text_getcode.setBackgroundColor(Color.parseColor("#CCCCCC"));
            }else {
                text_getcode.setEnabled(true);
                text_getcode.setBackgroundColor(Color.parseColor("#1DD5CD"));

            }
            if (edit_code.getText().toString().length() > 0 &&
                    edit_password.getText().toString().length() > 0 && edit_phone.getText().toString().length() > 0) {
                text_login.setEnabled(true);
                text_login.setBackgroundColor(Color.parseColor("#FCA5B5" ));

            } else {
                text_login.setEnabled(false);
                text_login.setBackgroundColor(Color.parseColor("#CCCCCC" ));
            }

        }

    }
    /**
     * Repeats the three-field non-empty check for the code field, so the submit button updates
     * whichever of those fields changes; unlike the phone watcher, it leaves the code button
     * alone.
     */
    class MyEditTwoChangeListener implements TextWatcher {

        public void afterTextChanged( Editable s ) {

        }

        public void beforeTextChanged( CharSequence s, int start,
                                       int count, int after ) {

        }

        public void onTextChanged( CharSequence s, int start, int before,
                                   int count ) {
            if (edit_code.getText().toString().length() > 0 &&
                    edit_password.getText().toString().length() > 0 && edit_phone.getText().toString().length() > 0) {
                text_login.setEnabled(true);
                text_login.setBackgroundColor(Color.parseColor("#FCA5B5" ));
            } else {
                text_login.setEnabled(false);
                text_login.setBackgroundColor(Color.parseColor("#CCCCCC" ));
            }

        }

    }
    /**
     * Same three-field check, run on edits to the new password field.
     */
    class MyEditThreeChangeListener implements TextWatcher {

        public void afterTextChanged( Editable s ) {

        }

        public void beforeTextChanged( CharSequence s, int start,
                                       int count, int after ) {

        }

        public void onTextChanged( CharSequence s, int start, int before,
                                   int count ) {
            if (edit_code.getText().toString().length() > 0 &&
                    edit_password.getText().toString().length() > 0 && edit_phone.getText().toString().length() > 0) {
                text_login.setEnabled(true);
                text_login.setBackgroundColor(Color.parseColor("#FCA5B5" ));
            } else {
                text_login.setEnabled(false);
                text_login.setBackgroundColor(Color.parseColor("#CCCCCC" ));
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the status bar to the white colour resource each time the activity resumes.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
    }




}
