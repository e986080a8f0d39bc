/*
 * Sends a tick message, with what set to TDActivity.TIME, once a second to a Messenger taken from
 * the starting intent's extras under "messenger". The first successful start also registers a
 * receiver for one broadcast action. That broadcast stops the service, and onDestroy unregisters
 * the receiver and cancels pending ticks. Every start cancels any pending tick and runs one at
 * once, so repeated starts keep a single chain.
 */
package cn.obvivex.pregnant.Home;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;

import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Home.View.TDActivity;

public class TDService extends Service {
	private Messenger mMessenger;
	private Handler mhandle = new Handler();
    public static int ff;
    //上个的期时长，初始为0
    private long currentSecond = 0;
    private AutoExceptMsgReceiver autoExceptMsgReceiver;
    private Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            LogUtils.e("TDService------run");
            Message msg = Message.obtain();
            msg.what = TDActivity.TIME;       //这里我定为11;
            try {
                mMessenger.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed send ends the chain, since nothing is reposted.
                return;
            }
            // currentSecond is never reset and grows by 1000 per tick from 0, so the chain sends
            // 3601 messages, the last at 3600000, and then stops; any later start sends just one.
            if (currentSecond != 3600*1000) {
                currentSecond = currentSecond + 1000;
                mhandle.postDelayed(this, 1000);
            }
        }
    };

	@Override
	public void onCreate() {
		super.onCreate();
        LogUtils.e("TDService------onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.e("TDService------onStartCommand");
		try {
			if (mMessenger == null) {
                // With a null intent or missing extras the NullPointerException is caught and
                // mMessenger stays null, so the run below fails in send and stops at once.
                mMessenger = (Messenger) intent.getExtras().get("messenger");
                autoExceptMsgReceiver = new AutoExceptMsgReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("net.deniro.android.MY_BROADCAST");
                registerReceiver(autoExceptMsgReceiver, intentFilter);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		mhandle.removeCallbacks(timeRunable);
		timeRunable.run();
		return super.onStartCommand(intent, flags, startId);
	}
    private class AutoExceptMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null)
                TDService.this.stopSelf();
        }
    }
	@Override
	public void onDestroy() {
        try {
            if (autoExceptMsgReceiver != null)
                unregisterReceiver(autoExceptMsgReceiver);
            if (mhandle != null)
                mhandle.removeCallbacks(timeRunable);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        LogUtils.e("TDService------onDestroy");
        super.onDestroy();
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
