/*
 * Password login screen that keeps the login button's background in step with the phone and
 * password fields, checks the input on click and sends it to LoginsPresenter.goLogon. The login
 * result arrives in handleMessage as a CodeBean with what 11. On success, the user data, phone and
 * password are written to the default preferences and to ACache, a JPush alias is set from the
 * stored userId, and HomesActivity replaces this screen. Other buttons open the phone-code login,
 * registration, forgotten-password and feedback screens; a registration started for a result can
 * return a phone number that is prefilled here.
 */
package cn.obvivex.pregnant.Login.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.ACache;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.MyApplication;
import cn.obvivex.pregnant.Common.utils.PhoneFormatCheckUtils;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Home.View.ForgetPasswdActivityV3;
import cn.obvivex.pregnant.Home.View.HomesActivity;
import cn.obvivex.pregnant.Home.View.PhoneLoginActivityV3;
import cn.obvivex.pregnant.Home.View.RegistersActivityV3;
import cn.obvivex.pregnant.Login.Bean.CodeBean;
import cn.obvivex.pregnant.Login.Mode.LoginsModel;
import cn.obvivex.pregnant.Login.Presenter.LoginsPresenter;
import cn.obvivex.pregnant.view.R;

import com.gyf.immersionbar.ImmersionBar;

import java.util.Set;

public class LoginsActivity extends MvpAcitivity<LoginsPresenter> implements View.OnClickListener {

    private TextView text_register;
    private TextView text_forgotpw;
    private TextView text_login;

    private EditText edit_phone;//账号
    private EditText edit_password;//密码

    /**
     * Request code used when starting the registration screen; onActivityResult gives RBACKS the
     * same handling.
     */
    public static final int RBACK = 12;//注册
    public static final int RBACKS = 13;

    private TextView text_wt;
    private TextView phone_login;




    @Override
    protected LoginsPresenter bindPresenter() {
        return new LoginsPresenter(this,new LoginsModel());
    }
    @Override
    public void initStatusBarColor() {
        super.initStatusBarColor();
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .statusBarDarkFont(true, 0.2f)//状态栏字体是深色，不写默认为亮色
                .init();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.new_login_activity;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 11://登录
                // Only what 11 is handled. msg.obj must be a CodeBean, and code 0 means the login
                // succeeded with the user record in getData().
                CodeBean dataBean = (CodeBean) msg.obj;
                if (dataBean.getCode() == 0) {

                    // Each value is put and committed in its own call. The phone and password
                    // saved are the trimmed field contents, not values from the response.
                    PreferenceUtil.getDefaultPreEditor( this ).putString( "userToken",  dataBean.getData().getUserToken() ).commit();
                    PreferenceUtil.getDefaultPreEditor( this ).putString( "expiredTime", dataBean.getData().getExpiredTime() ).commit();
                    PreferenceUtil.getDefaultPreEditor( this ).putString( "userImg", dataBean.getData().getUserImg() ).commit();
                    PreferenceUtil.getDefaultPreEditor( this ).putString( "nickname", dataBean.getData().getNickname() ).commit();
                    PreferenceUtil.getDefaultPreEditor( this ).putString( "name", dataBean.getData().getName() ).commit();
                    PreferenceUtil.getDefaultPreEditor( this ).putString( "userTag", dataBean.getData().getUserTag() ).commit();
                    PreferenceUtil.getDefaultPreEditor( this ).putInt( "status", dataBean.getData().getStatus() ).commit();
                    PreferenceUtil.getDefaultPreEditor( this ).putString( "userId", dataBean.getData().getUserId() ).commit();
                    PreferenceUtil.getDefaultPreEditor( this ).putString( "phone", edit_phone.getText().toString().trim()).commit();
                    PreferenceUtil.getDefaultPreEditor( this ).putString( "password", edit_password.getText().toString().trim() ).commit();

                    ACache.get( this ).put( "phone", edit_phone.getText().toString().trim());
                    ACache.get( this ).put( "password", edit_password.getText().toString().trim());

                    // The alias is read back from the userId preference committed above, so that
                    // write must come first; the callback only logs the alias.
                    JPushInterface.setAlias(this, PreferenceUtil.getDefaultSharedPreference( this ).getString( "userId", "" ), new TagAliasCallback() {

                        @Override
                        public void gotResult(int responseCode, String alias, Set<String> tags) {
                            LogUtils.e("注册别名回调："+alias);
                        }
                    });
                    // The "userlogin" flag in ACache is set to "1" before the home screen is
                    // opened.
                    ACache.get( this ).put( "userlogin", "1" );
                    // 结束登录界面
                    startActivity( new Intent( this, HomesActivity.class ) );
                    // Finishing after starting HomesActivity takes the login screen off the back
                    // stack.
                    finish();
                } else {
                    showLongToast(dataBean.getMessage());
                }


                break;

            default:
                break;
        }
    }
    /**
     * @desc：修改登录按钮状态
     */
    private void changeLoginBt() {
        // Only the background changes, and the button stays clickable, which is why onClick
        // repeats its own emptiness check. The literal text "null" counts as empty here: a phone
        // field holding "null" keeps the unchecked background.
        if (TextUtils.isEmpty(edit_phone.getText().toString())||"null".equals(edit_phone.getText().toString())||
                TextUtils.isEmpty(edit_password.getText().toString())||"null".equals(edit_password.getText().toString())) {
            text_login.setBackground(getResources().getDrawable(R.drawable.v3_login_bt_bg));
        } else {
            text_login.setBackground(getResources().getDrawable(R.drawable.v3_login_bt_bg_check));
        }

    }

    @Override
    protected void initContentView() {
        MyApplication.getInstance().addActivity( this );

        edit_phone = (EditText) findViewById(R.id.edit_phone);
        // Both watchers call changeLoginBt on every edit, so the button background follows the two
        // fields.
        edit_phone.addTextChangedListener( new TextWatcher()
        {
            public void afterTextChanged( Editable s )
            {

            }

            public void beforeTextChanged( CharSequence s, int start,
                                           int count, int after )
            {

            }

            public void onTextChanged( CharSequence s, int start, int before,
                                       int count )
            {
               changeLoginBt();
            }
        } );
        edit_password = (EditText) findViewById(R.id.edit_password);
        edit_password.addTextChangedListener( new TextWatcher()
        {
            public void afterTextChanged( Editable s )
            {

            }

            public void beforeTextChanged( CharSequence s, int start,
                                           int count, int after )
            {

            }

            public void onTextChanged( CharSequence s, int start, int before,
                                       int count )
            {
                changeLoginBt();
            }
        } );
         // Moves the cursor to the end of whatever text the phone field holds when the layout is
         // built.
         edit_phone.setSelection(edit_phone.getText().length() );
        text_register = (TextView) findViewById(R.id.text_register);
        text_forgotpw = (TextView) findViewById(R.id.text_forgotpw);
        text_login = (TextView) findViewById(R.id.text_login);
        text_wt = (TextView) findViewById(R.id.text_wt);

        text_register.setOnClickListener(this);
        text_forgotpw.setOnClickListener(this);
        text_login.setOnClickListener(this);
        text_wt.setOnClickListener(this);

        phone_login= (TextView) findViewById(R.id.phone_login);
        phone_login.setOnClickListener(this);

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_login://手机号登录
                startActivity( new Intent( this, PhoneLoginActivityV3.class ) );
                break;
            case R.id.text_register://注册
                // Started for a result with RBACK, so a successful registration can return a phone
                // number to prefill.
                Intent intents=new Intent(this, RegistersActivityV3.class);
                startActivityForResult(intents,RBACK);
                break;
            case R.id.text_wt://问题反馈
                Intent intent3=new Intent(this, OpinionActivity.class);
                startActivity(intent3);
                break;
            case R.id.text_forgotpw://忘记密码
                // The forgotten-password screen is started without asking for a result, so no
                // phone number comes back from it.
                Intent intent2=new Intent(this, ForgetPasswdActivityV3.class);
                startActivity(intent2);
                break;
            case R.id.text_login://登录
                // Both fields are trimmed before the check, so whitespace-only input is rejected:
                // a password of "  " shows the empty-field toast.
                if(edit_phone.getText().toString().trim().length()==0||edit_password.getText().toString().trim().length()==0){
                    showLongToast("手机号码或密码不能为空");
                    return;
                }
                // The number must pass isPhoneLegal before any request is sent; the two "1"
                // arguments go to goLogon unchanged.
                if(!PhoneFormatCheckUtils.isPhoneLegal(edit_phone.getText().toString().trim())){
                    showLongToast("请输入正确的手机号码");
                    return;
                }
                getPresenter().goLogon(edit_phone.getText().toString().trim(),edit_password.getText().toString().trim(),"1","1");
                break;

            default:
                break;
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注册成功失败回调
        if (requestCode == RBACK && resultCode == RESULT_OK) {
            // On RESULT_OK, the returned "phone" extra fills the phone field and the cursor moves
            // to its end. Clearing the password then runs the watcher, which resets the button
            // background.
            String phone=data.getStringExtra("phone");
            edit_phone.setText(phone);
            edit_phone.setSelection(edit_phone.getText().length());
            edit_password.setText("");
        }
        // RBACKS gets the same handling as RBACK.
        if (requestCode == RBACKS && resultCode == RESULT_OK) {
            String phone=data.getStringExtra("phone");
            edit_phone.setText(phone);
            edit_phone.setSelection(edit_phone.getText().length());
            edit_password.setText("");



        }
    }

}
