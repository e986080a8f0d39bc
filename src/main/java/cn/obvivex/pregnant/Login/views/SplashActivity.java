/*
 * Shows the splash screen and, one second after each resume, routes the user onward. With no
 * network it opens WDialog. Otherwise a cached "userlogin" value decides: "1" leads to
 * HomesActivity, and any other value to PhoneLoginActivityV3. With no cached value, a stored
 * userToken sends the user to DengKaActivity, and its absence sends them to login. handleMessage
 * handles an auto-login reply under BACK. Success goes home; failure stores "-1" and goes to
 * login. Every route except the no-network case finishes the splash.
 */
package cn.obvivex.pregnant.Login.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.ACache;
import cn.obvivex.pregnant.Common.utils.DataCleanManager;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Home.View.HomesActivity;
import cn.obvivex.pregnant.Home.View.PhoneLoginActivityV3;
import cn.obvivex.pregnant.Home.View.WDialog;
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.Login.Bean.CodeBean;
import cn.obvivex.pregnant.Login.Mode.LoginsModel;
import cn.obvivex.pregnant.Login.Presenter.LoginsPresenter;
import cn.obvivex.pregnant.view.R;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Description:启动页
 */
public class SplashActivity extends MvpAcitivity<LoginsPresenter> {

    public static final int BACK = 11; //返回

    /**
     * Created during construction on the main thread, so mEnterTask also runs on the main thread.
     */
    private final Handler mHandler = new Handler();
    private Runnable mEnterTask;

    @Override
    protected int bindLayoutId() {
        return R.layout.splash_activity;
    }
    @Override
    protected void intSave(Bundle savedInstanceState) {

    }
    @Override
    protected LoginsPresenter bindPresenter() {
        return new LoginsPresenter(this, new LoginsModel());
    }

    @Override
    public void initBeforeCreate() {
        super.initBeforeCreate();

    }

    @Override
    public void initStatusBarColor() {
        super.initStatusBarColor();
        ImmersionBar.with(this).transparentStatusBar().init();

    }

    @Override
    protected void initContentView() {

        // Shows the splash for 1000 ms after each resume before routing. The Runnable keeps a
        // reference to this activity until it runs or is removed when the activity pauses.
        mEnterTask = new Runnable() {

            @Override
            public void run() {
                enterHomeActivity();
            }

        };

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case BACK://登录
                CodeBean codeBeanp = (CodeBean) msg.obj;
                // On failure, "-1" is written so that enterHomeActivity later sees a value other
                // than "1" and routes to login.
                if (codeBeanp.getCode() == 0) {
                    startActivity(new Intent(SplashActivity.this,HomesActivity.class));
                    finish();
                } else {
                    showLongToast(codeBeanp.getMessage());
                   //自动登录失败后
                    ACache.get(SplashActivity.this).put("userlogin","-1");
                    startActivity(new Intent(this, PhoneLoginActivityV3.class));
                    finish();
                }
                break;
        }
    }

    private void enterHomeActivity() {
        // Connectivity is checked first; no cache or preference lookup happens offline.
        boolean dd= DataCleanManager.isNetworkAvailable(SplashActivity.this);
        if(dd){

            // The ACache flag takes precedence over the token. ZTActivity writes "1" after a
            // successful status submission, and this class writes "-1" after a failed auto-login.
            String userlogin=ACache.get(this).getAsString("userlogin");
            if (userlogin != null) {

                if(userlogin.equals("1")){
                    startActivity(new Intent(this, HomesActivity.class));

                    finish();
                }else{
                    startActivity(new Intent(this,PhoneLoginActivityV3.class));
                    finish();
                }


            } else {
                String userid= PreferenceUtil.getDefaultSharedPreference(SplashActivity.this).getString("userToken", null);

                // The token must be non-empty and also differ from the literal text "null".
                if(!TextUtils.isEmpty(userid)&&!"null".equals(userid)){
                    Intent intent=new Intent(this, DengKaActivity.class);
                    intent.putExtra("url", "http://203.0.113.10:88/fespWeb/index.html#/status");
                    startActivity(intent);
                    finish();
                }else{
                    startActivity(new Intent(this,PhoneLoginActivityV3.class));
                    finish();
                }

            }

        }else{
            showNormalDialog();
        }


    }
    private void showNormalDialog() {
        // WDialog is started as an activity and the splash is not finished. When WDialog closes,
        // onResume posts the routing task again and the network check is retried.
        startActivity(new Intent(this,WDialog.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The delay restarts on each resume, so the splash always stays visible for at least one
        // second after coming back.
        mHandler.postDelayed(mEnterTask, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the task on pause stops routing while another activity is on top. It also keeps
        // repeated resumes from stacking several pending tasks.
        mHandler.removeCallbacks(mEnterTask);
    }

}
