/*
 * Holds the fixed addresses the app opens or calls on its web server, the key strings and flag
 * values used with them, and a set of int result codes for the login flow. Every field is a
 * compile-time String or int constant, so other classes copy the value in when they compile and
 * must be rebuilt to see a change here. The one method, server, rewrites the host part of a URL
 * string passed to it when the pregnant.server system property is set. The constants themselves
 * keep their written addresses, so the property affects only strings that callers pass through
 * server.
 */
package cn.obvivex.pregnant.Common.utils;

public class PublicConstant {

	/** The server setting: a base URL in the "pregnant.server" property takes the place of every server address the code names. */
	public static String server(String url) {
		// The property is read on every call rather than cached, so setting it with
		// System.setProperty at run time changes the result of each later call.
		String base = System.getProperty("pregnant.server");
		// Only a URL whose start matches the pattern's fixed host, with any final number and port
		// 88 followed by a slash, is rewritten. That whole prefix, trailing slash included, is
		// replaced by base, so base must end in its own slash; with such a base, URL_HOMEDATA
		// keeps its path fespWeb/inPregnancy/home right after it. URL_MYXIE and URL_TEST fail the
		// pattern and come back unchanged, as does any URL when base or url is null. replaceFirst
		// reads base as a replacement string, so a $ or backslash in it acts as a group reference
		// or escape.
		return base == null || url == null ? url : url.replaceFirst("^http://203\\.0\\.113\\.\\d+:88/", base);
	}

	/**
	 * None of these addresses has a '#', so the whole path after the port is sent in the request.
	 * The suffixed variants are separate paths, not query options on one path.
	 */
	public static final String NEW_PAGE = "http://203.0.113.10:88/fespWeb/inPregnancy/primordialHome";
	public static final String NEW_PAGE_V2 = "http://203.0.113.10:88/fespWeb/inPregnancy/primordialNewHome";
	public static final String NEW_PAGE_V4 = "http://203.0.113.10:88/fespWeb/inPregnancy/v1/primordialNewHome";
	public static final String NEW_PAGE_V5 = "http://203.0.113.10:88/fespWeb/v2/inPregnancy/primordialHome";
	public static final String NEW_GET_VERSION = "http://203.0.113.10:88/fespWeb/checkedClientVersion";
	public static final String NEW_YY_PAGE = "http://203.0.113.10:88/fespWeb/nutritionCenter/primordialHome";
	public static final String NEW_YY_PAGE_V2 = "http://203.0.113.10:88/fespWeb/nutritionCenter/selection";
	/**
	 * Holds the same address as NEW_GET_VERSION, so editing one of the two leaves the other on the
	 * old path.
	 */
	public static final String NEW_GET_VERSION_v4 = "http://203.0.113.10:88/fespWeb/checkedClientVersion";
	public static final String NEW_GET_GOODS = "http://203.0.113.10:88/fespWeb/goods/listNew";
    public static final String URL_GOREGISTER_V4 = "http://203.0.113.10:88/fespWeb/user/registerAndLogin";

	/**
	 * Addresses containing index.html#/ load one page and name a route after the '#'. The browser
	 * keeps that fragment on the client, so the server is asked only for fespWeb/index.html and
	 * the route is resolved inside the page.
	 */
	public static final String ALL_COURSESE_SEARCH = "http://203.0.113.10:88/fespWeb/index.html#/nutritionCourse/courseSearch";
	public static final String URL_COLLECT_DETAIL = "http://203.0.113.10:88/fespWeb/index.html#/nutritionCourse/courseDetail";
	public static final String URL_ZTINFO = "http://203.0.113.10:88/fespWeb/user/tagList";
	public static final String URL_UPDATEUSER = "http://203.0.113.10:88/fespWeb/user/upUserTag";
	public static final String URL_HOMEDATA = "http://203.0.113.10:88/fespWeb/inPregnancy/home";
	public static final String URL_HUADONG = "http://203.0.113.10:88/fespWeb/inPregnancy/weeksChange";
	public static final String URL_HOTPK = "http://203.0.113.10:88/fespWeb/hotTopic/list";
	public static final String URL_HEALTH_TEST = "http://203.0.113.10:88/fespWeb/index.html#/healthTest";

	public static final String URL_GOLOGIN = "http://203.0.113.10:88/fespWeb/login";
    public static final String URL_GOLOGIN_V3 = "http://203.0.113.10:88/fespWeb/dynamicLogin";

	public static final String URL_GOREGISTER = "http://203.0.113.10:88/fespWeb/user/register";
	public static final String URL_CHECKTELREGISTER = "http://203.0.113.10:88/fespWeb/user/checkTelRegister";
	public static final String URL_GETCODE = "http://203.0.113.10:88/fespWeb/sendMsg";
	public static final String URL_CHECKCODE = "http://203.0.113.10:88/fespWeb/user/checkSmsCode";
	public static final String URL_FANKUI = "http://203.0.113.10:88/fespWeb/user/userFeedback";
	public static final String URL_ZHAOHUI = "http://203.0.113.10:88/fespWeb/resetPassword";
	public static final String URL_QUESTION = "http://203.0.113.10:88/fespWeb/user/accountProblem";
	public static final String URL_GC = "http://203.0.113.10:88/fespWeb/index.html#/nutritionHomer";
	public static final String URL_GC_new = "http://203.0.113.10:88/fespWeb/index.html#/nutrition/nutritionCenter";
	public static final String URL_GC_TEST = "http://203.0.113.10:88/fespWeb/index.html#/healthTest";

	public static final String URL_MY_MEAL = "http://203.0.113.10:88/fespWeb/index.html#/myMeal";
	/**
	 * The quotes around shopCart are literal characters of the route's query, and since that query
	 * sits after the '#', the page reads it, not the server.
	 */
	public static final String URL_ORDER_CONFIRM = "http://203.0.113.10:88/fespWeb/index.html#/commodity/order?type='shopCart'";
	public static final String URL_ORDER_CONFIRM_V3 = "http://203.0.113.10:88/fespWeb/index.html#/nutrition/meal/mealOrder";
	public static final String URL_TONGJI = "http://203.0.113.10:88/fespWeb/index.html#/statisMain";
	/**
	 * Uses a different host and port from the rest, so server() leaves it as written.
	 */
	public static final String URL_MYXIE = "http://192.168.1.59:8090/#/pregnantTool/write";
	/**
	 * Ends in 'flag=' with no value, so callers append the value by plain concatenation; as with
	 * URL_PK's 'topicId=', that query lies inside the fragment.
	 */
	public static final String URL_JIANKANG = "http://203.0.113.10:88/fespWeb/index.html#/userCheck?flag=";
	public static final String URL_DENGJI = "http://203.0.113.10:88/fespWeb/index.html#/mlregister";
	public static final String URL_DENGJI_MY = "http://203.0.113.10:88/fespWeb/index.html#/records/list";
	public static final String URL_PK = "http://203.0.113.10:88/fespWeb/index.html#/topic?topicId=";
	public static final String URL_HUIGU = "http://203.0.113.10:88/fespWeb/index.html#/topicList";
	public static final String URL_MY_ASK = "http://203.0.113.10:88/fespWeb/index.html#/nutrition/consult/myCounse";
	public static final String URL_GC_ASK = "http://203.0.113.10:88/fespWeb/index.html#/nutrition/consult/MyCounse";
	public static final String URL_JIANKA = "http://203.0.113.10:88/fespWeb/healthRecords/queryRegistrationCards";
	public static final String URL_YCHANJIAN = "http://203.0.113.10:88/fespWeb/index.html#/myPreCheckList";
	public static final String URL_MY_SOURSE = "http://203.0.113.10:88/fespWeb/index.html#/myCourse";
	public static final String URL_TOUP = "http://203.0.113.10:88/fespWeb/hotTopic/vote";
	public static final String URL_PRIVATE = "http://203.0.113.10:88/fespWeb/index.html#/mlregister";
	/**
	 * The two staticHtml addresses name plain files with no '#' route, so their full path reaches
	 * the server.
	 */
	public static final String URL_BX = "http://203.0.113.10:88/fespWeb/publish/staticHtml/insuranceAgreement.html";
	public static final String URL_PRIAVTE = "http://203.0.113.10:88/fespWeb/publish/staticHtml/privacyPolicy.html";
    public static final String URL_YOUHUIQUAN = "http://203.0.113.10:88/fespWeb/index.html#/user/coupon";
    public static final String URL_SHELP = "http://203.0.113.10:88/fespWeb/index.html#/eatSearch";

	public static final String URL_ZHISHI = "http://203.0.113.10:88/fespWeb/index.html#/weeksAttention";
	/**
	 * A file URL under android_asset, which a WebView maps to the app's bundled assets; it has no
	 * host, so server() returns it unchanged.
	 */
	public static final String URL_TEST = "file:///android_asset/index.html";
	public static final String URL_HOME = "http://203.0.113.10:88/fespWeb/index.html#/home";
	public static final String URL_MY_ADDRESS = "http://203.0.113.10:88/fespWeb/index.html#/nutrition/meal/addressList";
    public static final String URL_RZ = "http://203.0.113.10:88/fespWeb/index.html#/realNameAuth";

	public static final String URL_TD = "http://203.0.113.10:88/fespWeb/selfMonitor/saveFetalMovement";
	public static final String URL_MABIAN = "http://203.0.113.10:88/fespWeb/index.html#/momChange";
	public static final String URL_RULE = "http://203.0.113.10:88/fespWeb/index.html#/userCenter/pInfo";
	public static final String URL_YUNYU = "http://203.0.113.10:88/fespWeb/index.html#/pregnantTool/toolList";
	public static final String URL_MYMEISHI = "http://203.0.113.10:88/fespWeb/index.html#/pregnantTool/myFoods";
	public static final String URL_ZHUANMA = "http://203.0.113.10:88/fespWeb/index.html#/pregnantTool/schedule";
	public static final String URL_ZHUANGTAI = "http://203.0.113.10:88/fespWeb/index.html#/status";
	/**
	 * AL ends at the '#' and ALL adds a slash after it. SkipUtils strips a leading '/' from a
	 * route before appending it to ALL, so the result has exactly one slash after the '#'.
	 */
	public static final String AL = "http://203.0.113.10:88/fespWeb/index.html#";
	public static final String ALL = "http://203.0.113.10:88/fespWeb/index.html#/";
	public static final String URL_ORDER = "http://203.0.113.10:88/fespWeb/index.html#/nutritionPersonal/statisOrderMain";
	public static final String URL_NO_PAY_ORDER = "http://203.0.113.10:88/fespWeb/index.html#/nutritionPersonal/statisOrderMain/obligateOrder";
	public static final String URL_NO_EVALUTE_ORDER = "http://203.0.113.10:88/fespWeb/index.html#/nutritionPersonal/statisOrderMain/estimateOrder";

	public static final String URL_TD_TONGJI = "http://203.0.113.10:88/fespWeb/index.html#/healthManage/statistics/fetalmove";

	public static final String SHOPPINGCART_LIST = "http://203.0.113.10:88/fespWeb/userCart/goodsDetails";
	public static final String SHOPPINGCART_LIST_V3 = "http://203.0.113.10:88/fespWeb/userCart/cartGoodsList";
	public static final String SHOPPINGCART_ADD = "http://203.0.113.10:88/fespWeb/userCart/addGoods";
	public static final String SHOPPINGCART_SYNC = "http://203.0.113.10:88/fespWeb/userCart/syncCart";
	public static final String SHOPPINGCART_DELETE = "http://203.0.113.10:88/fespWeb/userCart/delGoods";
	public static final String ADDGOODSNEW = "http://203.0.113.10:88/fespWeb/userCart/addGoodsNew";
	public static final String UPGOODSNUM = "http://203.0.113.10:88/fespWeb/userCart/upGoodsNum";
	public static final String ORDERGOODSCONFIRM = "http://203.0.113.10:88/fespWeb/userCart/orderGoodsConfirm";
	public static final String SETTLEMENTGOODSCONFIRM = "http://203.0.113.10:88/fespWeb/order/createNutritionPackageOrder";
    public static final String ORDERGOODSCONFIRMV3 = "http://203.0.113.10:88/fespWeb/order/createOrderInfo";

    public static final String URL_GETMEALBYTIME = "http://203.0.113.10:88/fespWeb/order/queryNutrientPackageMealDetail";


    public static final String BEANHISTORY = "http://203.0.113.10:88/fespWeb/pregnantBean/history";


	public static final String ISTD_KEY = "istd";//胎动
	public static final String ISZT_KEY = "iszt";//状态

	public static final String LOGIN_KEY = "userlogin";

	/**
	 * These login states are strings, so a stored value must be compared with equals, not ==; '-1'
	 * and '1' are the only two given.
	 */
	public static final String LOGIN_VALUE_NO = "-1";
	public static final String LOGIN_VALUE_YES = "1";

	//跳转到guide
	public static final String GotoGuide = "guide";
	public static final String GotoGuide_yes = "1";


	public static final String userToken_KEY = "userToken";
	public static final String userTag_KEY = "userTag";
	public static final String userImg_KEY = "userImg";
	public static final String nickname_KEY = "nickname";
	public static final String status_KEY = "status";
	public static final String expiredTime_KEY = "expiredTime";


	public static final String PHONE = "phone";
	public static final String PASSWORD = "password";

	public static final String VersionCode = "versioncode";
	public static final String USERID = "userId";

	public static final String token_KEY = "token";
	public static final String Name_KEY = "name";


	/**
	 * Site root without index.html#, for joining a server path rather than a page route.
	 */
	public static final String ALLs = "http://203.0.113.10:88/fespWeb/";
	/**
	 * 登陆返回码
	 */
	public static final int LOGIN_MSG_REG = 1111;
	public static final int LOGIN_MSG_PASS = 1112;
	public static final int LOGIN_MSG_HOME = 1113;
	public static final int BACK_HOME = 1114;
	public static final int OLD_TIME = 1115;
	public static final int HOME_DAOHANG = 1115;

}
