package cn.obvivex.pregnant.Common.utils;

import android.content.Context;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

public class CookieUtils {
    /**
     * The in-app (X5) pages' own requests carry the session as the "userToken" cookie, as in YYFragment.
     */
    public static void syncCookie(Context ctx, String url) {
        String token = PreferenceUtil.getDefaultSharedPreference(ctx).getString("userToken", null);
        try {
            CookieSyncManager.createInstance(ctx);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, String.format("%s=%s", "userToken", token));
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the cookies of the in-app (X5) web pages, among them the userToken cookie that
     * YYFragment sets.
     */
    public static void removeCookie(Context ctx) {
        try {
            CookieSyncManager.createInstance(ctx);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
