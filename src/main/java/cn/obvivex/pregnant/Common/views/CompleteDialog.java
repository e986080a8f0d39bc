/*
 * Builds a dialog from an inflated layout that has a dismiss button and an update button. The
 * Builder constructor does all the setup, and create() hands back that one dialog. A callback set
 * later through setimp is read only when update is clicked, so it can be attached after create().
 * Every key event is consumed and outside touches are ignored, so the dialog closes only through
 * its dismiss button or through code.
 */
package cn.obvivex.pregnant.Common.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obvivex.pregnant.view.R;

public class CompleteDialog extends Dialog {
    private Context context;
    private UpDateDialogimp imp;


    public CompleteDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CompleteDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void setimp(UpDateDialogimp imp) {
        this.imp = imp;
    }

    public UpDateDialogimp getimp() {
        return imp;
    }

    public void showDialog() {
        // Applied again on each show, so a tap outside the dialog still leaves it open.
        setCanceledOnTouchOutside(false);
        show();
    }

    public static class Builder {
        private View layout;
        private CompleteDialog dialog;

        public Builder(Context context) {

            if (dialog == null) {
                dialog = new CompleteDialog(context, R.style.Dialog);
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                        // Returning true marks every key, the back key included, as handled, so no
                        // key press cancels the dialog.
                        return true;
                    }
                });

                layout = inflater.inflate(R.layout.v4_ver_complete_layout, null);
                // The layout was inflated with no parent, so its root carries no layout params of
                // its own; wrap-content sizing is supplied here instead.
                dialog.addContentView(layout, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                dialog.setCanceledOnTouchOutside(false);
                layout.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                layout.findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback is looked up at click time. When none is set the click does
                        // nothing and the dialog stays open.
                        if (dialog.getimp() != null) {
                            dialog.getimp().onclick();
                        }
                    }
                });
            }
        }

        public CompleteDialog create() {

            // Every call returns the same instance built in the constructor; no new dialog is
            // made.
            return dialog;
        }
    }

    public interface UpDateDialogimp {
        void onclick();

        void dismiss();
    }
}
