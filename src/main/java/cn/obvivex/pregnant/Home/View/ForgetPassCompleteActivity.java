/*
 * Final step of the forgotten-password flow. The phone number and verification code arrive as
 * intent extras, and the user types the new password into edit_phone. Every text change re-checks
 * the length and greys out or enables the submit text. Submitting calls the presenter's
 * goForgetPWV3 with phone, password and code. The reply comes back to handleMessage as what 1000,
 * where code 0 opens PhoneLoginActivityV3 and anything else shows the server's message.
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

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.TitleUtil;
import cn.obvivex.pregnant.Login.Mode.LoginsModel;
import cn.obvivex.pregnant.Login.Presenter.LoginsPresenter;
import cn.obvivex.pregnant.view.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.githang.statusbar.StatusBarCompat;

public class ForgetPassCompleteActivity extends MvpAcitivity<LoginsPresenter> implements View.OnClickListener {

    @Bind(R.id.watch_icon)
    ImageView watch_icon;
    @Bind(R.id.edit_phone)
    EditText edit_phone;
    @Bind(R.id.text_getcode)
    TextView text_getcode;
    /**
     * True means the password is currently shown as plain text, so the first tap hides it.
     */
    private boolean issee=true;
    private String phone="";
    /**
     * Both stay as empty strings until initContentView reads the extras. getStringExtra returns
     * null if an extra is missing.
     */
    private String code="";

    @OnClick(R.id.watch_icon)
    public void watch_icon(View view){
        // Switches the icon and the transformation together, so the icon always matches whether
        // the text is masked.
        if(issee){
            issee=false;
            watch_icon.setImageDrawable(getResources().getDrawable(R.drawable.v3_hidden_passd));
            edit_phone.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }else{
            issee=true;
            watch_icon.setImageDrawable(getResources().getDrawable(R.drawable.v3_watch_passd));
            edit_phone.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    @OnClick(R.id.text_getcode)
    public void text_getcode(View view){
        // Only blocks empty text or the literal "null". The 6 to 14 length rule is enforced by
        // changeLoginBt making the view unclickable.
        if(TextUtils.isEmpty(edit_phone.getText().toString())||"null".equals(edit_phone.getText().toString())){
            showShortToast("请输入6-14位数字或字母");
        } else {
            LogUtils.e("phone:"+phone);
            // Sends the trimmed password along with the phone and code received from the previous
            // screen.
            getPresenter().goForgetPWV3(phone,edit_phone.getText().toString().trim(),code);
        }
     }


    @Override
    protected LoginsPresenter bindPresenter() {
        return new LoginsPresenter(this,new LoginsModel());
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void initContentView() {
        ButterKnife.bind(this);
        initTitleBar();

        phone=getIntent().getStringExtra("phone");
        code=getIntent().getStringExtra("code");

        // Runs changeLoginBt on every edit. Until the first edit, the button's state comes from
        // the layout.
        edit_phone.addTextChangedListener(new TextWatcher() {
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
    }

    /**
     * Example: "abc12" trims to 5 characters, so the button turns grey and unclickable. "abc123"
     * has 6, so it turns green and clickable. More than 14 turns it grey again.
     */
    private void changeLoginBt() {
        if(TextUtils.isEmpty(edit_phone.getText().toString())||"null".equals(edit_phone.getText().toString())){
            //灰色不可以登陆
            text_getcode.setBackground(getResources().getDrawable(R.drawable.v3_login_bt_bg));
            text_getcode.setClickable(false);
            return;
        }else{
            if(edit_phone.getText().toString().trim().length()>=6&&edit_phone.getText().toString().trim().length()<=14){
                //绿色可以登陆
                text_getcode.setBackground(getResources().getDrawable(R.drawable.v3_login_bt_bg_check));
                text_getcode.setClickable(true);
            }else{
                //灰色不可以登陆
                text_getcode.setBackground(getResources().getDrawable(R.drawable.v3_login_bt_bg));
                text_getcode.setClickable(false);
            }
        }
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.setpasswd_layout_forget;
    }


    /**
     * 设置状态栏颜色为白色
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the white status bar is reapplied after other
        // screens change it.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
    }


    @Override
    public void initStatusBarColor() {
        super.initStatusBarColor();
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only what 1000 is handled here. Other messages get only the base class's handling.
        switch(msg.what){
            case 1000:
                String jsonString=(String) msg.obj;
                JSONObject json=JSON.parseObject(jsonString);
                // This local code shadows the verification-code field and holds the server's
                // result code.
                int code=json.getIntValue("code");
                if(code==0){
                    showShortToast("修改密码成功");
                    // This activity is not finished, so it stays on the back stack under the login
                    // screen.
                    startActivity(new Intent(this,PhoneLoginActivityV3.class));
                }else{
                    showShortToast(json.getString("message"));
                }

                break;
        }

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
}
