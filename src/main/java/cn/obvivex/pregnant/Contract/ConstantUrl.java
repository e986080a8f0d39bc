/*
 * Builds server endpoint URLs by prefixing a shared base address; the concatenation happens once,
 * at class load.
 */
package cn.obvivex.pregnant.Contract;

public class ConstantUrl {
    private static String preTxt_ce = "http://203.0.113.10:8181/";


    /**
     * 手机验证验证码
     */
    public static String SendMobileCodeUrl =preTxt_ce+ "account/getPhoneCode";

    /**
     * 登陆注册
     * account/login
     */
    public static String  loginRegisterUrl= preTxt_ce+"account/login";


}
