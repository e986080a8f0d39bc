/*
 * Runs the home-area network requests and delivers their results to the attached view as Android
 * Messages. Each public method gets a token, either as a parameter or from the default
 * SharedPreferences key "userToken", and passes it to the matching HomeActivityModel call together
 * with a callback. On success the callback either parses the JSON body with MyGson or keeps the
 * raw body string, puts the result in Message.obj under a numeric "what" code, and sends it to
 * getView().getHandler(). The view's handler must switch on those codes. The presenter keeps no
 * state of its own beyond the view and model held by MvpPresenter, and if no view is attached when
 * a response arrives, most callbacks drop the result.
 */
package cn.obvivex.pregnant.Home.Presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import cn.obvivex.pregnant.Base.Presenter.MvpPresenter;
import cn.obvivex.pregnant.Base.View.impl.BaseActivity;
import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.ACache;
import cn.obvivex.pregnant.Common.utils.FileUtils;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.MyGson;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Home.Bean.BaseModel;
import cn.obvivex.pregnant.Home.Bean.CollectData;
import cn.obvivex.pregnant.Home.Bean.HotPKBean;
import cn.obvivex.pregnant.Home.Bean.MyBean;
import cn.obvivex.pregnant.Home.Bean.TouPBean;
import cn.obvivex.pregnant.Home.Model.HomeActivityModel;
import cn.obvivex.pregnant.Login.Bean.CodeBean;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Has no fields of its own. Each public method pairs one getModel() request with one anonymous
 * callback, and the view's handler receives results only through the what codes chosen below.
 */
public class HomeActivityPresenter extends MvpPresenter<MvpAcitivity, HomeActivityModel> {


	/**
	 * The base MvpPresenter stores both references, which getView() and getModel() later return.
	 */
	public HomeActivityPresenter(MvpAcitivity view, HomeActivityModel model) {
		super(view, model);
	}

	/**
	 * 提交孕妇资料
	 *
	 * @param token
	 * @param expectedDateOfChildbirth
	 * @param pregnancyTd
	 * @param pregnanciesPc
	 */
	public void upTDInfo(String token, final int expectedDateOfChildbirth, final int pregnancyTd, final int pregnanciesPc) {
		// The caller supplies the token, and the three ints are forwarded unchanged. The reply is
		// parsed as a CodeBean and sent under code 12.
		getModel().upTDInfo(token, expectedDateOfChildbirth, pregnancyTd, pregnanciesPc, new MyCallBack() {
			@Override
			public void onSuccess(Call call, Response response) throws IOException {
				try {
					Message message = new Message();
					// The body can be read only once. It is read and parsed before the view check,
					// so the response is consumed even when the result is then dropped.
					String st = response.body().string();
					CodeBean fromJson = MyGson.getGson().fromJson(st, CodeBean.class);
					// If the view has detached by the time the response arrives, no message is
					// sent and the parsed bean is discarded.
					if (getView() == null) {
						return;
					}
					// Code 12 is also sent by getTouP and cancelUserCollection, and as the failure
					// code of getMsgListByType, so the code alone does not identify which request
					// answered.
					message.what = 12;
					message.obj = fromJson;
					getView().getHandler().sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 获取热门金豆
	 *
	 * @param isRefresh
	 */
	public void getHotList(final boolean isRefresh) {
		// getView() serves as the Context for the preferences. If no token was saved, null is
		// passed on to the model.
		String token = PreferenceUtil.getDefaultSharedPreference(getView()).getString("userToken", null);

		getModel().getHotList(token, isRefresh, new MyCallBack() {
			@Override
			public void onSuccess(Call call, Response response) throws IOException {
				try {
					Message message = new Message();
					String st = response.body().string();
					HotPKBean fromJson = MyGson.getGson().fromJson(st, HotPKBean.class);
					if (getView() == null) {
						return;
					}
					message.what = 11;
					message.obj = fromJson;
					// Code 11 is shared by many methods, so the isRefresh flag travels in the
					// Message's Bundle under the key "isRefresh" for the handler to read back.
					Bundle bundle = new Bundle();
					bundle.putBoolean("isRefresh", isRefresh);
					message.setData(bundle);
					getView().getHandler().sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 投票
	 *
	 * @param imgId
	 * @param Type
	 */
	public void getTouP(String imgId, String Type) {
		// The token comes from preferences, and the reply is parsed as a TouPBean and sent under
		// code 12.
		String token = PreferenceUtil.getDefaultSharedPreference(getView()).getString("userToken", null);
		getModel().getTouP(token, imgId, Type, new MyCallBack() {
			@Override
			public void onSuccess(Call call, Response response) throws IOException {
				try {
					Message message = new Message();
					String st = response.body().string();
					TouPBean stringToBean = MyGson.getGson().fromJson(st, TouPBean.class);
					if (getView() == null) {
						return;
					}
					message.what = 12;
					message.obj = stringToBean;

					getView().getHandler().sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 发送反馈
	 *
	 * @param des      描述
	 * @param Type     类型
	 * @param josnList 图片列表
	 */
	public void getFanKui(String des, String Type, String josnList) {
		// josnList is forwarded as one string, not a list. The TouPBean result goes out under code
		// 112, the same code refreshUser uses.
		String token = PreferenceUtil.getDefaultSharedPreference(getView()).getString("userToken", null);
		getModel().getFanKui(token, des, Type, josnList, new MyCallBack() {
			@Override
			public void onSuccess(Call call, Response response) throws IOException {
				try {
					Message message = new Message();
					String st = response.body().string();
					TouPBean stringToBean = MyGson.getGson().fromJson(st, TouPBean.class);
					if (getView() == null) {
						return;
					}
					message.what = 112;
					message.obj = stringToBean;
					getView().getHandler().sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * Builds one of two multipart bodies and tells the model which one it got through type. Type 1
	 * carries the image files and type 2 carries three text fields. The result is parsed as a
	 * TouPBean and sent under code 112.
	 */
	public void refreshUser(String id, String nickname, String signature, String sex, List<String> strlist) {
		RequestBody requestBody;
		MultipartBody body = null;
		int type = 0;
		// strlist only chooses the branch; its contents are not read. Type 1 builds one
		// "headPortrait" part per path from FileUtils.getImagePathFromSD(). Each part carries the
		// file name with that file's contents as an image/png body.
		if (strlist != null) {
			Log.e("ddddd", "lai le");
			MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
			// getImagePathFromSD() is called again on every loop test and every element read. The
			// count and paths therefore come from repeated calls, not from one snapshot.
			for (int i = 0; i < FileUtils.getImagePathFromSD().size(); i++) {
				File file = new File(FileUtils.getImagePathFromSD().get(i));
				builder.addFormDataPart("headPortrait", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
			}
			body = builder.build();
			type = 1;
		} else {
			requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), "");
			MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
			// The parameters map onto differently named form fields: nickname goes into
			// "feedbackType", signature into "feedbackVal" and sex into "contactWay". id is not in
			// this body and is passed to the model separately.
			builder.addFormDataPart("feedbackType", nickname);
			builder.addFormDataPart("feedbackVal", signature);
			builder.addFormDataPart("contactWay", sex);
			body = builder.build();
			type = 2;
		}

		// This uses a plain OkHttp Callback instead of MyCallBack, so the HTTP status check and
		// failure handling are written out here.
		getModel().refreshUser(id, nickname, signature, sex, body, type, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// netError() runs before the view check, so it is called even when no view is
				// attached.
				netError();
				if (getView() == null) {
					return;
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (getView() == null) {
					return;
				}
				if (response.isSuccessful()) {    //回调的方法执行在子线程。
					Message message = new Message();
					String st = response.body().string();

					// The null-view check is repeated after parsing because the view can detach
					// while the body is being read.
					TouPBean stringToBean = MyGson.getGson().fromJson(st, TouPBean.class);

					if (getView() == null) {
						return;
					}
					message.what = 112;
					message.obj = stringToBean;

					getView().getHandler().sendMessage(message);
				} else {
					// On a non-2xx response the body is not read. Closing it releases the
					// underlying connection before responseFailure() is called.
					response.body().close();
					responseFailure();
				}
			}
		});

	}

	/**
	 * Builds a multipart POST to url. When params is null the body contains only file parts.
	 * Otherwise it contains every param as a text field followed by every file. All file parts are
	 * named "file" with filename "file.jpg" and type image/png.
	 */
	private static Request getFilesRequest(String url, List<File> files, Map<String, String> params) {
		MultipartBody.Builder builder = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);
		if (params == null) {
			// With params null, each file becomes one part with a hand-written Content-Disposition
			// header, so two files give two parts both called "file.jpg".
			for (int i = 0; i < files.size(); i++) {
				builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\";" + "filename=\"file.jpg\""),
						RequestBody.create(MediaType.parse("image/png"), files.get(i))
				).build();
			}
		} else {
			// Params are added before the files. For example, params {"a":"1"} with two files
			// yield three parts: field a, then the two file parts.
			for (String key : params.keySet()) {
				builder.addFormDataPart(key, params.get(key));
			}
			for (int i = 0; i < files.size(); i++) {
				// The file size comes from File.length() and is appended to the header. A
				// 2048-byte file gives "filename=\"file.jpg\";filesize=2048".
				builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\";" + "filename=\"file.jpg\"" + ";filesize=" + files.get(i).length()),
						RequestBody.create(MediaType.parse("image/png"), files.get(i))
				);
			}
		}
		MultipartBody body = builder.build();
		return new Request.Builder().url(url).post(body).build();
	}

	/**
	 * The reply is parsed as a MyBean and sent under code 11. Unlike most methods here, failures
	 * are logged through LogUtils with only the exception message.
	 */
	public void getMyDatea(String id) {
		getModel().getMyDatea(id, new MyCallBack() {
			@Override
			public void onSuccess(Call call, Response response) throws IOException {
				try {
					Message message = new Message();
					String s = response.body().string();

					MyBean fromJson = MyGson.getGson().fromJson(s, MyBean.class);

					if (getView() == null) {
						return;
					}

					message.what = 11;
					message.obj = fromJson;

					getView().getHandler().sendMessage(message);
				} catch (Exception e) {
					LogUtils.e(e.getMessage());
				}
			}
		});
	}

	/**
	 * The reply is parsed as a CodeBean and sent under code 11. If it carries data, that data's
	 * toString() is also stored in ACache under "myJsonOB".
	 */
	public void goLogon(String phone, final String Smscode) {
		getModel().goLogon(phone, Smscode, new MyCallBack() {
			@Override
			public void onSuccess(Call call, Response response) throws IOException {
				try {
					Message message = new Message();
					String st = response.body().string();

					CodeBean stringToBean = MyGson.getGson().fromJson(st, CodeBean.class);
					// The cache write happens before the view check, so the data is stored even
					// when the message is then dropped.
					if (stringToBean.getData() != null) {
						ACache.get(getView()).put("myJsonOB", stringToBean.getData().toString());
					}

					if (getView() == null) {
						return;
					}
					message.what = 11;
					message.obj = stringToBean;
					getView().getHandler().sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * The ints are turned into strings for the model; page 2 and pageSize 20 become "2" and "20".
	 * The reply is parsed as CollectData and sent under code 11.
	 */
	public void getCollect_list(String pageNo, int page, int pageSize) {
		getModel().getcollect(pageNo, page + "", pageSize + "", new MyCallBack() {
			@Override
			public void onSuccess(Call call, Response response) throws IOException {
				try {
					Message message = new Message();
					String st = response.body().string();
					// The raw body is logged before parsing, so the JSON still shows up in logs
					// when parsing fails.
					LogUtils.e(st);
					CollectData fromJson = MyGson.getGson().fromJson(st, CollectData.class);

					if (getView() == null) {
						return;
					}
					message.what = 11;
					message.obj = fromJson;
					getView().getHandler().sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The token is read through the given context, not the view. The raw body string is sent under
	 * code 1002 without parsing.
	 */
	public void topping(String id, String status, Context context) {
		String user = PreferenceUtil.getDefaultSharedPreference(context).getString("userToken", null);
		getModel().topping(user, id, status, new MyCallBack() {
			@Override
			public void onSuccess(Call call, Response response) throws IOException {
				try {
					Message message = new Message();
					String st = response.body().string();
					LogUtils.e(st);
					if (getView() == null) {
						return;
					}
					message.what = 1002;
					message.obj = st;
					getView().getHandler().sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The loading indicator is shown before the request, and each of the three callback paths
	 * below hides it again. Success sends the raw body under code 1000, and both failure paths
	 * send code 1001 with no obj.
	 */
	public void getMsgType(String id, final MvpAcitivity context) {
		String user = PreferenceUtil.getDefaultSharedPreference(context).getString("userToken", null);
		context.showLoading();
		// The paging values are fixed at "0" and "10". id + "" turns a null id into the string
		// "null" instead of passing null.
		getModel().getMsgType(user, 0 + "", 10 + "", id + "", new MyCallBack() {
			@Override
			public void onSuccess(Call call, Response response) throws IOException {
				try {
					// dismissLoading runs before the body is read, so the indicator is hidden even
					// if reading or sending then throws.
					context.dismissLoading();
					Message message = new Message();
					String st = response.body().string();
					LogUtils.e(st);
					if (getView() == null) {
						return;
					}
					message.what = 1000;
					message.obj = st;
					getView().getHandler().sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail() {
				// onFail and onFailure each send 1001 first and then defer to MyCallBack's own
				// handling through super.
				context.dismissLoading();
				Message message = new Message();
				message.what = 1001;
				if (getView() != null) {
					getView().getHandler().sendMessage(message);
				}
				super.onFail();
			}

			@Override
			public void onFailure(Call call, IOException e) {
				context.dismissLoading();
				Message message = new Message();
				message.what = 1001;
				getView().getHandler().sendMessage(message);
				super.onFailure(call, e);
			}
		});
	}

	/**
	 * The ints become strings; type 3, page 1 and size 20 are sent as "3", "1" and "20". Success
	 * sends the raw body under 11, and both failure paths send 12 with no obj, after hiding the
	 * loading indicator.
	 */
	public void getMsgListByType(int type, int page, int size, String id, final MvpAcitivity context) {
		String user = PreferenceUtil.getDefaultSharedPreference(context).getString("userToken", null);
		context.showLoading();

		getModel().getMsgListById(user, type + "", page + "", size + "", id, new MyCallBack() {
			@Override
			public void onSuccess(Call call, Response response) throws IOException {
				try {
					context.dismissLoading();
					Message message = new Message();
					String st = response.body().string();
					LogUtils.e(st);
					if (getView() == null) {
						return;
					}
					message.what = 11;
					message.obj = st;
					getView().getHandler().sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail() {
				context.dismissLoading();
				Message message = new Message();
				message.what = 12;
				if (getView() != null) {
					getView().getHandler().sendMessage(message);
				}
				super.onFail();
			}

			@Override
			public void onFailure(Call call, IOException e) {
				context.dismissLoading();
				Message message = new Message();
				message.what = 12;
				getView().getHandler().sendMessage(message);
				super.onFailure(call, e);
			}

		});
	}

	/**
	 * Success and both failure paths all use code 13. The handler can tell them apart only by obj,
	 * which holds the body string on success and stays null on failure because Message.obj starts
	 * out null.
	 */
	public void read(String id, String type, Context context) {
		String user = PreferenceUtil.getDefaultSharedPreference(context).getString("userToken", null);
		getModel().read(user, id, type, new MyCallBack() {
			@Override
			public void onSuccess(Call call, Response response) throws IOException {
				try {
					Message message = new Message();
					String st = response.body().string();
					LogUtils.e(st);
					if (getView() == null) {
						return;
					}
					message.what = 13;
					message.obj = st;
					getView().getHandler().sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail() {
				Message message = new Message();
				message.what = 13;
				if (getView() != null) {
					getView().getHandler().sendMessage(message);
				}
				super.onFail();
			}

			@Override
			public void onFailure(Call call, IOException e) {
				Message message = new Message();
				message.what = 13;
				getView().getHandler().sendMessage(message);
				super.onFailure(call, e);
			}

		});
	}

	/**
	 * The caller passes the token. The reply is parsed as a BaseModel and sent under code 12.
	 */
	public void cancelUserCollection(String userToken, String goodsId, String relationTypeId) {
		getModel().cancelUserCollection(userToken, goodsId, relationTypeId, new MyCallBack() {
			@Override
			public void onSuccess(Call call, Response response) throws IOException {
				try {
					Message message = new Message();
					String st = response.body().string();
					LogUtils.e(st);
					BaseModel baseModel = MyGson.getGson().fromJson(st, BaseModel.class);
					if (getView() == null) {
						return;
					}
					message.what = 12;
					message.obj = baseModel;
					getView().getHandler().sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The raw body string goes to the view under code 1, with no parsing.
	 */
	public void distributionCityList(String userToken) {
		getModel().distributionCityList(userToken, new MyCallBack() {
			@Override
			public void onSuccess(Call call, Response response) throws IOException {
				try {
					Message message = new Message();
					String st = response.body().string();
					if (getView() == null) {
						return;
					}
					message.what = 1;
					message.obj = st;
					getView().getHandler().sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * The context is cast to BaseActivity to show and hide loading, so it must be one or the cast
	 * throws ClassCastException. Success sends the raw body under 1000, and failures send 1001.
	 */
	public void getTestResult(Context context) {
		String token = PreferenceUtil.getDefaultSharedPreference(context).getString("userToken", null);
		((BaseActivity) context).showLoading();
		getModel().test_result(token, new MyCallBack() {
			@Override
			public void onSuccess(Call call, Response response) throws IOException {
				try {
					((BaseActivity) context).dismissLoading();
					Message message = new Message();
					String st = response.body().string();
					LogUtils.e(st);
					if (getView() == null) {
						return;
					}
					message.what = 1000;
					message.obj = st;
					getView().getHandler().sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail() {
				// Hiding and sending are wrapped in a try, so an exception there still lets
				// super.onFail() run afterward. The same holds for onFailure below.
				try {
					((BaseActivity) context).dismissLoading();
					Message message = new Message();
					message.what = 1001;
					getView().getHandler().sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onFail();
			}

			@Override
			public void onFailure(Call call, IOException e) {
				try {
					((BaseActivity) context).dismissLoading();
					Message message = new Message();
					message.what = 1001;
					getView().getHandler().sendMessage(message);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				super.onFailure(call, e);
			}

		});
	}

	/**
	 * Success sends the raw body under code 8729, and both failure paths send 1105 after
	 * MyCallBack's own handling has run via super.
	 */
	public void getMealsVByTime(Context context, String foodId, String time) {
		String token = PreferenceUtil.getDefaultSharedPreference(context).getString("userToken", null);

		getModel().getMealsVByTime(token, foodId, time, new MyCallBack() {
			@Override
			public void onSuccess(Call call, Response response) throws IOException {
				try {
					Message msg = new Message();
					// Here the view is checked before the body is read, so the body is left unread
					// when no view is attached.
					if (getView() == null) {
						return;
					}
					msg.what = 8729;
					msg.obj = response.body().string();
					getView().getHandler().sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				super.onFailure(call, e);
				Message msg = new Message();
				msg.what = 1105;
				if (getView() != null) {
					getView().getHandler().sendMessage(msg);
				}
			}

			@Override
			public void onFail() {
				super.onFail();
				Message msg = new Message();
				msg.what = 1105;
				getView().getHandler().sendMessage(msg);
			}
		});
	}

	/**
	 * The raw body string is sent under code 11 with no parsing.
	 */
	public void UserDistribution(Context context) {
		String token = PreferenceUtil.getDefaultSharedPreference(context).getString("userToken", null);

		getModel().UserDistribution(token, new MyCallBack() {
			@Override
			public void onSuccess(Call call, Response response) throws IOException {
				try {
					Message msg = new Message();
					if (getView() == null) {
						return;
					}
					msg.what = 11;
					msg.obj = response.body().string();
					getView().getHandler().sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * time is forwarded unchanged, and the raw body is sent under code 11.
	 */
	public void queryNutrientWeekPower(Context context, String time) {
		String token = PreferenceUtil.getDefaultSharedPreference(context).getString("userToken", null);

		getModel().queryNutrientWeekPower(token, time, new MyCallBack() {
			@Override
			public void onSuccess(Call call, Response response) throws IOException {
				try {
					Message msg = new Message();
					if (getView() == null) {
						return;
					}
					msg.what = 11;
					msg.obj = response.body().string();
					getView().getHandler().sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The raw body is sent under 1107, the same code orderGoodsConfirmV3 uses.
	 */
	public void queryReplacePackageRecipe(Context context, String recipeId, String foodId, String packageId, String foodType) {
		String token = PreferenceUtil.getDefaultSharedPreference(context).getString("userToken", null);

		getModel().queryReplacePackageRecipe(token, recipeId, foodId, packageId,foodType, new MyCallBack() {
			@Override
			public void onSuccess(Call call, Response response) throws IOException {
				try {
					Message msg = new Message();
					if (getView() == null) {
						return;
					}
					msg.what = 1107;
					msg.obj = response.body().string();
					getView().getHandler().sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The fastjson JSONObject is handed to the model unchanged, and the raw reply is sent under
	 * code 1000.
	 */
	public void resetNutritionPackageDetail(Context context, JSONObject jsonObject) {
		String token = PreferenceUtil.getDefaultSharedPreference(context).getString("userToken", null);
		getModel().resetNutritionPackageDetail(token, jsonObject, new MyCallBack() {
			@Override
			public void onSuccess(Call call, Response response) throws IOException {
				try {
					Message msg = new Message();
					if (getView() == null) {
						return;
					}
					msg.what = 1000;
					msg.obj = response.body().string();
					getView().getHandler().sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The raw body string is sent under code 11.
	 */
	public void userCouponList(Context context) {
		String token = PreferenceUtil.getDefaultSharedPreference(context).getString("userToken", null);
		getModel().userCouponList(token, new MyCallBack() {
			@Override
			public void onSuccess(Call call, Response response) throws IOException {
				try {
					Message msg = new Message();
					if (getView() == null) {
						return;
					}
					msg.what = 11;
					msg.obj = response.body().string();
					getView().getHandler().sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The raw body is logged and sent under 11. Failures are only logged and passed to super, so
	 * the view gets no message when this request fails.
	 */
	public void getGoodsDetail(Context context, String goodsId) {
		String token = PreferenceUtil.getDefaultSharedPreference(context).getString("userToken", null);
		getModel().getGoodsDetail(token, goodsId, new MyCallBack() {
			@Override
			public void onSuccess(Call call, Response response) throws IOException {
				try {
					Message msg = new Message();
					if (getView() == null) {
						return;
					}
					msg.what = 11;
					String st = response.body().string();
					LogUtils.e(st);
					msg.obj = st;
					getView().getHandler().sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail() {
				LogUtils.e("fail");
				super.onFail();
			}

			@Override
			public void onFailure(Call call, IOException e) {
				LogUtils.e("onFailure");
				super.onFailure(call, e);
			}
		});
	}

	/**
	 * Calls the model's getNutritionPackageDetail and sends the raw body under 1103. Failures are
	 * only logged, so the view is not notified of them.
	 */
	public void getnutritionPackageDetail_V3(Context context, String packageId) {
		String token = PreferenceUtil.getDefaultSharedPreference(context).getString("userToken", null);
		getModel().getNutritionPackageDetail(token, packageId, new MyCallBack() {
			@Override
			public void onSuccess(Call call, Response response) throws IOException {
				try {
					String st = response.body().string();
					LogUtils.e(st);
					Message msg = new Message();
					if (getView() == null) {
						return;
					}
					msg.what = 1103;
					msg.obj = st;
					getView().getHandler().sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail() {
				try {
					LogUtils.e("onFail");
					super.onFail();
				} catch (Exception e) {
					LogUtils.e(e.getMessage());
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				try {
					LogUtils.e("onFailure");

				} catch (Exception e1) {
					LogUtils.e(e1.getMessage());
				}
				super.onFailure(call, e);
			}
		});
	}

	/**
	 * Every order value travels as a string. The raw reply goes out under 1104, and the failure
	 * overrides do nothing beyond calling super.
	 */
	public void addGoodsNew(Context context, String goodsId, String goodsSku, String orderGoodsNum, String orderFixedAmount, String orderRemark) {
		String token = PreferenceUtil.getDefaultSharedPreference(context).getString("userToken", null);

		getModel().addGoodsNew(token, goodsId, goodsSku, orderGoodsNum, orderFixedAmount, orderRemark, new MyCallBack() {
			@Override
			public void onSuccess(Call call, Response response) throws IOException {
				try {
					String st = response.body().string();
					LogUtils.e(st);
					Message msg = new Message();
					if (getView() == null) {
						return;
					}
					msg.what = 1104;
					msg.obj = st;
					getView().getHandler().sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail() {

				super.onFail();
			}

			@Override
			public void onFailure(Call call, IOException e) {

				super.onFailure(call, e);
			}
		});
	}

	/**
	 * orderInfo is forwarded as a single string. The raw reply goes out under 1107, and failures
	 * are only logged before super runs.
	 */
	public void orderGoodsConfirmV3(Context context, String orderInfo) {
		String token = PreferenceUtil.getDefaultSharedPreference(context).getString("userToken", null);
		getModel().orderGoodsConfirmV3(token, orderInfo, new MyCallBack() {
			@Override
			public void onSuccess(Call call, Response response) throws IOException {
				try {
					String st = response.body().string();
					LogUtils.e(st);
					Message msg = new Message();
					if (getView() == null) {
						return;
					}
					msg.what = 1107;
					msg.obj = st;
					getView().getHandler().sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail() {
				LogUtils.e("onFail");
				super.onFail();
			}

			@Override
			public void onFailure(Call call, IOException e) {
				LogUtils.e("onFailure");
				super.onFailure(call, e);
			}
		});
	}


}
