/*
 * Both methods need the input method service and the activity's focused view. If either is absent,
 * isActive reports false and hideKeyBoard does nothing.
 */
package cn.obvivex.pregnant.Common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard of an activity.
 */
public class InputBoard {
    /**
     * Whether the input method is active for the activity's focused view.
     */
    public static boolean isActive(Activity a) {
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = a.getCurrentFocus();
        return imm != null && focus != null && imm.isActive(focus);
    }

    public static void hideKeyBoard(Activity a) {
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = a.getCurrentFocus();
        if (imm != null && focus != null) {
            // HIDE_NOT_ALWAYS leaves a keyboard shown with SHOW_FORCED on screen.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
