/*
 * Bridges calls from a WebView page's JavaScript to native code. Page script calls the
 * @JavascriptInterface methods, which log the call and turn it into an android.os.Message posted
 * to the Handler given at construction. The receiving code tells calls apart only by the message's
 * what code, and some methods attach a payload in obj (String, Integer, Boolean or PayModel) or in
 * a Bundle. Several methods filter their input first and send nothing when it does not pass.
 * goHome also writes login data into ACache, and jumpRoute only shows a toast.
 */
package cn.obvivex.pregnant.Home.Presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import cn.obvivex.pregnant.Common.utils.ACache;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.ToastUtil;
import cn.obvivex.pregnant.Contract.JsWebInterfaceLgoin;
import cn.obvivex.pregnant.Home.Bean.PayModel;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class JsWebLogin implements JsWebInterfaceLgoin {
    /**
     * Used for its application context when writing ACache and as the toast context in jumpRoute
     * and goBackMealList.
     */
    private Activity testActivity;
    /**
     * Receives every message built here; the what codes below are the only thing that
     * distinguishes calls, so changing one means changing the receiving Handler too.
     */
    private Handler handler;

    public JsWebLogin(Activity testActivity, Handler handler) {
        this.testActivity = testActivity;
        this.handler = handler;
    }

    @JavascriptInterface
    @Override
    public void goRegister(String string) {
        LogUtils.e("goRegister");
        // The argument is ignored; only code 1111 is posted.
        Message msg = new Message();
        msg.what=1111;
        handler.sendMessage(msg);
    }

    @Override
    @JavascriptInterface
    public void goHome(String jsonString) {

        LogUtils.e("goHome");

        // If the JSON fails to parse, the exception is swallowed and nothing is cached, but 1113
        // is still posted.
        JSONObject  job = null;
        try {
            job = new JSONObject(jsonString);

            // Caches Login as "0", the whole object under myJsonOB, and its userToken; optString
            // yields an empty string when the key is absent. AccountPhone later reads the token
            // back from myJsonOB.
            ACache.get(testActivity.getApplicationContext()).put("Login","0");
            ACache.get(testActivity.getApplicationContext()).put("myJsonOB",job);
            ACache.get(testActivity.getApplicationContext()).put("userToken",job.optString("userToken"));

        } catch (JSONException e) {
        }


        Message msg = new Message();

        msg.what=1113;


        handler.sendMessage(msg);

    }

    @JavascriptInterface
    @Override
    public void goBack(String jsonParams) {
        LogUtils.e("goBack");

        // Bad JSON or a missing hasBtn key is caught here, so 1114 is posted in every case.
        try {
            JSONObject  job = new JSONObject(jsonParams);
            String hasBtn=job.getString("hasBtn");

        } catch (JSONException e) {
        }

        Message msg = new Message();
        msg.what=1114;
        handler.sendMessage(msg);
    }

    @Override
    public void Expire(String s) {
        LogUtils.e("Expire");
        // The raw argument reaches the receiver in the Bundle under key oldtime, with code 1115.
        Bundle data = new Bundle();
        Message msg = new Message();
        msg.what=1115;
        data.putString("oldtime",s);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    @Override
    public void goFindpwd() {
        LogUtils.e("goFindpwd");

        // Takes no arguments; posts code 1112.
        Message msg = new Message();
        msg.what=1112;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void getIosOrAndRoidWays(String status) {
        LogUtils.e("getIosOrAndRoidWays:" + status);
        Message message = new Message();
        // status travels in the Bundle under curStatus, with code 1025.
        Bundle data = new Bundle();
        data.putString("curStatus", status);
        message.setData(data);
        message.what = 1025;
        handler.sendMessage(message);
    }


    @JavascriptInterface
    public void openPhoto() {
        LogUtils.e("openPhoto");
        Message message = new Message();
        message.what = 3456;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void orShowDelBtn(String os) {
        LogUtils.e("orShowDelBtn");
        // A null or non-numeric string makes parseInt throw out of this method. Only a value of 0
        // posts 1027; any other number sends nothing.
        int parseInt = Integer.parseInt(os);
        if (parseInt == 0) {
            Message message = new Message();
            message.what = 1027;
            handler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void showRightHelpBtn(Boolean os) {
        LogUtils.e("showRightHelpBtn");
        // This boxed overload ignores its argument and posts 1028, while the primitive boolean
        // overload below posts 478 and carries the value.
        Message message = new Message();
        message.what = 1028;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void commonSendClient(String params) {
        LogUtils.e("commonSendClient");
        Message message = new Message();
        message.what = 1030;
        // params goes in the Bundle under flag rather than in obj, with code 1030.
        Bundle data = new Bundle();
        data.putString("flag", params);
        message.setData(data);
        handler.sendMessage(message);
    }
    @JavascriptInterface
    public void goFetalMove(int p) {
        LogUtils.e("goFetalMove");
        // The int argument is ignored; posts 11.
        Message message = new Message();
        message.what = 11;
        handler.sendMessage(message);
    }
    @JavascriptInterface
    public void showRightHelpBtn(boolean p) {

        LogUtils.e("showRightHelpBtn");

        Message message = new Message();
        message.what = 478;
        // p is autoboxed to a Boolean in obj for the receiver.
        message.obj = p;
        handler.sendMessage(message);
    }
    @JavascriptInterface
    public void getTipStatus(String params) {
        LogUtils.e("getTipStatus:" + params);
        // Only the exact string readyUse posts 1099. Calling equals on the literal keeps a null
        // argument from throwing.
        if ("readyUse".equals(params)) {
            Message msg = new Message();
            msg.what = 1099;
            handler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void payOrderClient(String params) {
        LogUtils.e("payOrderClient:" + params);
        try {
            // Gson maps the JSON onto PayModel. If mapping throws, the exception message is logged
            // and no message is sent.
            Gson gson = new Gson();
            PayModel result = gson.fromJson(params, PayModel.class);
            Message message = new Message();
            message.obj = result;
            message.what = 1000;
            handler.sendMessage(message);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    @JavascriptInterface
    public void callPhone(String params) {
        LogUtils.e("tel:" + params);
        // TextUtils.isEmpty rejects both null and "", so only a non-empty string is posted as obj
        // with 2345.
        if (!TextUtils.isEmpty(params)) {
            Message message = new Message();
            message.obj = params;
            message.what = 2345;
            handler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void sendPersonalOrdersClientByBack(String flag) {
        LogUtils.e("flag:" + flag);
        // Only the flag nutrition posts 2404; any other flag is just logged.
        if ("nutrition".equals(flag)) {
            Message message = new Message();
            message.what = 2404;
            handler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void commonNutritionSendClient(String params) {
        LogUtils.e("commonNutritionSendClient:" + params);
        // Uses the same non-empty filter as callPhone, with code 2348.
        if (!TextUtils.isEmpty(params)) {
            Message message = new Message();
            message.obj = params;
            message.what = 2348;
            handler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void loadPhotos(String num) {
        Log.e(" 最大上传图片数量" , ":"+ num);
        try {
            // The count must parse as an integer of at least 1. For example, "3" posts Integer 3
            // with 2400, while "0" or "abc" sends nothing; the parse error is printed.
            int numbers = Integer.parseInt(num);
            if (numbers >= 1) {
                Message message = new Message();
                message.obj = numbers;
                message.what = 2400;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void sendTextToCustomer(String item) {
        LogUtils.e("item:" + item);
        // Logs the calling thread's id. JavaScript bridge calls run on a WebView-owned background
        // thread rather than the main thread.
        LogUtils.e("" + Thread.currentThread().getId());
        if (!TextUtils.isEmpty(item)) {
            Message message = new Message();
            message.obj = item;
            message.what = 2401;
            handler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void goBackLogin(String params) {
        LogUtils.e("goBackLogin");
        // The argument is ignored; posts 2402.
        Message message = new Message();
        message.what = 2402;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void goUserCenter() {

        // Posts 986 before logging.
        Message msg = new Message();
        msg.what = 986;
        handler.sendMessage(msg);

        LogUtils.e("goUserCenter");
    }

    @JavascriptInterface
    public void goBackHome(int a) {
        LogUtils.e("goBackHome");
        // The int argument is ignored; posts 987. goBackNutritionCenter below does the same with
        // 988.
        Message message = new Message();
        message.what = 987;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void goBackNutritionCenter(int a) {
        LogUtils.e("goBackNutritionCenter");
        Message message = new Message();
        message.what = 988;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void sendExpertInfo(String params) {
        LogUtils.e("item:" + params);
        // Unlike the filtered methods, params is forwarded as obj even when null or empty. The
        // same holds for codes 4326, 4329, 4330, 4333, 4344 and 7934 below.
        Message message = new Message();
        message.what = 4325;
        message.obj = params;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void commonHealthSendClient(String params) {
        LogUtils.e("commonHealthSendClient:" + params);
        Message message = new Message();
        message.what = 4326;
        message.obj = params;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void goGeographicalMap(String params) {
        Message message = new Message();
        message.what = 4329;
        message.obj = params;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void addShoppingCart(String params) {
        LogUtils.e(params);
        Message message = new Message();
        message.what = 4330;
        message.obj = params;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void clearShoppingCart(String params) {
        LogUtils.e("clearShoppingCart");
        LogUtils.e(params);
        Message message = new Message();
        message.what = 4333;
        message.obj = params;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void comSendRBtnConifg(String params) {
        LogUtils.e("comSendRBtnConifg:" + params);
        Message message = new Message();
        message.what = 4344;
        message.obj = params;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void goToTestResult(String params) {
        LogUtils.e("goToTestResult:" + params);
        // params is only logged; the message carries no payload. showTopColor below works the same
        // way with 4346.
        Message message = new Message();
        message.what = 4345;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void showTopColor(String params) {
        LogUtils.e("showTopColor:" + params);
        Message message = new Message();
        message.what = 4346;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void jumpRoute(String package_param) {
        LogUtils.e("jumpRoute:" + package_param);
        // Only logs and shows a short toast; nothing reaches the handler.
        ToastUtil.showShortToast(testActivity,"jumpRoute");
    }

    @JavascriptInterface
    public void goBackMealList(String data) {
        LogUtils.e("goBackMealList:" + data);
        // Shows the same jumpRoute toast text, then posts 7933 without the data.
        ToastUtil.showShortToast(testActivity,"jumpRoute");
        Message message = new Message();
        message.what = 7933;
        handler.sendMessage(message);
    }
    @JavascriptInterface
    public void openshare(String data) {
        LogUtils.e("openshare:" + data);
        Message message = new Message();
        message.what = 7934;
        message.obj = data;
        handler.sendMessage(message);
    }
}
