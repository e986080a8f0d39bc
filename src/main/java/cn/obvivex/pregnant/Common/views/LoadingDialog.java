/*
 * Shows a modal loading dialog with a frame animation and an optional line of status text. show()
 * starts the animation, and dismiss() stops it and hides the text. closeDescrip() shows a final
 * message and asks the handler to dismiss one second later. show() and changeDescrip() drop that
 * pending dismissal first, so the dialog stays up.
 */
package cn.obvivex.pregnant.Common.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvivex.pregnant.view.R;

public class LoadingDialog extends Dialog {
    public AnimationDrawable background;
    public TextView descrip;

    /**
     * Any message it receives closes the dialog; closeDescrip() is the caller here that posts one.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismiss();
        }
    };

    public LoadingDialog(Context context) {
        super(context, R.style.loadingDialog);
        createDialog(context);
    }

    public void createDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_progress, null);
        ImageView imageView = view.findViewById(R.id.loading);
        background = (AnimationDrawable) imageView.getBackground();
        descrip = view.findViewById(R.id.tv);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void changeDescrip(String des) {
        // Cancels a delayed dismiss queued by closeDescrip(), so new text keeps the dialog open.
        handler.removeCallbacksAndMessages(null);
        if (descrip.getVisibility() == View.GONE)
            descrip.setVisibility(View.VISIBLE);
        descrip.setText(des);
    }

    @Override
    public void show() {
        handler.removeCallbacksAndMessages(null);
        background.start();
        super.show();
    }

    public void closeDescrip(String des) {
        if (descrip.getVisibility() == View.GONE)
            descrip.setVisibility(View.VISIBLE);
        descrip.setText(des);
        // After 1000 ms the handler calls dismiss(), which sets the text to GONE; each text setter
        // here therefore makes it visible again first.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void dismiss() {
        descrip.setVisibility(View.GONE);
        background.stop();
        super.dismiss();
    }
}
