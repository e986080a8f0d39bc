// Stand-in for the TDialog library (not served by any registry): only the members this app calls.
package com.jkt.tdialog;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A centred dialog with a title, an optional message and a row of item buttons. Clicking an item
 * dismisses the dialog and reports the item and its index to the listener.
 */
public class TDialog extends Dialog {

    public enum Style {
        Center
    }

    public interface onItemClickListener {
        void onItemClick(Object item, int position);
    }

    private final TextView titleView;
    private final List<TextView> itemViews = new ArrayList<>();

    public TDialog(Context context, Style style, String[] items, String title, String msg,
                   final onItemClickListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(dp(16), dp(22), dp(16), TextUtils.isEmpty(msg) ? dp(22) : dp(8));
        root.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (!TextUtils.isEmpty(msg)) {
            TextView msgView = new TextView(context);
            msgView.setText(msg);
            msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            msgView.setTextColor(Color.DKGRAY);
            msgView.setGravity(Gravity.CENTER);
            msgView.setPadding(dp(16), 0, dp(16), dp(22));
            root.addView(msgView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#DDDDDD"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (i > 0) {
                    View separator = new View(context);
                    separator.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    row.addView(separator, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                final String item = items[i];
                final int position = i;
                TextView itemView = new TextView(context);
                itemView.setText(item);
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                itemView.setTextColor(Color.parseColor("#007AFF"));
                itemView.setGravity(Gravity.CENTER);
                itemView.setPadding(0, dp(12), 0, dp(12));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (listener != null) {
                            listener.onItemClick(item, position);
                        }
                    }
                });
                row.addView(itemView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                itemViews.add(itemView);
            }
        }
        root.addView(row, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            window.setLayout(context.getResources().getDisplayMetrics().widthPixels * 3 / 4,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setItemTextColorAt(int position, int color) {
        itemViews.get(position).setTextColor(color);
    }

    /** Text size of the item at position, in sp. */
    public void setItemTextSizeAt(int position, float size) {
        itemViews.get(position).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    /** Title text size, in sp. */
    public void setTitleTextSize(float size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public TextView getTitleView() {
        return titleView;
    }

    private int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
