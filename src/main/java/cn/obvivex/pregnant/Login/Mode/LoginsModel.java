/*
 * Builds the HTTP requests for phone login and account setup: sending and checking SMS codes,
 * checking a phone number, registering, resetting a password, logging in, reporting an account
 * problem, and reading and writing user tags. Each method appends its arguments as query
 * parameters to a fixed server path using MyStrBuilder. It wraps the URL in an OkHttp
 * Request.Builder and passes it to MyNetUtils, handing along a token first for the two tag calls.
 * No method returns a value or keeps state; every outcome reaches the caller's okhttp3 Callback.
 */
package cn.obvivex.pregnant.Login.Mode;

import android.net.Uri;

import cn.obvivex.pregnant.Base.Model.impl.MvpModel;
import cn.obvivex.pregnant.Common.utils.MyNetUtils;
import cn.obvivex.pregnant.Common.utils.MyStrBuilder;

import okhttp3.Callback;
import okhttp3.Request;

/**
 * The class has no fields, so its methods can be called in any order and on one shared instance.
 */
public class LoginsModel extends MvpModel {
    /*发送短信验证码 */
    public void getCode(String tel, int sendType, Callback callback) {
        // tel and sendType are appended without encoding, so callers must pass values that contain
        // no URL-reserved characters.
        String url= MyStrBuilder.getFormat()
                .append("http://203.0.113.10:88/fespWeb/sendMsg")
                .append("?tel=")
                .append(tel)
                .append("&sendType=")
                .append(sendType)
                .build();
        // Only the URL is set on the builder, and the builder itself, not a built Request, is
        // handed on.
        Request.Builder request=new Request
                .Builder()
                .url(url);
        // The method returns at once; success or failure is reported only through callback.
        MyNetUtils.asyncPost(request,null,callback);
    }

   /*检测手机号是否注册 */
    public void checkTelRegister(String userName, Callback callback) {

        String url = MyStrBuilder.getFormat()
                .append("http://203.0.113.10:88/fespWeb/user/checkTelRegister")
                .append("?userName=")
                .append(userName)
                .build();
        Request.Builder request = new Request
                .Builder()
                .url(url);
        MyNetUtils.asyncPost(request, null, callback);
    }


 /*检测验证码 */
    public void CheckCode(String userName, String smsCode, Callback callback) {
        String url = MyStrBuilder.getFormat()
                .append("http://203.0.113.10:88/fespWeb/user/checkSmsCode")
                .append("?userName=")
                .append(userName)
                .append("&smsCode=")
                .append(smsCode)
                .build();
        Request.Builder request = new Request
                .Builder()
                .url(url);
        MyNetUtils.asyncPost(request, null, callback);
    }


 /*注册 */
    public void goRegister(String userName, String password, String smsCode, String inviteCode, Callback callback) {
        String url;
        // Any non-null inviteCode is appended as an extra parameter; null leaves the parameter out
        // of the URL entirely.
        if (inviteCode != null) {
            url = MyStrBuilder.getFormat()
                    .append("http://203.0.113.10:88/fespWeb/user/register")
                    .append("?userName=")
                    .append(userName)
                    .append("&password=")
                    .append(Uri.encode(password))
                    .append("&smsCode=")
                    .append(smsCode)
                    .append("&inviteCode=")
                    .append(inviteCode)
                    .build();
        } else {
            url = MyStrBuilder.getFormat()
                    .append("http://203.0.113.10:88/fespWeb/user/register")
                    .append("?userName=")
                    .append(userName)
                    .append("&password=")
                    .append(Uri.encode(password))
                    .append("&smsCode=")
                    .append(smsCode)
                    .build();
        }

        Request.Builder request = new Request
                .Builder()
                .url(url);
        MyNetUtils.asyncPost(request, null, callback);
    }


     /*注册并登录 */
    public void goRegisterV4(String userName, String password, String smsCode, String inviteCode, Callback callback) {
        String url;
        // Same parameters and inviteCode rule as goRegister; only the server path differs.
        if (inviteCode != null) {
            url = MyStrBuilder.getFormat()
                    .append("http://203.0.113.10:88/fespWeb/user/registerAndLogin")
                    .append("?userName=")
                    .append(userName)
                    .append("&password=")
                    .append(Uri.encode(password))
                    .append("&smsCode=")
                    .append(smsCode)
                    .append("&inviteCode=")
                    .append(inviteCode)
                    .build();
        } else {
            url = MyStrBuilder.getFormat()
                    .append("http://203.0.113.10:88/fespWeb/user/registerAndLogin")
                    .append("?userName=")
                    .append(userName)
                    .append("&password=")
                    .append(Uri.encode(password))
                    .append("&smsCode=")
                    .append(smsCode)
                    .build();
        }

        Request.Builder request = new Request
                .Builder()
                .url(url);
        MyNetUtils.asyncPost(request, null, callback);
    }



   /*忘记密码 */
    public void goForgetPW(String tel, String password, String smsCode, Callback callback) {

        // Parameter order is tel, smsCode, password; the password alone is encoded.
        String url = MyStrBuilder.getFormat()
                .append("http://203.0.113.10:88/fespWeb/resetPassword")
                .append("?tel=")
                .append(tel)
                .append("&smsCode=")
                .append(smsCode)
                .append("&password=")
                .append(Uri.encode(password))
                .build();
        Request.Builder request = new Request
                .Builder()
                .url(url);
        MyNetUtils.asyncPost(request, null, callback);
    }


 /*获取标签信息列表 */
    public void getZtInfo(String token,Callback callback) {

        // No query parameters are sent; the user is identified only by the token passed below.
        String url=MyStrBuilder.getFormat()
                .append("http://203.0.113.10:88/fespWeb/user/tagList")
                .build();
        Request.Builder request=new Request.Builder()
                .url(url);
        // Unlike the calls without a token, this goes through asyncTokenPost with the caller's
        // token.
        MyNetUtils.asyncTokenPost(token,request,null,callback);
    }


   /*提交帐号问题 */
    public void goQustion(String tel, String smsCode, int problemType, String problemDesc, Callback callback) {
        // problemDesc is free text and is encoded, while tel, smsCode and problemType are appended
        // as given.
        String url = MyStrBuilder.getFormat()
                .append("http://203.0.113.10:88/fespWeb/user/accountProblem")
                .append("?tel=")
                .append(tel)
                .append("&smsCode=")
                .append(smsCode)
                .append("&problemType=")
                .append(problemType)
                .append("&problemDesc=")
                .append(Uri.encode(problemDesc))
                .build();
        Request.Builder request = new Request
                .Builder()
                .url(url);
        MyNetUtils.asyncPost(request, null, callback);
    }


 /*登录 */
    public void goLogon(String accountName, String password, String accountType, String loginType, Callback callback) {
        // The password is encoded; accountName, accountType and loginType are appended raw.
        String url = MyStrBuilder.getFormat()
                .append("http://203.0.113.10:88/fespWeb/login")
                .append("?accountName=")
                .append(accountName)
                .append("&accountType=")
                .append(accountType)
                .append("&password=")
                .append(Uri.encode(password))
                .append("&loginType=")
                .append(loginType)
                .build();
        Request.Builder request = new Request
                .Builder()
                .url(url);
        MyNetUtils.asyncPost(request, null, callback);
    }


  /*动态验证码登录 */
    public void goLogonV3(String tel, String pwd, String loginType,Callback callback) {
        // Here pwd is appended without Uri.encode, unlike the password in the other methods, so it
        // must hold only URL-safe characters.
        String url = MyStrBuilder.getFormat()
                .append("http://203.0.113.10:88/fespWeb/dynamicLogin")
                .append("?tel=")
                .append(tel)
                .append("&pwd=")
                .append(pwd)
                .append("&loginType=")
                .append(loginType)
                .build();
        Request.Builder request = new Request
                .Builder()
                .url(url);
        MyNetUtils.asyncPost(request, null, callback);
    }


 /*提交标签信息 */
    public void goZtSubmit(String token,String tagId, String propertykKey, int upFlag, Callback callback) {
        // The token is not part of the query; it travels through asyncTokenPost. The parameter
        // name is spelled "propertykKey" exactly as written here.
        String url = MyStrBuilder.getFormat()
                .append("http://203.0.113.10:88/fespWeb/user/upUserTag")
                .append("?tagId=")
                .append(tagId)
                .append("&propertykKey=")
                .append(propertykKey)
                .append("&upFlag=")
                .append(upFlag)
                .build();
        Request.Builder request = new Request
                .Builder()
                .url(url);
        MyNetUtils.asyncTokenPost(token,request, null, callback);
    }


}
