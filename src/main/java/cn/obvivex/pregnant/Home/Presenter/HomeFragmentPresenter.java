/*
 * Issues network requests through the model and hands each result to the attached fragment by
 * posting a Message with an integer `what` code to the fragment's Handler, so the fragment
 * processes results in its handler rather than in the network callback. Each public method reads
 * the user token from default shared preferences and passes it, with its own arguments, to a
 * matching model call. It supplies a MyCallBack whose onSuccess reads the body, usually checks it
 * with isoutdate, and posts either a parsed bean or the raw string. Several loaders share static
 * boolean flags, kept on fragment classes or on this class: a flag is set before the request and
 * cleared in the callbacks, so a repeat call while one is pending returns without sending. All
 * methods except getMsgType call getView() before sending, so a view must be attached when they
 * are called.
 */
package cn.obvivex.pregnant.Home.Presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import cn.obvivex.pregnant.Base.Presenter.MvpPresenter;
import cn.obvivex.pregnant.Base.View.impl.MvpFragment;
import cn.obvivex.pregnant.Common.utils.ACache;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.MyApplication;
import cn.obvivex.pregnant.Common.utils.MyGson;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Home.Bean.TouPBean;
import cn.obvivex.pregnant.Home.Model.HomeFragmentModel;
import cn.obvivex.pregnant.Home.View.PhoneLoginActivityV3;
import cn.obvivex.pregnant.Home.View.fragment.DiscoveryFragment_V2;
import cn.obvivex.pregnant.Home.View.fragment.GoodsFragment;
import cn.obvivex.pregnant.Home.View.fragment.GoodsFragment_V1;
import cn.obvivex.pregnant.Home.View.fragment.GoodsFragment_V2;
import cn.obvivex.pregnant.Home.View.fragment.ShoppingCarFragment;
import cn.obvivex.pregnant.Home.View.fragment.ShoppingCarFragmentV3;
import cn.obvivex.pregnant.Home.View.fragment.ZhenXuanFragmentV1;
import cn.obvivex.pregnant.Login.Bean.HomeDataBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view and model given to the constructor are held by MvpPresenter and reached through
 * getView() and getModel(); every callback below is the base class's inner MyCallBack, so any
 * method it does not override falls back to the base handling.
 */
public class HomeFragmentPresenter extends MvpPresenter<MvpFragment, HomeFragmentModel> {

    /**
     * Passes both collaborators straight to the base presenter; nothing else is stored here.
     */
    public HomeFragmentPresenter(MvpFragment view, HomeFragmentModel model) {
        super(view, model);
    }

    /**
     * Loads the home data and posts it as a HomeDataBean with code 11; only onSuccess is
     * overridden, so failures get MyCallBack's default handling and the view receives no message.
     */
    public void getHomeData(){
        // getString returns the default null when no token has been saved, and that null is passed
        // on to the model unchanged; getView().getActivity() is dereferenced here, before any
        // request is made.
        String userToken = PreferenceUtil.getDefaultSharedPreference(getView().getActivity()).getString("userToken", null);
        getModel().getHomeData(userToken, new MvpPresenter<MvpFragment, HomeFragmentModel>.MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                try {
                    Message message = new Message();
                    // The body is read as a string once, as OkHttp response bodies can only be
                    // consumed once, and is parsed by the shared Gson before the view check, so a
                    // malformed body throws into the catch below and nothing is posted.
                    HomeDataBean homeDataBean = MyGson.getGson().fromJson(response.body().string(), HomeDataBean.class);
                    // The request is asynchronous, so the fragment may have been detached by the
                    // time the response arrives; returning drops the result instead of
                    // dereferencing a null view.
                    if (getView()==null){
                        return;
                    }else {
                        message.what = 11;
                        message.obj = homeDataBean;
                        getView().getHandler().sendMessage(message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike most methods here, it sends no user token, only storeId, mealType and flag. flag is
     * final so the anonymous callback can capture it and echo it back to the handler.
     */
    public void HomeRight(String storeId, int mealType, final int flag){
        getModel().HomeRight(storeId, mealType, flag, new MvpPresenter<MvpFragment, HomeFragmentModel>.MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                try {
                    Message message = new Message();
                    HomeDataBean homeDataBean = MyGson.getGson().fromJson(response.body().string(), HomeDataBean.class);
                    if (getView()==null){
                        return;
                    }else {
                        // Code 14 carries the parsed HomeDataBean in obj and the original flag in
                        // the Bundle, so the handler gets back the same flag value that this
                        // request was made with.
                        message.what = 14;
                        Bundle bundle = new Bundle();
                        bundle.putInt("flag",flag);
                        message.setData(bundle);
                        message.obj = homeDataBean;
                        getView().getHandler().sendMessage(message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the token plus tou_id and pwd and posts the response parsed as a TouPBean under code
     * 12.
     */
    public void getTouP(String tou_id,String pwd){
        String userToken = PreferenceUtil.getDefaultSharedPreference(getView().getActivity()).getString("userToken", null);
        getModel().getTouP(userToken, tou_id, pwd, new MvpPresenter<MvpFragment, HomeFragmentModel>.MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                try {
                    Message message = new Message();
                    TouPBean touPBean = MyGson.getGson().fromJson(response.body().string(), TouPBean.class);
                    if (getView()==null){
                        return;
                    }else {
                        // Code 12 is also posted by getPageDatas and getPageDatas_V2 with a raw
                        // String in obj, so a handler branching on 12 receives a different obj
                        // type depending on which method made the request.
                        message.what = 12;
                        message.obj = touPBean;
                        getView().getHandler().sendMessage(message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads page data guarded by DiscoveryFragment_V2.is_getting_datas and posts the raw JSON
     * string with code 12; its failure callbacks clear the flag and log, but post nothing to the
     * view.
     */
    public void getPageDatas(final Context context) {
        String userToken = PreferenceUtil.getDefaultSharedPreference(getView().getActivity()).getString("userToken", null);
        // If a request guarded by this flag is already in flight, the call returns here without
        // sending; the token above has already been read, but nothing else happens.
        if (DiscoveryFragment_V2.is_getting_datas){
           return;
        }
        // Set before the request starts so that repeat calls are rejected. For example, a first
        // call sets true and sends; a second call before the reply sees true and returns; once a
        // callback clears it, a third call sends again. Every callback path below must clear it,
        // or the loader stays blocked.
        DiscoveryFragment_V2.is_getting_datas = true;
        getModel().getPageDatas(userToken, new MvpPresenter<MvpFragment, HomeFragmentModel>.MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                try {
                    // Cleared first, before the body is read, so a failure in reading, logging or
                    // isoutdate still leaves later calls free to retry.
                    DiscoveryFragment_V2.is_getting_datas = false;
                    String result = response.body().string();
                    LogUtils.e(result);
                    // When isoutdate returns true it has already started the login screen, so the
                    // response is discarded rather than posted.
                    if (isoutdate(context,result))return;
                    Message message = new Message();
                    if (getView()==null){
                        return;
                    }else {
                        message.what = 12;
                        message.obj = result;
                        getView().getHandler().sendMessage(message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                // Without clearing the flag here, one server-side failure would leave it true and
                // block every later call to this method and to getPageDatas_V2, which reads the
                // same flag.
                DiscoveryFragment_V2.is_getting_datas = false;
                LogUtils.e("onFail");
                super.onFail();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // onFailure carries a transport-level IOException; the flag is cleared before the
                // base class handles it, and the message is logged afterwards.
                DiscoveryFragment_V2.is_getting_datas = false;
                super.onFailure(call, e);
                LogUtils.e(e.getMessage());
            }
        });
    }

    /**
     * Loads data under the ZhenXuanFragmentV1.is_geting_datas guard, posting the raw string with
     * code 1000 on success and code 1001 with no obj on either kind of failure.
     */
    public void getYYDatas(final Context context){
        String userToken = PreferenceUtil.getDefaultSharedPreference(getView().getActivity()).getString("userToken", null);
        if (ZhenXuanFragmentV1.is_geting_datas){
            return;
        }
        ZhenXuanFragmentV1.is_geting_datas = true;
        getModel().getYYDatas(userToken, new MvpPresenter<MvpFragment, HomeFragmentModel>.MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                try {
                    // Clearing before anything that can throw keeps the guard from sticking when
                    // the body is unreadable.
                    ZhenXuanFragmentV1.is_geting_datas = false;
                    String result = response.body().string();
                    LogUtils.e(result);
                    if (isoutdate(context,result))return;
                    Message message = new Message();
                    if (getView()==null){
                        return;
                    }else {
                        // Code 1000 is also used by getPageDatas_V3, getPageDatas_V4 and both
                        // shopping-cart loaders, each posting a raw string to its own fragment's
                        // handler.
                        message.what = 1000;
                        message.obj = result;
                        getView().getHandler().sendMessage(message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail() {
                // getView() is not null-checked here; if the view is gone, the dereference throws
                // into the catch. The flag is already cleared by then, but super.onFail() is then
                // skipped because it sits inside the same try.
                try {
                    ZhenXuanFragmentV1.is_geting_datas = false;
                    LogUtils.e("onFail");
                    Message message = new Message();
                    message.what = 1001;
                    getView().getHandler().sendMessage(message);
                    super.onFail();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Same ordering as onFail: the flag is cleared first, then the 1001 message is
                // sent, and super.onFailure is reached only if sending did not throw.
                try {
                    ZhenXuanFragmentV1.is_geting_datas = false;
                    Message message = new Message();
                    message.what = 1001;
                    getView().getHandler().sendMessage(message);
                    LogUtils.e("onFailure");
                    super.onFailure(call, e);
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }
        });
    }

    // Code "1009" means the login has expired: log out and go back to the login screen
    private boolean isoutdate(final Context context,String result) {
        // Returns true only when the body is a JSON object whose code is 1009; any body that
        // cannot be parsed as a JSON object throws a JSONException, is printed below, and yields
        // false, so callers go on to post it.
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            // optString turns a non-string value into its string form, so both {"code":1009} and
            // {"code":"1009"} match. {"code":"200"}, or a body with no code key at all, does not
            // match and falls through to false.
            if ("1009".equals(jsonObject.optString("code"))){
                // Calls the application's exit() before the logout is recorded and the login
                // activity is started; the three steps run in this order on the callback's thread.
                MyApplication.getInstance().exit();
                // Writes "-1" under "userlogin" in the ACache for this context.
                ACache.get(context).put("userlogin","-1");
                // Started through the Context passed in by the caller, so that Context, not the
                // view, decides where the login activity is launched from.
                context.startActivity(new Intent(context, PhoneLoginActivityV3.class));
                // true tells every caller to return without posting the response to the view.
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached both when the code differs and after a JSONException.
        return false;
    }

    /**
     * Fetches version data with no in-flight guard and no isoutdate check, and posts the raw
     * string with code 1102; only onSuccess is overridden.
     */
    public void getAppVersion(){
        String userToken = PreferenceUtil.getDefaultSharedPreference(getView().getActivity()).getString("userToken", null);
        getModel().getVersion(userToken, new MvpPresenter<MvpFragment, HomeFragmentModel>.MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                try {
                    String s = response.body().string();
                    LogUtils.e(s);
                    Message message = new Message();
                    if (getView()==null){
                        // An early return replaces the else branch used elsewhere; the three lines
                        // below run only when a view is attached.
                        return;
                    }
                        message.what = 1102;
                        message.obj = s;
                        getView().getHandler().sendMessage(message);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Static, so the guard is shared by every presenter instance in the process rather than kept
     * per fragment; only getPageDatas_V3 reads and writes it here.
     */
    public static boolean is_getting_discovery_datas_V3;
    /**
     * Calls the same model method as getPageDatas_V2, getPageDatas_V2, but under its own guard and
     * with codes 1000 and 1001 instead of 12 and 13, so the two can be in flight at once and reach
     * different handler branches.
     */
    public void getPageDatas_V3(final Context context) {
        String userToken = PreferenceUtil.getDefaultSharedPreference(getView().getActivity()).getString("userToken", null);
        if (is_getting_discovery_datas_V3){
            return;
        }
        is_getting_discovery_datas_V3 = true;
        getModel().getPageDatas_V2(userToken, new MvpPresenter<MvpFragment, HomeFragmentModel>.MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                try {
                    // Cleared before the body is read so that an exception below cannot leave this
                    // loader blocked.
                    is_getting_discovery_datas_V3 = false;
                    String result = response.body().string();
                    LogUtils.e(result);
                    if (isoutdate(context,result))return;
                    Message message = new Message();
                    if (getView()==null){
                        return;
                    }else {
                        message.what = 1000;
                        message.obj = result;
                        getView().getHandler().sendMessage(message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail() {
                try {
                    // The flag is cleared inside the try, before the unguarded getView() call that
                    // may throw.
                    is_getting_discovery_datas_V3 = false;
                    Message message = new Message();
                    message.what = 1001;
                    getView().getHandler().sendMessage(message);
                    LogUtils.e("onFail");
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Kept outside the try so the base failure handling runs even when posting 1001
                // fails because the view is gone.
                super.onFail();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    is_getting_discovery_datas_V3 = false;
                    Message message = new Message();
                    message.what = 1001;
                    getView().getHandler().sendMessage(message);
                    LogUtils.e("onFailure");
                }catch (Exception e1){
                    e1.printStackTrace();
                }

                // As in onFail, the base handler runs after the try whether or not the 1001
                // message could be sent.
                super.onFailure(call, e);
            }
        });
    }

    /**
     * Loads goods under the GoodsFragment.is_getting_datas guard and posts with GoodsFragment's
     * GOODS and FAIL constants rather than literal codes, so the handler and this method agree on
     * the same values.
     */
    public void getGoods(final Context context){
        String userToken = PreferenceUtil.getDefaultSharedPreference(getView().getActivity()).getString("userToken", null);
        if (GoodsFragment.is_getting_datas){
            return;
        }
        GoodsFragment.is_getting_datas = true;
        getModel().getgoods(userToken, new MvpPresenter<MvpFragment, HomeFragmentModel>.MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                try {
                    GoodsFragment.is_getting_datas = false;
                    String result = response.body().string();
                    LogUtils.e(result);
                    if (isoutdate(context,result))return;
                    Message message = new Message();
                    if (getView()==null){
                        return;
                    }else {
                        // The GOODS constant comes from GoodsFragment, so changing it there
                        // changes what this method posts.
                        message.what = GoodsFragment.GOODS;
                        message.obj = result;
                        getView().getHandler().sendMessage(message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                try {
                    GoodsFragment.is_getting_datas = false;
                    LogUtils.e("onFail");
                    Message message = new Message();
                    message.what = GoodsFragment.FAIL;
                    getView().getHandler().sendMessage(message);
                    super.onFail();
                }catch (Exception e){
                    // Only the exception message is logged, and super.onFail() is skipped because
                    // it sits inside the try.
                    LogUtils.e(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    GoodsFragment.is_getting_datas = false;
                    LogUtils.e("onFailure");
                    Message message = new Message();
                    message.what = GoodsFragment.FAIL;
                    getView().getHandler().sendMessage(message);
                }catch (Exception e1){
                    // Logs the message of the exception raised while posting FAIL; the original
                    // IOException is passed to the base class just below.
                    LogUtils.e(e1.getMessage());
                }
                // Outside the try, so the base class always receives the transport error.
                super.onFailure(call, e);
            }
        });
    }

    /**
     * Uses the same model call, getgoods, as getGoods, but with GoodsFragment_V1's flag and
     * constants, so each goods fragment variant can have its own request in flight independently
     * of the others.
     */
    public void getGoods_V1(final Context context){
        String userToken = PreferenceUtil.getDefaultSharedPreference(getView().getActivity()).getString("userToken", null);
        if (GoodsFragment_V1.is_getting_datas){
            return;
        }
        GoodsFragment_V1.is_getting_datas = true;
        getModel().getgoods(userToken, new MvpPresenter<MvpFragment, HomeFragmentModel>.MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                try {
                    GoodsFragment_V1.is_getting_datas = false;
                    String result = response.body().string();
                    LogUtils.e(result);
                    if (isoutdate(context,result))return;
                    Message message = new Message();
                    if (getView()==null){
                        return;
                    }else {
                        // GOODS and FAIL are read from GoodsFragment_V1, so this variant's handler
                        // must define the matching codes.
                        message.what = GoodsFragment_V1.GOODS;
                        message.obj = result;
                        getView().getHandler().sendMessage(message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                try {
                    GoodsFragment_V1.is_getting_datas = false;
                    LogUtils.e("onFail");
                    Message message = new Message();
                    message.what = GoodsFragment_V1.FAIL;
                    getView().getHandler().sendMessage(message);
                    super.onFail();
                }catch (Exception e){
                    LogUtils.e(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    GoodsFragment_V1.is_getting_datas = false;
                    LogUtils.e("onFailure");
                    Message message = new Message();
                    message.what = GoodsFragment_V1.FAIL;
                    getView().getHandler().sendMessage(message);
                }catch (Exception e1){
                    LogUtils.e(e1.getMessage());
                }
                // As in getGoods, super.onFailure runs regardless of whether the FAIL message
                // could be sent.
                super.onFailure(call, e);
            }
        });
    }

    /**
     * Same pattern again for GoodsFragment_V2: the same getgoods request, but with its own static
     * flag and its own message constants.
     */
    public void getGoods_V2(final Context context){
        String userToken = PreferenceUtil.getDefaultSharedPreference(getView().getActivity()).getString("userToken", null);
        if (GoodsFragment_V2.is_getting_datas){
            return;
        }
        GoodsFragment_V2.is_getting_datas = true;
        getModel().getgoods(userToken, new MvpPresenter<MvpFragment, HomeFragmentModel>.MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                try {
                    GoodsFragment_V2.is_getting_datas = false;
                    String result = response.body().string();
                    LogUtils.e(result);
                    if (isoutdate(context,result))return;
                    Message message = new Message();
                    if (getView()==null){
                        return;
                    }else {
                        // Code taken from GoodsFragment_V2.GOODS; the failure paths below post
                        // GoodsFragment_V2.FAIL.
                        message.what = GoodsFragment_V2.GOODS;
                        message.obj = result;
                        getView().getHandler().sendMessage(message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                try {
                    GoodsFragment_V2.is_getting_datas = false;
                    LogUtils.e("onFail");
                    Message message = new Message();
                    message.what = GoodsFragment_V2.FAIL;
                    getView().getHandler().sendMessage(message);
                    super.onFail();
                }catch (Exception e){
                    LogUtils.e(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    GoodsFragment_V2.is_getting_datas = false;
                    LogUtils.e("onFailure");
                    Message message = new Message();
                    message.what = GoodsFragment_V2.FAIL;
                    getView().getHandler().sendMessage(message);
                }catch (Exception e1){
                    LogUtils.e(e1.getMessage());
                }
                super.onFailure(call, e);
            }
        });
    }

    /**
     * Fetches detail data for goodsId with no guard and posts the raw string with code 1103; on
     * either kind of failure it only logs and delegates, so the view is never told a request
     * failed.
     */
    public void getnutritionPackageDetail_V3(final Context context, String goodsId){
        String userToken = PreferenceUtil.getDefaultSharedPreference(getView().getActivity()).getString("userToken", null);
        getModel().getNutritionPackageDetail(userToken, goodsId, new MvpPresenter<MvpFragment, HomeFragmentModel>.MyCallBack() {
                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            LogUtils.e(result);
                            // An expired login is handled the same way as in the loaders: the
                            // login screen is started and the detail is dropped.
                            if (isoutdate(context,result))return;
                            Message message = new Message();
                            if (getView()==null){
                                return;
                            }else {
                                message.what = 1103;
                                message.obj = result;
                                getView().getHandler().sendMessage(message);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail() {
                        try {
                            LogUtils.e("onFail");
                            // super.onFail() sits inside the try, so an exception from the base
                            // handler is logged rather than propagated.
                            super.onFail();
                        }catch (Exception e){
                            LogUtils.e(e.getMessage());
                        }

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        try {
                            LogUtils.e("onFailure");
                        }catch (Exception e1){
                            LogUtils.e(e1.getMessage());
                        }

                        // The base failure handler runs after logging, outside the try.
                        super.onFailure(call, e);
                    }
                });
    }

    /**
     * Submits an add request with packageId, delivery date and time, allGoods and packageCount
     * passed through unchanged as strings, and posts the raw reply with code 1104.
     */
    public void addGoodsNew(final Context context,String packageId,String deliverDate,String deliverTime,String allGoods,String packageCount){
        String userToken = PreferenceUtil.getDefaultSharedPreference(getView().getActivity()).getString("userToken", null);
         getModel().addGoodsNew(userToken, packageId, deliverDate, deliverTime, allGoods, packageCount, new MvpPresenter<MvpFragment, HomeFragmentModel>.MyCallBack() {
             @Override
             public void onSuccess(Call call, Response response) throws IOException {

                 try {
                     String result = response.body().string();
                     LogUtils.e(result);
                     if (isoutdate(context,result))return;
                     Message message = new Message();
                     if (getView()==null){
                         return;
                     }else {
                         // addGoodsNewReset posts the same code 1104, so one handler branch
                         // receives the replies of both requests.
                         message.what = 1104;
                         message.obj = result;
                         getView().getHandler().sendMessage(message);
                     }
                 }catch (Exception e){
                     e.printStackTrace();
                 }
             }

             // Overridden only to call the base handlers; no flag is involved and the view gets no
             // failure message.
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
     * Same flow as addGoodsNew but keyed by orderGoodsId, with an extra isOverdueContinue string;
     * its reply also uses code 1104.
     */
    public void addGoodsNewReset(final Context context,String orderGoodsId,String deliverDate,String deliverTime,String allGoods,String packageCount,String isOverdueContinue){
        String userToken = PreferenceUtil.getDefaultSharedPreference(getView().getActivity()).getString("userToken", null);
        getModel().addGoodsNewReset(userToken, orderGoodsId, deliverDate, deliverTime, allGoods, packageCount, isOverdueContinue, new MvpPresenter<MvpFragment, HomeFragmentModel>.MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {

                try {
                    String result = response.body().string();
                    LogUtils.e(result);
                    // Checked before the view so that an expired login leads to the login screen
                    // even when the fragment has been detached.
                    if (isoutdate(context,result))return;
                    Message message = new Message();
                    if (getView()==null){
                        return;
                    }else {
                        message.what = 1104;
                        message.obj = result;
                        getView().getHandler().sendMessage(message);
                    }
                }catch (Exception e){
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
     * Reads the token from the supplied context instead of the view's activity, so the token
     * lookup works without an attached view; the callbacks still need one to post. No isoutdate
     * check is made on the reply.
     */
    public void getMsgType(String  position,final Context context){
        String userToken = PreferenceUtil.getDefaultSharedPreference(context).getString("userToken", null);
        // The numbers are turned into strings before the call: 0+"" is "0", 10+"" is "10", and
        // ""+position yields position itself, or "null" if position is null.
        getModel().getMsgType(userToken, 0+"", 10+"", ""+position, new MvpPresenter<MvpFragment, HomeFragmentModel>.MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                try {
                    Message message = new Message();
                    String result = response.body().string();
                    LogUtils.e(result);
                    if (getView()==null){
                        return;
                    }else {
                        // Success uses code 1100 and both failure callbacks use 1101 with no obj.
                        message.what = 1100;
                        message.obj = result;
                        getView().getHandler().sendMessage(message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                try {
                    Message message = new Message();
                    message.what = 1101;
                    getView().getHandler().sendMessage(message);
                    // super.onFail() is inside the try, so it is skipped if posting 1101 throws
                    // because the view is gone.
                    super.onFail();
                }catch (Exception e){
                    LogUtils.e(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    Message message = new Message();
                    message.what = 1101;
                    getView().getHandler().sendMessage(message);
                    // The same applies here: super.onFailure is reached only if the message was
                    // sent.
                    super.onFailure(call, e);
                }catch (Exception e1){
                    LogUtils.e(e1.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Shares DiscoveryFragment_V2.is_getting_datas with getPageDatas, so only one of the two can
     * be pending at a time, and posts code 12 on success and 13 on failure.
     */
    public void getPageDatas_V2(final Context context) {
        String userToken = PreferenceUtil.getDefaultSharedPreference(getView().getActivity()).getString("userToken", null);
        if (DiscoveryFragment_V2.is_getting_datas){
            return;
        }
        DiscoveryFragment_V2.is_getting_datas = true;
        getModel().getPageDatas_V2(userToken, new MvpPresenter<MvpFragment, HomeFragmentModel>.MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                try {
                    // Cleared first so the shared flag is released even if what follows throws.
                    DiscoveryFragment_V2.is_getting_datas = false;
                    String result = response.body().string();
                    LogUtils.e(result);
                    if (isoutdate(context,result))return;
                    Message message = new Message();
                    if (getView()==null){
                        return;
                    }else {
                        message.what = 12;
                        message.obj = result;
                        getView().getHandler().sendMessage(message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                DiscoveryFragment_V2.is_getting_datas = false;
                Message message = new Message();
                message.what = 13;
                // onFail checks the view before sending, while onFailure below relies on its
                // try/catch instead; both clear the shared flag first.
                if (getView()!=null){
                    getView().getHandler().sendMessage(message);
                }
                LogUtils.e("onFail");
                super.onFail();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    DiscoveryFragment_V2.is_getting_datas = false;
                    Message message = new Message();
                    message.what = 13;
                    getView().getHandler().sendMessage(message);
                    LogUtils.e("onFailure");
                    // Inside the try, so an exception while posting 13 skips the base handler but
                    // still leaves the flag cleared.
                    super.onFailure(call, e);
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads cart data under ShoppingCarFragment.is_geting_datas, a flag that syncCartDatas also
     * reads and clears, and posts 1000 on success and 1001 on failure.
     */
    public void getShoopingCartDatas(final Context context){
        String userToken = PreferenceUtil.getDefaultSharedPreference(getView().getActivity()).getString("userToken", null);
        if (ShoppingCarFragment.is_geting_datas){
            return;
        }
        ShoppingCarFragment.is_geting_datas = true;
        getModel().getShoppincCartDatas(userToken, new MvpPresenter<MvpFragment, HomeFragmentModel>.MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                try {
                    // Cleared before reading the body, so a bad reply does not keep the cart
                    // loader and syncCartDatas blocked.
                    ShoppingCarFragment.is_geting_datas = false;
                    String result = response.body().string();
                    LogUtils.e(result);
                    if (isoutdate(context,result))return;
                    Message message = new Message();
                    if (getView()==null){
                        return;
                    }else {
                        message.what = 1000;
                        message.obj = result;
                        getView().getHandler().sendMessage(message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail() {
                ShoppingCarFragment.is_geting_datas = false;
                LogUtils.e("onFail");
                Message message = new Message();
                message.what = 1001;
                // Unlike onFailure below, this path checks the view and still reaches
                // super.onFail() when the view is gone.
                if (getView()!=null){
                    getView().getHandler().sendMessage(message);
                }
                super.onFail();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    ShoppingCarFragment.is_geting_datas = false;
                    Message message = new Message();
                    message.what = 1001;
                    getView().getHandler().sendMessage(message);
                    LogUtils.e("onFailure");
                    // Skipped if posting 1001 throws, because it is inside the try.
                    super.onFailure(call, e);
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Separate cart loader using ShoppingCarFragmentV3's flag and the model's V3 cart call; it
     * posts 1000 on success but 1105, not 1001, on failure.
     */
    public void getShoopingCartDatasV3(final Context context){
        String userToken = PreferenceUtil.getDefaultSharedPreference(getView().getActivity()).getString("userToken", null);
        if (ShoppingCarFragmentV3.is_geting_datas){
            return;
        }
        ShoppingCarFragmentV3.is_geting_datas = true;
        getModel().getShoppincCartDatasV3(userToken, new MvpPresenter<MvpFragment, HomeFragmentModel>.MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                try {
                    ShoppingCarFragmentV3.is_geting_datas = false;
                    String result = response.body().string();
                    LogUtils.e(result);
                    if (isoutdate(context,result))return;
                    Message message = new Message();
                    if (getView()==null){
                        return;
                    }else {
                        message.what = 1000;
                        message.obj = result;
                        getView().getHandler().sendMessage(message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail() {
                ShoppingCarFragmentV3.is_geting_datas = false;
                LogUtils.e("onFail");
                Message message = new Message();
                // Code 1105 is posted by both failure callbacks of this loader.
                message.what = 1105;
                if (getView()!=null){
                    getView().getHandler().sendMessage(message);
                }
                super.onFail();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    ShoppingCarFragmentV3.is_geting_datas = false;
                    Message message = new Message();
                    message.what = 1105;
                    getView().getHandler().sendMessage(message);
                    LogUtils.e("onFailure");
                    super.onFailure(call, e);
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the cartIds string unchanged and posts the raw reply with code 1106; there is no
     * in-flight guard, so repeated calls each send a request.
     */
    public void deleteShoppingCart(final Context context,String cartIds){
        String userToken = PreferenceUtil.getDefaultSharedPreference(getView().getActivity()).getString("userToken", null);
        getModel().deleteShoppingCart(userToken, cartIds, new MvpPresenter<MvpFragment, HomeFragmentModel>.MyCallBack() {
                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            LogUtils.e(result);
                            if (isoutdate(context,result))return;
                            Message message = new Message();
                            if (getView()==null){
                                return;
                            }else {
                                message.what = 1106;
                                message.obj = result;
                                getView().getHandler().sendMessage(message);
                            }
                        }catch (Exception e){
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

    /**
     * Adds goodsId to the cart and posts the reply with code 1003; failures are only logged and
     * delegated.
     */
    public void addShoppingCart(final Context context,String goodsId){
        String userToken = PreferenceUtil.getDefaultSharedPreference(getView().getActivity()).getString("userToken", null);
        getModel().addShoppingCart(userToken, goodsId, new MvpPresenter<MvpFragment, HomeFragmentModel>.MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    LogUtils.e(result);
                    if (isoutdate(context,result))return;
                    Message message = new Message();
                    if (getView()==null){
                        return;
                    }else {
                        message.what = 1003;
                        message.obj = result;
                        getView().getHandler().sendMessage(message);
                    }
                }catch (Exception e){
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

    /**
     * Makes the same model call, addShoppingCart, and posts the same code 1003 as addShoppingCart
     * above, so the handler cannot tell the two apart.
     */
    public void addGoodTochart(final Context context,String goodsId){
        String userToken = PreferenceUtil.getDefaultSharedPreference(getView().getActivity()).getString("userToken", null);
        getModel().addShoppingCart(userToken, goodsId, new MvpPresenter<MvpFragment, HomeFragmentModel>.MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    LogUtils.e(result);
                    if (isoutdate(context,result))return;
                    Message message = new Message();
                    if (getView()==null){
                        return;
                    }else {
                        message.what = 1003;
                        message.obj = result;
                        getView().getHandler().sendMessage(message);
                    }
                }catch (Exception e){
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

    /**
     * Returns early while a cart load holds ShoppingCarFragment.is_geting_datas. Unlike the
     * loaders, it does not set that flag itself, yet each of its callbacks clears it when the sync
     * completes.
     */
    public void syncCartDatas(final Context context,String cartVoListJson){
        String userToken = PreferenceUtil.getDefaultSharedPreference(getView().getActivity()).getString("userToken", null);
        if (ShoppingCarFragment.is_geting_datas){
            return;
        }
        getModel().syncCartDatas(userToken, cartVoListJson, new MvpPresenter<MvpFragment, HomeFragmentModel>.MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                try {
                    // Cleared before the body is read, matching the loaders, so the flag is
                    // already false when the 1004 message is posted.
                    ShoppingCarFragment.is_geting_datas = false;
                    String result = response.body().string();
                    LogUtils.e(result);
                    if (isoutdate(context,result))return;
                    Message message = new Message();
                    if (getView()==null){
                        return;
                    }else {
                        message.what = 1004;
                        message.obj = result;
                        getView().getHandler().sendMessage(message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail() {
                // Both failure callbacks clear the flag and log, but post nothing to the view.
                ShoppingCarFragment.is_geting_datas = false;
                LogUtils.e("onFail");
                super.onFail();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                ShoppingCarFragment.is_geting_datas = false;
                LogUtils.e("onFailure");
                super.onFailure(call, e);
            }
        });
    }

    /**
     * Sends cartIds to the model's upGoodsNum and posts the raw reply with code 1005; there is no
     * guard and no failure message.
     */
    public void upGoodsNum(final Context context,String cartIds){
        String userToken = PreferenceUtil.getDefaultSharedPreference(getView().getActivity()).getString("userToken", null);
        getModel().upGoodsNum(userToken, cartIds, new MvpPresenter<MvpFragment, HomeFragmentModel>.MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    LogUtils.e(result);
                    if (isoutdate(context,result))return;
                    Message message = new Message();
                    if (getView()==null){
                        return;
                    }else {
                        message.what = 1005;
                        message.obj = result;
                        getView().getHandler().sendMessage(message);
                    }
                }catch (Exception e){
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

    /**
     * Confirms an order for cartIds and posts the reply with code 1107; orderGoodsConfirmV3 below
     * posts the same code through a different model call.
     */
    public void orderGoodsConfirm(final Context context,String cartIds){
        String userToken = PreferenceUtil.getDefaultSharedPreference(getView().getActivity()).getString("userToken", null);
        getModel().orderGoodsConfirm(userToken, cartIds, new MvpPresenter<MvpFragment, HomeFragmentModel>.MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    LogUtils.e(result);
                    if (isoutdate(context,result))return;
                    Message message = new Message();
                    if (getView()==null){
                        return;
                    }else {
                        message.what = 1107;
                        message.obj = result;
                        getView().getHandler().sendMessage(message);
                    }
                }catch (Exception e){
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

    /**
     * The V3 model call is made with the same argument shape, and the reply arrives under the same
     * 1107 code, so one handler branch serves both versions.
     */
    public void orderGoodsConfirmV3(final Context context,String cartIds){
        String userToken = PreferenceUtil.getDefaultSharedPreference(getView().getActivity()).getString("userToken", null);
        getModel().orderGoodsConfirmV3(userToken, cartIds, new MvpPresenter<MvpFragment, HomeFragmentModel>.MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    LogUtils.e(result);
                    if (isoutdate(context,result))return;
                    Message message = new Message();
                    if (getView()==null){
                        return;
                    }else {
                        message.what = 1107;
                        message.obj = result;
                        getView().getHandler().sendMessage(message);
                    }
                }catch (Exception e){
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

    /**
     * Sends packageIds for settlement and posts the raw reply with code 1108; failures are only
     * logged and delegated.
     */
    public void orderSettlementConfirm(final Context context,String packageIds){
        String userToken = PreferenceUtil.getDefaultSharedPreference(getView().getActivity()).getString("userToken", null);
        getModel().orderSettlementConfirm(userToken, packageIds, new MvpPresenter<MvpFragment, HomeFragmentModel>.MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    LogUtils.e(result);
                    if (isoutdate(context,result))return;
                    Message message = new Message();
                    if (getView()==null){
                        return;
                    }else {
                        message.what = 1108;
                        message.obj = result;
                        getView().getHandler().sendMessage(message);
                    }
                }catch (Exception e){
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

    /**
     * Static guard for getPageDatas_V4; it is declared here, next to getAppVersionV4, but
     * getAppVersionV4 does not read it.
     */
    public static boolean is_getting_discovery_datas_V4;
    /**
     * Same as getAppVersion but calls the model's getVersionV4; the reply is posted with the same
     * code 1102, so one handler branch receives either version.
     */
    public void getAppVersionV4(){
        String userToken = PreferenceUtil.getDefaultSharedPreference(getView().getActivity()).getString("userToken", null);
        getModel().getVersionV4(userToken, new MvpPresenter<MvpFragment, HomeFragmentModel>.MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                try {
                    String s = response.body().string();
                    LogUtils.e(s);
                    Message message = new Message();
                    if (getView()==null){
                        return;
                    }else {
                        message.what = 1102;
                        message.obj = s;
                        getView().getHandler().sendMessage(message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses the model's getPageDatas_V5 call under is_getting_discovery_datas_V4, posting 1000 on
     * success and 1001 on failure.
     */
    public void getPageDatas_V4(final Context context) {
        String userToken = PreferenceUtil.getDefaultSharedPreference(getView().getActivity()).getString("userToken", null);
        if (is_getting_discovery_datas_V4){
            return;
        }
        is_getting_discovery_datas_V4 = true;
        getModel().getPageDatas_V5(userToken, new MvpPresenter<MvpFragment, HomeFragmentModel>.MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                try {
                    // Cleared at the start of onSuccess so this loader can be called again even if
                    // reading or posting below fails.
                    is_getting_discovery_datas_V4 = false;
                    String result = response.body().string();
                    LogUtils.e(result);
                    if (isoutdate(context,result))return;
                    Message message = new Message();
                    if (getView()==null){
                        return;
                    }else {
                        message.what = 1000;
                        message.obj = result;
                        getView().getHandler().sendMessage(message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail() {
                try {
                    is_getting_discovery_datas_V4 = false;
                    Message message = new Message();
                    message.what = 1001;
                    getView().getHandler().sendMessage(message);
                    LogUtils.e("onFail");
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Outside the try, so the base failure handling runs even when the view is gone
                // and posting 1001 throws.
                super.onFail();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    is_getting_discovery_datas_V4 = false;
                    Message message = new Message();
                    message.what = 1001;
                    getView().getHandler().sendMessage(message);
                    LogUtils.e("onFailure");
                }catch (Exception e1){
                    e1.printStackTrace();
                }
                // Likewise outside the try, so the base class always receives the IOException
                // after the flag is cleared.
                super.onFailure(call, e);
            }
        });
    }


}
