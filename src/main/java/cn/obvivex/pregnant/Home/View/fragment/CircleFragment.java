/*
 * Hosts one web page in an X5 web view. onCreateView inflates the layout, configures the view in
 * initWebView, copies the cookie for the target URL and then loads it. The page talks back through
 * the JsWebLogin bridge, which delivers its calls as messages to handler; that handler dials,
 * updates the title or walks back through the page history. The back label is visible only while
 * there is history, and the title follows the page unless an expert message overrides it.
 */
package cn.obvivex.pregnant.Home.View.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obvivex.pregnant.Common.utils.CookieUtils;
import cn.obvivex.pregnant.Common.utils.PublicConstant;
import cn.obvivex.pregnant.Common.utils.X5WebView;
import cn.obvivex.pregnant.Home.Presenter.JsWebLogin;
import cn.obvivex.pregnant.view.R;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "医生圈" tab of the old home shell (MainActivity, page 1): the app's consult page with its
 * experts (PublicConstant.URL_GC_ASK, "index.html#/nutrition/consult/MyCounse") in the X5 web
 * view, signed in through the "userToken" cookie. The page bridge JsWebLogin is registered as
 * "android"; this tab answers the calls a consult page makes: callPhone, sendExpertInfo, goBack.
 */
public class CircleFragment extends Fragment {

    private X5WebView webView;
    private ProgressBar progress;
    private TextView title;
    private TextView back;
    /**
     * Last non-empty title the page reported; showExpertInfo falls back to it when a message
     * carries no scroll position.
     */
    private String pageTitle = "医生圈";

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // places the call.
                case 2345://callPhone
                    Intent dial = new Intent(Intent.ACTION_DIAL);
                    dial.setData(Uri.parse("tel:" + msg.obj));
                    startActivity(dial);
                    break;
                case 4325://sendExpertInfo
                    // The cast requires obj to be a String holding JSON text.
                    showExpertInfo((String) msg.obj);
                    break;
                case PublicConstant.BACK_HOME://goBack
                    goBack();
                    break;
                default:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle_web, container, false);
        title = (TextView) view.findViewById(R.id.circle_web_title);
        back = (TextView) view.findViewById(R.id.circle_web_back);
        progress = (ProgressBar) view.findViewById(R.id.circle_web_progress);
        webView = (X5WebView) view.findViewById(R.id.circle_web_view);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        initWebView();
        // The same URL is used for the cookie and the load, and the cookie is synced first so the
        // initial request already carries it.
        String url = PublicConstant.server(PublicConstant.URL_GC_ASK);
        CookieUtils.syncCookie(getActivity(), url);
        webView.loadUrl(url);
        return view;
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Every load goes to the network instead of the web cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // This replaces the whole user agent string rather than appending to it.
        settings.setUserAgentString("Android/Pregnant");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // History changes that load no new page arrive here without a page finish, so both
                // callbacks refresh the back label.
                back.setVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                back.setVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progress.setProgress(newProgress);
                progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String t) {
                super.onReceivedTitle(view, t);
                // Null or empty titles are ignored, keeping the previous one.
                if (t != null && t.length() > 0) {
                    pageTitle = t;
                    title.setText(t);
                }
            }
        });
        webView.addJavascriptInterface(new JsWebLogin(getActivity(), handler), "android");
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both the down and the up events are consumed while history exists, but only the
                // up event navigates, so one press goes back one step. Without history, returning
                // false lets the activity handle Back.
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        webView.goBack();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void goBack() {
        // With no history nothing happens.
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    /**
     * The expert's name in the title while the page is scrolled past its header (y < -10).
     */
    private void showExpertInfo(String export) {
        try {
            JSONObject jsonObject = new JSONObject(export);
            // A missing "y" reads as -1. For example, y of -25 shows the doctor's name, y of 0
            // shows "专家详情", and no y restores pageTitle; a literal y of -1 is treated like a
            // missing one.
            double y = jsonObject.optDouble("y", -1);
            if (y < -10) {
                title.setText(jsonObject.optString("doctorName"));
            } else {
                title.setText(y == -1 ? pageTitle : "专家详情");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // The web view is destroyed and the reference cleared along with the fragment's view;
            // the next onCreateView assigns a new one.
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
