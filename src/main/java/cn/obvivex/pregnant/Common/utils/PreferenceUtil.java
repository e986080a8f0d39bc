/*
 * Thin static access to SharedPreferences, using either the app's default file or a private file
 * named by the caller, with editor, string-read and clear helpers.
 */
package cn.obvivex.pregnant.Common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtil {
    public static SharedPreferences getDefaultSharedPreference(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences.Editor getDefaultPreEditor(Context context) {
        return getDefaultSharedPreference(context).edit();
    }

    public static SharedPreferences getSharedPreference(Context context, String name) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context, String name) {
        return getSharedPreference(context, name).edit();
    }

    public static String getString(Context context, String fileName, String key) {
        SharedPreferences sharedPreferences = getSharedPreference(context, fileName);
        // A missing key yields an empty string, which cannot be told apart from a stored empty
        // value.
        return sharedPreferences.getString(key, "");
    }

    public static void clearPrefence(Context context, String name) {
        SharedPreferences.Editor editor = getEditor(context, name);
        editor.clear();
        // commit writes synchronously and blocks until the file is saved, unlike apply.
        editor.commit();
    }
}
