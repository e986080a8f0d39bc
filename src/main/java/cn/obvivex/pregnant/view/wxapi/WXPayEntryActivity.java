package cn.obvivex.pregnant.view.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.obvivex.pregnant.Home.View.fragment.YYFragment;

/**
 * WeChat Pay's result screen: WeChat opens it with the result, which it hands on as the
 * com.dengkactivity.wxreceiver broadcast, inside the app, to the page that paid. status follows the Alipay report:
 * "1" paid, "2" cancelled, "9" otherwise.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        String status = resp.errCode == BaseResp.ErrCode.ERR_OK ? "1" : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "2" : "9";
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(YYFragment.ACTION).putExtra("errCode", String.valueOf(resp.errCode)).putExtra("status", status));
        finish();
    }
}
