package cn.obvivex.pregnant.Common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts that may be asked for from any thread (JS-bridge calls come on a background thread);
 * they are always shown from the main thread.
 */
public class ToastUtil {
    public static void showShortToast(Context ctx, String msg) {
        show(ctx, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context ctx, String msg) {
        show(ctx, msg, Toast.LENGTH_LONG);
    }

    private static void show(final Context ctx, final String msg, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, msg, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ctx, msg, duration).show();
                }
            });
        }
    }
}
