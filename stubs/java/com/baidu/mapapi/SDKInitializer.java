// Stand-in for the Baidu Map / Search SDK (not served by any registry): only the members this app calls.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Nothing to set up without the real map service; initialize() only keeps the application context.
 */
public class SDKInitializer {

    private static Context applicationContext;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
