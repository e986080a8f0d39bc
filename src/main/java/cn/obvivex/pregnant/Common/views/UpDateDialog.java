/*
 * Shows an app-update prompt with a version label, a description, a number progress bar and two
 * buttons. The Builder constructor inflates the layout, adds it to a new dialog and wires the
 * dismiss and update buttons to the UpDateDialogimp callback. That callback is read at click time,
 * so setimp may be called after building. The text setters only work on a dialog from
 * Builder.create(), because the views they look up exist only in that layout, while the progress
 * methods quietly do nothing when the bar is absent.
 */
package cn.obvivex.pregnant.Common.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.obvivex.pregnant.view.R;

import com.daimajia.numberprogressbar.NumberProgressBar;

public class UpDateDialog extends Dialog {
    private Context context;
    private UpDateDialogimp imp;

    public UpDateDialog(Context context) {
        super(context);
        this.context = context;
    }

    public UpDateDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Null is allowed: both button handlers skip the call when no callback is set, and a later
     * call replaces the callback for the next click.
     */
    public  void setimp(UpDateDialogimp upDateDialogimp){
        imp = upDateDialogimp;
    }

    public  UpDateDialogimp getimp(){
        return imp;
    }

    /**
     * Unlike the progress methods this has no null check, so the version view must exist in the
     * layout added by the Builder.
     */
    public void setVersion(String version){
        TextView versionnumber = (TextView) findViewById(R.id.version);
        versionnumber.setText(version);
    }

    public  void  setContent(String content){
        TextView task_content = (TextView) findViewById(R.id.content);
        task_content.setText(content);
    }

    /**
     * Turns off closing by a touch outside the window before showing; other ways of cancelling
     * keep their defaults.
     */
    public void showDialog(){
        this.setCanceledOnTouchOutside(false);
        this.show();
    }

    public  void setVisiableProgress(){
        NumberProgressBar numberProgressBar = (NumberProgressBar)findViewById(R.id.number_progress_bar);
        if(numberProgressBar != null){
            numberProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The value is passed through unchanged; any limits on it come from NumberProgressBar.
     */
    public  void setProgress(int progress){
        NumberProgressBar numberProgressBar = (NumberProgressBar)findViewById(R.id.number_progress_bar);
        if(numberProgressBar != null){
            numberProgressBar.setProgress(progress);
        }
    }

    public  void setGoneProgress(){
        NumberProgressBar numberProgressBar = (NumberProgressBar)findViewById(R.id.number_progress_bar);
        if(numberProgressBar != null){
            numberProgressBar.setVisibility(View.GONE);
        }
    }



    /**
     * Pressing the dismiss button only calls dismiss() here and does not close the dialog itself,
     * so the implementation has to do that.
     */
    public interface UpDateDialogimp{
        void dismiss();
        void update();
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {
        private UpDateDialog dialog;
        private View layout;
        public Builder(Context context) {
            if(dialog == null){
                // instantiate the dialog with the custom Theme
                dialog = new UpDateDialog(context, R.style.Dialog);
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating against a throwaway FrameLayout with attachToRoot false lets the
                // root's XML layout attributes produce layout params, which are then handed to
                // addContentView.
                layout = inflater.inflate(R.layout.v4_ver_update_layout, new FrameLayout(context), false);
                dialog.addContentView(layout, layout.getLayoutParams());
                        // set the dismiss button

            layout.findViewById(R.id.dismiss).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog.getimp() != null) {
                                    dialog.getimp().dismiss();
                                }
                            }
                        });

            layout.findViewById(R.id.update).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog.getimp() != null) {
                                    dialog.getimp().update();
                                }
                            }
                        });

       }

        }

        public UpDateDialog create() {
            return dialog;
        }
    }
}
