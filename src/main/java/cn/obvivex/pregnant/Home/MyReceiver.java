/*
 * Broadcast receiver whose onReceive is empty, so any intent delivered to it has no effect.
 */
package cn.obvivex.pregnant.Home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
