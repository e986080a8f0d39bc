/*
 * Holds the app's server endpoints and the static helpers that call them through one shared
 * AsyncHttpClient. Most helpers put their arguments into a JSONObject, wrap it as a UTF-8
 * StringEntity and pass it to the private post, which sets the userToken, APP_CODE and version
 * headers on the shared client and posts JSON. A few helpers call client.post or client.get
 * directly instead. Headers added to the shared client stay in force for every later request until
 * replaced under the same name. Every request, whichever helper sent it, has its URL passed
 * through PublicConstant.server in the client's sendRequest override before it goes out.
 */
package cn.obvivex.pregnant.Common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import cn.obvivex.pregnant.Contract.Constant;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置自己项目的url
 *
 */
public class URLManage
{
	/**
	 * These two constants spell out the full server address instead of building on IMG, so a
	 * change to IMG does not reach them; the literal addresses inside getIsDJ, UpNickname,
	 * TryNameCode, UpdateMy and UpdateMy_V4 behave the same way.
	 */
	public static final String queryReplacePackageRecipe="http://203.0.113.10:88/fespWeb/order/queryReplacePackageRecipe";
	public static final String resetNutritionPackageDetail="http://203.0.113.10:88/fespWeb/order/resetNutritionPackageDetail";
	//服务器地址
	public static final String IMG="http://203.0.113.10:88/fespWeb/";
	/**
	 * From here on each endpoint is IMG plus a relative path, joined once when the class loads;
	 * OUTLOGIN, for example, is IMG followed by logOut.
	 */
	public static final String OUTLOGIN=IMG+"logOut";
	public static final String UPDATEHEAD=IMG+"user/upHeadPortrait";
	public static final String USERINFO=IMG+"user/info";
	/**登录接口url**/
	public static final String HOST_LOGIN=IMG+"sugarFree/login/checkLogin";
	/**发送验证码**/
	public static final String YZNZENGMA=IMG+"sendMsg";
	/**更改手机号 输入验证码**/
	public static final String UPPHONEYAN=IMG+"user/checkedChangeSmsCode";
	/**更改手机号输入新的手机号**/
	public static final String NEWPHONE=IMG+"user/resetUserTel";
	/**账号问题**/
	public static final String ACCOUNTUP=IMG+"user/accountProblem";
	/**改密码**/
	public static final String UPPASSWORD=IMG+"user/upPassword";
	/**微信结果回调**/
	public static final String WX_RESULT=IMG+"order/wxPayWayCallback";
	/**支付宝结果回调**/
	public static final String ALIPAY_RESULT=IMG+"order/aliPayWayCallback";
	/**微信查询结果**/
	public static final String CHECKWXORDERPAY=IMG+"order/checkWXOrderPay";
	/**支付宝查询结果**/
	public static final String CHECKALIPAY=IMG+"order/checkAliPay";
	/**添加购物车**/
	public static final String ADDGOODSNEW=IMG+"userCart/addGoodsNew";
	/**配送城市列表**/
	public static final String DISTRIBUTIONCITYLIST=IMG+"dictionary/distributionCityList";
	/**我的收藏**/
	public static final String COLLECT=IMG+"user/userCollectionList";
	/**选择配送方式**/
	public static final String USERDISTRIBUTION=IMG+"order/userDistribution";
	/**可用优惠券列表**/
	public static final String USERCOUPONLIST=IMG+"coupon/userCouponList";
	/**查看体检报告**/
	public static final String TEST_RESULT=IMG+"inPregnancy/queryGravidaGuidance";
	/**我的 消息 推送 商品套餐详情**/
	public static final String SPECIFICATIONS=IMG+"goods/nutritionPackageDetail";
	/**消息推送模块**/
	public static final String MSG=IMG+"user/queryUserAppMessage";
	/**
	 * MSG_TYPE, MSG_LIST, MSG_READ and TOPPING are not used by any helper in this class; callers
	 * supply their own bodies and handlers.
	 */
	public static final String MSG_TYPE=IMG+"user/queryUserAppMessageCategoryList";
	public static final String MSG_LIST=IMG+"user/queryUserAppMessageList";
	public static final String MSG_READ=IMG+"user/optionUserMessage";
	public static final String ME_TIP=IMG+"user/centerTips";
	/**我的界面,取消收藏**/
	public static final String CANCEL_COLLECT=IMG+"user/cancelUserCollection";
	public static final String TOPPING=IMG+"user/optionMessageCategory";
	/**营养套餐/选择套餐接口**/
	public static final String goodDetail=IMG+"nutritionPackage/detail";
	/**修改加入购物车的套餐 重新选择内容**/
	public static final String ADDGOODSNEWReset=IMG+"userCart/upShopCartSpec";


	//来源  糖无忧
	public static final String TEXT=IMG+"sugarFree/text";


	/**查询已购套餐剩余能量值/原来购买套餐首页查询**/
	public static final String QUERYNUTRIENTWEEKPOWER=IMG+"order/queryNutrientWeekPower";


	/**
	 * 异步请求
	 */
	private static AsyncHttpClient client = new AsyncHttpClient() {
		// Every request the shared client sends, from get, post or multipart alike, passes through
		// here, so the URL a helper gives is only a starting point: its full string goes through
		// PublicConstant.server and the result replaces the request URI. The cast holds because
		// the requests AsyncHttpClient builds, such as HttpGet and HttpPost, extend
		// HttpRequestBase. URI.create throws IllegalArgumentException if the rewritten string is
		// not a valid URI.
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient c, HttpContext ctx, HttpUriRequest request, String type, ResponseHandlerInterface handler, Context context) {
			((HttpRequestBase) request).setURI(URI.create(PublicConstant.server(request.getURI().toString())));
			return super.sendRequest(c, ctx, request, type, handler, context);
		}
	};

	/**
	 * 22000 ms, that is 22 seconds, set on the shared client when the class loads, so it is in
	 * place before any helper can send.
	 */
	static
	{
		//设置请求超时时间
		client.setTimeout(22000);
	}


	/**
	 * Downloads IMG plus uri with a GET through getimg, decodes the response bytes into a Bitmap
	 * and passes it with the target view to FileUtils.toRoundBitmap.
	 */
	public static void putimg(final ImageView sport_imgs, String uri) {
		LogUtils.e(IMG+uri);
		getimg(IMG+uri, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] bis) {
				BitmapFactory bitmap = new BitmapFactory();
				// decodeByteArray is a static method reached through an instance here; it returns
				// null when the bytes are not a decodable image, and that null is passed on
				// unchanged.
				Bitmap bitmapss = bitmap.decodeByteArray(bis, 0, bis.length);

				FileUtils.toRoundBitmap(bitmapss, null, sport_imgs);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] bis, Throwable error) {
				// A failed download is only printed; the view keeps whatever it showed before.
				error.printStackTrace();
			}
		});
	}  
	/**
	 * Same download as putimg, but the decoded bitmap is set on the view as it is.
	 */
	public static void putimgOrigin(final ImageView sport_imgs, String uri) {
		LogUtils.e(IMG+uri);
		getimg(IMG+uri, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] bis) {
				BitmapFactory bitmap = new BitmapFactory();
				Bitmap bitmapss = bitmap.decodeByteArray(bis, 0, bis.length);

				// If decodeByteArray returned null, setImageBitmap leaves the view with no image
				// rather than throwing.
				sport_imgs.setImageBitmap(bitmapss);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] bis, Throwable error) {
				error.printStackTrace();
			}
		});
	} 


	/** 
	 * 用一个完整的url获取一个需要登陆才能得到的字符信息
	 * @param url 完整的url地址
	 * @param handler
	 */
	private static void post(Context context, String url, StringEntity entity, String contentType, AsyncHttpResponseHandler handler)
	{
		// Reads the token saved under userToken in the default shared preferences, or null if none
		// was saved, and writes it onto the shared client. Because headers are kept by name, this
		// replaces any userToken a caller added just before, so requests sent through post carry
		// the stored token.
		String mString=PreferenceUtil.getDefaultSharedPreference(context).getString("userToken", null);
		client.addHeader("userToken", mString);
		// APP_CODE and version are fixed values sent with this request and, since they stay on the
		// client, with every later one.
		client.addHeader("APP_CODE", "android");
		client.addHeader("version", "3.6.5");
		// The contentType argument is not used: both branches post as application/json, and a null
		// entity sends a request with no body.
		if(entity!=null){
		client.post(context, url, entity,"application/json", handler);
		}else{
			client.post(context, url,null,"application/json", handler);
		}
	}

	/**
	 * 用一个完整的url以post方式提交RequestParams参数
	 *
	 * @param url 连接参数应该包含在RequestParams
	 * @param params 带参数的RequestParams
	 * @param handler
	 */
	private static void get(String url, RequestParams params, JsonHttpResponseHandler handler)
	{
		// Prints the URL with its encoded params to standard output, then sends them with
		// client.post, so this helper issues a POST with the params as form data.
		System.out.println(url+"?"+params.toString());
		client.post(url, params, handler);

	}



	/**
	 * @param phone
	 * @param authCode
	 * @param machineId
	 * @param userType
	 * @param handler
	 */ 
	public static void postHttp_logon(Context context,String phone,String authCode,String  machineId,int userType, JsonHttpResponseHandler handler)
	{
		// Builds the login body from four fields; userType goes in as a number, the rest as
		// strings. If building the body or the entity throws, the error is only printed and the
		// handler is never called.
		JSONObject j=new JSONObject();
		try
		{
			j.put("phone", phone);
			j.put("code", authCode);
			j.put("machineId", machineId);
			j.put("userType", userType);
			// UTF-8 keeps non-ASCII characters intact in the body; UnsupportedEncodingException
			// arises only if that charset is unavailable.
			StringEntity postingString = new StringEntity(j.toString(), "UTF-8");
			post(context, HOST_LOGIN, postingString, "application/json", handler);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

	}

	public static void post_my(Context context, JsonHttpResponseHandler handler)
	{
		post(context, "", null, "application/json", handler);
	}

	/**
	 * 获取图片
	 *
	 * @param url
	 * @param handler
	 */
	public static void getimg(String url, AsyncHttpResponseHandler handler)
	{
		// Plain GET without the token step in post, though headers already added to the shared
		// client by earlier calls still go out with it.
		client.get(url, handler);
	}

	/**
	 * 用来请求“我的”界面信息
	 *
	 * @param context
	 * @param token
	 * @param handler
	 */
	public static void getMyMsg(Context context, String token, AsyncHttpResponseHandler handler)
	{
		try
		{
			// The nested try blocks only print errors, so if anything throws before the request
			// starts the handler gets no callback. The token set here is replaced inside post by
			// the stored token, as in every helper below that adds userToken and then calls post.
			client.addHeader("userToken", token);
			try
			{
				post(context, USERINFO, null, "application/json", handler);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 我的 消息数量和评测剩余次数
	 *
	 * @param context
	 * @param token
	 * @param handler
	 */
	public static void getMyMsg1(Context context, String token, AsyncHttpResponseHandler handler)
	{
		try
		{
			client.addHeader("userToken", token);
			try
			{
				// Same flow as getMyMsg against ME_TIP, sent with no body.
				post(context, ME_TIP, null, "application/json", handler);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 查询登记卡
	 */
	public static void getIsDJ(Context context, String token, AsyncHttpResponseHandler handler)
	{
		try
		{
			client.addHeader("userToken", token);
			try
			{
				post(context, "http://203.0.113.10:88/fespWeb/healthRecords/queryRegistrationCards", null, "application/json", handler);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 更新头像
	 *
	 * @param token
	 * @param handler
	 */
	public static void Uphead(String token, AsyncHttpResponseHandler handler)
	{
		try
		{
			client.addHeader("userToken", token);
			try
			{
				RequestParams ps = new RequestParams();
				// Multipart upload of the file at Constant.IMAGE_FILE_LOCATION under the field
				// headPortrait. It goes straight to client.post, so the token passed in here is
				// the one sent, not the stored one.
				ps.put("headPortrait", new File(Constant.IMAGE_FILE_LOCATION));
				client.post(UPDATEHEAD, ps, handler);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// When the file is missing or the post fails to start, the handler receives a
				// failure with status 0 and no headers or body, so callers take the same onFailure
				// path as for a network error.
				handler.sendFailureMessage(0, null, null, e);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void UpheadFK(String token, AsyncHttpResponseHandler handler)
	{
		try
		{
			client.addHeader("userToken", token);
			try
			{
				RequestParams ps = new RequestParams();
				// Uploads the first path returned by FileUtils.getImagePathFromSD; an empty list
				// makes get(0) throw, which lands in the catch below and reports failure to the
				// handler.
				ps.put("headPortrait", new File(FileUtils.getImagePathFromSD().get(0)));
				client.post(UPDATEHEAD, ps, handler);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				handler.sendFailureMessage(0, null, null, e);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 更新昵称
	 *
	 * @param context
	 * @param token
	 * @param nickname
	 * @param handler
	 */
	public static void UpNickname(Context context, String token, String nickname, AsyncHttpResponseHandler handler)
	{
		try
		{
			client.addHeader("userToken", token);
			try
			{
				JSONObject j = new JSONObject();
				j.put("nickname", nickname);
				post(context, "http://203.0.113.10:88/fespWeb/user/upNickname", new StringEntity(j.toString(), "UTF-8"), "application/json", handler);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 实名认证
	 *
	 * @param context
	 * @param token
	 * @param realname
	 * @param userID 身份证号
	 * @param handler
	 */
	public static void TryNameCode(Context context, String token, String realname, String userID, AsyncHttpResponseHandler handler)
	{
		try
		{
			client.addHeader("userToken", token);
			try
			{
				JSONObject j = new JSONObject();
				j.put("realName", realname);
				j.put("idNumber", userID);
				post(context, "http://203.0.113.10:88/fespWeb/user/realNameAuth", new StringEntity(j.toString(), "UTF-8"), "application/json", handler);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 个人信息更改tag相关信息
	 *
	 * @param context
	 * @param token
	 * @param tagid
	 * @param changeTag
	 * @param changeValue
	 * @param handler
	 */
	public static void UpdateMy(Context context, String token, String tagid, String changeTag, String changeValue, AsyncHttpResponseHandler handler)
	{
		try
		{
			client.addHeader("userToken", token);
			try
			{
				JSONObject j = new JSONObject();
				j.put("tagId", tagid);
				// changeTag becomes the JSON key, so the caller chooses the field sent beside
				// tagId; tagId 5, changeTag weight and changeValue 60 give a body with tagId "5",
				// weight "60" and upFlag 0.
				j.put(changeTag, changeValue);
				j.put("upFlag", 0);
				post(context, "http://203.0.113.10:88/fespWeb/user/upUserTag", new StringEntity(j.toString(), "UTF-8"), "application/json", handler);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 获取验证码
	 *
	 * @param context
	 * @param token
	 * @param sendType
	 * @param handler
	 */
	public static void GetYanZM(Context context, String token, String sendType, AsyncHttpResponseHandler handler)
	{
		try
		{
			client.addHeader("userToken", token);
			try
			{
				JSONObject j = new JSONObject();
				j.put("sendType", sendType);
				post(context, YZNZENGMA, new StringEntity(j.toString(), "UTF-8"), "application/json", handler);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 获取验证码
	 *
	 * @param context
	 * @param token
	 * @param tel
	 * @param sendType
	 * @param handler
	 */
	public static void GetYanZM2(Context context, String token,String tel, String sendType, AsyncHttpResponseHandler handler)
	{
		try
		{
			client.addHeader("userToken", token);
			try
			{
				JSONObject j = new JSONObject();
				// Differs from GetYanZM only by the extra tel field in the body.
				j.put("tel", tel);
				j.put("sendType", sendType);
				post(context, YZNZENGMA, new StringEntity(j.toString(), "UTF-8"), "application/json", handler);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 验证码验证
	 *
	 * @param context
	 * @param token
	 * @param smsCode
	 * @param handler
	 */
	public static void UpdatePhoneyan(Context context, String token, String smsCode, AsyncHttpResponseHandler handler)
	{
		try
		{
			client.addHeader("userToken", token);
			try
			{
				JSONObject j = new JSONObject();
				j.put("smsCode", smsCode);
				post(context, UPPHONEYAN, new StringEntity(j.toString(), "UTF-8"), "application/json", handler);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 更改手机号码
	 *
	 * @param context
	 * @param token
	 * @param tel
	 * @param smsCode
	 * @param resetVoucher
	 * @param handler
	 */
	public static void UpdateNewPhone(Context context, String token, String tel, String smsCode, String resetVoucher, AsyncHttpResponseHandler handler)
	{
		try
		{
			client.addHeader("userToken", token);
			try
			{
				JSONObject j = new JSONObject();
				// The tel argument goes out under newTel, and resetVoucher is sent alongside the
				// SMS code.
				j.put("newTel", tel);
				j.put("smsCode", smsCode);
				j.put("resetVoucher", resetVoucher);
				post(context, NEWPHONE, new StringEntity(j.toString(), "UTF-8"), "application/json", handler);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 更改密码
	 *
	 * @param context
	 * @param token
	 * @param tel 新密码
	 * @param smsCode
	 * @param handler
	 */
	public static void UpdatePass(Context context, String token, String tel, String smsCode, AsyncHttpResponseHandler handler)
	{
		try
		{
			client.addHeader("userToken", token);
			try
			{
				JSONObject j = new JSONObject();
				// The tel parameter carries the new password and is sent under the key password.
				j.put("password", tel);
				j.put("smsCode", smsCode);
				post(context, UPPASSWORD, new StringEntity(j.toString(), "UTF-8"), "application/json", handler);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 退出请求
	 *
	 * @param context
	 * @param token
	 * @param handler
	 */
	public static void OutLogin(Context context, String token, AsyncHttpResponseHandler handler)
	{
		try
		{
			client.addHeader("userToken", token);
			try
			{
				post(context, OUTLOGIN, null, "application/json", handler);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 提交账号问题
	 *
	 * @param context
	 * @param token
	 * @param tel
	 * @param smsCode
	 * @param problemType
	 * @param handler
	 */
	public static void getAccountUpdate(Context context, String token, String tel, String smsCode, String problemType, AsyncHttpResponseHandler handler)
	{
		try
		{
			client.addHeader("userToken", token);
			try
			{
				JSONObject j = new JSONObject();
				j.put("tel", tel);
				j.put("smsCode", smsCode);
				j.put("problemType", problemType);
				// org.json removes a key when put is given null, so problemDesc is left out of the
				// body entirely.
				j.put("problemDesc", null);
				post(context, ACCOUNTUP, new StringEntity(j.toString(), "UTF-8"), "application/json", handler);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 微信结果返回
	 * @param context
	 * @param orderId
	 * @param prepayId
	 * @param returnCode
	 * @param returnMsg
	 * @param resultCode
	 * @param errCode
	 * @param status
	 * @param sign
	 * @param handler
	 */
	public static void PostWXResult(Context context, String orderId,String prepayId,String returnCode,String returnMsg,String resultCode,String errCode,String status,String sign,AsyncHttpResponseHandler handler){
		// Forwards the WeChat payment result fields for the order as one JSON body; the whole
		// body, sign included, is written to the log before sending.
		try{
			try {
				JSONObject j=new JSONObject();
				j.put("orderId", orderId);
				j.put("prepayId", prepayId);
				j.put("returnCode", returnCode);
				j.put("returnMsg", returnMsg);
				j.put("resultCode", resultCode);
				j.put("errCode", errCode);
				j.put("status", status);
				j.put("sign", sign);
				LogUtils.e(j.toString());
				post(context, WX_RESULT, new StringEntity(j.toString(),"UTF-8"), "application/json", handler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Alipay counterpart of PostWXResult, with serialNum, tradeNo and sellerId in place of the
	 * WeChat fields; the body is also logged first.
	 */
	public static void PostALIPAYResult(Context context, String orderId,String serialNum,String tradeNo,String sellerId,String status,String sign,AsyncHttpResponseHandler handler){
		try{
			try {
				JSONObject j=new JSONObject();
				j.put("orderId", orderId);
				j.put("serialNum", serialNum);
				j.put("tradeNo", tradeNo);
				j.put("sellerId", sellerId);
				j.put("status", status);
				j.put("sign", sign);
				LogUtils.e(j.toString());
				post(context, ALIPAY_RESULT, new StringEntity(j.toString(),"UTF-8"), "application/json", handler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Posts orderId and serialNum to CHECKALIPAY; checkWXOrderPay below sends the same pair plus
	 * prepayId to CHECKWXORDERPAY.
	 */
	public static void checkAliPay(Context context,String orderId,String serialNum,AsyncHttpResponseHandler handler){
		try{
			try {
				JSONObject j=new JSONObject();
				j.put("orderId", orderId);
				j.put("serialNum", serialNum);
				LogUtils.e(j.toString());
				post(context, CHECKALIPAY, new StringEntity(j.toString(),"UTF-8"), "application/json", handler);
			} catch (Exception e) {
				e.printStackTrace(); 
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public static void checkWXOrderPay(Context context,String orderId,String serialNum,String prepayId,AsyncHttpResponseHandler handler){
		try{
			try {
				JSONObject j=new JSONObject();
				j.put("orderId", orderId);
				j.put("serialNum", serialNum);
				j.put("prepayId", prepayId);
				LogUtils.e(j.toString());
				post(context, CHECKWXORDERPAY, new StringEntity(j.toString(),"UTF-8"), "application/json", handler);
			} catch (Exception e) {
				e.printStackTrace(); 
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * The caller's JSONObject is sent as is through toString, so its keys make up the whole
	 * request body; a null object throws NullPointerException, which the catch only prints.
	 */
	public static void addGood(Context context,JSONObject object,AsyncHttpResponseHandler handler){
		try{
			post(context, ADDGOODSNEW, new StringEntity(object.toString(),"UTF-8"), "application/json", handler);
		}catch(Exception e){
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

	}

	/**
	 * 获取孕豆历史记录
	 * @param context
	 * @param object
	 * @param handler
	 */
	public static void getPregnantBeanDetail(Context context,JSONObject object,AsyncHttpResponseHandler handler){
		try{
			post(context, IMG+"pregnantBean/history", new StringEntity(object.toString(),"UTF-8"), "application/json", handler);
		}catch(Exception e){
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

	}

	/**
	 * 获取购物车数据
	 * @param context
	 * @param object
	 * @param handler
	 */
	public static void getShoopingCartDatas(Context context, JSONObject object, AsyncHttpResponseHandler handler){
		try{
			// The object argument is not used; the post has no body and relies on the headers
			// alone.
			post(context, IMG+"userCart/goodsDetails", null, "application/json", handler);
		}catch(Exception e){
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 获取购物车数据
	 * @param context
	 * @param object
	 * @param handler
	 */
	public static void getShoopingCartDatasV3(Context context, JSONObject object, AsyncHttpResponseHandler handler){
		try{
			// Same as getShoopingCartDatas against cartGoodsList; object is likewise unused.
			post(context, IMG+"userCart/cartGoodsList", null, "application/json", handler);
		}catch(Exception e){
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 同步购物车到服务器
	 * @param context
	 * @param handler
	 */
	public static void syncCartDatas(Context context, String cartData, AsyncHttpResponseHandler handler){
		try{
			// cartData is sent verbatim under application/json, so the caller must pass it already
			// serialised; a null string makes the StringEntity constructor throw, and that is only
			// printed.
			post(context, IMG+"userCart/syncCart",new StringEntity(cartData,"UTF-8"), "application/json", handler);
		}catch(Exception e){
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 个人信息更改tag相关信息
	 *
	 * @param context
	 * @param token
	 * @param handler
	 */
	public static void UpdateMy_V4(Context context, String token, HashMap<String,String> map, AsyncHttpResponseHandler handler)
	{
		try
		{
			client.addHeader("userToken", token);
			JSONObject j = new JSONObject();
			try
			{
				// Copies every map entry into the body, then sets upFlag, so an upFlag in the map
				// is overwritten: a map of nickname A and upFlag 1 goes out as nickname A with
				// upFlag 0.
				for (Map.Entry<String, String> entry : map.entrySet()) {
					j.put(entry.getKey(),entry.getValue());
				}
				j.put("upFlag", 0);
				LogUtils.e(j.toString());
				post(context, "http://203.0.113.10:88/fespWeb/user/upUserTag", new StringEntity(j.toString(), "UTF-8"), "application/json", handler);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
