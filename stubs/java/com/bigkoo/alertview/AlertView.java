// Stand-in for the AlertView library (not served by any registry): only the members this app calls.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A dialog listing a title, a message and buttons, either as a sheet at the bottom of the screen
 * ({@link Style#ActionSheet}) or centred ({@link Style#Alert}). A click dismisses it and reports
 * the button's position to the listener: destructive items first, then the others; cancel is -1.
 */
public class AlertView extends Dialog {

    public enum Style {
        ActionSheet,
        Alert
    }

    /** The position reported for the cancel button. */
    private static final int CANCELPOSITION = -1;

    private static final int DESTRUCTIVE_COLOR = Color.parseColor("#FF3B30");
    private static final int NORMAL_COLOR = Color.parseColor("#007AFF");

    private final Style style;
    private final OnItemClickListener onItemClickListener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        // Built here as a Dialog, whereas the library's AlertView is not a dialog but adds its
        // views to the content view of the Activity it is given, so there the context must be an
        // Activity.
        super(context);
        this.style = style == null ? Style.Alert : style;
        this.onItemClickListener = onItemClickListener;

        List<String> items = new ArrayList<>();
        if (destructive != null) {
            items.addAll(Arrays.asList(destructive));
        }
        int destructiveCount = items.size();
        if (others != null) {
            items.addAll(Arrays.asList(others));
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int margin = dp(10);
        root.setPadding(margin, margin, margin, margin);

        LinearLayout group = new LinearLayout(context);
        group.setOrientation(LinearLayout.VERTICAL);
        group.setBackground(rounded(Color.WHITE));
        if (!TextUtils.isEmpty(title)) {
            group.addView(text(context, title, 16, Color.BLACK), matchWrap());
        }
        if (!TextUtils.isEmpty(msg)) {
            group.addView(text(context, msg, 14, Color.DKGRAY), matchWrap());
        }
        for (int i = 0; i < items.size(); i++) {
            if (group.getChildCount() > 0) {
                group.addView(divider(context));
            }
            TextView item = text(context, items.get(i), 17,
                    i < destructiveCount ? DESTRUCTIVE_COLOR : NORMAL_COLOR);
            item.setOnClickListener(clickFor(items.get(i), i));
            group.addView(item, matchWrap());
        }
        root.addView(group, matchWrap());

        if (cancel != null) {
            TextView cancelView = text(context, cancel, 17, NORMAL_COLOR);
            cancelView.setBackground(rounded(Color.WHITE));
            cancelView.setOnClickListener(clickFor(cancel, CANCELPOSITION));
            LinearLayout.LayoutParams lp = matchWrap();
            lp.topMargin = margin;
            root.addView(cancelView, lp);
        }
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(this.style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER);
            window.setLayout(this.style == Style.ActionSheet
                    ? WindowManager.LayoutParams.MATCH_PARENT
                    : getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private View.OnClickListener clickFor(final String item, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onItemClickListener != null) {
                    // Passes the tapped button's text as the first argument, whereas the library
                    // passes the AlertView itself.
                    onItemClickListener.onItemClick(item, position);
                }
            }
        };
    }

    private TextView text(Context context, String value, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(12), dp(14), dp(12), dp(14));
        return view;
    }

    private View divider(Context context) {
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#DDDDDD"));
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return line;
    }

    private GradientDrawable rounded(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(8));
        return drawable;
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
