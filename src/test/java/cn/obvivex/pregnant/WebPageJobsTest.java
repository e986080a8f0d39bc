/*
 * Robolectric tests for the in-app web page activity and its JavaScript bridge. Each test logs in
 * through HomeJobsTest.login on a fresh AppHost and opens a page from the home screen, mostly the
 * all-orders page through ordersPage. It then calls bridge methods directly and checks what
 * follows: the next started intent, the page's title bar views, the last URL loaded into its web
 * view, toasts, or the home screen's cart badge. The helpers started, photoChoice, photosInfo and
 * api supply the intents, expected URLs and server calls these checks compare against, and
 * tearDown stops the host after each test.
 */
package cn.obvivex.pregnant;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.obvivex.pregnant.Contract.Constant;
import cn.obvivex.pregnant.Home.Presenter.JsWebLogin;
import cn.obvivex.pregnant.Home.View.ForgetPasswdActivityV3;
import cn.obvivex.pregnant.Home.View.HomesActivity;
import cn.obvivex.pregnant.Home.View.LocationActivity;
import cn.obvivex.pregnant.Home.View.MyMealsActivity;
import cn.obvivex.pregnant.Home.View.PhoneLoginActivityV3;
import cn.obvivex.pregnant.Home.View.RegistersActivityV3;
import cn.obvivex.pregnant.Home.View.TDActivity;
import cn.obvivex.pregnant.Home.View.TestNewActivity;
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.view.R;

import static cn.obvivex.pregnant.HomeJobsTest.bridge;
import static cn.obvivex.pregnant.HomeJobsTest.web;
import static cn.obvivex.pregnant.HomeJobsTest.idleUntil;
import static cn.obvivex.pregnant.HomeJobsTest.lastUrl;
import static cn.obvivex.pregnant.HomeJobsTest.login;
import static cn.obvivex.pregnant.HomeJobsTest.tabBadge;
import static cn.obvivex.pregnant.HomeJobsTest.tabBar;
import static cn.obvivex.pregnant.HomeJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app web page host and its bridge, on pages opened through the app by a signed-up user. */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobsTest {
    private AppHost host;
    /**
     * The home screen returned by login; tests tap its tab bar, read its cart badge and use it as
     * the Context for default preferences.
     */
    private HomesActivity home;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Every test starts logged in, so a userToken is already in default preferences before any
        // page opens.
        home = login(host);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private String served(String page) {
        return "http://127.0.0.1:" + host.server.getPort() + "/fespWeb/" + page;
    }

    /** "我的" → 全部订单: a flag-4 page. */
    private Activity ordersPage() {
        // Child 3 of the tab bar is the 我的 tab; order_all is then clicked on the activity that is
        // on top.
        host.tap(tabBar(home).getChildAt(3));
        Activity page = host.click(R.id.order_all);
        assertEquals(DengKaActivity.class, page.getClass());
        return page;
    }

    /** The next screen the page asked for (not opened, so the page stays on top). */
    private Intent started(Runnable call) throws InterruptedException {
        // The call may start its activity later, so the helper waits through idleUntil until one
        // is recorded.
        call.run();
        idleUntil(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so each started() call sees only the intent
        // its own call produced, and nothing is actually opened.
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static int barColor(Activity page) {
        // Assumes the bar's background is a ColorDrawable; any other drawable fails here with a
        // ClassCastException.
        return ((ColorDrawable) page.findViewById(R.id.dk_title_bar).getBackground()).getColor();
    }

    private static TextView right(Activity page) {
        return (TextView) page.findViewById(R.id.dk_right);
    }

    /** Pages load at the server setting's address with clientFrom where the opener adds it, the session cookie, and the bar as flag asks. */
    @Test
    public void pagesLoadAtServerAddressWithCookieAndTitleBar() throws Exception {
        // The token saved at login, looked for below in the page's cookie as userToken=<token>.
        String token = PreferenceManager.getDefaultSharedPreferences(home).getString("userToken", null);
        assertNotNull(token);
        Activity orders = ordersPage();
        assertEquals(served("index.html#/nutritionPersonal/statisOrderMain?clientFrom=personalHome"), lastUrl(orders));
        assertTrue(CookieManager.getInstance().getCookie(lastUrl(orders)).contains("userToken=" + token));
        // The insurance page below is expected to have the same bar colour.
        assertEquals(0xFFFFFFFF, barColor(orders));
        // Finishing the page and settling puts the home screen back on top, so the next click
        // reaches its views.
        orders.finish();
        host.settle();

        Activity insurance = host.click(R.id.my_baoxian);
        assertEquals(served("publish/staticHtml/insuranceAgreement.html"), lastUrl(insurance));
        assertEquals(0xFFFFFFFF, barColor(insurance));
        insurance.finish();
        host.settle();

        // The test waits until the sign icon has a click listener, since clicking it earlier would
        // start nothing.
        idleUntil(() -> home.findViewById(R.id.sign_icon).hasOnClickListeners());
        Activity sign = host.click(R.id.sign_icon);
        assertEquals(DengKaActivity.class, sign.getClass());
        // Only the prefix and the suffix are fixed, and the URL itself is the assertion message,
        // so a failure shows it.
        assertTrue(lastUrl(sign), lastUrl(sign).startsWith(served("index.html#/")) && lastUrl(sign).endsWith("clientFrom=nutritionHome"));
        // The flag extra "4" matches the flag-4 orders page.
        assertEquals("4", sign.getIntent().getStringExtra("flag"));
    }

    /** Bridge, navigation: sign-up, password, home tabs, login, fetal movement, test result, meals, back. */
    @Test
    public void bridgeNavigation() throws Exception {
        Activity page = ordersPage();
        JsWebLogin js = bridge(page);
        // Each started() call consumes one intent, so these assertions read each call's intent in
        // turn while the page stays on top.
        assertEquals(RegistersActivityV3.class.getName(), started(() -> js.goRegister("")).getComponent().getClassName());
        assertEquals(ForgetPasswdActivityV3.class.getName(), started(js::goFindpwd).getComponent().getClassName());
        assertEquals(TestNewActivity.class.getName(), started(() -> js.goToTestResult("")).getComponent().getClassName());
        Intent tab = started(js::goUserCenter);
        assertEquals(HomesActivity.class.getName(), tab.getComponent().getClassName());
        // The "my" extra names the home tab to show: goUserCenter gives "3", goBackHome "0" and
        // goBackNutritionCenter "1".
        assertEquals("3", tab.getStringExtra("my"));
        assertEquals("0", started(() -> js.goBackHome(0)).getStringExtra("my"));
        assertEquals("1", started(() -> js.goBackNutritionCenter(0)).getStringExtra("my"));
        assertEquals(PhoneLoginActivityV3.class.getName(), started(() -> js.goBackLogin("")).getComponent().getClassName());
        assertEquals(TDActivity.class.getName(), started(() -> js.goFetalMove(1)).getComponent().getClassName());
        assertEquals(MyMealsActivity.class.getName(), started(() -> js.goBackMealList("")).getComponent().getClassName());

        page = ordersPage();
        // After this call the back button does not close the page; it loads the orders route
        // without its clientFrom query.
        bridge(page).sendPersonalOrdersClientByBack("nutrition");
        host.settle();
        host.click(R.id.dk_back);
        assertEquals(served("index.html#/nutritionPersonal/statisOrderMain"), lastUrl(page));
        // The confirm answer is what finally lets the page finish.
        bridge(page).getIosOrAndRoidWays("confirm");
        host.settle();
        assertTrue(page.isFinishing());

        page = ordersPage();
        // goBack with hasBtn "0" finishes the page at once.
        bridge(page).goBack("{\"hasBtn\":\"0\"}");
        host.settle();
        assertTrue(page.isFinishing());

        // "my" picks the first tab of the home screen the page opens
        page = ordersPage();
        bridge(page).goUserCenter();
        // Unlike started(), settling here lets the home screen really open and come to the top.
        Activity user = host.settle();
        assertEquals(HomesActivity.class, user.getClass());
        // Tab 3 matches the "my" value "3" that goUserCenter sends.
        assertEquals(3, tabBar((HomesActivity) user).getCurrentSelectedTab());
    }

    /** Bridge, title bar: the right button's forms and the calls they make to the page, the pink bar, the expert header, search and share. */
    @Test
    public void bridgeTitleBar() throws Exception {
        Activity page = ordersPage();
        JsWebLogin js = bridge(page);
        // showRightHelpBtn takes a Boolean; true shows the 帮助 button, and false, at the end of
        // this test, hides it.
        js.showRightHelpBtn(Boolean.TRUE);
        host.settle();
        assertEquals("帮助", right(page).getText().toString());
        // The tap calls rightHelpClick() on the page, which shows up as the last URL loaded.
        host.tap(right(page));
        assertEquals("javascript:rightHelpClick()", lastUrl(page));
        // orShowDelBtn with "0" hides the right button.
        js.orShowDelBtn("0");
        host.settle();
        assertEquals(View.GONE, right(page).getVisibility());

        // The next four calls each reconfigure the same right button, and each tap checks the call
        // the latest one set: rightBtnClick, commonNutritionSave, commonHealthSave, then loading a
        // path.
        js.comSendRBtnConifg("{\"text\":\"保存\"}");
        host.settle();
        host.tap(right(page));
        assertEquals("javascript:rightBtnClick()", lastUrl(page));
        // With id 2 and no text, the nutrition form labels the button 完成.
        js.commonNutritionSendClient("{\"id\":\"2\"}");
        host.settle();
        assertEquals("完成", right(page).getText().toString());
        host.tap(right(page));
        assertEquals("javascript:commonNutritionSave()", lastUrl(page));
        js.commonHealthSendClient("{\"id\":\"2\",\"text\":\"提交\"}");
        host.settle();
        host.tap(right(page));
        assertEquals("javascript:commonHealthSave()", lastUrl(page));
        // With id 1, a tap loads index.html#/ plus the given path, here healthTest.
        js.commonSendClient("{\"id\":\"1\",\"path\":\"healthTest\",\"text\":\"测评\"}");
        host.settle();
        host.tap(right(page));
        assertEquals(served("index.html#/healthTest"), lastUrl(page));
        js.showRightHelpBtn(false);
        host.settle();
        assertEquals(View.GONE, right(page).getVisibility());

        // Even an empty argument switches the bar to the colour checked below.
        js.showTopColor("");
        host.settle();
        assertEquals(0xFFFCA5B5, barColor(page));
        // The title gets doctorName; the subtitle gets hospitalName, a space, then department and
        // dutiesName joined together. The y field is sent but not checked.
        js.sendExpertInfo("{\"y\":-20,\"doctorName\":\"王医生\",\"hospitalName\":\"市妇幼\",\"department\":\"产科\",\"dutiesName\":\"主任\"}");
        host.settle();
        assertEquals("王医生", ((TextView) page.findViewById(R.id.dk_title)).getText().toString());
        assertEquals("市妇幼 产科主任", ((TextView) page.findViewById(R.id.dk_subtitle)).getText().toString());
        // The search text reaches searchCourseData quoted, with a space before the parenthesis.
        js.sendTextToCustomer("叶酸");
        host.settle();
        assertEquals("javascript:searchCourseData (\"叶酸\")", lastUrl(page));
        // jumpRoute shows only a toast with its own name; no navigation is checked.
        js.jumpRoute("x");
        assertEquals("jumpRoute", ShadowToast.getTextOfLatestToast());
        // Sharing starts a chooser whose wrapped intent carries the title and the URL joined by a
        // single space.
        Intent share = started(() -> js.openshare("{\"title\":\"孕期食谱\",\"url\":\"http://a/b\"}"));
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("孕期食谱 http://a/b", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The bridge's cart calls: adding from a page fills the cart tab's badge with the count, clearing hides it. */
    @Test
    public void cartBadgeFollowsThePagesCart() throws Exception {
        // Tab 2 is the cart; its badge must start hidden, so the count checked below comes only
        // from this page's add.
        assertTrue(tabBadge(home, 2).getVisibility() != View.VISIBLE);
        Activity page = ordersPage();
        // buyNum 2 is the count the badge must show; the test waits with idleUntil because the
        // badge need not be updated when the call returns.
        bridge(page).addShoppingCart("{\"goodsId\":\"G2002\",\"skuId\":\"G2002-1\",\"buyNum\":\"2\"}");
        idleUntil(() -> tabBadge(home, 2).getVisibility() == View.VISIBLE);
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", ((TextView) tabBadge(home, 2)).getText().toString());
        // Clearing takes a JSON array of goodsId and skuId pairs, and the badge hides again once
        // the cart is empty.
        bridge(page).clearShoppingCart("[{\"goodsId\":\"G2002\",\"skuId\":\"G2002-1\"}]");
        idleUntil(() -> tabBadge(home, 2).getVisibility() != View.VISIBLE);
    }

    /** The photo sheet the page asked for, shown on the page's own screen: tapping choice starts the camera or the album. */
    private Intent photoChoice(Activity page, String choice) throws InterruptedException {
        // Settling lets the sheet show; the latest dialog is taken to be the one openPhoto or
        // loadPhotos made.
        host.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The dialog's context wraps the page itself, which proves the sheet belongs to the page's
        // screen and not the home screen.
        assertEquals(page, ((ContextWrapper) sheet.getContext()).getBaseContext());
        // Clicking the view whose text is the choice starts the camera or album intent, which
        // started() returns unopened.
        return started(() -> withText(sheet.getWindow().getDecorView(), choice).performClick());
    }

    /** What the page must be sent: each picture's JPEG (as the app left it, scaled) in base64. */
    private static String photosInfo(String... jpegs) throws Exception {
        StringBuilder data = new StringBuilder();
        for (String jpeg : jpegs) {
            // Base64.DEFAULT puts line breaks into the encoding and the expected URL keeps them,
            // so the app's encoding must produce the same text.
            String b64 = Base64.encodeToString(Files.readAllBytes(new File(jpeg).toPath()), Base64.DEFAULT);
            // The encoding is the assertion message, so a file that is not a JPEG shows what was
            // read.
            assertTrue(b64, b64.startsWith("/9j/"));
            // Entries are separated by commas with none before the first; two files give '[A,B]'
            // inside sendPhotosInfo.
            data.append(data.length() == 0 ? "" : ",").append(b64);
        }
        return "javascript:sendPhotosInfo ('[" + data + "]')";
    }

    /** Phone and map: photos taken (拍照) or picked (从手机相册选择) for a page reach that page as their JPEGs' data, a number is dialled, the map's place goes back to the page. */
    @Test
    public void bridgePhotosPhoneAndMap() throws Exception {
        Activity page = ordersPage();
        JsWebLogin js = bridge(page);
        js.openPhoto();
        Intent camera = photoChoice(page, "拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test itself writes a 1600 by 960 black picture to the Uri the camera intent named,
        // then returns RESULT_OK with no data, as a camera does when given EXTRA_OUTPUT.
        AppHost.picture(page.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 1600, 960, Color.BLACK);
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        host.settle();
        // The expected data is read from Constant.IMAGE_FILE_LOCATION, so the app must have left
        // its processed picture at that path.
        assertEquals(photosInfo(Constant.IMAGE_FILE_LOCATION), lastUrl(page));

        // loadPhotos opens the same sheet; this time the album choice is taken.
        js.loadPhotos("2");
        Intent pick = photoChoice(page, "从手机相册选择");
        File[] photos = {new File(page.getCacheDir(), "pick1.jpg"), new File(page.getCacheDir(), "pick2.jpg")};
        // Both picked files go into one ClipData, the form a multi-select album result takes.
        ClipData chosen = ClipData.newRawUri(null, Uri.fromFile(photos[0]));
        chosen.addItem(new ClipData.Item(Uri.fromFile(photos[1])));
        // The files are written before the result is delivered, since the app reads them when it
        // handles the result.
        for (File photo : photos) AppHost.picture(new FileOutputStream(photo), 1600, 960, Color.BLACK);
        Intent result = new Intent();
        result.setClipData(chosen);
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, result);
        host.settle();
        // Both photos arrive in one sendPhotosInfo call, in ClipData order.
        assertEquals(photosInfo(photos[0].getPath(), photos[1].getPath()), lastUrl(page));

        Intent dial = started(() -> js.callPhone("4008001234"));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // callPhone opens the dialler with the number rather than placing the call.
        assertEquals("tel:4008001234", dial.getDataString());

        Intent map = started(() -> js.goGeographicalMap(""));
        assertEquals(LocationActivity.class.getName(), map.getComponent().getClassName());
        // The map result carries a json extra; the page gets it as a quoted string with its inner
        // quotes escaped.
        shadowOf(page).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("json", "{\"city\":\"上海\"}"));
        host.settle();
        assertEquals("javascript:goGeographicalMapAfter(\"{\\\"city\\\":\\\"上海\\\"}\")", lastUrl(page));
    }

    /** What the page does with the session cookie: a POST of JSON to the API, answering the reply's data. */
    private JSONObject api(String path, String json) throws Exception {
        // Posts to the same test server the pages use, sending the login token as a cookie, the
        // way the page itself would.
        HttpURLConnection c = (HttpURLConnection) new URL(served(path)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Cookie", "userToken=" + PreferenceManager.getDefaultSharedPreferences(home).getString("userToken", null));
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes next() return the whole body as a single token.
            JSONObject reply = JSON.parseObject(sc.useDelimiter("\\A").next());
            // A non-zero code fails the test, with the whole reply as the message.
            assertEquals(reply.toString(), 0, reply.getIntValue("code"));
            return reply.getJSONObject("data");
        }
    }

    /**
     * Stand-in for WeChat under Robolectric, where its SDK finds no signed WeChat app: WeChat is there, and answers
     * each payment not paid (cancelled, errCode -2) with the result broadcast the page host listens for.
     */
    @Implements(WXAPIFactory.class)
    public static class ShadowWXAPIFactory {
        @Implementation
        public static IWXAPI createWXAPI(final Context context, String appId, boolean check) {
            // A dynamic proxy implements every IWXAPI method; sendReq also sends a local broadcast
            // with errCode -2 and status 2 to receivers of DengKaActivity.ACTION.
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, m, args) -> {
                if ("sendReq".equals(m.getName())) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(DengKaActivity.ACTION).putExtra("errCode", "-2").putExtra("status", "2"));
                }
                // Methods returning boolean answer true, methods returning int answer 0, and all
                // others answer null.
                return m.getReturnType() == boolean.class ? Boolean.TRUE : m.getReturnType() == int.class ? (Object) 0 : null;
            });
        }
    }

    /** The order page pays through Alipay (1) or WeChat (2); the SDKs can't reach their services, so the app reports the order unpaid to the server and to the page. */
    @Test
    @Config(shadows = ShadowWXAPIFactory.class)
    public void payingLeavesTheOrderUnpaidAndSaysSo() throws Exception {
        Activity page = ordersPage();
        // Creates an order on the server with orderType 4 and one G2002 item; its orderId and
        // serialNum go into the pay JSON.
        JSONObject order = api("order/createOrderInfo",
                "{\"orderType\":\"4\",\"buyGoodsList\":[{\"goodsId\":\"G2002\",\"skuId\":\"G2002-1\",\"buyNum\":\"1\"}]}");
        // The JSON is left open after payWay, so each call appends the way and closes it, e.g. pay
        // + "1\"}" for Alipay.
        String pay = "{\"orderId\":\"" + order.getString("orderId") + "\",\"serialNum\":\"" + order.getString("serialNum")
                + "\",\"orderStr\":\"app_id=0&biz_content=x\",\"prepayId\":\"wx0\",\"payWay\":\"";

        bridge(page).payOrderClient(pay + "1\"}");
        host.settle();
        // With no activity answering the alipays intent, the app reports that Alipay is not
        // installed.
        assertEquals("您没有安装支付宝", ShadowToast.getTextOfLatestToast());

        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "Pay";
        // Registering an activity for the alipays VIEW intent makes the package manager find one,
        // so the second attempt passes the install check.
        shadowOf(AppHost.context().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        bridge(page).payOrderClient(pay + "1\"}");
        idleUntil(() -> lastUrl(page).startsWith("javascript:payOrderClientAfter"));
        assertEquals("javascript:payOrderClientAfter ('2')", lastUrl(page));
        // Loading about:blank replaces the last URL, so the WeChat wait below cannot match the
        // Alipay call's URL.
        web(page).loadUrl("about:blank");

        bridge(page).payOrderClient(pay + "2\"}");
        idleUntil(() -> lastUrl(page).startsWith("javascript:payOrderClientAfter"));
        assertEquals("javascript:payOrderClientAfter ('2')", lastUrl(page));
        // After both attempts the server still reports status "0" for the order.
        assertEquals("0", api("order/checkAliPay", "{\"orderId\":\"" + order.getString("orderId") + "\"}").getString("status"));
    }
}
