/*
 * Declares callbacks for a login page's script; four take one string, and goFindpwd takes none.
 */
package cn.obvivex.pregnant.Contract;

/**
 * JavaScript 调用安卓方法的接口 登陆页面
 */
public interface JsWebInterfaceLgoin extends JsWebInterface {

    void goHome(String param);

    void goBack(String param);

    void goRegister(String param);

    void goFindpwd();

    void Expire(String param);


}
