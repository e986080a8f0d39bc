/*
 * Receives push broadcasts whose actions start with cn.jpush.android, logs each one with all its
 * extras, and only acts when a notification is opened. In that case the extra JSON string is
 * parsed, its "url" object read, and skipType chooses between opening a web link through SkipUtils
 * after a short delay or starting one of two native activities. The whole handler sits in one
 * try/catch, so a null extras bundle, malformed JSON or a missing "url" object is logged instead
 * of crashing the receiver. printBundle builds the log text before any action is examined.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.SkipUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;

import org.json.JSONException;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Log tag shared by every log call in this receiver, including those inside printBundle.
     */
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs first for every action, so a null bundle already fails here and
            // lands in the outer catch.
            Log.e(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                // The registration id is only logged and not stored anywhere here.
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.e(TAG, "[MyReceiver] 接收到推送下来的通知");
                // getInt yields 0 when the id key is absent, so a logged 0 can mean no id was
                // sent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.e(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.e(TAG, "[MyReceiver] 用户点击打开了通知");

                String message = bundle.getString("cn.jpush.android.EXTRA");
                LogUtils.e(message);
                // A payload shaped like {"url":{"skipType":"1","skipUrl":"..."}} reaches the web
                // branch; without a "url" object, url is null and the next line throws into the
                // catch below.
                JSONObject parse = JSON.parseObject(message);

                JSONObject url = parse.getJSONObject("url");
                String skipType = url.getString("skipType");
                final String skipUrl = url.getString("skipUrl");

                // skipType is compared as text, so only exactly "1" or "2" leads anywhere; any
                // other value does nothing.
                if("1".equals(skipType)) {
                    // 当skipType为1时，链接打开到H5页面
                    //使用handler定时器延时进入,三个参数分别是（环境，要打开的H5链接，0）
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // context and skipUrl are final so the delayed Runnable can still read
                            // them after onReceive has returned.
                            SkipUtils.goToH5V1(context, skipUrl, "0");
                        }
                    }, 500);

                } else if ("2".equals(skipType)) {
                    // 当skipType为2时，链接打开到原生页面
                    if ("MY_COUPON".equals(skipUrl)) {
                        // 调出我的优惠券界面...
                        Intent intent1 = new Intent(context, DiscountV4Activity.class);
                        // The entire push bundle is forwarded, so the started activity can read
                        // the same extras this receiver got.
                        intent1.putExtras(bundle);   //这里传入intent数据
                        // NEW_TASK is needed because the receiver's context is not an Activity;
                        // EXCLUDE_FROM_RECENTS keeps the opened screen out of the recent-apps
                        // list.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(intent1);
                    } else if ("MY_PACKAGE".equals(skipUrl)) {
                        // 调出我的套餐界面...
                        Intent intent1 = new Intent(context, MyMealsActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(intent1);
                    } else if ("MY_ORDER_LIST".equals(skipUrl)) {
                        // 订单页面暂不跳转
                    }
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Read from the intent directly, defaulting to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.e(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                // Any other action is logged and otherwise ignored.
                Log.e(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e){
            Log.e(TAG, "[MyReceiver] onReceive error", e);
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per bundle key, reading the notification id as int and the connection
        // flag as boolean so their typed values print. The extra JSON is expanded so each
        // top-level key gets its own line; for example, an extra {"a":1,"b":2} yields two lines,
        // both labelled with the extra key.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing extra is skipped with continue, so that key adds no line at
                // all.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.e(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    org.json.JSONObject json = new org.json.JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A parse failure drops only the extra's lines; the loop goes on with the
                    // remaining keys.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

}
