// Stand-in for the JPush SDK (not served by any registry): only the members this app calls.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push service's component that the app subclasses and declares; without the real service behind it,
 * it offers no binding and does nothing when started.
 */
public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
