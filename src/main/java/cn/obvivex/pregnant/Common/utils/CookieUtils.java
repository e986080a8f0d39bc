package cn.obvivex.pregnant.Common.utils;

import android.content.Context;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

public class CookieUtils {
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
