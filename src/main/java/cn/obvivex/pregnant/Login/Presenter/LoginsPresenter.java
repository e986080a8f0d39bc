/*
 * Connects the login, registration, SMS-code, password-reset and health-profile screens to
 * LoginsModel. Each public method starts a model request with an anonymous MyCallBack whose
 * onSuccess reads the response body once, may turn it into a CodeBean with Gson or a ZTInfoBean
 * with org.json, and posts the result to the view's Handler as a Message. The what code says which
 * request answered, but codes are shared: 11 is posted by eight methods, and 12 and 1000 by two
 * each. obj is a CodeBean for some methods and the raw body String for others, so the receiving
 * handler must check obj's type. Every callback checks getView() for null just before posting, so
 * a result that arrives after the view is gone is dropped.
 */
package cn.obvivex.pregnant.Login.Presenter;

import android.content.SharedPreferences;
import android.os.Message;

import cn.obvivex.pregnant.Base.Presenter.MvpPresenter;
import cn.obvivex.pregnant.Base.View.impl.MvpAcitivity;
import cn.obvivex.pregnant.Common.utils.ACache;
import cn.obvivex.pregnant.Common.utils.LogUtils;
import cn.obvivex.pregnant.Common.utils.MyGson;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Login.Bean.CodeBean;
import cn.obvivex.pregnant.Login.Bean.ZTInfoBean;
import cn.obvivex.pregnant.Login.Mode.LoginsModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declares no fields of its own. All state comes from the view and model given to the superclass,
 * and each request builds a fresh callback and a fresh Message.
 */
public class LoginsPresenter extends MvpPresenter<MvpAcitivity, LoginsModel> {


    /**
     * Both arguments go straight to MvpPresenter. The methods below reach them only through
     * getView() and getModel().
     */
    public LoginsPresenter(MvpAcitivity view, LoginsModel model) {
        super(view, model);
    }

    /***
     * 获取短信验证码
     */
    public void getCode(String phone, int operation_type) {
        // Posts what 11 with a parsed CodeBean. If reading or parsing fails, the exception is
        // printed and the server-error toast is shown.
        getModel().getCode(phone, operation_type, new MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                String str;
                Message message = new Message();
                try {
                    // string() consumes the response body, so the body is read exactly once and
                    // kept in str for parsing.
                    str = response.body().string();
                    CodeBean codeBean = MyGson.getGson().fromJson(str, CodeBean.class);
                    // Checked after parsing, so if the view has gone, the parsed bean is discarded
                    // and nothing is posted.
                    if (getView() == null) return;
                    message.what = 11;
                    message.obj = codeBean;
                    getView().getHandler().sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                    responseFailure();
                }
            }
        });
    }

    /**
     * 校验账号是否已存在
     */
    public void checkTelRegister(final String phone){
        // Posts the raw body text under what 1293. Unlike getCode there is no parsing and no
        // responseFailure call, so a read error only prints a stack trace and the view gets no
        // message.
        getModel().checkTelRegister(phone, new MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                String ccc;
                Message message = new Message();
                try {
                    ccc = response.body().string();
                    if (getView() == null) return;
                    message.what = 1293;
                    message.obj = ccc;
                    getView().getHandler().sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * V3获取短信验证码
     */
    public void getCodeV3(String phone, int operation_type) {
        // Makes the same model request as getCode with the same arguments, but posts the unparsed
        // body string under what 8729 and leaves its interpretation to the view.
        getModel().getCode(phone, operation_type, new MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                String ccc;
                Message message = new Message();
                try {
                    ccc = response.body().string();
                    if (getView() == null) return;
                    message.what = 8729;
                    message.obj = ccc;
                    getView().getHandler().sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 验证验证码
     */
    public void CheckCode(String tel,String code){
        // Posts the raw body as a String under what 11, the same code getCode uses for a parsed
        // CodeBean.
        getModel().CheckCode(tel,code, new MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                Message message = new Message();
                try {
                    String str = response.body().string();
                    if (getView() == null) return;
                    message.what = 11;
                    message.obj = str;
                    getView().getHandler().sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Both failure overrides only log a tag and then call the inherited handler, so
            // MyCallBack's own failure behaviour still runs afterwards.
            @Override
            public void onFail() {
                LogUtils.e("onfail");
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
     * 获取忘记密码短信验证码
     */
    public void getForgetCode(String phone, int operation_type) {
        // Matches getCode in request and message (what 11 carrying a CodeBean), except that a read
        // or parse error only prints the stack trace and does not call responseFailure.
        getModel().getCode(phone, operation_type, new MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                String str;
                Message message = new Message();
                try {
                    str = response.body().string();
                    CodeBean codeBean = MyGson.getGson().fromJson(str, CodeBean.class);
                    if (getView() == null) return;
                    message.what = 11;
                    message.obj = codeBean;
                    getView().getHandler().sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取忘记密码短信验证码
     */
    public void getForgetCodeV3(String phone, int operation_type) {
        // Sends the raw body under what 11, the code getForgetCode uses for a CodeBean, so the
        // view can tell the two apart only by obj's type.
        getModel().getCode(phone, operation_type, new MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                String ccc;
                Message message = new Message();
                try {
                    ccc = response.body().string();
                    if (getView() == null) return;
                    message.what = 11;
                    message.obj = ccc;
                    getView().getHandler().sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /***
     * 获取OA修改短信验证码
     */
    public void getCodeOA(String phone) {
        // operation_type is fixed at 0 here. The parsed CodeBean is posted under what 12, which
        // goForgetPW also uses.
        getModel().getCode(phone, 0, new MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                String str;
                Message message = new Message();
                try {
                    str = response.body().string();
                    CodeBean codeBean = MyGson.getGson().fromJson(str, CodeBean.class);
                    if (getView() == null) return;
                    message.what = 12;
                    message.obj = codeBean;
                    getView().getHandler().sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 注册
     */
    public void goRegister(String tel, String pwd, String phoneCode, String invitationCode) {
        // Posts the parsed CodeBean under what 1000, while goForgetPWV3 posts a raw String under
        // the same code.
        getModel().goRegister(tel, pwd, phoneCode, invitationCode, new MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                String str;
                Message message = new Message();
                try {
                    str = response.body().string();
                    CodeBean codeBean = MyGson.getGson().fromJson(str, CodeBean.class);
                    if (getView() == null) return;
                    message.what = 1000;
                    message.obj = codeBean;
                    getView().getHandler().sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 注册登录
     */
    public void goRegisterV4(String phone,String vercode,String password,String inviteCode){
        // Posts the raw body under what 1990, a code no other method here uses.
        getModel().goRegisterV4(phone, vercode, password, inviteCode, new MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                String ccc;
                Message message = new Message();
                try {
                    ccc = response.body().string();
                    if (getView() == null) return;
                    message.what = 1990;
                    message.obj = ccc;
                    getView().getHandler().sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // These overrides are logging hooks only; each calls the inherited handler afterwards,
            // so the base failure handling is unchanged.
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("onFailure");
                super.onFailure(call, e);
            }

            @Override
            public void onFail() {
                LogUtils.e("onFail");
                super.onFail();
            }
        });
    }

    /**
     * 忘记密码
     */
    public void goForgetPW(String phone, String pwd, String smsCode) {
        // The parsed CodeBean goes out under what 12, the code getCodeOA also uses.
        getModel().goForgetPW(phone, pwd, smsCode, new MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                String str;
                Message message = new Message();
                try {
                    str = response.body().string();
                    CodeBean codeBean = MyGson.getGson().fromJson(str, CodeBean.class);
                    if (getView() == null) return;
                    message.what = 12;
                    message.obj = codeBean;
                    getView().getHandler().sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * V3忘记密码
     */
    public void goForgetPWV3(String phone, String pwd, String smsCode) {
        // Makes the same request as goForgetPW, but the body stays a String and is sent under what
        // 1000.
        getModel().goForgetPW(phone, pwd, smsCode, new MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                String ccc;
                Message message = new Message();
                try {
                    ccc = response.body().string();
                    if (getView() == null) return;
                    message.what = 1000;
                    message.obj = ccc;
                    getView().getHandler().sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取健康档案
     */
    public void getZtInfo() {

        // The token is read on the calling thread before the request starts. If the preference is
        // unset, null is passed to the model as is.
        SharedPreferences sp = PreferenceUtil.getDefaultSharedPreference(getView());
        final String userToken = sp.getString("userToken", null);
        getModel().getZtInfo(userToken, new MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                Message message = new Message();
                // The bean and its list are only posted after the whole body has been parsed, so
                // the view never receives a partly filled profile.
                ZTInfoBean ztInfoBean = new ZTInfoBean();
                List<ZTInfoBean.InfoBean> infoBeans = new ArrayList<>();
                try {
                    String str = response.body().string();
                    // Parsed field by field with org.json. A missing key or a wrongly typed value
                    // throws, so one bad entry discards the whole result and the server-error
                    // toast shows.
                    JSONObject jsonObject = new JSONObject(str);
                    // get(...).toString() turns a number into its text, so a code of 0 is stored
                    // as "0", and a JSON null becomes "null".
                    ztInfoBean.setCode(jsonObject.get("code").toString());
                    ztInfoBean.setMessage(jsonObject.get("message").toString());
                    // The cast requires data to be an array. An object or a string there throws
                    // ClassCastException, which the catch below also handles.
                    JSONArray jsonArray = (JSONArray) jsonObject.get("data");
                    // Traced example: two tags in data, each with three entries in list, yield two
                    // InfoBeans, each holding three InfoDetails, in the server's order.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ZTInfoBean.InfoBean infoBean = new ZTInfoBean.InfoBean();
                        JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                        infoBean.setTagId(jsonObject1.getString("tagId"));
                        infoBean.setTagName(jsonObject1.getString("tagName"));
                        infoBean.setTagCode(jsonObject1.getString("tagCode"));
                        infoBean.setTagIcon(jsonObject1.getString("tagIcon"));
                        infoBean.setTagUrl(jsonObject1.getString("tagUrl"));
                        // getInt truncates a fractional number, so a status of 2.7 is stored as 2;
                        // the same holds for the int properties below.
                        infoBean.setStatus(jsonObject1.getInt("status"));

                        List<ZTInfoBean.InfoBean.InfoDetails> details = new ArrayList<>();
                        JSONArray jsonArray1 = (JSONArray) jsonObject1.get("list");
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            ZTInfoBean.InfoBean.InfoDetails infoDetails = new ZTInfoBean.InfoBean.InfoDetails();
                            JSONObject jsonObject2 = (JSONObject) jsonArray1.get(j);
                            infoDetails.setPropertyName(jsonObject2.getString("propertyName"));
                            infoDetails.setPropertyKey(jsonObject2.getString("propertyKey"));
                            infoDetails.setPropertyType(jsonObject2.getInt("propertyType"));
                            infoDetails.setGroupNum(jsonObject2.getInt("groupNum"));
                            infoDetails.setShowFlag(jsonObject2.getInt("showFlag"));
                            infoDetails.setDefVal(jsonObject2.getString("defVal"));
                            infoDetails.setUserVal(jsonObject2.getString("userVal"));
                            details.add(infoDetails);
                        }
                        // A tag whose list is empty still gets an empty, non-null details list.
                        infoBean.setList(details);
                        infoBeans.add(infoBean);
                    }
                    ztInfoBean.setDate(infoBeans);
                    if (getView() == null) return;
                    message.what = 1;
                    message.obj = ztInfoBean;
                    getView().getHandler().sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                    responseFailure();
                }
            }
        });
    }

    /**
     * 提交问题答案
     */
    public void goQustion(String phone, String phoneCode, int type, String answer) {
        // Posts the parsed CodeBean under what 11. Errors only print a stack trace.
        getModel().goQustion(phone, phoneCode, type, answer, new MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                String str;
                Message message = new Message();
                try {
                    str = response.body().string();
                    CodeBean codeBean = MyGson.getGson().fromJson(str, CodeBean.class);
                    if (getView() == null) return;
                    message.what = 11;
                    message.obj = codeBean;
                    getView().getHandler().sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 登录
     */
    public void goLogon(String phone, String pwd, String from, String clientId) {
        getModel().goLogon(phone, pwd, from, clientId, new MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                String str;
                try {
                    str = response.body().string();
                    LogUtils.e("str");
                    Message message = new Message();
                    LogUtils.e(str);
                    CodeBean codeBean = MyGson.getGson().fromJson(str, CodeBean.class);
                    // When data is present, its toString() text is cached under "myJsonOB". This
                    // happens before the view check and uses getView() as the cache's context.
                    if (codeBean.getData() != null) {
                        ACache.get(getView()).put("myJsonOB", codeBean.getData().toString());

                    }
                    // A response without data still posts the bean, so the view must cope with a
                    // null data itself.
                    if (getView() == null) return;
                    message.what = 11;
                    message.obj = codeBean;
                    getView().getHandler().sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                    responseFailure();
                }
            }
        });
    }
    /**
     * V3登录
     */
    public void goLogonV3(String phone, String pwd, String invitationCode) {
        getModel().goLogonV3(phone, pwd, invitationCode, new MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Starts as "" so that if reading the body throws, the message below is still
                // sent, carrying an empty string.
                String cbcb = "";
                try {
                    cbcb = response.body().string();
                    LogUtils.e(cbcb);
                    CodeBean codeBean = MyGson.getGson().fromJson(cbcb, CodeBean.class);
                    if (codeBean.getData() != null) {
                        ACache.get(getView()).put("myJsonOB", codeBean.getData().toString());
                    }
                }catch (Exception e){
                    LogUtils.e(e.getMessage());
                }

                // Runs after the try, so a parse failure still posts. For example, a non-JSON body
                // such as an HTML error page reaches the view as that page text under what 11.
                Message message = new Message();
                if (getView() == null) return;
                message.what = 11;
                message.obj = cbcb;
                getView().getHandler().sendMessage(message);
            }
        });
    }


    /**
     * 提交档案信息
     */
    public void goZtSubmit(String key, String value, int status) {
        // Uses the same token lookup as getZtInfo, so a missing preference sends null to the
        // model.
        SharedPreferences sp = PreferenceUtil.getDefaultSharedPreference(getView());
        String userToken = sp.getString("userToken", null);
        getModel().goZtSubmit(userToken, key, value, status, new MyCallBack() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                String str;
                Message message = new Message();
                try {
                    str = response.body().string();
                    // The raw body with a trailing ";" goes to showToast before parsing, so this
                    // call happens even when parsing then fails.
                    showToast(str + ";");
                    CodeBean codeBean = MyGson.getGson().fromJson(str, CodeBean.class);
                    if (getView() == null) return;
                    message.what = 11;
                    message.obj = codeBean;
                    getView().getHandler().sendMessage(message);

                } catch (Exception e) {
                    // A parse failure after the toast call only prints a stack trace, and no
                    // message is posted.
                    e.printStackTrace();
                }
            }
        });
    }


}
