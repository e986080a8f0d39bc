/*
 * JavaScript interface object for a WebView: when a page calls openPhoto, it sends a message with
 * what 2222 to the supplied Handler, which handles it on its own thread.
 */
package cn.obvivex.pregnant.Common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

public class JsWebviewUtil {
    private Activity testActivity;
    private Handler handler ;

    public JsWebviewUtil(Activity testActivity, Handler handler) {
        this.testActivity=testActivity;
        this.handler=handler;
    }
    @JavascriptInterface
    public void openPhoto(){
        Message message=new Message();
        //通过what字段来标识消息
        message.what=2222;


        handler.sendMessage(message);
    }

}
