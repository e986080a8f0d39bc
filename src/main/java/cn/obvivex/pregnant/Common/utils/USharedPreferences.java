/*
 * Stores, reads and removes an integer user id under the key userid in the private preferences
 * file named data; every method reopens that file through getUSharedPreferences.
 */
package cn.obvivex.pregnant.Common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类
 **/

public class USharedPreferences {
    /**
     * 得到SharedPreferences 实例
     **/
    public static SharedPreferences getUSharedPreferences(Context context) {
        SharedPreferences sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        return sp;
    }
    /**
     * 保存用户信息到本地
     **/
    public void insert(Context context, int userid) {
        SharedPreferences.Editor editor = getUSharedPreferences(context).edit();
        editor.putInt("userid", userid);
        editor.commit();
    }

    /**
     * 从本地读出数据
     **/
    public int getval(Context context) {
        // Returns 0 when no id is saved, so a stored 0 and a missing id look the same.
        return getUSharedPreferences(context).getInt("userid", 0);
    }

    /**
     * 从本地清除数据
     **/
    public void setclear(Context context) {
        SharedPreferences.Editor editor = getUSharedPreferences(context).edit();
        editor.remove("userid");
        editor.commit();
    }
}
