/*
 * Hosts an H5 page in the com.tencent.smtt WebView and serves the native side of the page's
 * "android" bridge. initContentView reads the intent extras, sets up the WebView, registers the
 * local WeChat-result receiver and only then loads the page, so no payment can start before its
 * result can be heard. JsWebLogin posts each bridge call to the activity handler, and
 * handleMessage dispatches on msg.what to navigation, title-bar, photo, cart, share and payment
 * helpers. Answers go back to the page through callJs as javascript: URLs. pay() keeps payModel
 * and wxReq, which the Alipay worker result or the WeChat broadcast later read to report to the
 * server through PayReportHandler before the page is told.
 */
package cn.obvivex.pregnant.Home.View.logins;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.ACache;
import cn.obvivex.pregnant.Common.utils.CookieUtils;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.MD5;
import cn.obvivex.pregnant.Common.utils.MyApplication;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Common.utils.PublicConstant;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Common.utils.URLManage;
import cn.obvivex.pregnant.Contract.Constant;
import cn.obvivex.pregnant.Home.Bean.PayModel;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Home.Model.HomeFragmentModel;
import cn.obvivex.pregnant.Home.Presenter.HomeActivityPresenter;
import cn.obvivex.pregnant.Home.Presenter.JsWebLogin;
import cn.obvivex.pregnant.Home.View.ForgetPasswdActivityV3;
import cn.obvivex.pregnant.Home.View.HomesActivity;
import cn.obvivex.pregnant.Home.View.LocationActivity;
import cn.obvivex.pregnant.Home.View.MyMealsActivity;
import cn.obvivex.pregnant.Home.View.PhoneLoginActivityV3;
import cn.obvivex.pregnant.Home.View.RegistersActivityV3;
import cn.obvivex.pregnant.Home.View.TDActivity;
import cn.obvivex.pregnant.Home.View.TestNewActivity;
import cn.obvivex.pregnant.Home.alipay.PayResult;
import cn.obvivex.pregnant.view.R;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.githang.statusbar.StatusBarCompat;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-app web page host. Every H5 page of the app opens here with the extras:
 * "url" (the page), "flag" (the section the page was opened from, e.g. "3" tools, cart and order
 * confirmation, "4" the "my" pages; "0" pages of the home tab, which get the pink title bar; absent
 * for plain documents), "json" (the order-confirmation reply handed to the mealOrder page), "tip" (a
 * search key for a search page) and "join_list" (true when opened from the fetal-movement counter).
 *
 * The page talks to the app through JsWebLogin, registered as "android" like the app's other web
 * code; each bridge call arrives in handleMessage under the msg.what JsWebLogin posts.
 *
 * The app's code names these page functions: payOrderClientAfter, searchCourseData,
 * commonNutritionSave (commonSave and commonHealthSave follow it for the sibling bridge calls).
 * The JS_* names below are not named anywhere in the app's code and are this class's choice.
 */
public class DengKaActivity extends MvpAcitivity<HomeActivityPresenter> implements OnItemClickListener {

    /** Broadcast with the WeChat pay result (extras "status", "errCode"), named after this screen. */
    public static final String ACTION = "com.dengkactivity.wxreceiver";

    /**
     * Page function that receives the "json" extra once, after the first page load, as one quoted
     * JavaScript string argument.
     */
    private static final String JS_ORDER_JSON = "receiveClientJson";
    /**
     * Page function that receives the "json" extra LocationActivity returns for REQUEST_LOCATION.
     */
    private static final String JS_MAP_RESULT = "goGeographicalMapAfter";
    /**
     * Page function called when the "帮助" right button, set by messages 1028 or 478, is tapped.
     */
    private static final String JS_RIGHT_HELP = "rightHelpClick";
    /**
     * Page function called when the right button configured through rightButtonConfig (message
     * 4344) is tapped.
     */
    private static final String JS_RIGHT_BUTTON = "rightBtnClick";

    /**
     * Used both to create and register the IWXAPI and as appId in each PayReq and its sign source.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WX_PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";
    /**
     * Appended last to the sign source of each PayReq; only its MD5 digest leaves the app, inside
     * the sign.
     */
    private static final String WX_API_KEY = "YOUR_WECHAT_API_KEY";

    /**
     * Request code for LocationActivity; onActivityResult answers the page only for this code with
     * RESULT_OK.
     */
    private static final int REQUEST_LOCATION = 4329;
    /**
     * msg.what of the add-to-cart reply, a JSON string with "code" and "message"; it shares the
     * switch with the bridge codes, so a bridge code of the same value would land in the same
     * case.
     */
    private static final int ADD_CART_BACK = 1104;
    /**
     * msg.what the Alipay worker thread posts with the payV2 result map.
     */
    private static final int ALIPAY_BACK = 1001;

    /**
     * Title-bar and status-bar color for pages opened with flag "0" and after the page asks for it
     * (message 4346).
     */
    private static final String PINK = "#FCA5B5";

    private View titleBar;
    private TextView title;
    private TextView subtitle;
    private TextView right;
    private ProgressBar progress;
    private WebView webView;

    /**
     * Order-confirmation reply from the "json" extra; sent to the page by onPageFinished.
     */
    private String json;
    private String tip;
    /**
     * True when the page was opened from the fetal-movement counter; decides whether goFetalMove
     * opens a new counter or just finishes.
     */
    private boolean joinList;
    /**
     * Keeps the order reply to one delivery; later loads (navigation, back, backUrl) finish pages
     * too and would otherwise resend it.
     */
    private boolean jsonSent = false;
    /**
     * Latest title the page reported; showExpertInfo puts it back when "y" is absent.
     */
    private String pageTitle = "";
    /** Set by sendPersonalOrdersClientByBack: the next back opens this page instead. */
    private String backUrl;

    /** How many photos the page asked for: the album picker's limit. */
    private int maxNum;

    /**
     * Payment in progress, set by pay(); its orderId, serialNum and prepayId are read when the
     * Alipay or WeChat result is reported.
     */
    private PayModel payModel;
    /**
     * Last WeChat request sent; null until then, which makes WxPayReceiver ignore broadcasts, and
     * its sign is reported with the result.
     */
    private PayReq wxReq;
    /**
     * Kept so onDestroy can unregister the same instance.
     */
    private WxPayReceiver wxReceiver;

    @Override
    protected HomeActivityPresenter bindPresenter() {
        // The presenter is used by addShoppingCart for the addGoodsNew request.
        return new HomeActivityPresenter(this, new HomeActivityModel());
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_dengka;
    }

    @Override
    protected void intSave(Bundle savedInstanceState) {

    }

    @Override
    protected void initContentView() {
        titleBar = findViewById(R.id.dk_title_bar);
        title = (TextView) findViewById(R.id.dk_title);
        subtitle = (TextView) findViewById(R.id.dk_subtitle);
        right = (TextView) findViewById(R.id.dk_right);
        progress = (ProgressBar) findViewById(R.id.dk_progress);
        webView = (WebView) findViewById(R.id.dk_webview);
        findViewById(R.id.dk_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        String url = getIntent().getStringExtra("url");
        json = getIntent().getStringExtra("json");
        tip = getIntent().getStringExtra("tip");
        joinList = getIntent().getBooleanExtra("join_list", false);

        // The WebView must have its clients and bridge before the first loadUrl, or early
        // callbacks and bridge calls would be missed.
        initWebView();
        wxReceiver = new WxPayReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(wxReceiver, new IntentFilter(ACTION));

        if (!TextUtils.isEmpty(url)) {
            // Cookies are synced for the same resolved address that is loaded next, so the first
            // request can carry them; with no "url" nothing is loaded.
            CookieUtils.syncCookie(this, PublicConstant.server(url));
            webView.loadUrl(PublicConstant.server(url));
        }
    }

    /**
     * Pages opened from the pink home tab get the pink title bar; the others a white one.
     */
    @Override
    public void initStatusBarColor() {
        super.initStatusBarColor();
        // Only the exact string "0" selects pink; an absent or other flag gives the white bar.
        setTopColor("0".equals(getIntent().getStringExtra("flag")));
    }

    private void setTopColor(boolean pink) {
        // Pink bar takes white text; the white bar takes dark #323232 text, and the status bar
        // follows the bar color.
        int bg = pink ? Color.parseColor(PINK) : Color.WHITE;
        int text = pink ? Color.WHITE : Color.parseColor("#323232");
        titleBar.setBackgroundColor(bg);
        title.setTextColor(text);
        subtitle.setTextColor(text);
        right.setTextColor(text);
        ((TextView) findViewById(R.id.dk_back)).setTextColor(text);
        StatusBarCompat.setStatusBarColor(this, bg);
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Pages are fetched from the network on each load instead of from the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // the same user agent the app's other web code gives its pages
        settings.setUserAgentString("Android/Pregnant");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // the order reply goes to the page once, after the first load
                if (!jsonSent && !TextUtils.isEmpty(json)) {
                    jsonSent = true;
                    // JSONObject.quote wraps the text in double quotes and escapes it, so the
                    // whole reply reaches the page as one string, e.g.
                    // receiveClientJson("{\"a\":1}").
                    callJs(JS_ORDER_JSON + "(" + JSONObject.quote(json) + ")");
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // The bar is hidden once loading reaches 100 and shown again for any lower value.
                progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String t) {
                // A null title is kept as an empty string so showExpertInfo can always restore it.
                pageTitle = t == null ? "" : t;
                title.setText(pageTitle);
            }
        });
        // Every bridge call is turned into a Message on this activity's handler, so the page never
        // touches views directly.
        webView.addJavascriptInterface(new JsWebLogin(this, getHandler()), "android");
    }

    /**
     * Every answer to the page goes through here; the call must already be valid JavaScript with
     * its arguments quoted.
     */
    private void callJs(String call) {
        LogUtils.e("javascript:" + call);
        webView.loadUrl("javascript:" + call);
    }

    /**
     * Back order: a pending backUrl wins once and is cleared, then the WebView history, and only
     * with no history does the screen close.
     */
    private void back() {
        if (backUrl != null) {
            webView.loadUrl(PublicConstant.server(backUrl));
            backUrl = null;
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same order as the title-bar back control.
        back();
    }

    @Override
    public void handleMessage(Message msg) {
        // The switch keys are the msg.what values JsWebLogin posts, plus ADD_CART_BACK and
        // ALIPAY_BACK posted from this class.
        super.handleMessage(msg);
        switch (msg.what) {
            case PublicConstant.LOGIN_MSG_REG://goRegister
                startActivity(new Intent(this, RegistersActivityV3.class));
                break;
            case PublicConstant.LOGIN_MSG_PASS://goFindpwd
                startActivity(new Intent(this, ForgetPasswdActivityV3.class));
                break;
            case PublicConstant.LOGIN_MSG_HOME://goHome: JsWebLogin has cached the session as "myJsonOB"
                // storeSession writes nothing when the cache holds no "myJsonOB".
                storeSession(this, ACache.get(this).getAsJSONObject("myJsonOB"));
                ACache.get(this).put("userlogin", "1");
                Intent home = new Intent(this, HomesActivity.class);
                // NEW_TASK with CLEAR_TASK makes the home screen the only activity left, so back
                // cannot return to the login pages.
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(home);
                finish();
                break;
            case PublicConstant.BACK_HOME://goBack
                finish();
                break;
            case PublicConstant.OLD_TIME://Expire: the login has expired, as for reply code 1009
                MyApplication.getInstance().exit();
                ACache.get(this).put("userlogin", "-1");
                startActivity(new Intent(this, PhoneLoginActivityV3.class));
                finish();
                break;
            case 2402://goBackLogin
                startActivity(new Intent(this, PhoneLoginActivityV3.class));
                finish();
                break;
            case 986://goUserCenter
                goHomeTab("3");
                break;
            case 987://goBackHome
                goHomeTab("0");
                break;
            case 988://goBackNutritionCenter
                goHomeTab("1");
                break;
            case 1025://getIosOrAndRoidWays: "confirm" leaves the page
                // Any status other than "confirm" is ignored and the page stays.
                if ("confirm".equals(msg.getData().getString("curStatus"))) {
                    back();
                }
                break;
            case 3456://openPhoto
                takePhotos(1);
                break;
            case 2400://loadPhotos
                // msg.obj carries the photo limit as an Integer; openPhoto (3456) uses a limit of
                // 1.
                takePhotos((Integer) msg.obj);
                break;
            case 2345://callPhone
                Intent dial = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
                dial.setData(Uri.parse("tel:" + msg.obj));
                startActivity(dial);
                break;
            case 1027://orShowDelBtn("0")
                right.setVisibility(View.GONE);
                break;
            case 1028://showRightHelpBtn(Boolean)
                // Message 1028 always shows the help button, while 478 shows or hides it by its
                // boolean.
                setRight("帮助", JS_RIGHT_HELP + "()");
                break;
            case 478://showRightHelpBtn(boolean)
                if (Boolean.TRUE.equals(msg.obj)) {
                    setRight("帮助", JS_RIGHT_HELP + "()");
                } else {
                    right.setVisibility(View.GONE);
                }
                break;
            case 4344://comSendRBtnConifg
                rightButtonConfig((String) msg.obj);
                break;
            case 1030://commonSendClient
                // This call's argument comes in the message Bundle under "flag"; the two sibling
                // calls pass theirs as msg.obj.
                commonSendClient(msg.getData().getString("flag"), "commonSave()");
                break;
            case 2348://commonNutritionSendClient
                commonSendClient((String) msg.obj, "commonNutritionSave()");
                break;
            case 4326://commonHealthSendClient
                commonSendClient((String) msg.obj, "commonHealthSave()");
                break;
            case 4346://showTopColor
                setTopColor(true);
                break;
            case 1099://getTipStatus("readyUse"): the search page can take the key now
                if (!TextUtils.isEmpty(tip)) {
                    // The search key is sent only after the page reports it can take it; with no
                    // "tip" extra nothing is sent.
                    callJs("searchCourseData (" + JSONObject.quote(tip) + ")");
                }
                break;
            case 2401://sendTextToCustomer
                callJs("searchCourseData (" + JSONObject.quote((String) msg.obj) + ")");
                break;
            case 2404://sendPersonalOrdersClientByBack("nutrition")
                // One-shot: the next back loads the order page and clears it again.
                backUrl = PublicConstant.URL_ORDER;
                break;
            case 4325://sendExpertInfo
                showExpertInfo((String) msg.obj);
                break;
            case 11://goFetalMove: back to the counter this page was opened from, or open it
                // When opened from the counter, finishing alone returns to it; otherwise a new
                // counter is opened first.
                if (!joinList) {
                    startActivity(new Intent(this, TDActivity.class));
                }
                finish();
                break;
            case 4345://goToTestResult
                startActivity(new Intent(this, TestNewActivity.class));
                break;
            case 4329://goGeographicalMap
                startActivityForResult(new Intent(this, LocationActivity.class), REQUEST_LOCATION);
                break;
            case 4330://addShoppingCart
                addShoppingCart((String) msg.obj);
                break;
            case ADD_CART_BACK:
                com.alibaba.fastjson.JSONObject reply = JSON.parseObject((String) msg.obj);
                // Code 0 means the goods were added and the home badge is refreshed; any other
                // code shows the server message.
                if (reply.getIntValue("code") == 0) {
                    ToastUtil.showShortToast(this, "加入购物车成功");
                    updateBadge();
                } else {
                    ToastUtil.showShortToast(this, reply.getString("message"));
                }
                break;
            case 4333://clearShoppingCart
                clearShoppingCart((String) msg.obj);
                break;
            case 7933://goBackMealList
                startActivity(new Intent(this, MyMealsActivity.class));
                finish();
                break;
            case 7934://openshare
                share((String) msg.obj);
                break;
            case 1000://payOrderClient
                pay((PayModel) msg.obj);
                break;
            case ALIPAY_BACK:
                // msg.obj is the Map the Alipay worker posted.
                postAlipayResult(new PayResult((Map<String, String>) msg.obj));
                break;
            default:
                break;
        }
    }

    /**
     * The session values the native login screens keep in the default preferences.
     */
    public static void storeSession(Context context, JSONObject session) {
        // With no session nothing is written and earlier values stay.
        if (session == null) {
            return;
        }
        SharedPreferences.Editor editor = PreferenceUtil.getDefaultPreEditor(context);
        // Only keys present in the session overwrite stored values; absent ones keep what the
        // preferences already held.
        for (String key : new String[]{"userToken", "expiredTime", "userImg", "nickname", "name", "userTag", "userId"}) {
            if (session.has(key)) {
                editor.putString(key, session.optString(key));
            }
        }
        if (session.has("status")) {
            // "status" is stored as an int, unlike the string keys above.
            editor.putInt("status", session.optInt("status"));
        }
        // commit writes synchronously, so the values are in place before the caller starts
        // HomesActivity.
        editor.commit();
    }

    private void goHomeTab(String tab) {
        Intent intent = new Intent(this, HomesActivity.class);
        // The "my" extra names the home tab to select: "0", "1" or "3" from the cases above.
        intent.putExtra("my", tab);
        // CLEAR_TOP removes any screens above an existing HomesActivity and brings it to the
        // front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The camera/album sheet on this page, with HomesActivity's steps; onActivityResult answers the
     * page through javascript:sendPhotosInfo.
     */
    private void takePhotos(int maxNum) {
        // Stored because the sheet choice arrives later in onItemClick, which passes it to the
        // album picker.
        this.maxNum = maxNum;
        new AlertView(null, null, "取消", null, new String[]{"拍照", "从手机相册选择"},
                this, AlertView.Style.ActionSheet, this).show();
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Row 0 takes a photo, row 1 opens the album; any other position, such as cancel, does
        // nothing.
        if (position == 0) {
            HomesActivity.photo(this);
        } else if (position == 1) {
            HomesActivity.selectPic(this, maxNum);
        }
    }

    private void setRight(String text, final String jsCall) {
        right.setText(text);
        right.setVisibility(View.VISIBLE);
        // Each call replaces the previous click listener, so the button always runs the last
        // configured function.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callJs(jsCall);
            }
        });
    }

    /**
     * {"text": label}; an empty label hides the button. A plain string is taken as the label.
     */
    private void rightButtonConfig(String params) {
        // A plain string stays the label when JSON parsing fails; JSON without "text" gives an
        // empty label, e.g. "保存" shows 保存 and {"text":""} hides the button.
        String text = params;
        try {
            text = new JSONObject(params).optString("text");
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }
        if (TextUtils.isEmpty(text)) {
            right.setVisibility(View.GONE);
        } else {
            setRight(text, JS_RIGHT_BUTTON + "()");
        }
    }

    /**
     * The page sets the right button: {"id":"1","path":p} opens index.html#/p, {"id":"2"} calls
     * the page's save function; "text" is the label ("完成" when absent).
     */
    private void commonSendClient(String params, String saveCall) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String id = jsonObject.optString("id");
            String label = jsonObject.optString("text", "完成");
            // Ids other than "1" and "2" leave the right button as it was.
            if ("1".equals(id)) {
                final String path = jsonObject.optString("path");
                right.setText(label);
                right.setVisibility(View.VISIBLE);
                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(path)) {
                            // A leading slash is dropped before joining to PublicConstant.ALL, so
                            // "/diet/list" and "diet/list" load the same address.
                            webView.loadUrl(PublicConstant.server(PublicConstant.ALL + (path.startsWith("/") ? path.substring(1) : path)));
                        }
                    }
                });
            } else if ("2".equals(id)) {
                setRight(label, saveCall);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Shows the expert in the title bar while the page is scrolled past its header (y < -10).
     */
    private void showExpertInfo(String export) {
        try {
            JSONObject jsonObject = new JSONObject(export);
            // Absent "y" reads as -1: e.g. y = -20 shows the doctor, y = -5 shows "专家详情", and no
            // "y" restores the page title.
            double y = jsonObject.optDouble("y", -1);
            if (y < -10) {
                title.setText(jsonObject.optString("doctorName"));
                // The hospital and department are separated by a space, while department and duty
                // are joined directly.
                subtitle.setText(jsonObject.optString("hospitalName") + " "
                        + jsonObject.optString("department") + jsonObject.optString("dutiesName"));
                subtitle.setVisibility(View.VISIBLE);
            } else {
                subtitle.setVisibility(View.GONE);
                title.setText(y == -1 ? pageTitle : "专家详情");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * {goodsId, skuId, categoryCode, deliverDate, buyNum}, the fields of userCart/addGoodsNew.
     */
    private void addShoppingCart(String params) {
        try {
            JSONObject goods = new JSONObject(params);
            // Each field is sent as a string; a missing one becomes an empty string.
            getPresenter().addGoodsNew(this, goods.optString("goodsId"), goods.optString("skuId"),
                    goods.optString("categoryCode"), goods.optString("deliverDate"), goods.optString("buyNum"));
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * The ordered goods ([{goodsId, skuId}], the body of userCart/delGoods) leave the cart, and
     * the cart badge is refreshed.
     */
    private void clearShoppingCart(String params) {
        // The token is null when none is stored and is passed on as it is.
        String token = PreferenceUtil.getDefaultSharedPreference(this).getString("userToken", null);
        // A null body becomes an empty JSON array "[]".
        new HomeFragmentModel().deleteShoppingCart(token, params == null ? "[]" : params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp runs this callback off the main thread; the body is read once for the
                // log, and the badge broadcast may be sent from any thread.
                LogUtils.e(response.body().string());
                updateBadge();
            }
        });
    }

    private void updateBadge() {
        // A global broadcast, not a local one, asking the home screen to refresh its cart badge.
        Intent badgeIntent = new Intent(Constant.UPDATE_HOME);
        badgeIntent.putExtra("type", Constant.UPDATE_HOME_BADGE);
        sendBroadcast(badgeIntent);
    }

    /**
     * {"title", "url"} is shared as text; anything else is shared as it is.
     */
    private void share(String data) {
        String text = data;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // E.g. {"title":"A","url":"B"} gives "A B" and {"url":"B"} gives "B" after trim; text
            // that is not JSON is shared unchanged.
            text = (jsonObject.optString("title") + " " + jsonObject.optString("url")).trim();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(send, "分享"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The location result is forwarded only on RESULT_OK with data present.
        if (requestCode == REQUEST_LOCATION && resultCode == RESULT_OK && data != null) {
            callJs(JS_MAP_RESULT + "(" + JSONObject.quote(data.getStringExtra("json")) + ")");
        }
        // the chosen photos, base64, go to the page as javascript:sendPhotosInfo('[b64,...]')
        String[] photos = HomesActivity.photos(this, requestCode, resultCode, data);
        if (photos != null && photos.length != 0) {
            // The base64 strings are joined with commas inside one single-quoted string, e.g.
            // sendPhotosInfo ('[a,b]').
            callJs("sendPhotosInfo ('[" + TextUtils.join(",", photos) + "]')");
        }
    }

    /**
     * payWay "1" Alipay, "2" WeChat. Either way the result is reported to the server and then to
     * the page through payOrderClientAfter('1' paid | '2' not paid).
     */
    private void pay(PayModel model) {
        // A null model is ignored and any earlier payModel stays.
        if (model == null) {
            return;
        }
        payModel = model;
        // A payWay other than "1" or "2" only stores the model; no payment starts.
        if ("1".equals(model.payWay)) {
            payByAlipay(model.orderStr);
        } else if ("2".equals(model.payWay)) {
            payByWeChat(model.prepayId);
        }
    }

    private void payByAlipay(final String orderInfo) {
        Intent alipay = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        // With no app that handles the alipays scheme, a toast is shown and no payment starts.
        if (alipay.resolveActivity(getPackageManager()) == null) {
            ToastUtil.showShortToast(this, "您没有安装支付宝");
            return;
        }
        // PayTask blocks, so it runs off the main thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 with showLoading true; the result map returns to the handler as
                // ALIPAY_BACK.
                Map<String, String> result = new PayTask(DengKaActivity.this).payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = ALIPAY_BACK;
                msg.obj = result;
                getHandler().sendMessage(msg);
            }
        }).start();
    }

    private void postAlipayResult(PayResult payResult) {
        final String resultStatus = payResult.getResultStatus();
        // "9000" maps to "1", "6001" to "2", and any other status to "9" before the report is
        // posted.
        String status = "9000".equals(resultStatus) ? "1" : "6001".equals(resultStatus) ? "2" : "9";
        String tradeNo = "";
        String sellerId = "";
        String sign = "";
        // trade_no and seller_id come from alipay_trade_app_pay_response and sign from the top
        // level; any that are missing or unparseable stay empty strings.
        if (!TextUtils.isEmpty(payResult.getResult())) {
            try {
                JSONObject result = new JSONObject(payResult.getResult());
                JSONObject response = result.optJSONObject("alipay_trade_app_pay_response");
                if (response != null) {
                    tradeNo = response.optString("trade_no");
                    sellerId = response.optString("seller_id");
                }
                sign = result.optString("sign");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // paid is true only for "9000"; the page is told after the server answers.
        URLManage.PostALIPAYResult(this, payModel.orderId, payModel.serialNum, tradeNo, sellerId, status, sign,
                new PayReportHandler("9000".equals(resultStatus)));
    }

    private void payByWeChat(String prepayId) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        msgApi.registerApp(WX_APP_ID);
        // Without the WeChat app a toast is shown and wxReq stays as it was.
        if (!msgApi.isWXAppInstalled()) {
            ToastUtil.showShortToast(this, "你没有安装微信");
            return;
        }
        wxReq = new PayReq();
        wxReq.appId = WX_APP_ID;
        wxReq.partnerId = WX_PARTNER_ID;
        wxReq.prepayId = prepayId;
        // The nonce is a random number from 0 to 9999 as decimal text, and the timestamp is in
        // whole seconds.
        wxReq.nonceStr = "" + new SecureRandom().nextInt(10000);
        wxReq.timeStamp = "" + System.currentTimeMillis() / 1000;
        wxReq.packageValue = "Sign=WXPay";
        // parameter names in ASCII order, then the key
        String signSource = "appid=" + wxReq.appId
                + "&noncestr=" + wxReq.nonceStr
                + "&package=" + wxReq.packageValue
                + "&partnerid=" + wxReq.partnerId
                + "&prepayid=" + wxReq.prepayId
                + "&timestamp=" + wxReq.timeStamp
                + "&key=" + WX_API_KEY;
        // The uppercased MD5 of the sign source becomes the request signature.
        wxReq.sign = MD5.Md5(signSource).toUpperCase();
        msgApi.sendReq(wxReq);
    }

    /**
     * The WeChat result arrives by broadcast; only the screen that started the payment reports it.
     */
    private class WxPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored until this screen has both a payModel and a sent WeChat
            // request.
            if (payModel == null || wxReq == null) {
                return;
            }
            String errCode = intent.getStringExtra("errCode");
            // paid is true only when errCode is "0"; the request's own sign goes with the report.
            URLManage.PostWXResult(DengKaActivity.this, payModel.orderId, payModel.prepayId, "", "", "",
                    errCode, intent.getStringExtra("status"), wxReq.sign, new PayReportHandler("0".equals(errCode)));
        }
    }

    private class PayReportHandler extends JsonHttpResponseHandler {
        private final boolean paid;

        PayReportHandler(boolean paid) {
            this.paid = paid;
        }

        @Override
        public void onSuccess(JSONObject response) {
            super.onSuccess(response);
            // The page is told the payment outcome whatever the server's code; a code other than
            // "0" only adds a toast, and on an HTTP failure the page is not told.
            callJs("payOrderClientAfter ('" + (paid ? "1" : "2") + "')");
            if (!"0".equals(response.optString("code"))) {
                ToastUtil.showShortToast(DengKaActivity.this, response.optString("message"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (wxReceiver != null) {
            // The receiver is unregistered before the WebView is torn down so no late result
            // reaches a destroyed page.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(wxReceiver);
        }
        webView.destroy();
        super.onDestroy();
    }
}
