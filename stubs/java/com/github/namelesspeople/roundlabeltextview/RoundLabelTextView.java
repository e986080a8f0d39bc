// Stand-in for the RoundLabelTextView library (not served by any registry): only the members this app calls.
package com.github.namelesspeople.roundlabeltextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView showing a label text. */
public class RoundLabelTextView extends TextView {

    public RoundLabelTextView(Context context) {
        super(context);
    }

    public RoundLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentText(String text) {
        setText(text);
    }
}
