/*
 * Logs non-empty strings at error level under one fixed tag; null or empty input is dropped.
 */
package cn.obvivex.pregnant.Common.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {
    public static void e(String s) {
        if (!TextUtils.isEmpty(s)) {
            Log.e("yf", s);
        }
    }
}
