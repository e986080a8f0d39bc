package cn.obvivex.pregnant;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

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

    /** The catalogue loads when the tab shows; a failed load shows the retry view, and retry loads again. */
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

    /** The promo banner and the search bar open the catalogue's search page in the page host. */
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

    /** A category on the left scrolls the list to it; scrolling the list moves the left highlight along. */
    @Test
    public void leftCategoriesAndTheListStayInStep() {
        login();
        tab(1);
        RecyclerView left = (RecyclerView) shown(R.id.left_recycler);
        RecyclerView right = (RecyclerView) shown(R.id.right_recycler);
        assertEquals(View.VISIBLE, left.getChildAt(0).findViewById(R.id.line).getVisibility());
        host.tap(left.getChildAt(2).findViewById(R.id.title));
        host.later(20);
        // the category's header (drawn above its first row) at the top of the list, going down and going back up
        int header = right.getResources().getDimensionPixelSize(R.dimen.distance_50);
        assertEquals(header, row(R.id.right_recycler, "孕妇配方奶粉").getTop());
        host.tap(left.getChildAt(1).findViewById(R.id.title));
        host.later(20);
        assertEquals(header, row(R.id.right_recycler, "产后月子调理餐").getTop());
        host.tap(left.getChildAt(2).findViewById(R.id.title));
        host.later(20);
        assertEquals(View.VISIBLE, left.getChildAt(2).findViewById(R.id.line).getVisibility());
        assertEquals(View.INVISIBLE, left.getChildAt(0).findViewById(R.id.line).getVisibility());
        right.scrollBy(0, -right.computeVerticalScrollOffset());
        host.later(20);
        assertEquals(View.VISIBLE, left.getChildAt(0).findViewById(R.id.line).getVisibility());
        assertEquals(View.INVISIBLE, left.getChildAt(2).findViewById(R.id.line).getVisibility());
    }

    /** A row opens the package detail, which shows the package, its comments (a photo zooms) and its blocks. */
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
        assertTrue(html(detail, R.id.package_2).contains("每餐含主食"));
        assertTrue(html(detail, R.id.package_1).contains("本周菜谱"));
        View photo = detail.findViewById(R.id.pic);
        assertTrue(!photo.isShown());
        host.tap(((ViewGroup) detail.findViewById(R.id.comment_list)).getChildAt(0).findViewById(R.id.img1));
        assertEquals(View.VISIBLE, photo.getVisibility());
        host.tap(photo);
        assertEquals(View.INVISIBLE, photo.getVisibility());
    }

    /** "+" on a package opens the spec dialog (cycle, meal type, start date, prices); select adds it, the badge counts it, a "+" flies to the cart. */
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
        String day = chooseTag(R.id.type3, 1).substring(0, 5).replace('.', '-');
        assertEquals("¥1064.00", text(dialog, R.id.price));
        chooseTag(R.id.type2, 2);
        assertEquals("已选: 14天 晚餐 共14餐", text(dialog, R.id.type_text));
        assertEquals("¥532.00", text(dialog, R.id.price));
        List<View> flying = flights(home);
        host.tap(dialog.findViewById(R.id.select));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1", badge());
        host.later(600);
        assertEquals("a \"+\" flew to the cart and landed", 2, flying.size());
        cartTab();
        View item = row(R.id.shoppingcar_list, "孕中期均衡营养餐");
        assertEquals("14天；晚餐；配送时间：" + day, text(item, R.id.skuname));
        assertEquals("¥532.00", text(item, R.id.price));
        plus(1, "产后月子调理餐"); // one meal type only: its dialog starts from no choice, not from 晚餐
        assertEquals("已选: 7天 午+晚餐 共14餐", text(dialog(), R.id.type_text));
    }

    /** "+" on an ordinary item adds one to the cart each time; a sold-out item has no "+". */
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
        View soldOut = row(R.id.right_recycler, "孕期钙铁片");
        assertEquals(View.INVISIBLE, soldOut.findViewById(R.id.plus).getVisibility());
        cartTab();
        assertEquals("2", text(row(R.id.shoppingcar_list, "孕妇配方奶粉"), R.id.num));
    }

    /** Add to cart from the detail: the spec dialog, then "加入购物车成功". */
    @Test
    public void detailAddsToTheCart() {
        login();
        cartTab();
        tab(1);
        host.tap(row(R.id.right_recycler, "孕中期均衡营养餐").findViewById(R.id.root));
        host.click(R.id.shoppincart);
        chooseTag(R.id.type2, 1);
        host.tap(dialog().findViewById(R.id.select));
        assertEquals("加入购物车成功", toast());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        back();
        cartTab();
        assertTrue(text(row(R.id.shoppingcar_list, "孕中期均衡营养餐"), R.id.skuname).startsWith("7天；午餐；配送时间："));
    }

    /** Buy now from the detail: the spec dialog, then the order is created and the meal-order page opens with the reply. */
    @Test
    public void detailBuyNowOpensTheMealOrderPage() {
        login();
        tab(1);
        host.tap(row(R.id.right_recycler, "孕中期均衡营养餐").findViewById(R.id.root));
        host.click(R.id.order);
        String day = chooseTag(R.id.type3, 2).substring(0, 5).replace('.', '-');
        Activity page = host.tap(dialog().findViewById(R.id.select));
        assertEquals(DengKaActivity.class, page.getClass());
        assertTrue(page.getIntent().getStringExtra("url").endsWith("index.html#/nutrition/meal/mealOrder"));
        assertEquals("3", page.getIntent().getStringExtra("flag"));
        JSONObject order = JSON.parseObject(page.getIntent().getStringExtra("json"));
        assertEquals(0, order.getIntValue("code"));
        assertEquals("1", order.getJSONObject("data").getString("orderType"));
        assertEquals("53200", order.getJSONObject("data").getString("orderPrice"));
        assertTrue(order.getJSONObject("data").getString("deliveryStart").endsWith(day));
    }

    /** The detail's promo row, in-page tabs, back to top, title fade and the guarantee popup. */
    @Test
    public void detailPageBits() {
        login();
        tab(1);
        Activity detail = host.tap(row(R.id.right_recycler, "孕中期均衡营养餐").findViewById(R.id.root));
        ScrollView scroll = (ScrollView) detail.findViewById(R.id.scrollview);
        TextView title = (TextView) detail.findViewById(R.id.title);
        scroll.scrollTo(0, 0);
        host.settle();
        assertEquals("", title.getText().toString());
        scroll.scrollTo(0, 100000);
        host.settle();
        assertEquals("孕中期均衡营养餐", title.getText().toString());
        host.click(R.id.go_top);
        assertEquals(0, scroll.getScrollY());
        assertEquals("", title.getText().toString());
        int pink = detail.getResources().getColor(R.color.new_status_color);
        host.click(R.id.tab3);
        assertEquals(pink, ((TextView) detail.findViewById(R.id.tab3)).getCurrentTextColor());
        assertTrue(pink != ((TextView) detail.findViewById(R.id.tab1)).getCurrentTextColor());
        host.click(R.id.baozhang_layout);
        assertEquals(View.VISIBLE, shown(R.id.baozhang_layout1).getVisibility());
        assertEquals("营养师一对一指导", ((TextView) detail.findViewById(R.id.service_text)).getText().toString());
        host.click(R.id.close);
        assertEquals(View.GONE, detail.findViewById(R.id.baozhang_layout1).getVisibility());
        Activity promo = host.tap(row(R.id.activity_content, "新人"));
        assertEquals(DengKaActivity.class, promo.getClass());
        assertTrue(promo.getIntent().getStringExtra("url").endsWith("#/user/coupon?clientFrom=nutritionHome"));
        back();
        host.click(R.id.back);
        assertEquals(HomesActivity.class, host.current().getClass());
    }

    /** The empty cart's "go shopping"; the cart loads when shown and on pull-to-refresh; an item opens its detail page. */
    @Test
    public void cartLoadsWhenShownAndOnPullAndOpensItems() throws Exception {
        login();
        tab(1);
        cartTab();
        assertTrue(texts().contains("购物车还是空的"));
        Activity search = host.click(R.id.gotogo);
        assertEquals(DengKaActivity.class, search.getClass());
        assertTrue(search.getIntent().getStringExtra("url").endsWith("#/commodity/productSearch?clientFrom=nutritionHome"));
        back();
        plus(2, "孕妇配方奶粉");
        cartTab();
        assertEquals(View.GONE, host.current().findViewById(R.id.empty_layout_v3).getVisibility());
        row(R.id.shoppingcar_list, "孕妇配方奶粉");
        otherDevice("userCart/addGoodsNew", "{\"goodsId\":\"G3001\",\"skuId\":\"G3001-1\",\"categoryCode\":\"MOTHER_CARE\",\"deliverDate\":\"\",\"buyNum\":\"1\"}");
        View list = shown(R.id.refreshLayout);
        drag(list, list.getWidth() / 2f, 5, 0, 400);
        host.later(700);
        assertEquals("2", badge());
        Activity page = host.tap(row(R.id.shoppingcar_list, "孕妇护腰枕").findViewById(R.id.layout));
        assertEquals(DengKaActivity.class, page.getClass());
        assertTrue(page.getIntent().getStringExtra("url").endsWith("#/commodity/detail?id=S3001&clientFrom=nutritionHome"));
    }

    /** The totals: an item, a group (its header) or all can be selected, and the total follows the selection. */
    @Test
    public void selectionDrivesTheTotal() {
        login();
        plus(2, "孕妇配方奶粉");
        plus(2, "每日坚果");
        plus(2, "每日坚果");
        plus(3, "孕妇护腰枕");
        cartTab();
        assertEquals("¥ 0.00", total());
        assertEquals("¥198.00", text(row(R.id.shoppingcar_list, "孕妇配方奶粉"), R.id.price));
        host.tap(row(R.id.shoppingcar_list, "孕妇配方奶粉").findViewById(R.id.shoppingcart_chenck));
        assertEquals("¥ 198.00", total());
        RecyclerView list = (RecyclerView) shown(R.id.shoppingcar_list);
        list.scrollToPosition(0);
        host.later(20);
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        tapAt(list, 30, 10);
        assertEquals("¥ 376.00", total());
        host.click(R.id.select_layout);
        assertEquals("¥ 535.00", total());
        host.click(R.id.select_layout);
        assertEquals("¥ 0.00", total());
    }

    /** The stock bounds: + and − change the quantity between 1 and the stock, each change is saved and the cart reloads; adding past the stock shows the server's message. */
    @Test
    public void quantityStaysWithinStock() {
        login();
        plus(2, "每日坚果");
        addPackage(1, "产后月子调理餐", 0, 0, 0);
        cartTab();
        host.tap(row(R.id.shoppingcar_list, "每日坚果").findViewById(R.id.reduce));
        host.later(700);
        assertEquals("1", text(row(R.id.shoppingcar_list, "每日坚果"), R.id.num));
        assertEquals("2", badge());
        for (int n = 2; n <= 20; n++) {
            host.tap(row(R.id.shoppingcar_list, "产后月子调理餐").findViewById(R.id.plus));
            final String count = String.valueOf(n + 1);
            until("the cart reloads with " + n, () -> count.equals(badge()));
        }
        host.later(700);
        ShadowToast.reset();
        host.tap(row(R.id.shoppingcar_list, "产后月子调理餐").findViewById(R.id.plus));
        assertEquals("商品数量已到达最大值", toast());
        host.later(700);
        assertEquals("20", text(row(R.id.shoppingcar_list, "产后月子调理餐"), R.id.num));
        addPackage(1, "产后月子调理餐", 0, 0, 0);
        assertEquals("库存不足，最多可购买20件", toast());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        host.tap(row(R.id.right_recycler, "产后月子调理餐").findViewById(R.id.root));
        host.click(R.id.shoppincart);
        host.tap(dialog().findViewById(R.id.select));
        assertEquals("库存不足，最多可购买20件", toast());
        back();
        cartTab();
        host.tap(row(R.id.shoppingcar_list, "产后月子调理餐").findViewById(R.id.reduce));
        host.later(700);
        assertEquals("19", text(row(R.id.shoppingcar_list, "产后月子调理餐"), R.id.num));
        assertEquals("20", badge());
    }

    /** A swiped row's delete removes that item; edit mode deletes the ticked items after the confirm dialog. */
    @Test
    public void swipeDeleteAndBulkDelete() {
        Activity home = login();
        plus(2, "孕妇配方奶粉");
        plus(2, "每日坚果");
        plus(3, "孕妇护腰枕");
        cartTab();
        List<View> flying = flights(home);
        ShadowToast.reset();
        View milk = row(R.id.shoppingcar_list, "孕妇配方奶粉");
        drag(milk.findViewById(R.id.slide), milk.getWidth() - 10, 20, -milk.getWidth() / 2f, 0);
        host.tap(milk.findViewById(R.id.delete));
        host.later(700);
        assertTrue(texts().toString(), !texts().contains("孕妇配方奶粉"));
        assertEquals("2", badge());
        assertEquals("the delete adds nothing back", null, ShadowToast.getTextOfLatestToast());
        assertTrue(flying.isEmpty());
        host.click(R.id.right_text);
        assertEquals("删除", text(shown(R.id.bottom_layout), R.id.commit));
        host.tap(row(R.id.shoppingcar_list, "每日坚果").findViewById(R.id.shoppingcart_chenck));
        host.tap(row(R.id.shoppingcar_list, "孕妇护腰枕").findViewById(R.id.shoppingcart_chenck));
        host.click(R.id.commit);
        View confirm = dialog();
        assertTrue(AppHost.visibleTexts(confirm).contains("确认删除这2个商品?"));
        host.tap(find(confirm, "删除"));
        host.later(700);
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.empty_layout_v3).getVisibility());
        assertEquals("", badge());
    }

    /** Settling the cart and its two rules: a week-meal package is settled alone, one package per order; otherwise the order is created and the meal-order page opens with the reply. */
    @Test
    public void checkoutFollowsTheTwoRules() {
        login();
        addPackage(0, "孕中期均衡营养餐", 0, 0, 0);
        String day = addPackage(0, "孕晚期控糖营养餐", 0, 0, 1);
        plus(2, "孕妇配方奶粉");
        cartTab();
        tick("孕中期均衡营养餐");
        tick("孕妇配方奶粉");
        host.click(R.id.commit);
        assertEquals("孕周餐类型的商品需要单独结算", toast());
        tick("孕妇配方奶粉");
        tick("孕晚期控糖营养餐");
        host.click(R.id.commit);
        assertEquals("暂不支持多套餐同时结算", toast());
        tick("孕中期均衡营养餐");
        tick("孕晚期控糖营养餐");
        tick("孕妇配方奶粉");
        JSONObject order = checkout();
        assertEquals("4", order.getString("orderType"));
        assertEquals("19800", order.getString("orderPrice"));
        back();
        tab(1);
        cartTab();
        assertTrue("the ordered item left the cart", !texts().contains("孕妇配方奶粉"));
        tick("孕晚期控糖营养餐");
        order = checkout();
        assertEquals("1", order.getString("orderType"));
        assertEquals("G1002", order.getJSONArray("buyGoodsList").getJSONObject(0).getString("goodsId"));
        assertTrue("starts on the package's own date " + day, order.getString("deliveryStart").endsWith(day));
    }

    /** A package's spec or start date is changed in the cart; once its start date has passed, it is chosen again. */
    @Test
    public void packageSpecChangesAndAnExpiredOneIsChosenAgain() throws Exception {
        login();
        String first = addPackage(0, "孕中期均衡营养餐", 0, 0, 0);
        addPackage(1, "产后月子调理餐", 0, 0, 0);
        cartTab();
        host.tap(row(R.id.shoppingcar_list, "孕中期均衡营养餐").findViewById(R.id.skuname_layout));
        chooseTag(R.id.type1, 1);
        chooseTag(R.id.type2, 2);
        String third = chooseTag(R.id.type3, 2).substring(0, 5).replace('.', '-');
        host.tap(dialog().findViewById(R.id.select));
        host.later(700);
        View item = row(R.id.shoppingcar_list, "孕中期均衡营养餐");
        assertEquals("14天；晚餐；配送时间：" + third, text(item, R.id.skuname));
        assertEquals("¥532.00", text(item, R.id.price));
        host.tap(row(R.id.shoppingcar_list, "产后月子调理餐").findViewById(R.id.skuname_layout)); // its one meal type: the dialog starts from no choice
        host.tap(dialog().findViewById(R.id.close));
        startDatesPass();
        tab(1);
        cartTab();
        item = row(R.id.shoppingcar_list, "孕中期均衡营养餐");
        assertEquals(View.VISIBLE, item.findViewById(R.id.pass).getVisibility());
        assertEquals(View.INVISIBLE, item.findViewById(R.id.price).getVisibility());
        host.tap(item.findViewById(R.id.shoppingcart_chenck));
        assertEquals("an expired package cannot be ticked", "¥ 0.00", total());
        host.tap(item.findViewById(R.id.reset));
        host.tap(dialog().findViewById(R.id.select));
        host.later(700);
        item = row(R.id.shoppingcar_list, "孕中期均衡营养餐");
        assertEquals(View.INVISIBLE, item.findViewById(R.id.pass).getVisibility());
        assertEquals("7天；午+晚餐；配送时间：" + first, text(item, R.id.skuname));
        assertEquals("¥532.00", text(item, R.id.price));
    }

    // ---- helpers ----

    /** A new user signs up through the app's screens (guide, SMS login, sign-up, code, password) and lands in HomesActivity. */
    private Activity login() {
        return host.signUp(PHONE, "abc12345");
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
        return host.later(700);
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

    /** The shown row of a list that holds this text (a RecyclerView is scrolled to it). */
    private View row(int listId, String text) {
        ViewGroup list = (ViewGroup) shown(listId);
        int positions = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() : 0;
        for (int p = -1; p < positions; p++) {
            if (p >= 0) {
                ((RecyclerView) list).scrollToPosition(p);
                host.later(20);
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppHost.visibleTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + AppHost.visibleTexts(list));
    }

    /** On the 营养餐 tab: jumps to the category on the left and taps "+" on the goods' row. */
    private void plus(int category, String name) {
        tab(1);
        host.tap(((RecyclerView) shown(R.id.left_recycler)).getChildAt(category).findViewById(R.id.title));
        host.tap(row(R.id.right_recycler, name).findViewById(R.id.plus));
    }

    /** Adds a package from the 营养餐 tab with the dialog's cycle, meal type and start date at these indexes; returns the date as MM-dd. */
    private String addPackage(int category, String name, int cycle, int meals, int date) {
        plus(category, name);
        chooseTag(R.id.type1, cycle);
        chooseTag(R.id.type2, meals);
        String day = chooseTag(R.id.type3, date).substring(0, 5).replace('.', '-');
        host.tap(dialog().findViewById(R.id.select));
        return day;
    }

    /** Ticks or unticks a cart item. */
    private void tick(String name) {
        host.tap(row(R.id.shoppingcar_list, name).findViewById(R.id.shoppingcart_chenck));
    }

    /** Taps 去结算; the meal-order page must open; returns the order in the reply it was given. */
    private JSONObject checkout() {
        Activity page = host.click(R.id.commit);
        assertEquals(DengKaActivity.class, page.getClass());
        assertTrue(page.getIntent().getStringExtra("url").endsWith("index.html#/nutrition/meal/mealOrder"));
        JSONObject reply = JSON.parseObject(page.getIntent().getStringExtra("json"));
        assertEquals(0, reply.getIntValue("code"));
        return reply.getJSONObject("data");
    }

    /** The cart's total. */
    private String total() {
        return text(shown(R.id.bottom_layout), R.id.price);
    }

    /** A tap at (x, y) on the view. */
    private void tapAt(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
    }

    /** Time passes: every package in the stand-in's carts has a start date of yesterday (the stand-in has no clock to turn). */
    private void startDatesPass() throws Exception {
        Object shop = field(host.server, "shop");
        for (Object items : ((Map<?, ?>) field(shop, "carts")).values()) {
            for (Object item : (List<?>) items) {
                Field date = item.getClass().getDeclaredField("deliverDate");
                date.setAccessible(true);
                if (date.get(item) != null) date.set(item, LocalDate.now().minusDays(1).toString());
            }
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The same user's cart changed from another device: a request to the backend with this session's token. */
    private void otherDevice(String path, String json) throws Exception {
        String token = PreferenceManager.getDefaultSharedPreferences(AppHost.context()).getString("userToken", null);
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        c.setRequestProperty("userToken", token);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        assertEquals(0, JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getIntValue("code"));
    }

    /** The HTML a detail block's web view was given. */
    private static String html(Activity detail, int id) {
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) detail.findViewById(id)).getView();
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** The spec dialog (or another dialog) on top. */
    private View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("a dialog shows", d != null && d.isShowing());
        return d.getWindow().getDecorView();
    }

    /** Chooses the tag at index (unless chosen) in one row (type1 cycle, type2 meal type, type3 start date) of the spec dialog; returns its text. */
    private String chooseTag(int typeId, int index) {
        ViewGroup tag = (ViewGroup) ((ViewGroup) dialog().findViewById(typeId).findViewById(R.id.id_flowlayout)).getChildAt(index);
        if (!((Checkable) tag).isChecked()) host.tap(tag);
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

    /** The shown view under root whose text is this. */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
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
