/*
 * Wraps HTTP endpoints on one fixed server, one method per endpoint. Each method builds an okhttp3
 * Request.Builder whose URL is the server address plus a path and, for most, a query string
 * assembled with MyStrBuilder. It then hands the builder, an optional body and the caller's
 * okhttp3 Callback to MyNetUtils, and returns nothing. Every method but goLogon passes its first
 * String argument to asyncTokenPost; goLogon uses asyncPost with a form body. The only changing
 * state is startNum, which only getHotList reads and changes, so the order of its calls matters.
 */
package cn.obvivex.pregnant.Home.Model;

import android.net.Uri;
import android.text.TextUtils;

import cn.obvivex.pregnant.Base.Model.impl.MvpModel;
import cn.obvivex.pregnant.Common.utils.FileUtils;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.MyNetUtils;
import cn.obvivex.pregnant.Common.utils.MyStrBuilder;

import com.alibaba.fastjson.JSONObject;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 *
 *  首页
 */

public class HomeActivityModel  extends MvpModel{

    /**
     * Offset for getHotList: reset to 0 on a refresh and raised by one on every other call; each
     * instance keeps its own count, so paging only continues when the same instance is reused.
     */
    private  int startNum=0;
    /**
     * Page size sent as rowNum by getHotList; no method here assigns it, so every page asks for 10
     * rows.
     */
    private  int rowNum=10;
    /**
     *  保存胎动记录
     */

    public void upTDInfo(String parameter1, int fetalMovement,int clickNum,int whenLong, Callback back){

        // The three int values go only into the query string, appended in decimal, and no body is
        // sent; e.g. 5, 12 and 60 give ?fetalMovement=5&clickNum=12&whenLong=60.
        Request.Builder request=new Request.Builder()
                .url(MyStrBuilder.getFormat()
                        .append("http://203.0.113.1:88/fespWeb/selfMonitor/saveFetalMovement")
                        .append("?fetalMovement=").append(fetalMovement).append("&clickNum=").append(clickNum).append("&whenLong=").append(whenLong)
                        .build());
        MyNetUtils.asyncTokenPost(parameter1,request,null,back);
    }

    /**
     *  热门话题列表
     */

    public void getHotList(String parameter1,boolean isfresh, Callback back){
        // The counter changes before the URL is built, so the value sent is the new one: a refresh
        // sends startNum=0, and the next two non-refresh calls send 1 then 2, always with
        // rowNum=10. The step is one per call, not rowNum, and it happens whether or not the
        // previous request succeeded.
        if(isfresh){
            startNum=0;
        }else {
            startNum++;
        }
        Request.Builder request=new Request.Builder()
                .url(MyStrBuilder.getFormat()
                        .append("http://203.0.113.1:88/fespWeb/hotTopic/list")
                        .append("?startNum=").append(startNum).append("&rowNum=").append(rowNum)
                        .build());
        MyNetUtils.asyncTokenPost(parameter1,request,null,back);
    }

    /**
     *
     *  热门话题投票
     */

    public void getTouP(String parameter1, String parameter2,String parameter3, Callback back){
        // parameter2 and parameter3 become topicId and optionCode in the query string as given,
        // without URL encoding, so they must contain no characters that need encoding.
        Request.Builder request=new Request.Builder()
                .url(MyStrBuilder.getFormat()
                        .append("http://203.0.113.1:88/fespWeb/user/userFeedback")
                        .append("?topicId=").append(parameter2).append("&optionCode=").append(parameter3)
                        .build());
        MyNetUtils.asyncTokenPost(parameter1,request,null,back);
    }


    /**
     *
     *  反馈
     */

    public void getFanKui(String parameter1, String parameter2,String parameter3,String parameter4, Callback back){

        // Chooses one of three query strings; in each, the feedbackVal text and any contact text
        // go through Uri.encode, while feedbackType from parameter2 is appended raw. A non-null
        // parameter4 is sent as contactWay.
        if(parameter4!=null){
            Request.Builder request=new Request.Builder()
                    .url(MyStrBuilder.getFormat()
                            .append("http://203.0.113.1:88/fespWeb/user/userFeedback")
                            .append("?feedbackType=").append(parameter2).append("&feedbackVal=").append(Uri.encode(parameter3)).append("&contactWay=").append(Uri.encode(parameter4))
                            .build());
            MyNetUtils.asyncTokenPost(parameter1,request,null,back);
        }else{
            // With no contact given, whether the list from FileUtils.getImagePathFromSD has
            // entries decides the form: with entries the URL ends in an empty contactWay=, without
            // them contactWay is left out altogether.
            if(FileUtils.getImagePathFromSD().size()>0){
                Request.Builder request=new Request.Builder()
                        .url(MyStrBuilder.getFormat()
                                .append("http://203.0.113.1:88/fespWeb/user/userFeedback")
                                .append("?feedbackType=").append(parameter2).append("&feedbackVal=").append(Uri.encode(parameter3)).append("&contactWay=")
                                .build());
                MyNetUtils.asyncTokenPost(parameter1,request,null,back);
            }else {
                Request.Builder request=new Request.Builder()
                        .url(MyStrBuilder.getFormat()
                                .append("http://203.0.113.1:88/fespWeb/user/userFeedback")
                                .append("?feedbackType=").append(parameter2).append("&feedbackVal=").append(Uri.encode(parameter3))
                                .build());
                MyNetUtils.asyncTokenPost(parameter1,request,null,back);
            }
        }
    }
    /**
     *
     *  刷新用户名修改信息
     */

    public void refreshUser(String parameter1, String parameter2,String parameter3,String parameter4,RequestBody body,int index, Callback back){
        // index 2 sends the bare path and lets body carry all data, ignoring parameter2 to
        // parameter4; any other index also appends them as feedbackType, feedbackVal and
        // contactWay without encoding, and still sends body.
        if(index==2){
            Request.Builder request=new Request.Builder()
                    .url(MyStrBuilder.getFormat()
                            .append("http://203.0.113.1:88/fespWeb/user/userFeedback")
                            .build());
            MyNetUtils.asyncTokenPost(parameter1,request,body,back);
        }else {
            Request.Builder request=new Request.Builder()
                    .url(MyStrBuilder.getFormat()
                            .append("http://203.0.113.1:88/fespWeb/user/userFeedback")
                            .append("?feedbackType=").append(parameter2).append("&feedbackVal=").append(parameter3).append("&contactWay=").append(parameter4)
                            .build());
            MyNetUtils.asyncTokenPost(parameter1,request,body,back);
        }
    }

    /**
     *
     *   获取个人信息
     */

    public void getMyDatea(String parameter1,Callback back){

        // Takes no payload: only the path and a null body are passed on with the first argument.
        Request.Builder request=new Request.Builder()
                .url(MyStrBuilder.getFormat()
                        .append("http://203.0.113.1:88/fespWeb/user/info")
                        .build());
        MyNetUtils.asyncTokenPost(parameter1,request,null,back);
    }

    /**
     *   登录接口
     */

    public void goLogon(String parameter1,String parameter2,Callback back){

        // Unlike the other methods, parameter1 here is the account name rather than the value
        // given first to asyncTokenPost, and the request goes through MyNetUtils.asyncPost.
        Request.Builder request=new Request.Builder()
                .url(MyStrBuilder.getFormat()
                        .append("http://203.0.113.1:88/fespWeb/login")
                        .build());
        // Credentials travel as form fields, not in the URL; accountType and loginType are fixed
        // at 1, and String.valueOf turns a null argument into the text null rather than failing.
        RequestBody body = new FormBody.Builder()
                .add("accountName", String.valueOf(parameter1))
                .add("accountType", String.valueOf(1))
                .add("password", String.valueOf(parameter2))
                .add("loginType", String.valueOf(1))
                .build();
        MyNetUtils.asyncPost(request,body,back);

    }

    /**
     *
     *  我的收藏列表
     */
    public void getcollect(String parameter1,String parameter2,String parameter3,Callback back){
        // startNum and rowNum arrive as strings and are appended unchanged; the ""+ concatenation
        // writes a null as the text null instead of throwing.
        Request.Builder request=new Request.Builder()
                .url(MyStrBuilder.getFormat()
                        .append("http://203.0.113.1:88/fespWeb/user/userCollectionList")
                        .append("?startNum=").append(""+parameter2).append("&rowNum=").append(""+parameter3)
                        .build());
        MyNetUtils.asyncTokenPost(parameter1,request,null,back);
    }

    /**
     *  消息分类列表
     */

    public void getMsgType(String parameter1,String parameter2,String parameter3,String parameter4 ,Callback back){
        // The same three values are written twice, into a JSON body and into the query string; a
        // change in one place needs the same change in the other to keep both copies equal.
        JSONObject jo=new JSONObject();
        jo.put("startNum",parameter2);
        jo.put("rowNum",parameter3);
        jo.put("status",parameter4);
        // The body is declared as UTF-8 JSON, while the query string copies are appended without
        // URL encoding.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jo.toString());
        Request.Builder request=new Request.Builder()
                .url(MyStrBuilder.getFormat()
                        .append("http://203.0.113.1:88/fespWeb/user/queryUserAppMessageCategoryList")
                        .append("?startNum=").append(""+parameter2).append("&rowNum=").append(""+parameter3).append("&status=").append(""+parameter4)
                        .build());
        MyNetUtils.asyncTokenPost(parameter1,request,body,back);
    }

    /**
     *  按分类获取消息列表
     */

    public void getMsgListById(String parameter1,String parameter2,String parameter3,String parameter4 ,String parameter5,Callback back){
        // Same pattern as getMsgType, with categoryId added as a fourth value, both in the body
        // and as the last query parameter.
        JSONObject jo=new JSONObject();
        jo.put("startNum",parameter2);
        jo.put("rowNum",parameter3);
        jo.put("status",parameter4);
        jo.put("categoryId",parameter5);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jo.toString());
        Request.Builder request=new Request.Builder()
                .url(MyStrBuilder.getFormat()
                        .append("http://203.0.113.1:88/fespWeb/user/queryUserAppMessageList")
                        .append("?startNum=").append(""+parameter2).append("&rowNum=").append(""+parameter3).append("&status=").append(""+parameter4).append("&categoryId=").append(""+parameter5)
                        .build());
        MyNetUtils.asyncTokenPost(parameter1,request,body,back);
    }

    /**
     *
     *  读消息
     */

    public void read(String parameter1,String parameter2,String parameter3 ,Callback back){
        // Only a category id and a status are sent, again duplicated in body and query; no single
        // message is identified.
        JSONObject jo=new JSONObject();
        jo.put("categoryId",parameter2);
        jo.put("status",parameter3);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jo.toString());
        Request.Builder request=new Request.Builder()
                .url(MyStrBuilder.getFormat()
                        .append("http://203.0.113.1:88/fespWeb/user/optionUserMessage")
                        .append("?categoryId=").append(""+parameter2).append("&status=").append(""+parameter3)
                        .build());
        MyNetUtils.asyncTokenPost(parameter1,request,body,back);
    }

    /**
     *  孕期指导
     */

    public void test_result(String parameter1,Callback back){

        // Like getMyDatea, this carries nothing but the first argument, passed to asyncTokenPost
        // with a null body.
        Request.Builder request=new Request.Builder()
                .url(MyStrBuilder.getFormat()
                        .append("http://203.0.113.1:88/fespWeb/inPregnancy/queryGravidaGuidance")
                        .build());
        MyNetUtils.asyncTokenPost(parameter1,request,null,back);
    }

    /**
     *
     *  置顶
     */

    public void topping(String parameter1,String parameter2,String parameter3 ,Callback back){
        // parameter3 is sent under the key topping, duplicated in body and query like the other
        // JSON methods.
        JSONObject jo=new JSONObject();
        jo.put("categoryId",parameter2);
        jo.put("topping",parameter3);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jo.toString());
        Request.Builder request=new Request.Builder()
                .url(MyStrBuilder.getFormat()
                        .append("http://203.0.113.1:88/fespWeb/user/optionMessageCategory")
                        .append("?categoryId=").append(""+parameter2).append("&topping=").append(""+parameter3)
                        .build());
        MyNetUtils.asyncTokenPost(parameter1,request,body,back);
    }

    /**
     *
     *  取消用户收藏
     */

    public void cancelUserCollection(String parameter1,String parameter2,String parameter3 ,Callback back){
        // contentType and contentId are passed only in the query string, with no body.
        Request.Builder request=new Request.Builder()
                .url(MyStrBuilder.getFormat()
                        .append("http://203.0.113.1:88/fespWeb/user/cancelUserCollection")
                        .append("?contentType=").append(""+parameter2).append("&contentId=").append(""+parameter3)
                        .build());
        MyNetUtils.asyncTokenPost(parameter1,request,null,back);
    }

    /**
     *  获取营养周套餐配送城市
     *
     */

    public void distributionCityList(String parameter1,Callback back){

        Request.Builder request=new Request.Builder()
                .url(MyStrBuilder.getFormat()
                        .append("http://203.0.113.1:88/fespWeb/dictionary/distributionCityList")
                        .build());
        MyNetUtils.asyncTokenPost(parameter1,request,null,back);
    }

    /****
     *  获取营养周套餐营养餐
     */

    public void getMealsVByTime(String parameter1,String parameter2,String parameter3 ,Callback back){
        JSONObject jo=new JSONObject();
        jo.put("deliveryTime",parameter2);
        // The id key is added to the body only when parameter3 holds real text: null, an empty
        // string or the literal text null all leave it out, while deliveryTime is always included.
        if(!(TextUtils.isEmpty(parameter3)||"null".equals(parameter3))){
            jo.put("id",parameter3);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jo.toString());
        // The query string, by contrast, always ends with &id=; a null parameter3 is written there
        // as the text null through the ""+ concatenation.
        Request.Builder request=new Request.Builder()
                .url(MyStrBuilder.getFormat()
                        .append("http://203.0.113.1:88/fespWeb/order/queryNutrientPackageMealDetail")
                        .append("?deliveryTime=").append(""+parameter2).append("&id=").append(""+parameter3)
                        .build());
        MyNetUtils.asyncTokenPost(parameter1,request,body,back);
    }
    /**
     *  获取用户配送信息
     */

    public void UserDistribution(String parameter1,Callback back){

        Request.Builder request=new Request.Builder()
                .url(MyStrBuilder.getFormat()
                        .append("http://203.0.113.1:88/fespWeb/order/userDistribution")
                        .build());
        MyNetUtils.asyncTokenPost(parameter1,request,null,back);
    }


    /**
     * 获取营养周时间列表
     *
     */
    public void queryNutrientWeekPower(String parameter1,String parameter2,Callback back){
        // deliveryType is the only value, sent in the body and repeated in the query string.
        JSONObject jo=new JSONObject();
        jo.put("deliveryType",parameter2);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jo.toString());
        Request.Builder request=new Request.Builder()
                .url(MyStrBuilder.getFormat()
                        .append("http://203.0.113.1:88/fespWeb/order/queryNutrientWeekPower")
                        .append("?deliveryType=").append(""+parameter2)
                        .build());

        MyNetUtils.asyncTokenPost(parameter1,request,body,back);
    }

    /****

     *   获取替换一餐的套餐
     */

    public void queryReplacePackageRecipe(String parameter0,String parameter1,String parameter2,String parameter3,String parameter4,Callback back){
        // Numbering is shifted here: parameter0 is the value handed first to asyncTokenPost, and
        // parameter1 to parameter4 are the payload, packageId, groupNum, mealType and
        // recipeCategoryId in that order, each sent in body and query.
        JSONObject jo=new JSONObject();
        jo.put("packageId",parameter1);
        jo.put("groupNum",parameter2);
        jo.put("mealType",parameter3);
        jo.put("recipeCategoryId",parameter4);
        // Logs the exact JSON text that becomes the body.
        LogUtils.e(jo.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jo.toString());
        Request.Builder request=new Request.Builder()
                .url(MyStrBuilder.getFormat()
                        .append("http://203.0.113.1:88/fespWeb/order/queryReplacePackageRecipe")
                        .append("?packageId=").append(""+parameter1).append("&groupNum=").append(""+parameter2).append("&mealType=").append(""+parameter3).append("&recipeCategoryId=").append(""+parameter4)
                        .build());

        MyNetUtils.asyncTokenPost(parameter0,request,body,back);
    }


    /**
     *
     *   检测套餐是否需要修改状态
     */

    public  void resetNutritionPackageDetail(String parameter1,JSONObject  o,Callback back){
        // The caller builds the whole JSON payload; o is logged and sent unchanged as the body
        // with no query string, and it must not be null because toString is called on it.
        LogUtils.e(o.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), o.toString());
        Request.Builder request=new Request.Builder()
                .url(MyStrBuilder.getFormat()
                        .append("http://203.0.113.1:88/fespWeb/order/resetNutritionPackageDetail")
                        .build());

        MyNetUtils.asyncTokenPost(parameter1,request,body,back);
    }

    /**
     *
     * 我的优惠券列表
     */

    public void userCouponList(String parameter1, Callback back){
        // No payload beyond the first argument; the path alone and a null body are passed on.
        Request.Builder request=new Request.Builder()
                .url(MyStrBuilder.getFormat()
                        .append("http://203.0.113.1:88/fespWeb/coupon/userCouponList")
                        .build());
        MyNetUtils.asyncTokenPost(parameter1,request,null,back);
    }

    /**
     *  获取商品详情
     */

    public void getGoodsDetail(String parameter1, String parameter2, Callback back){
        // Sends parameter2 as packageId, whereas getNutritionPackageDetail sends its second
        // argument as contentId to a different path; both repeat the value in the query.
        JSONObject jo=new JSONObject();
        jo.put("packageId",parameter2);
        LogUtils.e(jo.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jo.toString());
        Request.Builder request=new Request.Builder()
                .url(MyStrBuilder.getFormat()
                        .append("http://203.0.113.1:88/fespWeb/nutritionPackage/detail")
                        .append("?packageId=").append(""+parameter2)
                        .build());

        MyNetUtils.asyncTokenPost(parameter1,request,body,back);
    }


    /**
     *
     *   获取营养套餐详情
     */

    public void getNutritionPackageDetail(String parameter1, String parameter2, Callback back){
        JSONObject jo=new JSONObject();
        jo.put("contentId",parameter2);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jo.toString());
        Request.Builder request=new Request.Builder()
                .url(MyStrBuilder.getFormat()
                        .append("http://203.0.113.1:88/fespWeb/goods/nutritionPackageDetail")
                        .append("?contentId=").append(""+parameter2)
                        .build());

        MyNetUtils.asyncTokenPost(parameter1,request,body,back);
    }

    /**
     *  加入购物车
     */

    public void addGoodsNew(String parameter1, String parameter2, String parameter3, String parameter4, String parameter5, String parameter6, Callback back){
        // parameter2 to parameter6 map in order to goodsId, skuId, categoryCode, deliverDate and
        // buyNum; buyNum is a String, so the quantity reaches the body as a JSON string rather
        // than a number.
        JSONObject jo=new JSONObject();
        jo.put("goodsId",parameter2);
        jo.put("skuId",parameter3);
        jo.put("categoryCode",parameter4);
        jo.put("deliverDate",parameter5);
        jo.put("buyNum",parameter6);
        LogUtils.e(jo.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jo.toString());
        Request.Builder request=new Request.Builder()
                .url(MyStrBuilder.getFormat()
                        .append("http://203.0.113.1:88/fespWeb/userCart/addGoodsNew")
                        .append("?goodsId=").append(""+parameter2).append("&skuId=").append(""+parameter3).append("&categoryCode=").append(""+parameter4).append("&deliverDate=").append(""+parameter5).append("&buyNum=").append(""+parameter6)
                        .build());

        MyNetUtils.asyncTokenPost(parameter1,request,body,back);

    }



    /**
     * 购物车下单确认
     *
     */

    public void orderGoodsConfirmV3(String parameter1, String parameter2, Callback back){
        // parameter2 must already be the complete JSON text of the order; no query string is
        // added.
        Request.Builder request=new Request.Builder()
                .url(MyStrBuilder.getFormat()
                        .append("http://203.0.113.1:88/fespWeb/order/createOrderInfo")
                        .build());
        // FormBody.create resolves to the static RequestBody.create inherited by FormBody, so the
        // body is the raw JSON string with a JSON content type, not form-encoded fields.
        MyNetUtils.asyncTokenPost(parameter1,request,FormBody.create(MediaType.parse("application/json; charset=utf-8"), parameter2),back);
    }

}
