package cn.obvivex.pregnant;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.obvivex.pregnant.Common.utils.PublicConstant;
import cn.obvivex.pregnant.Home.MainNavigateTabBar;
import cn.obvivex.pregnant.Home.View.GoodsDetailActivity;
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.Home.View.HomesActivity;
import cn.obvivex.pregnant.view.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop: the 营养餐 tab (catalogue, spec dialog, cart adds), the package detail screen and the 购物车 tab. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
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

    /** Job 1: the catalogue loads when the tab shows; a failed load shows the retry view, and retry loads again. */
    @Test
    public void catalogueLoadsWhenShownAndRetriesAfterAFailure() throws Exception {
        login();
        host.server.stop();
        tab(1);
        assertEquals(View.VISIBLE, shown(R.id.net_error).getVisibility());
        assertTrue(texts().toString(), !texts().contains("孕周营养餐"));
        host.server.start();
        System.setProperty("pregnant.server", "http://127.0.0.1:" + host.server.getPort() + "/");
        host.click(R.id.net_error);
        assertEquals(View.VISIBLE, shown(R.id.content).getVisibility());
        shown(R.id.imgimg);
        List<String> texts = texts();
        for (String t : new String[]{"搜索营养餐", "孕周营养餐", "月子餐", "营养食品", "孕妈用品", "孕中期均衡营养餐", "¥266.00", "已售236份"}) {
            assertTrue(t + " in " + texts, texts.contains(t));
        }
    }

    /** Job 2: the promo banner and the search bar open the catalogue's search page in the page host. */
    @Test
    public void bannerAndSearchOpenThePageHost() {
        login();
        tab(1);
        String search = PublicConstant.server(PublicConstant.ALL) + "commodity/productSearch?clientFrom=nutritionHome";
        Activity page = host.click(R.id.imgimg);
        assertEquals(DengKaActivity.class, page.getClass());
        assertEquals(search, PublicConstant.server(page.getIntent().getStringExtra("url")));
        back();
        page = host.click(R.id.search_layout);
        assertEquals(DengKaActivity.class, page.getClass());
        assertEquals(search, PublicConstant.server(page.getIntent().getStringExtra("url")));
    }

    /** Job 3: a category on the left scrolls the list to it; scrolling the list moves the left highlight along. */
    @Test
    public void leftCategoriesAndTheListStayInStep() {
        login();
        tab(1);
        RecyclerView left = (RecyclerView) shown(R.id.left_recycler);
        RecyclerView right = (RecyclerView) shown(R.id.right_recycler);
        assertEquals(View.VISIBLE, left.getChildAt(0).findViewById(R.id.line).getVisibility());
        host.tap(left.getChildAt(2).findViewById(R.id.title));
        later(20);
        View milk = row(R.id.right_recycler, "孕妇配方奶粉");
        assertTrue("the category's first row is at the top", milk.getTop() >= 0 && milk.getTop() < milk.getHeight());
        assertEquals(View.VISIBLE, left.getChildAt(2).findViewById(R.id.line).getVisibility());
        assertEquals(View.INVISIBLE, left.getChildAt(0).findViewById(R.id.line).getVisibility());
        right.scrollBy(0, -right.computeVerticalScrollOffset());
        later(20);
        assertEquals(View.VISIBLE, left.getChildAt(0).findViewById(R.id.line).getVisibility());
        assertEquals(View.INVISIBLE, left.getChildAt(2).findViewById(R.id.line).getVisibility());
    }

    /** Jobs 4 and 7: a row opens the package detail, which shows the package, its comments (a photo zooms) and its blocks. */
    @Test
    public void rowOpensThePackageDetailWithItsContent() {
        login();
        tab(1);
        Activity detail = host.tap(row(R.id.right_recycler, "孕中期均衡营养餐").findViewById(R.id.root));
        assertEquals(GoodsDetailActivity.class, detail.getClass());
        assertEquals("P1001", detail.getIntent().getStringExtra("packageId"));
        assertEquals("NUTRITION_PACKAGE", detail.getIntent().getStringExtra("categoryCode"));
        List<String> texts = texts();
        for (String t : new String[]{"孕中期均衡营养餐", "孕中期准妈妈", "¥38.00", "小鱼妈妈", "菜品新鲜，口味清淡，送餐准时。", "豆豆妈",
                "新人", "新用户首单满99减20", "食材可溯源，当日配送", "仅限上海、南京、杭州、苏州配送"}) {
            assertTrue(t + " in " + texts, texts.contains(t));
        }
        assertTrue(shadowOf((WebView) ((com.tencent.smtt.sdk.WebView) detail.findViewById(R.id.package_2)).getView()).getLastLoadDataWithBaseURL().data.contains("每餐含主食"));
        assertTrue(shadowOf((WebView) ((com.tencent.smtt.sdk.WebView) detail.findViewById(R.id.package_1)).getView()).getLastLoadDataWithBaseURL().data.contains("本周菜谱"));
        View photo = detail.findViewById(R.id.pic);
        assertEquals(View.INVISIBLE == photo.getVisibility() || View.GONE == photo.getVisibility(), true);
        host.tap(((ViewGroup) detail.findViewById(R.id.comment_list)).getChildAt(0).findViewById(R.id.img1));
        assertEquals(View.VISIBLE, photo.getVisibility());
        host.tap(photo);
        assertEquals(View.INVISIBLE, photo.getVisibility());
    }

    /** Job 5: "+" on a package opens the spec dialog (cycle, meal type, start date, prices); select adds it, the badge counts it, a "+" flies to the cart. */
    @Test
    public void packagePlusAddsTheChosenSpecToTheCart() {
        Activity home = login();
        tab(1);
        host.tap(row(R.id.right_recycler, "孕中期均衡营养餐").findViewById(R.id.plus));
        View dialog = dialog();
        assertEquals("已选: 7天 午+晚餐 共14餐", text(dialog, R.id.type_text));
        assertEquals("¥532.00", text(dialog, R.id.price));
        assertEquals("单餐：¥38.00", text(dialog, R.id.one_price));
        chooseTag(R.id.type1, 1);
        chooseTag(R.id.type2, 2);
        String day = chooseTag(R.id.type3, 1).substring(0, 5).replace('.', '-');
        assertEquals("已选: 14天 晚餐 共14餐", text(dialog, R.id.type_text));
        assertEquals("¥532.00", text(dialog, R.id.price));
        chooseTag(R.id.type2, 0);
        assertEquals("¥1064.00", text(dialog, R.id.price));
        List<View> flying = flights(home);
        host.tap(dialog.findViewById(R.id.select));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1", badge());
        later(600);
        assertEquals("a \"+\" flew to the cart and landed", 2, flying.size());
        cartTab();
        View item = row(R.id.shoppingcar_list, "孕中期均衡营养餐");
        assertEquals("14天；午+晚餐；配送时间：" + day, text(item, R.id.skuname));
        assertEquals("¥1064.00", text(item, R.id.price));
    }

    /** Job 6: "+" on an ordinary item adds one to the cart each time; a sold-out item has no "+". */
    @Test
    public void plainPlusAddsOneItem() {
        login();
        tab(1);
        host.tap(((RecyclerView) shown(R.id.left_recycler)).getChildAt(2).findViewById(R.id.title));
        View milk = row(R.id.right_recycler, "孕妇配方奶粉");
        host.tap(milk.findViewById(R.id.plus));
        assertEquals("1", badge());
        host.tap(milk.findViewById(R.id.plus));
        assertEquals("2", badge());
        shown(R.id.right_recycler).scrollBy(0, milk.getHeight());
        View soldOut = row(R.id.right_recycler, "孕期钙铁片");
        assertEquals(View.INVISIBLE, soldOut.findViewById(R.id.plus).getVisibility());
        cartTab();
        assertEquals("2", text(row(R.id.shoppingcar_list, "孕妇配方奶粉"), R.id.num));
    }

    // ---- helpers ----

    /** A new user signs up through the app's screens (guide, SMS login, sign-up, code, password) and lands in HomesActivity. */
    private Activity login() {
        Activity splash = host.launch();
        ((BGABanner) splash.findViewById(R.id.banner_guide_content)).setCurrentItem(2);
        host.settle();
        host.click(R.id.btn_guide_enter);
        Activity register = host.click(R.id.text_register);
        ((EditText) register.findViewById(R.id.edit_phone)).setText(PHONE);
        host.click(R.id.text_getcode);
        Activity check = later(1000);
        ((EditText) check.findViewById(R.id.verification)).setText(host.server.lastSmsCode(PHONE));
        Activity passwd = host.click(R.id.text_getcode);
        ((EditText) passwd.findViewById(R.id.edit_phone)).setText("abc12345");
        Activity home = host.click(R.id.text_getcode);
        assertEquals(HomesActivity.class, home.getClass());
        return home;
    }

    /** Lets the app's clock run on by ms (for its delayed tasks and animations), then settles. */
    private Activity later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return host.settle();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    private void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Taps a tab of the home tab bar. */
    private Activity tab(int index) {
        return host.tap(tabView(index));
    }

    /** Shows the cart tab; the cart redraws its rows 0.5 s and 0.7 s after a load. */
    private Activity cartTab() {
        tab(2);
        return later(700);
    }

    private View tabView(int index) {
        return ((MainNavigateTabBar) host.current().findViewById(R.id.mainTabBar)).getChildAt(index);
    }

    private String badge() {
        TextView b = (TextView) tabView(2).findViewById(R.id.badgeview);
        return b.getVisibility() == View.VISIBLE ? b.getText().toString() : "";
    }

    private View shown(int id) {
        return AppHost.find(host.current().getWindow().getDecorView(), id);
    }

    private List<String> texts() {
        return AppHost.visibleTexts(host.current().getWindow().getDecorView());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The shown row of a list that holds this text. */
    private View row(int listId, String text) {
        RecyclerView list = (RecyclerView) shown(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.visibleTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + AppHost.visibleTexts(list));
    }

    /** The spec dialog (or another dialog) on top. */
    private View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("a dialog shows", d != null && d.isShowing());
        return d.getWindow().getDecorView();
    }

    /** Taps the tag at index in one row (type1 cycle, type2 meal type, type3 start date) of the spec dialog; returns its text. */
    private String chooseTag(int typeId, int index) {
        ViewGroup tag = (ViewGroup) ((ViewGroup) dialog().findViewById(typeId).findViewById(R.id.id_flowlayout)).getChildAt(index);
        host.tap(tag);
        return AppHost.visibleTexts(tag).get(0);
    }

    /** A finger drag on the view from (x, y) by (dx, dy), in small steps. */
    private void drag(View v, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        host.settle();
    }

    /** Records the views added to and removed from the home screen's root (the fly-to-cart "+"). */
    private static List<View> flights(Activity home) {
        final List<View> seen = new ArrayList<>();
        ((ViewGroup) home.findViewById(R.id.root_layout)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                seen.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                seen.add(child);
            }
        });
        return seen;
    }

    /** Goes back from a screen opened over the home screen. */
    private Activity back() {
        host.current().finish();
        return host.settle();
    }
}
