/*
 * First step of the forgotten-password flow. A watcher enables the get-code button only while
 * PhoneFormatCheckUtils accepts the phone number. Tapping it asks the presenter whether the number
 * is registered. The reply, as what 1293, either requests a verification code or reports the
 * number as unregistered. The code request's reply, as what 8729 with code 0, opens
 * CheckMsgCodeActivityByForget with the trimmed phone number. The registration check therefore
 * always comes before the code request.
 */
package cn.obvivex.pregnant.Home.View;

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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.PhoneFormatCheckUtils;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.Login.Mode.LoginsModel;
import cn.obvivex.pregnant.Login.Presenter.LoginsPresenter;
import cn.obvivex.pregnant.view.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.githang.statusbar.StatusBarCompat;

public class ForgetPasswdActivityV3 extends MvpAcitivity<LoginsPresenter> implements View.OnClickListener {
    @Bind(R.id.edit_phone)
    EditText edit_phone;
    @Bind(R.id.text_getcode)
    TextView text_getcode;
    private boolean flag=false;
    private boolean flag1=false;
    private boolean flag2=false;
    private TextView text_xiey;
    private String invite_code="";

    @Override
    public void initStatusBarColor() {
        super.initStatusBarColor();
    }

    @Override
    protected LoginsPresenter bindPresenter() {
        return new LoginsPresenter(this,new LoginsModel());
    }


    /**
     * 设置状态栏颜色为白色
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case 8729:
                String s1=(String) msg.obj;
                JSONObject json1=JSON.parseObject(s1);
                LogUtils.e(json1.toString());
                // Only result code 0 moves on. The phone is read again from the field, not carried
                // in the message.
                if(json1.getIntValue("code")==0){
                    Intent intent=new Intent(this,CheckMsgCodeActivityByForget.class);
                    intent.putExtra("phone",edit_phone.getText().toString().trim());
                    startActivity(intent);
                }else{
                    showShortToast(json1.getString("message"));
                }
                break;

            case 1293:
                String s= (String) msg.obj;
                LogUtils.e(s);
                JSONObject json= JSON.parseObject(s);
                if(json.getIntValue("code")==1){//1表示查询到该手机号已注册,需要去获取验证码
                    // Runs only after the registration check has succeeded, which is what chains
                    // the second request to the first.
                    getPresenter().getCodeV3(edit_phone.getText().toString().trim(),1);
                }else{//0为未注册该账号
                    showShortToast("当前未注册");
                }
                break;

        }
    }

    @OnClick(R.id.text_getcode)
    public void text_getcode(View view){
        // Checks only for empty text or the literal "null". Format validity is handled by the
        // watcher enabling or disabling the button.
        if(TextUtils.isEmpty(edit_phone.getText().toString())||"null".equals(edit_phone.getText().toString())){
            ToastUtil.showShortToast(this,"请输入手机号码");
        }else{
            //判断当前手机号是否存在
            getPresenter().checkTelRegister(edit_phone.getText().toString().trim());
        }
    }

    @Override
    protected void initContentView() {
        ButterKnife.bind(this);
        initTitleBar();

        // Looked up by hand rather than bound by ButterKnife, so its taps reach this activity's
        // onClick.
        text_xiey = (TextView) findViewById(R.id.text_xiey);
        text_xiey.setOnClickListener(this);
        edit_phone.addTextChangedListener(new MyEditTextChangeListener());

    }


    private void initTitleBar() {
        TitleUtil.init(this)
                .setBackShown(true)
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setleftImage(R.drawable.theme_toolbar_btn_back_fg_normal0)
                .setBackShow(true)
                .setBackcolor(Color.parseColor("#323232"))
                .setTitle("忘记密码")
                .setTitleBG(Color.parseColor("#ffffff"))
                .setTitletColor(Color.parseColor("#323232"))
                .setXiahua(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // text_login has a case but no action.
            case R.id.text_login:
                break;
            case R.id.text_xiey:
                // 隐私声明的弹出事件，打开相关的界面，放上html即可
                Intent intent=new Intent(this,DengKaActivity.class);
                intent.putExtra("url","http://203.0.113.10:88/fespWeb/publish/staticHtml/privacyPolicy.html");
                startActivity(intent);
                break;

        }
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.forgetpasswd_activity_v3;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Runs on every edit, so the button always reflects the current text. Before the first edit,
     * its state comes from the layout.
     */
    class MyEditTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //检测手机号是否合规，不合规禁用获取验证码的按钮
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
