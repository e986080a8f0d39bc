/*
 * Gives callers the view's message Handler and a way to show toast text.
 */
package cn.obvivex.pregnant.Base.View;

import android.os.Handler;

public interface IView {
    Handler getHandler();

    void showPresenterToast(String msg);
}
