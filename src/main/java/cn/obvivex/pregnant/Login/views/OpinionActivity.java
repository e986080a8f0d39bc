/*
 * Feedback form for users who have trouble logging in: the user requests an SMS code for a phone
 * number, then submits the phone number, the code and a problem description. Requests go to
 * LoginsPresenter through getCodeOA and goQustion, and the answers return through handleMessage as
 * CodeBean messages, with BACK for the submission and RBACK for the code. Text watchers enable the
 * code button only for a legal phone number. The submit button is enabled only for a description
 * longer than three characters, and the same watcher drives the character counter.
 */
package cn.obvivex.pregnant.Login.views;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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

public class OpinionActivity extends MvpAcitivity<LoginsPresenter> implements View.OnClickListener {

    private TimeButton text_getcode;
    private TextView text_number;

    private EditText edit_phone;//手机号码
    private EditText edit_code;//验证码
    private EditText edit_fatie;//问题描述

    private Button text_go;

    /**
     * Here BACK marks the submission result and RBACK the code result, which is the reverse of
     * their meaning in ForgetPassWordActivity.
     */
    public static final int BACK = 11;//提交问题
    public static final int RBACK = 12;//获取验证码



    @Override
    protected LoginsPresenter bindPresenter() {
        return new LoginsPresenter(this,new LoginsModel());
    }


    @Override
    protected int bindLayoutId() {
        return R.layout.opinion_activity;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case BACK:
                //提交问题
                CodeBean codeBean2 = (CodeBean) msg.obj;
                // Code 0 shows a toast and closes the form; any other code shows the server's
                // message and leaves the form open for another try.
                if (codeBean2.getCode() == 0) {
                    showLongToast("问题提交成功！");
                    finish();
                } else {
                    showLongToast(codeBean2.getMessage());
                }

                break;
            case RBACK://获取验证码
                CodeBean codeBean = (CodeBean) msg.obj;
                if (codeBean.getCode() == 0) {
                    showLongToast("短信已发送，请查收!");
                } else {
                    showLongToast(codeBean.getMessage());
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void initContentView() {
        initTitleBar();
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        // Only the phone and description fields get watchers; the code field is checked only on
        // submit.
        edit_phone.addTextChangedListener(new MyEditTextChangeListener());
        text_getcode = (TimeButton) findViewById(R.id.text_getcode);
        edit_code = (EditText) findViewById(R.id.edit_code);
        edit_fatie = (EditText) findViewById(R.id.edit_fatie);
        text_number = (TextView) findViewById(R.id.text_number);
        text_go = (Button) findViewById(R.id.text_go);
        edit_fatie.addTextChangedListener(new MyEditTwoChangeListener());

        text_getcode.setOnClickListener(this);
        text_go.setOnClickListener(this);
    }

    @Override
    public void initStatusBarColor() {
        super.initStatusBarColor();
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#FCA5B5"));
    }
    /**
     * @desc：初始化titlebar
     */
    private void initTitleBar()
    {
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
                .setTitle( "登录遇到问题" ).setTitleBG( Color.parseColor( "#ffffff" ) )
                .setTitletColor( Color.parseColor( "#323232" ) ).setXiahua( false );
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_getcode://获取验证码
                // The countdown starts before the request, whether or not the request succeeds.
                text_getcode.start();
                getPresenter().getCodeOA(edit_phone.getText().toString().trim());
                break;
            case R.id.text_go:
                // Emptiness is tested on the untrimmed text, while the values sent are trimmed.
                // The description's length rule comes only from the watcher that enables text_go.
                if(edit_phone.getText().toString().length()==0){
                    showLongToast("手机号码不能为空");
                    return;
                }
                if(edit_code.getText().toString().length()==0){
                    showLongToast("验证码不能为空");
                    return;
                }
                // The constant 2 is passed to goQustion unchanged, between the code and the
                // description.
                getPresenter().goQustion(edit_phone.getText().toString().trim(),edit_code.getText().toString().trim(),2,
                        edit_fatie.getText().toString().trim());
                break;

            default:
                break;
        }

    }


    /**
     * Re-evaluates on every edit: the code button is enabled and given its enabled colour only
     * while isPhoneLegal accepts the current phone text.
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


        }

    }
    class MyEditTwoChangeListener implements TextWatcher {

        public void afterTextChanged( Editable s ) {

        }

        public void beforeTextChanged( CharSequence s, int start,
                                       int count, int after ) {

        }
        @Override
        public void onTextChanged( CharSequence s, int start, int before, int count ) {
            // Needs more than three characters. With 4 characters the submit button is enabled and
            // the counter shows 4. With 3 or fewer, the button is disabled and the counter shows 0
            // rather than the actual length.
            if (edit_fatie.getText().toString().length() > 3 ) {
                text_go.setEnabled(true);
                text_go.setTextColor(Color.parseColor( "#1FD4CD" ));
                text_number.setText(edit_fatie.getText().toString().length()+"");
                text_number.setTextColor(getResources().getColor(R.color.black));
            } else {
                text_go.setEnabled(false);
                text_go.setTextColor(Color.parseColor( "#9A9A9A" ));
                text_number.setText("0");
                text_number.setTextColor(Color.parseColor( "#989898" ));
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
