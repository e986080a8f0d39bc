package cn.obvivex.pregnant.Common.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour of an activity.
 */
public class SofiaUtils {
    /**
     * Paints the status bar with the colour resource colorRes. whiteIcons true keeps light
     * status-bar icons (for a coloured bar); false asks for dark icons (for a white bar, API 23+).
     */
    public static void setStatusBar(Activity a, int colorRes, boolean whiteIcons) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = a.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(a, colorRes));
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (whiteIcons) {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
