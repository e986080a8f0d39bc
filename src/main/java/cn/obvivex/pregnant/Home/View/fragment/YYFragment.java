/*
 * Hosts the nutrition web app in an X5 WebView and reshapes a native title bar to match whichever
 * page title the WebView reports. Page JavaScript calls native code through JsInterface,
 * registered as "android", to fill the search box, show expert details, request photos, dial
 * numbers and start payments. Native code answers by loading javascript: URLs such as
 * searchCourseData, sendPhotosInfo, payOrderClientAfter and the backOut functions. payOrderClient
 * stores a PayModel in the model field. Alipay then runs payV2 on a worker thread and returns
 * through mHandler to postAlipay. WeChat builds a signed PayReq kept in req and gets its result
 * back as a local broadcast to MyReceiver, which initContentView registers and onDestroy
 * unregisters.
 */
package cn.obvivex.pregnant.Home.View.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvivex.pregnant.Base.View.impl.MvpFragment;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.MD5;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Common.utils.SoftInputUtils;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Common.utils.URLManage;
import cn.obvivex.pregnant.Common.utils.X5WebView;
import cn.obvivex.pregnant.Home.Bean.PayModel;
import cn.obvivex.pregnant.Home.MainNavigateTabBar;
import cn.obvivex.pregnant.Home.Model.HomeFragmentModel;
import cn.obvivex.pregnant.Home.Presenter.HomeFragmentPresenter;
import cn.obvivex.pregnant.Home.alipay.PayResult;
import cn.obvivex.pregnant.view.R;

import com.alipay.sdk.app.PayTask;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * Two click paths meet here: click() is the bottom-tab callback used for double-tap reload, and
 * onClick(View) handles the title bar back button until onReceivedTitle replaces that listener.
 */
public class YYFragment extends MvpFragment<HomeFragmentPresenter> implements OnClickListener, MainNavigateTabBar.MainNavigateBarItemClickListenr {


    private LinearLayout titlebar;
    public X5WebView mWebView;
    public Button refresh;
    private ProgressBar seekBar;
    private ImageView delete;

    private ImageView search_img;

    /**
     * First page loaded by initContentView, and the URL that syncCookie attaches the token cookie
     * to before that load.
     */
    public String currentUrl = "http://203.0.113.1:88/fespWeb/index.html#/nutrition/nutritionCenter";

    public WebSettings mWebSettings;

    /**
     * Time in milliseconds of the previous tab click. It starts at 0, so the first click after
     * creation only records the time and never reloads.
     */
    private long lastTime;

    public static final String APPID = "YOUR_ALIPAY_APP_ID";
    /**
     * Last payment request parsed by payOrderClient. postAlipay and MyReceiver read orderId,
     * serialNum and prepayId from it, so it must be set before any payment result arrives.
     */
    private PayModel model;
    private MyReceiver receiver;


    @Override
    protected HomeFragmentPresenter bindPresenter() {
        return new HomeFragmentPresenter(this, new HomeFragmentModel());
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.frag_discovery;
    }

    @Override
    protected void initContentView(View v) {
        LogUtils.e("" + Thread.currentThread().getId());
        // Order matters here. initViews looks up the search field through titlebar, so the title
        // bar is bound first. The cookie is also written before loadUrl, so the first page request
        // already carries the token.
        initTitleBar(v);
        initViews(v);
        initboardcastreceiver();
        initWebViewSetting(v);
        syncCookie(currentUrl);
        mWebView.loadUrl(currentUrl);

    }


    public X5WebView getWebview() {
        return mWebView;
    }



    /**
     * Writes a single "userToken=<token>" cookie for the given URL, using the token from default
     * shared preferences, after dropping session cookies. If no token is stored, String.format
     * renders null as the text "null". Any exception from the cookie managers is printed, and
     * initContentView goes on to load the page.
     */
    private void syncCookie(String url) {
        String token = PreferenceUtil.getDefaultSharedPreference(getActivity()).getString("userToken", null);

        try {
            CookieSyncManager.createInstance(getActivity());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.setCookie(url, String.format("%s=%s", "userToken", token));
            // createInstance is called at the top of the try block so this getInstance().sync()
            // flushes the cookie just written.
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initViews(View v) {
        refresh = (Button) v.findViewById(R.id.refresh);
        seekBar = (ProgressBar) v.findViewById(R.id.seekbar);
        refresh.setOnClickListener(this);
        delete = (ImageView) v.findViewById(R.id.delete);

        search_img = (ImageView) v.findViewById(R.id.search_img);

        // Clearing the field fires the TextWatcher below, which hides this delete icon again and
        // brings back the magnifier.
        delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((EditText) titlebar.findViewById(R.id.edittext_text)).setText("");
            }
        });
        ((EditText) titlebar.findViewById(R.id.edittext_text)).addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    delete.setVisibility(View.VISIBLE);
                    search_img.setVisibility(View.GONE);
                } else {
                    delete.setVisibility(View.GONE);
                    search_img.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * The back listener set here only lasts until the first page title arrives, because
     * onReceivedTitle rebinds back on every title.
     */
    private void initTitleBar(View v) {
        titlebar = (LinearLayout) v.findViewById(R.id.titlebar);
        titlebar.findViewById(R.id.back).setOnClickListener(this);
    }


    /**
     * WebView设置
     *
     * @param v
     */
    private void initWebViewSetting(View v) {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        mWebView = (X5WebView) v.findViewById(R.id.webview);


        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示小方块

        // Scroll listener and X5 extension setup sit in one try block, so an exception there is
        // printed and the remaining settings below still apply.
        try {
            mWebView.setOnScrollChangeListener(new X5WebView.OnScrollChangeListener() {
                @Override
                public void onPageEnd(int l, int t, int oldl, int oldt) {
                }

                @Override
                public void onPageTop(int l, int t, int oldl, int oldt) {

                }

                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {

                }

                @Override
                public void onScrollChanging(int l, int t, int oldl, int oldt) {
                }
            });

            if (mWebView != null) {
                mWebView.getX5WebViewExtension().setScrollBarFadingEnabled(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        mWebSettings = mWebView.getSettings();
        mWebSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        mWebSettings.setSupportZoom(true); // 支持缩放

        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setDisplayZoomControls(false);

        mWebSettings.setJavaScriptEnabled(true);
        // 支持JS
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置缓存模式
        mWebSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式
        mWebSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setGeolocationEnabled(true);

        mWebSettings.setUseWideViewPort(true);  //设置webview推荐使用的窗口
        mWebSettings.setLoadWithOverviewMode(true); //设置webview加载的页面的模式
        mWebSettings.setUserAgentString(mWebSettings.getUserAgentString() + ";HowMuchApp");

        //允许https与http混合模式
        if (Build.VERSION.SDK_INT > 21) {
            // Runs only on API 22 and above, because the check is greater than 21, not greater
            // than or equal.
            mWebSettings.setMixedContentMode(0);

        }

        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        // Every @JavascriptInterface method of JsInterface becomes callable from page script as
        // android.<method>.
        mWebView.addJavascriptInterface(new JsInterface(getActivity()), "android");
        // The hardware back key walks the WebView history while there is any. Returning false at
        // the first page lets the hosting activity handle the key instead.
        mWebView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {  //表示按返回键 时的操作
                    mWebView.goBack();   //后退
                    return true;    //已处理
                }
                return false;
            }
        });

        // setUserAgentString replaces the whole string, so the ";HowMuchApp" suffix appended
        // earlier is discarded and the final user agent is exactly this value.
        mWebView.getSettings().setUserAgentString("Android/Pregnant");
        mWebView.getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮
        mWebView.getSettings().setAppCacheEnabled(true);

    }

    public WebViewClient mWebViewClient = new WebViewClient() {

        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            // Always resends POST data when a page asks to resubmit a form, without prompting the
            // user.
            resend.sendToTarget();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView itself load every navigated URL, so links never
            // leave this fragment.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Shows the back button only when the WebView has history to go back to, re-checked
            // after each page finishes.
            if (getWebview().canGoBack()) {
                titlebar.findViewById(R.id.back).setVisibility(View.VISIBLE);
            } else {
                titlebar.findViewById(R.id.back).setVisibility(View.GONE);
            }
            super.onPageFinished(view, url);

        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Makes the refresh button visible after the default error handling runs.
            refresh.setVisibility(View.VISIBLE);
        }


        public WebResourceResponse shouldInterceptRequest(final WebView view,
                                                          WebResourceRequest request) {
            String token = PreferenceUtil.getDefaultSharedPreference(getActivity()).getString("userToken", null);
            return super.shouldInterceptRequest(view, request);
        }
    };

    public WebChromeClient mWebChromeClient = new WebChromeClient() {
        @SuppressWarnings("deprecation")
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // Above 50 the bar jumps to 100 and is hidden 200 ms later. The value is then
            // overwritten by the line below. For 60 the bar is set to 100 and then to 60 before it
            // hides; for 30 it stays visible at 30.
            if (newProgress > 50) {
                seekBar.setProgress(100);
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setVisibility(View.GONE);
                    }
                }, 200);
            } else {
                seekBar.setVisibility(View.VISIBLE);
            }
            // Clamps low values so the bar is never shown nearly empty. For example, 3 becomes 10
            // before setProgress.
            if (newProgress < 10) {
                newProgress = 10;
            }
            seekBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }


        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(null, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }


        private IX5WebChromeClient.CustomViewCallback callback = null;

        // Resets the whole title bar to a default state on every received title: plain title, no
        // right icon or text, no search panel, keyboard closed, back going back. It then applies
        // the customisation for the one branch whose title matches. Listeners set here replace any
        // set by earlier titles or by JsInterface calls.
        @Override
        public void onReceivedTitle(WebView view, final String title) {
            super.onReceivedTitle(view, title);
            ((TextView) titlebar.findViewById(com.jkt.tdialog.R.id.title)).setText(title);
            LogUtils.e(title);
            // rightIv's visibility and listener are cleared so an icon set up for a previous page
            // never survives into the next one.
            final ImageView rightIv = (ImageView) titlebar.findViewById(R.id.rightIv);
            rightIv.setVisibility(View.GONE);
            rightIv.setOnClickListener(null);
            titlebar.findViewById(R.id.doctor_name_layout).setVisibility(View.GONE);
            titlebar.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
            titlebar.findViewById(R.id.front_layout).setVisibility(View.VISIBLE);
            titlebar.findViewById(R.id.search_layout).setVisibility(View.GONE);
            ((EditText) titlebar.findViewById(R.id.edittext_text)).setText("");
            titlebar.findViewById(R.id.rightTv).setVisibility(View.GONE);
            titlebar.findViewById(R.id.rightTv).setOnClickListener(null);
            ((TextView) titlebar.findViewById(R.id.rightTv)).setText("回复");

            // Default back behaviour. Several branches below overwrite this listener, and the
            // final else sets the same goBack action again.
            titlebar.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getWebview().goBack();
                }
            });

            // Hides the keyboard on each new page. Only the search page below reopens it.
            SoftInputUtils.closeSoftInput(((EditText) titlebar.findViewById(R.id.edittext_text)).getWindowToken(), getActivity());


            // The content search page swaps in the search layout, gives it its own back button and
            // focuses the input with the keyboard open.
            if ("内容搜索".equals(title)) {
                titlebar.findViewById(R.id.front_layout).setVisibility(View.GONE);
                titlebar.findViewById(R.id.search_layout).setVisibility(View.VISIBLE);

                titlebar.findViewById(R.id.search_back).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getWebview().goBack();
                    }
                });

                SoftInputUtils.showSoftInputFromWindow(((EditText) titlebar.findViewById(R.id.edittext_text)));

                titlebar.findViewById(R.id.search).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        EditText editText = (EditText) titlebar.findViewById(R.id.edittext_text);

                        // Empty or whitespace-only input shows a toast instead of searching.
                        // JSONObject.quote turns the keyword into a quoted JS string literal, so
                        // ab"c is passed as "ab\"c".
                        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                            LogUtils.e(editText.getText().toString());
                            // 关键字作为转义后的JS字符串传入
                            getWebview().loadUrl("javascript:searchCourseData (" + JSONObject.quote(editText.getText().toString()) + ")");

                        } else {
                            ToastUtil.showShortToast(getActivity(), "搜索关键字不能为空");
                        }
                    }
                });
            } else if (title.contains("全部课程")) {//添加搜索按钮
                // Any title containing the all-courses text gets a search icon that navigates the
                // WebView to the course search page.
                if (rightIv != null) {
                    rightIv.setVisibility(View.VISIBLE);
                    rightIv.setImageDrawable(getResources().getDrawable(R.drawable.black_search));
                    rightIv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.e("搜索点击");
                            getWebview().loadUrl("http://203.0.113.1:88/fespWeb/index.html#/nutritionCourse/courseSearch");
                        }
                    });
                }


            } else if (title.equals("课程评价")) {
                // On this page, back does not navigate natively. It runs BackJsAlert so the page's
                // own back handlers decide what happens. The same pattern is repeated for several
                // other form pages below.
                titlebar.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BackJsAlert();
                    }
                });
            } else if (title.equals("营养师建议")) {
                // Shows a "重新测试" (retest) button that loads the health test page in the WebView.
                titlebar.findViewById(R.id.rightTv).setVisibility(View.VISIBLE);
                ((TextView) titlebar.findViewById(R.id.rightTv)).setText("重新测试");

                titlebar.findViewById(R.id.rightTv).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getWebview().loadUrl("http://203.0.113.1:88/fespWeb/index.html#/healthTest");
                    }
                });
            } else if ("营养咨询".equals(title)) {
                // Shows a "我的咨询" (my consultations) button that opens the user's consultation
                // list.
                titlebar.findViewById(R.id.rightTv).setVisibility(View.VISIBLE);
                ((TextView) titlebar.findViewById(R.id.rightTv)).setText("我的咨询");
                titlebar.findViewById(R.id.rightTv).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        getWebview().loadUrl("http://203.0.113.1:88/fespWeb/index.html#/nutrition/consult/MyCounse");
                    }
                });
            } else if ("发票列表".equals(title)) {
                // Shows "新增" without a listener. rightTv's listener was set to null above, so a
                // click does nothing until commonNutritionSendClient installs one.
                titlebar.findViewById(R.id.rightTv).setVisibility(View.VISIBLE);
                ((TextView) titlebar.findViewById(R.id.rightTv)).setText("新增");
            } else if ("添加备注".equals(title)) {
                titlebar.findViewById(R.id.rightTv).setVisibility(View.VISIBLE);
                ((TextView) titlebar.findViewById(R.id.rightTv)).setText("完成");
                titlebar.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BackJsAlert();
                    }
                });
            } else if ("用户测试".equals(title)) {
                titlebar.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BackJsAlert();
                    }
                });
            } else if ("我的订单".equals(title)) {
                // Back from the order list loads the nutrition center page directly instead of
                // stepping back through history.
                titlebar.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getWebview().loadUrl("http://203.0.113.1:88/fespWeb/index.html#/nutrition/nutritionCenter");
                    }
                });
            } else if ("营养中心".equals(title)) {
                // The nutrition center is treated as the root page. Back is hidden, and 500 ms
                // later the WebView history is cleared, so the hardware back key no longer steps
                // back from it.
                titlebar.findViewById(R.id.back).setVisibility(View.GONE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getWebview().clearHistory();
                    }
                }, 500);

            } else if ("问题描述".equals(title)) {
                titlebar.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BackJsAlert();
                    }
                });
            } else if ("送餐地址与时间".equals(title)) {
                titlebar.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BackJsAlert();
                    }
                });
            } else if ("送餐地址列表".equals(title)) {
                // Same as the invoice list: the add button is shown, and its action comes only
                // from a later commonNutritionSendClient call.
                titlebar.findViewById(R.id.rightTv).setVisibility(View.VISIBLE);
                ((TextView) titlebar.findViewById(R.id.rightTv)).setText("新增");
            } else if ("套餐评价".equals(title)) {
                titlebar.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BackJsAlert();
                    }
                });
            } else if ("送餐反馈".equals(title)) {
                titlebar.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BackJsAlert();
                    }
                });
            } else {
                titlebar.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getWebview().goBack();
                    }
                });
            }
        }


        // 视频播放退出全屏会被调用的
        @Override
        public void onHideCustomView() {
            // When a full-screen callback is held, it is told the custom view closed and is
            // dropped. When a video view is held, it is swapped back for the normal view inside
            // the same parent.
            if (callback != null) {
                callback.onCustomViewHidden();
                callback = null;
            }
            if (myVideoView != null) {
                // 隐藏自定义的布局
                ViewGroup parent = (ViewGroup) myVideoView.getParent();
                parent.removeView(myVideoView);
                parent.addView(myNormalView);
            }
        }

        View myVideoView;
        View myNormalView;

    };

    /**
     * Only the back button id is handled. Views registered here with other ids, such as refresh,
     * fall through without any action.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            getWebview().goBack();
        }
    }

    /**
     * Bridge object exposed to page script. Methods that change views move the work to the UI
     * thread with runOnUiThread, a main-looper Handler or WebView.post.
     */
    private class JsInterface {
        private Context mContext;

        public JsInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void startAppraisal() {

        }

        @JavascriptInterface
        public void showInfoFromJs(String name) {
        }

        @JavascriptInterface
        public void JsToLogin() {

        }

        /**
         * 多图上传
         *
         * @param maxNum
         */
        @JavascriptInterface
        public void loadPhotos(String maxNum) {
            // maxNum arrives as text. Values that are not whole numbers are caught and printed,
            // and numbers below 1 are ignored. For "3" a broadcast carries the original string "3"
            // as the MaxNum extra.
            Log.e(" 最大上传图片数量", ":" + maxNum);
            try {
                int num = Integer.parseInt(maxNum);
                if (num >= 1) {

                    // This goes through the activity's global sendBroadcast, not
                    // LocalBroadcastManager, so only receivers registered with a Context see it.
                    Intent photosIntent = new Intent("android.takephotos");
                    photosIntent.putExtra("MaxNum", maxNum);
                    getActivity().sendBroadcast(photosIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void getTipStatus(String curStatus) {
            LogUtil.e("curStatus:" + curStatus);
        }


        /**
         * 把关键字填入搜索框并通知H5搜索
         *
         * @param item
         */
        @JavascriptInterface
        public void sendTextToCustomer(final String item) {
            // Puts the keyword into the native search box and then calls the page's
            // searchCourseData with it. Both steps run inside runOnUiThread because they touch
            // views and the WebView.
            LogUtils.e("item:" + item);
            LogUtils.e("" + Thread.currentThread().getId());

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.e("" + Thread.currentThread().getId());
                    ((EditText) titlebar.findViewById(R.id.edittext_text)).setText(item);
                    // quote escapes the keyword into a JS string literal, as the title bar search
                    // button does.
                    getWebview().loadUrl("javascript:searchCourseData (" + JSONObject.quote(item) + ")");//通知H5搜索框有值了
                }
            });

        }


        /**
         * 在标题栏显示专家信息
         *
         * @param export
         */
        @JavascriptInterface
        public void sendExpertInfo(final String export) {
            // Switches the title bar between the expert panel and the plain title. The choice
            // depends on the page's scroll value y in the JSON argument. Invalid JSON is printed
            // and changes nothing.
            LogUtils.e("item:" + export);

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout doctor_name_layout = (RelativeLayout) titlebar.findViewById(R.id.doctor_name_layout);
                    try {
                        JSONObject jsonObject = new JSONObject(export);
                        // A missing y defaults to -1. For y = -20 the doctor panel shows name,
                        // hospital and department plus duty. For y = -1 the plain title returns
                        // unless it already reads "专家详情" (expert details). For y = -5 or 0 the
                        // plain title is shown and set to that text.
                        double y = jsonObject.optDouble("y", -1);

                        if (y < -10) {
                            titlebar.findViewById(R.id.title_layout).setVisibility(View.GONE);
                            doctor_name_layout.setVisibility(View.VISIBLE);

                            String doctorName = jsonObject.optString("doctorName");
                            String department = jsonObject.optString("department");
                            String dutiesName = jsonObject.optString("dutiesName");
                            String hospitalName = jsonObject.optString("hospitalName");

                            TextView doctor_name = (TextView) doctor_name_layout.findViewById(R.id.doctor_name);
                            TextView hos_name = (TextView) doctor_name_layout.findViewById(R.id.hos_name);
                            TextView job_name = (TextView) doctor_name_layout.findViewById(R.id.job_name);

                            doctor_name.setText(doctorName);
                            hos_name.setText(hospitalName);
                            job_name.setText(department + dutiesName);

                        } else if (y == -1) {
                            String s = ((TextView) titlebar.findViewById(R.id.title_layout).findViewById(com.jkt.tdialog.R.id.title)).getText().toString();
                            if (!"专家详情".equals(s)) {
                                titlebar.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
                                doctor_name_layout.setVisibility(View.GONE);
                            }

                        } else {
                            titlebar.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
                            doctor_name_layout.setVisibility(View.GONE);
                            ((TextView) titlebar.findViewById(R.id.title_layout).findViewById(com.jkt.tdialog.R.id.title)).setText("专家详情");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

        }

        /**
         * 支付宝/微信支付
         *
         * @param url1
         */
        @JavascriptInterface
        public void payOrderClient(String url1) {
            // Parses the page's JSON into a fresh PayModel stored in the model field, so later
            // result handlers read this order. Parse errors, or a null model from empty input, are
            // caught and only logged.
            LogUtils.e("payOrderClient:" + url1);

            try {
                model = null;
                model = new Gson().fromJson(url1, PayModel.class);

                // payWay "1" starts Alipay and "2" starts WeChat Pay. Any other value does
                // nothing.
                if ("1".equals(model.payWay)) {
                    LogUtils.e("支付宝");
                    gotoAlipay(model);
                } else if ("2".equals(model.payWay)) {
                    LogUtils.e("微信");
                    gotoWXpay(model);
                }

            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }

        /**
         * 对话框选择
         *
         * @param url1
         */
        @JavascriptInterface
        public void getIosOrAndRoidWays(String url1) {
            // Only "confirm" has an effect: the WebView goes back one page. "cancel" and
            // "available" are accepted and ignored.
            LogUtils.e("getIosOrAndRoidWays:" + url1);

            if (url1.equals("cancel")) {
                //取消
            } else if (url1.equals("confirm")) {
                LogUtils.e("6666666666666666666666");
                // post queues goBack on the WebView's own thread instead of running it on the
                // calling thread.
                getWebview().post(new Runnable() {
                    @Override
                    public void run() {
                        getWebview().goBack();
                    }
                });
            } else if (url1.equals("available")) {
                //确定
            }

        }


        @JavascriptInterface
        public void packageLen(String url1) {
            // Flags "2", "4", "5" and "9" show the right text button, and every other flag hides
            // it. Both changes are posted to the main looper and run 500 ms later.
            LogUtils.e("packageLen:" + url1);
            if ("2".equals(url1) || "5".equals(url1) || "4".equals(url1) || "9".equals(url1)) {
                //延迟
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        titlebar.findViewById(R.id.rightTv).setVisibility(View.VISIBLE);//显示
                    }
                }, 500);


            } else {
                //延迟
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        titlebar.findViewById(R.id.rightTv).setVisibility(View.GONE);//隐藏
                    }
                }, 500);
            }
        }

        @JavascriptInterface
        public void commonNutritionSendClient(final String url1) {
            // The id field picks the right button action. With "1", clicking loads the page path
            // from the JSON, and an empty path makes the click do nothing. With "2", clicking
            // calls the page's commonNutritionSave. Other ids leave the current listener in place.
            LogUtils.e("commonNutritionSendClient:" + url1);

            try {
                JSONObject jsonObject = new JSONObject(url1);
                String isDownLoad = jsonObject.optString("id");
                if ("1".equals(isDownLoad)) {
                    final String path = jsonObject.optString("path");
                    titlebar.findViewById(R.id.rightTv).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(path)) {
                                return;
                            }
                            // The path is appended after "#/". The replace then collapses every
                            // "//" in the whole built string, so a path with a leading slash does
                            // not produce a double slash.
                            String url = "http://203.0.113.1:88/fespWeb/index.html#/" + path;
                            LogUtils.e("url:" + url);
                            getWebview().loadUrl(url.replace("//", "/"));
                        }
                    });
                } else if ("2".equals(isDownLoad)) {

                    titlebar.findViewById(R.id.rightTv).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getWebview().loadUrl("javascript:commonNutritionSave()");
                        }
                    });

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        /**
         * 电话进行咨询
         *
         * @param phone
         */
        @JavascriptInterface
        public void callPhone(final String phone) {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            // Empty or null input is ignored.
            LogUtils.e("tel:" + phone);
            if (!TextUtils.isEmpty(phone)) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
            }

        }

        /**
         * 返回时后退并打开订单统计页
         *
         * @param url1
         */
        @JavascriptInterface
        public void sendPersonalOrdersClientByBack(String url1) {
            // With the flag "nutrition", back becomes goBack followed by loading the order
            // statistics page. Other flags change nothing. The next onReceivedTitle replaces this
            // listener.
            LogUtils.e("flag:" + url1);
            if ("nutrition".equals(url1)) {
                titlebar.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getWebview().goBack();
                        getWebview().loadUrl("http://203.0.113.1:88/fespWeb/index.html#/nutritionPersonal/statisOrderMain");

                    }
                });
            }
        }

    }

    /**
     * 返回函数
     */
    private void BackJsAlert() {
        // Calls three page functions in turn, one per loadUrl. Each page defines whichever of
        // these back handlers it needs.
        getWebview().loadUrl("javascript:backOutPage()");
        getWebview().loadUrl("javascript:backOut()");
        getWebview().loadUrl("javascript:backOutTest()");

    }


    @Override
    public void click() {
        // Two tab clicks less than 200 ms apart reload the WebView. Clicks at 1000 and 1150 ms
        // reload, because 150 is under 200. Clicks at 1000 and 1300 ms do not.
        if (System.currentTimeMillis() - lastTime < 200) {
            mWebView.reload();
        }
        lastTime = System.currentTimeMillis();
    }


    /**
     * Joins the paths with commas inside brackets without quoting each item. {"a.jpg","b.jpg"} is
     * sent as sendPhotosInfo('[a.jpg,b.jpg]'). A null or empty array sends nothing.
     */
    public void postPhoto(String[] params) {
        if (params == null || params.length == 0) {
            return;
        }

        String path = "[";
        for (int i = 0; i < params.length; i++) {
            if (i == 0) {
                path += params[i];
            } else {
                path += "," + params[i];
            }
        }
        path += "]";
        LogUtils.e("js:" + path);
        getWebview().loadUrl("javascript:sendPhotosInfo ('" + path + "')");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("刷新");
        // The status bar is recoloured only when the fragment is the visible page.
        if (getUserVisibleHint()) {
            StatusBarCompat.setStatusBarColor(getActivity(), getActivity().getResources().getColor(R.color.statusBar));
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.e("hidden:" + hidden);
        // Each time the fragment is shown again, the nutrition center page is reloaded and the
        // status bar recoloured. Whatever page was open before hiding is replaced.
        if (!hidden) {
            getWebview().loadUrl("http://203.0.113.1:88/fespWeb/index.html#/nutrition/nutritionCenter");
            StatusBarCompat.setStatusBarColor(getActivity(), getActivity().getResources().getColor(R.color.statusBar));

        }
    }


    /**
     * Sorts the keys in natural String order, which getSign relies on to build the signing string.
     */
    private static void sort(ArrayList<String> params) {

        Collections.sort(params);
    }


    /**
     * 微信支付
     *
     * @param model
     */
    private void gotoWXpay(PayModel model) {

        // Builds the WeChat PayReq and keeps it in the req field so MyReceiver can later report
        // its sign. When WeChat is not installed, a toast is shown and req stays null.
        req = null;
        IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        boolean isPaySupported = msgApi.isWXAppInstalled();
        if (!isPaySupported) {
            ToastUtil.showShortToast(getActivity(), "你没有安装微信");
            return;

        } else {

            req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = "YOUR_WECHAT_PARTNER_ID";
            req.prepayId = model.prepayId;
            req.nonceStr = getRoundString();
            req.timeStamp = getTimeStamp();
            req.packageValue = "Sign=WXPay";
            PayReq payReq = req;
            // The sign is computed only after every other field is filled, because getSign reads
            // them all. The sign field itself is not part of the signed string.
            String sign = getSign(payReq);
            req.sign = sign;

            LogUtils.e("appId:" + payReq.appId);
            LogUtils.e("partnerId:" + payReq.partnerId);
            LogUtils.e("prepayId:" + payReq.prepayId);
            LogUtils.e("nonceStr:" + payReq.nonceStr);
            LogUtils.e("timeStamp:" + payReq.timeStamp);
            LogUtils.e("packageValue:" + payReq.packageValue);
            LogUtils.e("sign:" + payReq.sign);

            // The result does not return here. It comes back as a local broadcast with action
            // ACTION, handled by MyReceiver.
            msgApi.sendReq(req);

        }
    }

    /**
     * 随机串
     *
     * @return
     */
    private String getRoundString() {
        // Yields a decimal string from 0 to 9999, for example "42", from SecureRandom.
        Random random = new SecureRandom();
        return "" + random.nextInt(10000);
    }

    private String getTimeStamp() {
        Date data = new Date();
        long time = data.getTime();

        // Converts milliseconds to whole seconds by integer division, so 5999 ms becomes "5".
        return "" + time / 1000;
    }

    /**
     * Builds "key=value" pairs in sorted key order joined by "&": appid, noncestr, package,
     * partnerid, prepayid, timestamp. It appends the key parameter last and returns the MD5
     * helper's result in upper case.
     */
    private String getSign(PayReq payReq) {

        Map<String, String> STRING = new HashMap();
        STRING.put("appid", payReq.appId);
        STRING.put("partnerid", payReq.partnerId);
        STRING.put("prepayid", payReq.prepayId);
        STRING.put("package", payReq.packageValue);
        STRING.put("noncestr", payReq.nonceStr);
        STRING.put("timestamp", payReq.timeStamp);
        ArrayList<String> params_key = new ArrayList<>();
        params_key.add("appid");
        params_key.add("partnerid");
        params_key.add("prepayid");
        params_key.add("package");
        params_key.add("noncestr");
        params_key.add("timestamp");
        // Sorting is required because the keys are added in a different order above. Without it,
        // the signed string would follow insertion order.
        sort(params_key);

        String methodcall_pre = "";
        for (int i = 0, length = params_key.size(); i < length; i++) {

            if (i == 0) {
                methodcall_pre += params_key.get(i) + "=" + STRING.get(params_key.get(i));
            } else {
                methodcall_pre += "&" + params_key.get(i) + "=" + STRING.get(params_key.get(i));
            }
        }
        // The key pair is appended after the sorted parameters, never sorted in among them.
        methodcall_pre = methodcall_pre + "&key=YOUR_WECHAT_API_KEY";
        return MD5.Md5(methodcall_pre).toUpperCase();
    }


    /**
     * 广播更新H5
     */
    public static final String ACTION = "com.dengkactivity.wxreceiver";

    /**
     * Listens only on the local broadcast bus for ACTION. The registration is removed in
     * onDestroy.
     */
    private void initboardcastreceiver() {
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);


    }

    /**
     * Receives the WeChat payment result as the "status" and "errCode" string extras. It reports
     * them to the server together with the stored model and req, then tells the page.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e("DengKaActivity接收到广播");

            String status = intent.getStringExtra("status");
            final String errCode = intent.getStringExtra("errCode");


            try {
                // model and req come from the last WeChat payment. If no such payment was started,
                // one of them is null, and the exception is caught and printed without contacting
                // the server.
                URLManage.PostWXResult(
                        getActivity(),
                        model.orderId,
                        model.prepayId,
                        "",
                        "",
                        "",
                        errCode,
                        status,
                        req.sign,
                        new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                super.onSuccess(response);


                                LogUtils.e(response.toString());

                                // Only errCode "0" tells the page payOrderClientAfter('1'). Any
                                // other value, including a missing one, sends '2'.
                                if ("0".equals(errCode)) {
                                    getWebview().loadUrl("javascript:payOrderClientAfter ('1')");
                                    LogUtils.e("微信回调javascript:payOrderClientAfter 1");

                                } else {
                                    getWebview().loadUrl("javascript:payOrderClientAfter ('2')");
                                    LogUtils.e("微信回调javascript:payOrderClientAfter 2");
                                }

                                try {
                                    JSONObject jsonObject = new JSONObject(response.toString());
                                    String code = jsonObject.optString("code");
                                    // A server reply whose code is not "0" shows its message as a
                                    // toast. This runs after the page has already been notified.
                                    if (!"0".equals(code)) {
                                        ToastUtil.showShortToast(getActivity(), jsonObject.optString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                );


            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    /**
     * Message.what value that marks an Alipay result in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1001;
    /**
     * Last WeChat PayReq built by gotoWXpay. MyReceiver reads its sign when reporting the result.
     */
    private PayReq req = null;
    /**
     * Created with the no-argument Handler, so it runs on the looper of the thread that constructs
     * the fragment. That is where the Alipay worker thread delivers its result.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the result map returned by payV2 in gotoAlipay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    LogUtils.e("zhifubao:" + resultInfo);

                    String resultStatus = payResult.getResultStatus();
                    LogUtils.e("resultStatus:" + resultStatus);

                    // Only status "9000" shows the success toast here. The server is notified for
                    // every status.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                    }

                    String tradeNo = "";
                    String seller_id = "";
                    String sign = "";
                    // trade_no and seller_id come from the nested alipay_trade_app_pay_response
                    // object, and sign from the top level. They stay empty strings when resultInfo
                    // is empty or not valid JSON.
                    if (!TextUtils.isEmpty(resultInfo)) {
                        try {
                            JSONObject jsonObject = new JSONObject(resultInfo);
                            JSONObject alipay_trade_app_pay_response = jsonObject.optJSONObject("alipay_trade_app_pay_response");
                            tradeNo = alipay_trade_app_pay_response.optString("trade_no");

                            seller_id = alipay_trade_app_pay_response.optString("seller_id");
                            sign = jsonObject.optString("sign");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Called for success, cancellation and failure alike. postAlipay maps the
                    // status before reporting.
                    postAlipay(resultStatus, tradeNo, seller_id, sign);
                    break;
                }


                default:
                    break;
            }
        }

    };

    /**
     * Maps the Alipay status to the server's code. "9000" becomes "1", "6001" becomes "2", and
     * anything else, including null, becomes "9". The page is told '1' only for "9000".
     */
    private void postAlipay(final String resultStatus, String trande_no, String seller_id, String sign) {
        String status = "";
        if ("9000".equals(resultStatus)) {
            status = "1";
        } else if ("6001".equals(resultStatus)) {
            status = "2";
        } else {
            status = "9";
        }
        URLManage.PostALIPAYResult(
                getActivity(),
                model.orderId,
                model.serialNum,
                trande_no,
                seller_id,
                status,
                sign,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);

                        LogUtils.e("支付宝回调" + response.toString());
                        // The page hears payOrderClientAfter only once the server report succeeds,
                        // so a failed report leaves the page without a callback.
                        if ("9000".equals(resultStatus)) {
                            getWebview().loadUrl("javascript:payOrderClientAfter ('1')");
                            LogUtils.e("支付宝回调javascript:payOrderClientAfter 1");
                        } else {
                            getWebview().loadUrl("javascript:payOrderClientAfter ('2')");
                            LogUtils.e("支付宝回调javascript:payOrderClientAfter 2");
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String code = jsonObject.optString("code");
                            if (!"0".equals(code)) {
                                ToastUtil.showShortToast(getActivity(), jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * 支付宝支付
     *
     * @param model
     */
    private void gotoAlipay(PayModel model) {
        // Pays with the server-signed order string in model.orderStr. When no app handles the
        // Alipay scheme, only a toast is shown.
        final String orderInfo = model.orderStr;   // 订单信息
        boolean check = checkAliPayInstalled(getActivity());
        if (check) {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(getActivity());
                    // payV2 blocks until the Alipay flow ends, which is why it runs on payThread.
                    // Its result map is then handed to mHandler.
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    // The result leaves the worker thread through mHandler so parsing, toasts and
                    // the server report run on that handler's looper.
                    mHandler.sendMessage(msg);
                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {

            ToastUtil.showShortToast(getActivity(), "您没有安装支付宝");
        }

    }

    /**
     * Returns true when some installed activity resolves the "alipays" scheme URI, and false when
     * none does.
     */
    public boolean checkAliPayInstalled(Context context) {

        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        boolean hasInstalledAlipayClient = componentName != null;
        return hasInstalledAlipayClient;
    }

    @Override
    public void onDestroy() {
        // Unregisters the local receiver before the superclass teardown. It is skipped when
        // initContentView never ran.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}
