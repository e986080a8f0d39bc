package cn.obvivex.pregnant.Home.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import cn.obvivex.pregnant.view.R;

/**
 * Title-bar back button: a back arrow followed by an optional text. It is a TextView so that
 * BaseFramentActivity, which reads the same back_image id as a TextView, can share the layout.
 * A layout may give its own android:drawableLeft; without one the toolbar back arrow is used.
 */
public class ImageTextView extends TextView {

    public ImageTextView(Context context) {
        super(context);
        init();
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables[0] == null && drawables[1] == null && drawables[2] == null && drawables[3] == null) {
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_toolbar_btn_back_fg_normal0, 0, 0, 0);
        }
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
    }
}
