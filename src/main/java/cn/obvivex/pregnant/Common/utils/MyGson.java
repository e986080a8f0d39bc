/*
 * Hands out a new default Gson on every call; nothing is cached.
 */
package cn.obvivex.pregnant.Common.utils;

import com.google.gson.Gson;

public class MyGson {
    public static Gson getGson(){
       return new Gson();
    }
}
