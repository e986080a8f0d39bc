/*
 * Launch screen that either shows a three-page guide or sends the user straight on. The guide
 * appears when the cached "guide" entry is empty, or when it is set but the stored versioncode
 * preference is not 5; its last page carries an enter button that marks the guide as seen and then
 * routes. Routing needs a network connection and picks the home, phone-login or web status screen
 * from the cached userlogin flag and the stored user token; without a network it opens the WDialog
 * screen instead.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.ACache;
import cn.obvivex.pregnant.Common.utils.DataCleanManager;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.Login.Presenter.LoginsPresenter;
import cn.obvivex.pregnant.view.R;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity_V1 extends MvpAcitivity<LoginsPresenter> {





    private BGABanner banner_guide_content;

    @Override
    protected int bindLayoutId() {
        return R.layout.splash_activity_v1;
    }

    @Override
    protected LoginsPresenter bindPresenter() {
        // No presenter is created; the screen makes no presenter calls.
        return null;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    protected void initContentView() {
        // && binds tighter than ||, so this reads (guide set and versioncode not 5) or guide
        // empty; guide "1" with versioncode 4 shows the guide, guide "1" with versioncode 5 skips
        // it, and a missing versioncode reads as 0.
        if (!TextUtils.isEmpty(ACache.get(SplashActivity_V1.this).getAsString("guide")) && PreferenceUtil.getDefaultSharedPreference(SplashActivity_V1.this).getLong("versioncode", 0) != 5L
                || TextUtils.isEmpty(ACache.get(SplashActivity_V1.this).getAsString("guide"))) {
            //过导航页
            initBanner();
        } else {
            //进入主页
            enterHomeActivity();
            // The routing branches finish the splash themselves; this call also closes it on the
            // no-network path, leaving only WDialog open.
            this.finish();
        }
    }
    private void initBanner() {

        banner_guide_content = (BGABanner) findViewById(R.id.banner_guide_content);
        // All three pages inflate the same guide_item layout with a different image; only the
        // third shows the enter button.
        List<View> views = new ArrayList<>();
        View view = View.inflate(this, R.layout.guide_item, null);
        ImageView img= (ImageView) view.findViewById(R.id.img);
        img.setImageDrawable(getResources().getDrawable(R.drawable.darenwu_hide));
        views.add(view);
        View viewa = View.inflate(this, R.layout.guide_item, null);
        ImageView img2= (ImageView) viewa.findViewById(R.id.img);
        img2.setImageDrawable(getResources().getDrawable(R.drawable.bg_login_new));
        views.add(viewa);
        View viewb = View.inflate(this, R.layout.guide_item, null);
        ImageView img3= (ImageView) viewb.findViewById(R.id.img);
        img3.setImageDrawable(getResources().getDrawable(R.drawable.qidong));
        viewb.findViewById(R.id.btn_guide_enter).setVisibility(View.VISIBLE);
        views.add(viewb);
        banner_guide_content.setData(views);
        viewb.findViewById(R.id.btn_guide_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("点击进入");
                // Setting guide skips the guide on later launches only while versioncode is 5.
                ACache.get(SplashActivity_V1.this).put("guide", "1");
                enterHomeActivity();
                SplashActivity_V1.this.finish();
            }
        });
    }
    private void enterHomeActivity() {
        if (DataCleanManager.isNetworkAvailable(this)) {
            String userlogin = ACache.get(this).getAsString("userlogin");
            // A cached userlogin of "1" goes home and any other value goes to phone login; only a
            // missing entry falls through to the token check.
            if (userlogin != null) {
                if (userlogin.equals("1")) {
                    Intent intent = new Intent(SplashActivity_V1.this, HomesActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(SplashActivity_V1.this, PhoneLoginActivityV3.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                String newToken = PreferenceUtil.getDefaultSharedPreference(SplashActivity_V1.this)
                        .getString("userToken", null);
                // The literal string "null" is treated like a missing token.
                if (TextUtils.isEmpty(newToken) || "null".equals(newToken)) {
                    Intent intent = new Intent(SplashActivity_V1.this, PhoneLoginActivityV3.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intents = new Intent(this, DengKaActivity.class);
                    intents.putExtra("url", "http://203.0.113.37:88/fespWeb/index.html#/status");
                    startActivity(intents);
                    finish();
                }
            }
        } else {
            showNormalDialog();
        }

    }
    private void showNormalDialog() {
        Intent intent = new Intent(this, WDialog.class);
        startActivity(intent);
    }

}
