package cn.obvivex.pregnant;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import cn.obvivex.pregnant.Common.utils.FileUtils;
import cn.obvivex.pregnant.Home.MainNavigateTabBar;
import cn.obvivex.pregnant.Home.View.HomesActivity;
import cn.obvivex.pregnant.Home.View.MyMailActivity;
import cn.obvivex.pregnant.Home.View.VideoActivity;
import cn.obvivex.pregnant.Home.View.fragment.DiscoveryFragment_V2;
import cn.obvivex.pregnant.Home.View.fragment.GoodsFragment_V2;
import cn.obvivex.pregnant.Home.View.fragment.MyFragment_V3;
import cn.obvivex.pregnant.Home.View.fragment.ShoppingCarFragmentV3;
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.Home.Presenter.JsWebLogin;
import cn.obvivex.pregnant.view.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, its first tab and the in-app web pages, each from the app's start with a new user signed up by SMS. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private static final String PHONE = "13800138000";
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Guide → enter → sign up by SMS (code from the stand-in) with a password → the home screen, logged in. */
    private HomesActivity login() {
        return login(host);
    }

    static HomesActivity login(AppHost host) {
        return host.signUp(PHONE, "abc12345");
    }

    /** Runs the main looper (network replies included) until the condition holds, leaving started intents to the test. */
    static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    static MainNavigateTabBar tabBar(HomesActivity home) {
        return home.getMainNavigateTabBar();
    }

    static Fragment shownTab(HomesActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_tab_content && !f.isHidden()) return f;
        }
        return null;
    }

    private static int color(Activity a, int res) {
        return ContextCompat.getColor(a, res);
    }

    static View tabBadge(HomesActivity home, int tab) {
        return ((ViewGroup) tabBar(home).getChildAt(tab)).findViewById(R.id.badgeview);
    }

    /** The first view under root showing this text. */
    static View withText(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the first clickable ancestor (or itself) of the view showing this text. */
    private Activity tapText(View root, String text) {
        View v = withText(root, text);
        assertNotNull("no shown text " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return host.tap(v);
    }

    static WebView web(Activity page) {
        return (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.dk_webview)).getView();
    }

    static String lastUrl(Activity page) {
        return shadowOf(web(page)).getLastLoadedUrl();
    }

    static JsWebLogin bridge(Activity page) {
        return (JsWebLogin) shadowOf(web(page)).getJavascriptInterface("android");
    }

    private String server() {
        return "http://127.0.0.1:" + host.server.getPort() + "/";
    }

    /** Four tabs, each tap shows its page and paints the status bar; start asks permissions and stores the version code. */
    @Test
    public void tabsSwitchPagesAndStatusBar() {
        HomesActivity home = login();
        assertEquals(4, tabBar(home).getChildCount());
        assertEquals(0, tabBar(home).getCurrentSelectedTab());
        assertTrue(shownTab(home) instanceof DiscoveryFragment_V2);
        Class<?>[] pages = {DiscoveryFragment_V2.class, GoodsFragment_V2.class, ShoppingCarFragmentV3.class, MyFragment_V3.class};
        int[] bars = {R.color.new_pink_clolr, R.color.white, R.color.white, R.color.new_status_color};
        for (int i : new int[]{1, 2, 3, 0}) {
            host.tap(tabBar(home).getChildAt(i));
            assertEquals(i, tabBar(home).getCurrentSelectedTab());
            assertEquals(pages[i], shownTab(home).getClass());
            assertEquals("tab " + i, color(home, bars[i]), home.getWindow().getStatusBarColor());
        }

        List<String> asked = Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.toString(), asked.containsAll(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)));
        assertEquals(FileUtils.getVersionCode(home),
                PreferenceManager.getDefaultSharedPreferences(home).getLong("versioncode", -1));
    }

    /** The "skip" broadcast (as the coupon list and meal screens send it) switches to skipindex. */
    @Test
    public void skipBroadcastSwitchesTab() {
        HomesActivity home = login();
        home.sendBroadcast(new Intent("android.custome").putExtra("type", "skip").putExtra("skipindex", 1));
        host.settle();
        assertEquals(1, tabBar(home).getCurrentSelectedTab());
        assertTrue(shownTab(home) instanceof GoodsFragment_V2);
    }

    /** Back once warns, the warning lapses after 2 s, Back twice within 2 s closes the home screen. */
    @Test
    public void doubleBackExits() throws Exception {
        HomesActivity home = login();
        Field armed = HomesActivity.class.getDeclaredField("isExit");
        armed.setAccessible(true);
        armed.set(null, false); // static: a previous test's home screen may have left it armed
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        host.later(2100);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    /** Tab 0: the sections the server sends, the search and menu taps open their pages (pink bar, clientFrom=mainHome), the video banner opens the video screen. */
    @Test
    public void homeTabShowsSectionsAndOpensPages() {
        HomesActivity home = login();
        View tab = shownTab(home).getView();
        String key = ((TextView) tab.findViewById(R.id.search_textview)).getText().toString();
        assertTrue(key, Arrays.asList("孕期补铁", "控糖食谱", "叶酸", "孕妇奶粉").contains(key));
        for (String section : new String[]{"健康档案", "孕期工具", "为你推荐", "专业名医", "育儿课堂", "健康管家"}) {
            assertNotNull(section, withText(tab, section));
        }

        Activity search = host.tap(tab.findViewById(R.id.titleLayout));
        assertEquals(DengKaActivity.class, search.getClass());
        assertEquals(server() + "fespWeb/index.html#/commodity/productSearch?clientFrom=mainHome", lastUrl(search));
        bridge(search).getTipStatus("readyUse");
        host.settle();
        assertEquals("javascript:searchCourseData (\"" + key + "\")", lastUrl(search));
        search.finish();
        host.settle();

        Activity menu = tapText(tab, "孕期工具");
        assertEquals(server() + "fespWeb/index.html#/pregnantTool/toolList?clientFrom=mainHome", lastUrl(menu));
        assertEquals(color(menu, android.R.color.white), ((TextView) menu.findViewById(R.id.dk_title)).getCurrentTextColor());
        assertEquals(0xFFFCA5B5, ((ColorDrawable) menu.findViewById(R.id.dk_title_bar).getBackground()).getColor());
        menu.finish();
        host.settle();

        assertTrue("the first banner, a video, shows its play mark", tab.findViewById(R.id.play).isShown());
        Activity video = host.tap(((ViewGroup) ((ViewGroup) tab.findViewById(R.id.id_banner)).getChildAt(0)).getChildAt(0));
        assertEquals(VideoActivity.class, video.getClass());
        assertEquals("video/week12.mp4", video.getIntent().getStringExtra("video_url"));
    }

    /** Tab 0: the new user's welcome messages are unread, so the mail badge shows; the mail icon opens the message screen. */
    @Test
    public void homeTabUnreadBadgeOpensMessages() {
        HomesActivity home = login();
        View tab = shownTab(home).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.badgeview).getVisibility());
        assertEquals(MyMailActivity.class, host.tap(tab.findViewById(R.id.mail)).getClass());
    }

    /** Tab 0: a newer version on the server shows the update dialog; update downloads it and hands it to the installer. */
    @Test
    public void homeTabOffersUpdateDownloadsAndInstalls() throws Exception {
        host.server.publishVersion("3.7.0");
        shadowOf(AppHost.context().getPackageManager()).setCanRequestPackageInstalls(true);
        HomesActivity home = login();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.update).performClick();
        idleUntil(() -> !dialog.isShowing());
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
