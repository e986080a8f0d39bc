package cn.obvivex.pregnant.Home.View.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.obvivex.pregnant.Common.utils.ACache;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.MyApplication;
import cn.obvivex.pregnant.Common.utils.CookieUtils;
import cn.obvivex.pregnant.Common.utils.PublicConstant;
import cn.obvivex.pregnant.Common.utils.X5WebView;
import cn.obvivex.pregnant.Home.Presenter.JsWebLogin;
import cn.obvivex.pregnant.Home.View.ForgetPasswdActivityV3;
import cn.obvivex.pregnant.Home.View.PhoneLoginActivityV3;
import cn.obvivex.pregnant.Home.View.RegistersActivityV3;
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.view.R;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

/**
 * Home tab of the old home shell (MainActivity, page 0): the app's web home page
 * (PublicConstant.URL_HOME, "index.html#/home") in the X5 web view, with the login page bridge
 * JsWebLogin registered as "android" (as DengKaActivity does).
 *
 * The page's state goes to the activity through CallBack.getResult, which shows or hides the tabs:
 * "登陆成功" when the page's login reports the session (JsWebLogin.goHome), "主页" whenever the
 * page is on its home route, "其他" on any other route (login, sub pages).
 *
 * A "code" given to the constructor goes to the home page as its "code" query parameter.
 */
public class HomeFragment extends Fragment {

    /** Route of the home page inside index.html (PublicConstant.URL_HOME). */
    private static final String HOME_ROUTE = "/home";

    private static final String ARG_CODE = "code";

    private X5WebView webView;
    private ProgressBar progress;
    private CallBack callBack;
    /** Last state reported, so that a route change is reported once. */
    private String lastResult;

    public interface CallBack {
        void getResult(String result);
    }

    public HomeFragment() {
    }

    public HomeFragment(String code) {
        Bundle args = new Bundle();
        args.putString(ARG_CODE, code);
        setArguments(args);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Bridge calls of the login page (JsWebLogin), handled as DengKaActivity handles them.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PublicConstant.LOGIN_MSG_HOME://goHome: JsWebLogin has cached the session as "myJsonOB"
                    DengKaActivity.storeSession(getActivity(), ACache.get(getActivity()).getAsJSONObject("myJsonOB"));
                    ACache.get(getActivity()).put("userlogin", "1");
                    report("登陆成功");
                    loadHome();
                    break;
                case PublicConstant.BACK_HOME://goBack
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        loadHome();
                    }
                    break;
                case PublicConstant.LOGIN_MSG_REG://goRegister
                    startActivity(new Intent(getActivity(), RegistersActivityV3.class));
                    break;
                case PublicConstant.LOGIN_MSG_PASS://goFindpwd
                    startActivity(new Intent(getActivity(), ForgetPasswdActivityV3.class));
                    break;
                case PublicConstant.OLD_TIME://Expire: the login has expired
                    MyApplication.getInstance().exit();
                    ACache.get(getActivity()).put("userlogin", "-1");
                    startActivity(new Intent(getActivity(), PhoneLoginActivityV3.class));
                    break;
                default:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_web, container, false);
        progress = (ProgressBar) view.findViewById(R.id.home_web_progress);
        webView = (X5WebView) view.findViewById(R.id.home_web_view);
        initWebView();
        loadHome();
        return view;
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUserAgentString("Android/Pregnant");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                reportRoute(url);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // route changes inside index.html (#/...) load no new page and arrive here
                reportRoute(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                reportRoute(url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progress.setProgress(newProgress);
                progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.addJavascriptInterface(new JsWebLogin(getActivity(), handler), "android");
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back walks the page history first; the activity's double-back exit comes after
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

    private void loadHome() {
        String url = PublicConstant.URL_HOME;
        String code = getArguments() == null ? null : getArguments().getString(ARG_CODE);
        if (!TextUtils.isEmpty(code)) {
            url = url + "?code=" + Uri.encode(code);
        }
        url = PublicConstant.server(url);
        CookieUtils.syncCookie(getActivity(), url);
        webView.loadUrl(url);
    }

    /**
     * "主页" on the home route (index.html#/home, with or without a query), "其他" elsewhere.
     */
    private void reportRoute(String url) {
        if (url == null || url.startsWith("javascript:")) {
            return;
        }
        int hash = url.indexOf('#');
        String route = hash < 0 ? "" : url.substring(hash + 1);
        int query = route.indexOf('?');
        if (query >= 0) {
            route = route.substring(0, query);
        }
        if (route.endsWith("/") && route.length() > 1) {
            route = route.substring(0, route.length() - 1);
        }
        String result = HOME_ROUTE.equals(route) ? "主页" : "其他";
        if (!result.equals(lastResult)) {
            report(result);
        }
    }

    private void report(String result) {
        LogUtils.e("HomeFragment: " + result);
        lastResult = result;
        if (callBack != null) {
            callBack.getResult(result);
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        lastResult = null;
        super.onDestroyView();
    }
}
