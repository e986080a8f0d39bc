package cn.obvivex.pregnant.Contract;

/**
 * JavaScript 调用安卓方法的接口
 */
public interface JsWebInterface {

}
