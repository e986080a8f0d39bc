package cn.obvivex.pregnant.Common.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * X5 (Tencent TBS) WebView that reports scrolling of the page to an OnScrollChangeListener:
 * every change, and whether the page is now at its top, at its end, or in between.
 */
public class X5WebView extends WebView {

    private OnScrollChangeListener onScrollChangeListener;

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(PublicConstant.server(url));
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }

    /**
     * The SDK forwards the scrolling of the page view it hosts to this method.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener == null) {
            return;
        }
        onScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        float contentHeight = getContentHeight() * getScale();
        if (t <= 0) {
            onScrollChangeListener.onPageTop(l, t, oldl, oldt);
        } else if (contentHeight - (getHeight() + t) <= 1) {
            onScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else {
            onScrollChangeListener.onScrollChanging(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        /**
         * The bottom of the page has been reached.
         */
        void onPageEnd(int l, int t, int oldl, int oldt);

        /**
         * The page is back at its top.
         */
        void onPageTop(int l, int t, int oldl, int oldt);

        /**
         * Any scroll change.
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);

        /**
         * A scroll change that leaves the page between its top and its end.
         */
        void onScrollChanging(int l, int t, int oldl, int oldt);
    }
}
