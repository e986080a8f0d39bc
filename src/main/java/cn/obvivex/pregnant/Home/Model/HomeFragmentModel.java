/*
 * Wraps the home screen's server calls: each method builds an OkHttp Request.Builder whose URL is
 * a fixed endpoint, sometimes followed by query parameters, and passes it to
 * MyNetUtils.asyncTokenPost together with the token, an optional body and the caller's Callback.
 * The class has no fields and every method returns void, so the Callback is handed on unchanged
 * and no state is shared between calls. Bodies take one of three forms: none, a JSONObject
 * assembled here from the arguments, or a string supplied by the caller and sent unchanged. Where
 * a JSON body is assembled, the same values are also repeated in the query string.
 */
package cn.obvivex.pregnant.Home.Model;

import cn.obvivex.pregnant.Base.Model.impl.MvpModel;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.MyNetUtils;
import cn.obvivex.pregnant.Common.utils.MyStrBuilder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * HomeFragment的Model
 */
public class HomeFragmentModel extends MvpModel {
        /*getHomeData*/
    public void getHomeData(String token, Callback callback) {
        // The URL comes from a fresh MyStrBuilder chain: getFormat starts it, each append adds a
        // piece, and build produces the string given to url(). No body is sent, so null is passed.
        Request.Builder request = new Request.Builder()
                .url(MyStrBuilder
                        .getFormat()
                        .append("http://203.0.113.1:88/fespWeb/inPregnancy/home")
                        .build()
                );
        MyNetUtils.asyncTokenPost(token, request, null, callback);
    }



    /*更改孕周*/
    public void HomeRight(String token, int weeks, int flag, Callback callback) {
        // Both int arguments are written straight into the query; for example, weeks 12 and flag 1
        // give weeksChange?weeks=12&flag=1.
        Request.Builder request = new Request.Builder()
                .url(MyStrBuilder
                        .getFormat()
                        .append("http://203.0.113.1:88/fespWeb/inPregnancy/weeksChange")
                        .append("?weeks=").append(weeks)
                        .append("&flag=").append(flag)
                        .build()
                );
        MyNetUtils.asyncTokenPost(token, request, null, callback);
    }

    //点投票
    public void getTouP(String token,String topicId,String optionCode, Callback callback) {
        // topicId and optionCode are appended exactly as given. String concatenation turns a null
        // argument into the literal text null, so a null optionCode produces &optionCode=null.
        Request.Builder request = new Request.Builder()
                .url(MyStrBuilder
                        .getFormat()
                        .append("http://203.0.113.1:88/fespWeb/hotTopic/vote")
                        .append("?topicId=").append(topicId)
                        .append("&optionCode=").append(optionCode)
                        .build()
                );
        MyNetUtils.asyncTokenPost(token, request, null, callback);

    }

    /**
     * Requests the primordialHome path with no body. getPageDatas_V2, _V4 and _V5 below build the
     * same kind of request and differ only in the path.
     */
    public void getPageDatas(String token, Callback callback) {
        Request.Builder request = new Request.Builder()
                .url(MyStrBuilder
                        .getFormat()
                        .append("http://203.0.113.1:88/fespWeb/inPregnancy/primordialHome")
                        .build()
                );
        MyNetUtils.asyncTokenPost(token, request, null, callback);
    }
    public void getPageDatas_V2(String token, Callback callback) {
        Request.Builder request = new Request.Builder()
                .url(MyStrBuilder
                        .getFormat()
                        .append("http://203.0.113.1:88/fespWeb/inPregnancy/primordialNewHome")
                        .build()
                );
        MyNetUtils.asyncTokenPost(token, request, null, callback);
    }

    //获取消息类型
    public void  getMsgType(String token,String startNum,String rowNum,String status, Callback callback) {
        // startNum, rowNum and status are each sent twice from the same argument: once as keys of
        // this JSON body and once as query parameters.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("startNum", startNum);
        jsonObject.put("rowNum", rowNum);
        jsonObject.put("status", status);
        // RequestBody.create encodes the JSON text with the utf-8 charset named in the media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // The ""+ prefix forces each value to a String, so a null argument appears in the query as
        // the text null.
        Request.Builder request = new Request.Builder()
                .url(MyStrBuilder
                        .getFormat()
                        .append("http://203.0.113.1:88/fespWeb/user/queryUserAppMessageCategoryList")
                        .append("?startNum=").append(""+startNum)
                        .append("&rowNum=").append(""+rowNum)
                        .append("&status=").append(""+status)
                        .build()
                );
        MyNetUtils.asyncTokenPost(token, request, requestBody, callback);
    }
    //二次加入购物车
    public void  addGoodsNew(String token,String goodsId,String skuId,String categoryCode,String deliverDate,String buyNum, Callback callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("goodsId", goodsId);
        jsonObject.put("skuId", skuId);
        jsonObject.put("categoryCode", categoryCode);
        jsonObject.put("deliverDate", deliverDate);
        jsonObject.put("buyNum", buyNum);
        // The outgoing JSON is logged through LogUtils.e before the request is built.
        LogUtils.e(jsonObject.toString());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // All five cart fields go into both the body and the query, in the same order; for
        // example, buyNum "2" appears as the buyNum key in the JSON and as &buyNum=2 at the end of
        // the URL.
        Request.Builder request = new Request.Builder()
                .url(MyStrBuilder
                        .getFormat()
                        .append("http://203.0.113.1:88/fespWeb/userCart/addGoodsNew")
                        .append("?goodsId=").append(""+goodsId)
                        .append("&skuId=").append(""+skuId)
                        .append("&categoryCode=").append(""+categoryCode)
                        .append("&deliverDate=").append(""+deliverDate)
                        .append("&buyNum=").append(""+buyNum)
                        .build()
                );
        MyNetUtils.asyncTokenPost(token, request, requestBody, callback);
    }
    /**
     * Sends both the current skuId and the replacement newSkuId to the upShopCartSpec endpoint.
     * The same six values appear in the JSON body and, in the same order, in the query.
     */
    public void addGoodsNewReset(String token, String skuId,String newSkuId,String buyNum,String categoryCode,String deliverDate,String goodsId,Callback callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("skuId", skuId);
        jsonObject.put("newSkuId", newSkuId);
        jsonObject.put("buyNum", buyNum);
        jsonObject.put("categoryCode", categoryCode);
        jsonObject.put("deliverDate", deliverDate);
        jsonObject.put("goodsId", goodsId);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Request.Builder request = new Request.Builder()
                .url(MyStrBuilder
                        .getFormat()
                        .append("http://203.0.113.1:88/fespWeb/userCart/upShopCartSpec")
                        .append("?skuId=").append("" + skuId)
                        .append("&newSkuId=").append("" + newSkuId)
                        .append("&buyNum=").append("" + buyNum)
                        .append("&categoryCode=").append("" + categoryCode)
                        .append("&deliverDate=").append("" + deliverDate)
                        .append("&goodsId=").append("" + goodsId)
                        .build()
                );
        MyNetUtils.asyncTokenPost(token, request, requestBody, callback);
    }

    /**
     * 获取营养包详情
     */
    public void  getNutritionPackageDetail(String token,String skuId, Callback callback) {
        // The skuId argument is stored under the key contentId, both in the body and as the
        // contentId query parameter.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("contentId", skuId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Request.Builder request = new Request.Builder()
                .url(MyStrBuilder
                        .getFormat()
                        .append("http://203.0.113.1:88/fespWeb/goods/nutritionPackageDetail")
                        .append("?contentId=").append(""+skuId)
                        .build()
                );
        MyNetUtils.asyncTokenPost(token, request, requestBody, callback);
    }

    /**
     * Requests nutritionCenter/selection with no body.
     */
    public void getYYDatas(String token, Callback callback) {
        Request.Builder request = new Request.Builder()
                .url(MyStrBuilder
                        .getFormat()
                        .append("http://203.0.113.1:88/fespWeb/nutritionCenter/selection")
                        .build()
                );
        MyNetUtils.asyncTokenPost(token, request, null, callback);
    }

    /**
     * 检查版本信息
     */
    public void getVersion(String token, Callback callback) {
        // Sends no body. getVersionV4 below builds an identical request.
        Request.Builder request = new Request.Builder()
                .url(MyStrBuilder
                        .getFormat()
                        .append("http://203.0.113.1:88/fespWeb/checkedClientVersion")
                        .build()
                );
        MyNetUtils.asyncTokenPost(token, request, null, callback);
    }

    //商品数据
    public void getgoods(String token, Callback callback) {
        Request.Builder request = new Request.Builder()
                .url(MyStrBuilder
                        .getFormat()
                        .append("http://203.0.113.1:88/fespWeb/goods/listNew")
                        .build()
                );
        MyNetUtils.asyncTokenPost(token, request, null, callback);
    }

    //获取购物车数据
    public void getShoppincCartDatas(String token, Callback callback) {
        Request.Builder request = new Request.Builder()
                .url(MyStrBuilder
                        .getFormat()
                        .append("http://203.0.113.1:88/fespWeb/userCart/goodsDetails")
                        .build()
                );
        MyNetUtils.asyncTokenPost(token, request, null, callback);
    }
    public void getShoppincCartDatasV3(String token, Callback callback) {
        Request.Builder request = new Request.Builder()
                .url(MyStrBuilder
                        .getFormat()
                        .append("http://203.0.113.1:88/fespWeb/userCart/cartGoodsList")
                        .build()
                );
        MyNetUtils.asyncTokenPost(token, request, null, callback);
    }
    //删除购物车数据
    public void deleteShoppingCart(String token, String ids, Callback callback) {
        // FormBody.create resolves to the static RequestBody.create that FormBody inherits. As a
        // result, ids is sent verbatim as a raw string under the JSON media type, not
        // form-encoded, and it must already be serialized by the caller.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), ids);
        Request.Builder request = new Request.Builder()
                .url(MyStrBuilder
                        .getFormat()
                        .append("http://203.0.113.1:88/fespWeb/userCart/delGoods")
                        .build()
                );
        MyNetUtils.asyncTokenPost(token, request, requestBody, callback);
    }
    public void syncCartDatas(String token, String goodsArrayArg, Callback callback) {
        // Uses the same raw-string body as deleteShoppingCart: goodsArrayArg is neither parsed nor
        // checked here.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), goodsArrayArg);
        Request.Builder request = new Request.Builder()
                .url(MyStrBuilder
                        .getFormat()
                        .append("http://203.0.113.1:88/fespWeb/userCart/syncCart")
                        .build()
                );
        MyNetUtils.asyncTokenPost(token, request, requestBody, callback);
    }

    /**
     * addShoppingCart, upGoodsNum, orderGoodsConfirm and orderGoodsConfirmV3 repeat this
     * caller-string body pattern; only the path changes.
     */
    public void addShoppingCart(String token, String goodsArrayArg, Callback callback) {
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), goodsArrayArg);
        Request.Builder request = new Request.Builder()
                .url(MyStrBuilder
                        .getFormat()
                        .append("http://203.0.113.1:88/fespWeb/userCart/addGoods")
                        .build()
                );
        MyNetUtils.asyncTokenPost(token, request, requestBody, callback);
    }

    //更改购物车数据
    public void upGoodsNum(String token, String goodsArrayArg, Callback callback) {
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), goodsArrayArg);
        Request.Builder request = new Request.Builder()
                .url(MyStrBuilder
                        .getFormat()
                        .append("http://203.0.113.1:88/fespWeb/userCart/upGoodsNum")
                        .build()
                );
        MyNetUtils.asyncTokenPost(token, request, requestBody, callback);
    }

    //订单确认页面跳转过来的支付
    public void orderGoodsConfirm(String token, String ids, Callback callback) {
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), ids);
        Request.Builder request = new Request.Builder()
                .url(MyStrBuilder
                        .getFormat()
                        .append("http://203.0.113.1:88/fespWeb/userCart/orderGoodsConfirm")
                        .build()
                );
        MyNetUtils.asyncTokenPost(token, request, requestBody, callback);
    }
    public void orderGoodsConfirmV3(String token, String ids, Callback callback) {
        // Posts the ids text to order/createOrderInfo rather than to a userCart path. The body is
        // built the same way as in orderGoodsConfirm.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), ids);
        Request.Builder request = new Request.Builder()
                .url(MyStrBuilder
                        .getFormat()
                        .append("http://203.0.113.1:88/fespWeb/order/createOrderInfo")
                        .build()
                );
        MyNetUtils.asyncTokenPost(token, request, requestBody, callback);
    }

    public void orderSettlementConfirm(String token, String ids, Callback callback) {
        // ids must be JSON object text. It is parsed before any request is built, so a parse
        // failure ends the method before anything is sent.
        JSONObject jsonObject= JSON.parseObject(ids);
        // The body is the original ids string, not a re-serialization of the parsed object.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), ids);
        // Three fields are read back from the parsed object into the query. For example,
        // {"buyNum":"2","goodsId":"g1","skuId":"s9"} gives ?buyNum=2&goodsId=g1&skuId=s9. A
        // missing key makes getString return null, which becomes the text null.
        Request.Builder request = new Request.Builder()
                .url(MyStrBuilder
                        .getFormat()
                        .append("http://203.0.113.1:88/fespWeb/order/createNutritionPackageOrder")
                        .append("?buyNum=").append("" +jsonObject.getString("buyNum"))
                        .append("&goodsId=").append("" +jsonObject.getString("goodsId"))
                        .append("&skuId=").append("" +jsonObject.getString("skuId"))

                        .build()
                );
        MyNetUtils.asyncTokenPost(token, request, requestBody, callback);
    }

    /**
     * Same request shape as getPageDatas, using the v1 primordialNewHome path.
     */
    public void getPageDatas_V4(String token, Callback callback) {
        Request.Builder request = new Request.Builder()
                .url(MyStrBuilder
                        .getFormat()
                        .append("http://203.0.113.1:88/fespWeb/inPregnancy/v1/primordialNewHome")
                        .build()
                );
        MyNetUtils.asyncTokenPost(token, request, null, callback);
    }

    /**
     * Same request shape again, using the v2 inPregnancy/primordialHome path.
     */
    public void getPageDatas_V5(String token, Callback callback) {
        Request.Builder request = new Request.Builder()
                .url(MyStrBuilder
                        .getFormat()
                        .append("http://203.0.113.1:88/fespWeb/v2/inPregnancy/primordialHome")
                        .build()
                );
        MyNetUtils.asyncTokenPost(token, request, null, callback);
    }


    /**
     * 检查版本信息
     */
    public void getVersionV4(String token, Callback callback) {
        // Identical to getVersion: same endpoint and no body.
        Request.Builder request = new Request.Builder()
                .url(MyStrBuilder
                        .getFormat()
                        .append("http://203.0.113.1:88/fespWeb/checkedClientVersion")
                        .build()
                );
        MyNetUtils.asyncTokenPost(token, request, null, callback);
    }

}
