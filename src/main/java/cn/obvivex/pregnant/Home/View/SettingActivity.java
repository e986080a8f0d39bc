/*
 * Settings screen that routes five clickable rows to their actions: back, the phone and password
 * editors, cache clearing and logout. Before either editor opens, putTel copies the stored "phone"
 * preference into ACache "tel". Clearing the cache deletes it through DataCleanManager and then
 * rereads the size into cacheSize. cacheSize is the one piece of view state: initContentView fills
 * it and showCacheSize reads it. Logout first calls the server, and only in the request's onFinish
 * callback does clearSession wipe the stored session and restart at the login screen.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.ACache;
import cn.obvivex.pregnant.Common.utils.CookieUtils;
import cn.obvivex.pregnant.Common.utils.DataCleanManager;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Common.utils.URLManage;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.view.R;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Set;

/**
 * Settings: change the bound phone, change the password, clear the cache, log out.
 */
public class SettingActivity extends MvpAcitivity<HomeActivityPresenter> implements View.OnClickListener {

    /**
     * The session values the login screens store in the default preferences ("phone" stays, so
     * the login screen can offer it again).
     */
    private static final String[] SESSION_KEYS = {
            "userToken", "expiredTime", "userImg", "nickname", "name", "userTag", "status", "userId", "password"
    };

    /**
     * Assigned in initContentView before showCacheSize first runs, and showCacheSize dereferences
     * it.
     */
    private TextView cacheSize;

    @Override
    protected HomeActivityPresenter bindPresenter() {
        return new HomeActivityPresenter(this, new HomeActivityModel());
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_setting_center;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    protected void initContentView() {
        cacheSize = (TextView) findViewById(R.id.setting_cache_size);
        findViewById(R.id.setting_back).setOnClickListener(this);
        findViewById(R.id.setting_phone).setOnClickListener(this);
        findViewById(R.id.setting_password).setOnClickListener(this);
        findViewById(R.id.setting_cache).setOnClickListener(this);
        findViewById(R.id.setting_logout).setOnClickListener(this);
        showCacheSize();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_back:
                finish();
                break;
            case R.id.setting_phone:
                // putTel must run before startActivity so the number is already in ACache when the
                // editor reads it. When no "phone" is stored, whatever "tel" ACache already holds
                // is left as is.
                putTel();
                startActivity(new Intent(this, UpdatePhone.class));
                break;
            case R.id.setting_password:
                putTel();
                startActivity(new Intent(this, UpdatePassWord.class));
                break;
            case R.id.setting_cache:
                // A failed clear is only logged; the size is reread below either way, so the label
                // shows what is actually left.
                try {
                    DataCleanManager.clearAllCache(this);
                    showShortToast("缓存已清除");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showCacheSize();
                break;
            case R.id.setting_logout:
                logOut();
                break;
        }
    }

    /**
     * UpdatePhone and UpdatePassWord fill in (and lock) the current number from ACache "tel".
     */
    private void putTel() {
        String phone = PreferenceUtil.getDefaultSharedPreference(this).getString("phone", null);
        if (phone != null) {
            ACache.get(this).put("tel", phone);
        }
    }

    private void showCacheSize() {
        try {
            // On an exception the label keeps its previous text.
            cacheSize.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the server (logOut), then drops the stored session whatever the answer, and opens
     * the login screen on a fresh task.
     */
    private void logOut() {
        String token = PreferenceUtil.getDefaultSharedPreference(this).getString("userToken", null);
        URLManage.OutLogin(this, token, new JsonHttpResponseHandler() {
            @Override
            public void onFinish() {
                // In loopj's handler onFinish follows both the success and the failure callbacks,
                // so the local session is dropped whether or not the server call worked.
                super.onFinish();
                clearSession();
            }
        });
    }

    private void clearSession() {
        SharedPreferences.Editor editor = PreferenceUtil.getDefaultPreEditor(this);
        for (String key : SESSION_KEYS) {
            editor.remove(key);
        }
        // commit writes synchronously, so the removals are stored before the login screen starts
        // and reads the preferences.
        editor.commit();
        // The same ACache flag that a successful web login sets to "1".
        ACache.get(this).put("userlogin", "-1");
        CookieUtils.removeCookie(getApplicationContext());
        // The alias result is only logged; the screen change below does not wait for this
        // callback.
        JPushInterface.setAlias(this, "", new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                LogUtils.e("清除别名回调：" + responseCode);
            }
        });
        Intent intent = new Intent(this, PhoneLoginActivityV3.class);
        // CLEAR_TASK together with NEW_TASK removes every activity of the current task, so Back
        // from the login screen cannot return to pages of the ended session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
