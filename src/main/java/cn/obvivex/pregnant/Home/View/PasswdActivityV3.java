/*
 * Takes a phone number and a code from the launching intent, lets the user type a password, and
 * sends all three through LoginsPresenter.goRegisterV4. The password field (named edit_phone)
 * makes the submit button clickable only for 6 to 14 trimmed characters, and the eye icon toggles
 * masking. A message with what 1990 reaches handleMessage. On code 0 the user's details, phone and
 * password are saved, the push alias is set to the user id, and HomesActivity replaces this
 * screen. Otherwise the returned message is shown as a toast.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.ACache;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.Login.Bean.CodeBean;
import cn.obvivex.pregnant.Login.Mode.LoginsModel;
import cn.obvivex.pregnant.Login.Presenter.LoginsPresenter;
import cn.obvivex.pregnant.view.R;

import com.alibaba.fastjson.JSON;
import com.githang.statusbar.StatusBarCompat;

import java.util.Set;

public class PasswdActivityV3 extends MvpAcitivity<LoginsPresenter>
implements View.OnClickListener{
    /**
     * When true, the next tap on watch_icon masks the text; when false, the next tap reveals it.
     */
    private boolean issee=true;
    /**
     * phone and code are replaced in initContentView by intent extras, and they become null if
     * those extras are absent.
     */
    private String phone="";
    private String code="";

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarCompat.setStatusBarColor(
                this,
                getResources().getColor(R.color.white));
    }

    @Override
    protected LoginsPresenter bindPresenter() {
        return new LoginsPresenter(this,new LoginsModel());
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only message 1990 is handled here, and its obj must be a JSON string that parses as
        // CodeBean, since it is cast to String.
        if(msg.what== 1990){
            CodeBean bean = JSON.parseObject((String) msg.obj,CodeBean.class);
            if(bean.getCode()==0){
                // Each value is written with its own editor and commit, so each is saved before
                // the next line runs. userId must be committed before the alias call below reads
                // it back.
                PreferenceUtil.getDefaultPreEditor(PasswdActivityV3.this).putString("userToken",bean.getData().getUserToken()).commit();
                PreferenceUtil.getDefaultPreEditor(PasswdActivityV3.this).putString("expiredTime",bean.getData().getExpiredTime()).commit();
                PreferenceUtil.getDefaultPreEditor(PasswdActivityV3.this).putString("userImg",bean.getData().getUserImg()).commit();
                PreferenceUtil.getDefaultPreEditor(PasswdActivityV3.this).putString("nickname",bean.getData().getNickname()).commit();
                PreferenceUtil.getDefaultPreEditor(PasswdActivityV3.this).putString("name",bean.getData().getName()).commit();
                PreferenceUtil.getDefaultPreEditor(PasswdActivityV3.this).putString("userTag",bean.getData().getUserTag()).commit();
                PreferenceUtil.getDefaultPreEditor(PasswdActivityV3.this).putInt("status",bean.getData().getStatus()).commit();
                PreferenceUtil.getDefaultPreEditor(PasswdActivityV3.this).putString("userId",bean.getData().getUserId()).commit();
                //缓存用户名密码
                PreferenceUtil.getDefaultPreEditor(PasswdActivityV3.this).putString("phone",phone).commit();
                // edit_phone holds the password, not a phone number: its trimmed text is saved
                // under "password", while the phone saved above is the one from the intent.
                PreferenceUtil.getDefaultPreEditor(PasswdActivityV3.this).putString("password",edit_phone.getText().toString().trim()).commit();

                ACache.get(PasswdActivityV3.this).put("phone",phone);
                ACache.get(PasswdActivityV3.this).put("password",edit_phone.getText().toString().trim());

                // The alias is the userId just stored, or an empty string if none was saved. The
                // callback only logs the result.
                JPushInterface.setAlias(PasswdActivityV3.this, PreferenceUtil.getDefaultSharedPreference(this).getString("userId",""), new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        LogUtils.e("注册别名回调："+s);
                    }
                });

                // Calling finish after startActivity removes this screen, so Back from
                // HomesActivity does not return here.
                ACache.get(PasswdActivityV3.this).put("userlogin",1+"");
                startActivity(new Intent(PasswdActivityV3.this,HomesActivity.class));
                finish();
            }else{
                // Any nonzero code leaves the user on this screen with the returned message shown.
                showLongToast(bean.getMessage());
            }
        }
    }

    @Bind(R.id.watch_icon)
    ImageView watch_icon;
    @Bind(R.id.edit_phone)
    EditText edit_phone;
    @Bind(R.id.text_getcode)
    TextView text_getcode;
    @OnClick(R.id.watch_icon)
    public void watch_icon(View view){
        if(issee){
            issee=false;
            watch_icon.setImageDrawable(getResources().getDrawable(R.drawable.v3_hidden_passd));
            // PasswordTransformationMethod masks each character; HideReturnsTransformationMethod
            // in the other branch shows the characters as plain text.
            edit_phone.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }else{
            issee=true;
            watch_icon.setImageDrawable(getResources().getDrawable(R.drawable.v3_watch_passd));
            edit_phone.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }
    @OnClick(R.id.text_getcode)
    public void text_getcode(View view){
        // Only empty text or the literal text "null" is rejected here. The 6–14 length rule is
        // applied only through the clickable state set in changeLoginBt.
        if(TextUtils.isEmpty(edit_phone.getText().toString())||"null".equals(edit_phone.getText().toString())){
            showShortToast("请输入6-14位数字或字母");
            return;
        }
        LogUtils.e("phone:"+phone);
        // The untrimmed text is sent, while handleMessage stores the trimmed text. The last
        // argument is always an empty string.
        getPresenter().goRegisterV4(phone,edit_phone.getText().toString(),code,"");
    }

    @Override
    protected void initContentView() {
        // bind must run first so edit_phone and text_getcode are set before the watcher is
        // attached and changeLoginBt uses them.
        ButterKnife.bind(this);
        initTitleBar();
        phone=getIntent().getStringExtra("phone");
        code=getIntent().getStringExtra("code");
        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rechecks the button on every edit, so its style and clickability follow the
                // current text.
                changeLoginBt();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void changeLoginBt() {
        if(TextUtils.isEmpty(edit_phone.getText().toString())||"null".equals(edit_phone.getText().toString())){
            text_getcode.setBackground(getResources().getDrawable(R.drawable.v3_login_bt_bg));
            text_getcode.setClickable(false);
        }else{
            // Length is measured after trimming. "abc12" and "  abc12  " (5 characters) keep the
            // button disabled, "abc123" (6) enables it, and 15 characters disable it again.
            if(edit_phone.getText().toString().trim().length()>=6 && edit_phone.getText().toString().trim().length()<=14){
                text_getcode.setBackground(getResources().getDrawable(R.drawable.v3_login_bt_bg_check));
                text_getcode.setClickable(true);
            }else{
                text_getcode.setBackground(getResources().getDrawable(R.drawable.v3_login_bt_bg));
                text_getcode.setClickable(false);
            }

        }

    }

    private void initTitleBar() {
        TitleUtil.init(this)
                .setBackShown(true)
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PasswdActivityV3.this.finish();
                    }
                })
                .setleftImage(R.drawable.theme_toolbar_btn_back_fg_normal0)
                .setBackShow(true)
                .setBackcolor(Color.parseColor("#323232"))
                .setTitle("").setTitleBG(Color.parseColor("#ffffff"))
                .setTitletColor(Color.parseColor("#323232"))
                .setXiahua(false);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.setpasswd_layout;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }
    @OnClick(R.id.text_xiey)
    public void text_xiey(View view){
        // text_xiey and text_user both open DengKaActivity with the same page passed in the "url"
        // extra.
        Intent intent=new Intent(PasswdActivityV3.this, DengKaActivity.class);
        intent.putExtra("url","http://203.0.113.10:88/fespWeb/publish/staticHtml/privacyPolicy.html");
        startActivity(intent);
    }
    @OnClick(R.id.text_user)
    public void text_user(View view){
        Intent intent=new Intent(PasswdActivityV3.this, DengKaActivity.class);
        intent.putExtra("url","http://203.0.113.10:88/fespWeb/publish/staticHtml/privacyPolicy.html");
        startActivity(intent);
    }
}
