/*
 * Collects app-wide constants: two user-facing error messages, integer codes for messages and
 * actions, two file paths under external storage, and broadcast action and extra strings. The
 * integer values are all distinct, so a new code should not reuse any of them. Both paths are
 * computed once, when the class is first loaded.
 */
package cn.obvivex.pregnant.Contract;

import android.os.Environment;

/**
 * Every field is static; netError and serverError are not final, so any caller can replace the
 * text for every other user of it.
 */
public class Constant {
    /* 网络错误 */
    public static String netError = "网络有点问题";
    /* 服务器异常 */
    public static String serverError = "服务器异常，请稍候再试";
    /* 网络错误 */
    public static final int NET_ERROR = 0x0064;
    /* 服务器错误 */
    public static final int SERVER_ERROR = 0x0065;

    public static final int SHOW_TOAST = 0x0066;// 提示
    /* 图片的位置 */
    public static final String IMAGE_FILE_LOCATION = Environment.getExternalStorageDirectory() + "/temp.jpg";
    /* APK下载地址 */
    public static final String APK_FILE_LOCATION = Environment.getExternalStorageDirectory() +"/version.apk";

    /* 返回 */
    public static final int BACK = 0x000b;
    /* 退出活动 */
    public static final int CANCEL = 0x03e9;
    /* 置顶 */
    public static final int TOP = 0x03ea;
    public static final int DELETE = 0x0452;
    /* 确定 */
    public static final int CONFIRM = 0x0453;
    /**
     * 确定配送地址
     */
    public static final int SettlementFIRM = 0x0454;
    /* 修改3.0的适配器 */
    public static final int Specifications_DATA = 0x044f;

    public static final int VERSION = 0x044e;// 检查版本

    public static final int BACK_V3 = 0x2219;
    public static final int RBACK_V3 = 0x07c6;
    public static final int RBACK = 0x03e8;

    public static final int MSG_TYPE_BACK = 0x044c;// 返回
    public static final int MSG_TYPE_FAIL = 0x044d;// 失败

    public static final int FAIL = 0x0451;// 失败
    /* 	程序包附加内容	*/
    public static final int PACKAGEADDITIONS  = 0x0450;
    public static final int CHECKTELREGISTER  = 0x050d;
   /*
    刷新界面的Action
    * */

    public static final String UPDATE_HOME="android.custome";
    /*home*/
    public static final String UPDATE_HOME_SKIP="skip";
    public static final String UPDATE_HOME_BADGE="badgeview";
    //设置特效Animation
    public static final String ADD_ANIMATION="add_animation";

    public static final String SHOPPINGCART_ACTION="android.shoppingcart.action";

}
