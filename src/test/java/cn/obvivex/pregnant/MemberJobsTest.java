/*
 * Robolectric tests that sign a new user up through AppHost, then reach the member pages by
 * tapping the home screen's 我的 tab or by broadcasting an opened push notification. Each test
 * checks what those pages show and where they lead. Server state is seeded in three ways: the
 * server's own calls (addFavourite, markPaid), HTTP posts to its order endpoint, and reflection
 * into the fields of its "shop" object to age coupons or move a delivery date. Touch helpers build
 * MotionEvent sequences and then let the host run queued work, so each assertion sees the screen
 * after its animations and requests finish. A fresh AppHost is built before each test and stopped
 * after it.
 */
package cn.obvivex.pregnant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import cn.obvivex.pregnant.Common.views.MeiZuMonthView;
import cn.obvivex.pregnant.Common.views.MeizuWeekView;
import cn.obvivex.pregnant.Home.MainNavigateTabBar;
import cn.obvivex.pregnant.Home.Model.BeanModel;
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.Home.View.DiscountV4Activity;
import cn.obvivex.pregnant.Home.View.HomesActivity;
import cn.obvivex.pregnant.Home.View.MyCollectActivity;
import cn.obvivex.pregnant.Home.View.MyMealSeft;
import cn.obvivex.pregnant.Home.View.MyMealsActivity;
import cn.obvivex.pregnant.Home.View.MyMealsResultActivity;
import cn.obvivex.pregnant.Home.View.MyPregnantBean;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.view.R;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member's own pages from the 我的 tab and from push notifications, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {
    /**
     * Every sign-up and every addFavourite call here use this phone, so seeded favourites belong
     * to the signed-up user.
     */
    private static final String PHONE = "13800138000";
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // Built anew for each test; tearDown stops it.
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** From the launcher: guide, "enter", sign-up with the SMS code the stand-in sent and a password → HomesActivity. */
    private HomesActivity signUp() {
        return host.signUp(PHONE, "abc12345");
    }

    /** Taps a tab of the home screen's bottom bar (0 首页, 1 营养餐, 2 购物车, 3 我的). */
    private void tab(HomesActivity home, int index) {
        // Only children that hold a tab icon are counted, so other children in the bar don't shift
        // the index.
        ViewGroup bar = (ViewGroup) home.findViewById(R.id.mainTabBar);
        int n = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            // n++ compares before it increments, so index 3 matches the fourth child that has an
            // icon.
            if (bar.getChildAt(i).findViewById(R.id.main_tab_item_icon) != null && n++ == index) {
                host.tap(bar.getChildAt(i));
                return;
            }
        }
        // A bar with fewer icon children than index + 1 fails the test here instead of tapping
        // nothing.
        throw new AssertionError("no tab " + index);
    }

    private static int selectedTab(HomesActivity home) {
        // Read from the bar's own state, so it also reflects a switch made by code, such as a
        // coupon's use button.
        return ((MainNavigateTabBar) home.findViewById(R.id.mainTabBar)).getCurrentSelectedTab();
    }

    /** A finger drag across the view from its middle, by (dx, dy), in small steps. */
    private void drag(View v, float dx, float dy) {
        // All events share downTime t, and eventTime grows 10 ms per move, so the whole gesture
        // spans 120 ms.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of one tenth each: with dy 400 the finger passes y+40, y+80 … y+400, then
        // lifts at the last point.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // what the drag started animates while the screen draws its frames
        for (int i = 0; i < 3; i++) {
            host.current().getWindow().getDecorView().invalidate();
            host.later(300);
        }
    }

    private static List<String> texts(View v) {
        return AppHost.visibleTexts(v);
    }

    private static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The row view of this position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolls only when no holder is laid out; idling the main looper runs the layout pass so
        // the second lookup can find it.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** As orders paid elsewhere and passing time would: the user's first coupon becomes used, the other expired. */
    @SuppressWarnings("unchecked")
    private void spoilCoupons() throws Exception {
        // Walks every user's coupon list in the server's shop; each list needs at least two
        // coupons, since index 0 becomes used and index 1 gets yesterday as its ISO-formatted end
        // day.
        for (Object list : ((java.util.Map<?, ?>) field(field(host.server, "shop"), "coupons")).values()) {
            ((List<java.util.Map<String, Object>>) list).get(0).put("used", true);
            ((List<java.util.Map<String, Object>>) list).get(1).put("endValidDay", LocalDate.now().minusDays(1).toString());
        }
    }

    @Test
    public void couponsUsableThenUsedAndExpiredGreyed() throws Exception {
        HomesActivity home = signUp();
        tab(home, 3);
        Activity coupons = host.click(R.id.my_youhuiquan);
        assertEquals(DiscountV4Activity.class, coupons.getClass());
        RecyclerView list = (RecyclerView) coupons.findViewById(R.id.recyclerView);
        // A new user starts with two coupons.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, 0)).containsAll(Arrays.asList("¥20.00", "新人专享券", "满99元可用", "立即使用")));
        assertTrue(texts(row(list, 1)).containsAll(Arrays.asList("8.5折", "营养餐折扣券", "无门槛", "立即使用")));
        // 0xFF333333 is the dark name colour of a usable coupon; after spoilCoupons both names
        // turn 0xFFCCCCCC.
        assertEquals(0xFF333333, ((TextView) row(list, 1).findViewById(R.id.couponName)).getCurrentTextColor());
        // "use" closes the coupons and switches home to the 营养餐 tab
        host.tap(row(list, 1).findViewById(R.id.use));
        assertEquals(home, host.current());
        assertEquals(1, selectedTab(home));

        // Ages the coupons on the server after the page has closed; the page must fetch them again
        // when it reopens to show the change.
        spoilCoupons();
        tab(home, 3);
        coupons = host.click(R.id.my_youhuiquan);
        list = (RecyclerView) coupons.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(0xFFCCCCCC, ((TextView) row(list, i).findViewById(R.id.couponName)).getCurrentTextColor());
            // Used and expired coupons alike hide the use button as INVISIBLE, keeping its space,
            // and show the dismiss view instead.
            assertEquals(View.INVISIBLE, row(list, i).findViewById(R.id.use).getVisibility());
            assertEquals(View.VISIBLE, row(list, i).findViewById(R.id.dismiss).getVisibility());
        }
    }

    /** Pulls the list down; the spinner's view animation ends as a drawn frame would end it (Robolectric's legacy graphics runs the animation but never calls View.onAnimationEnd). */
    private void pullToRefresh(View pull) throws Exception {
        // The 400 px downward drag starts the swipe-to-refresh.
        drag(pull, 0, 400);
        // The pull view's first child is the swipe layout, which holds both the RecyclerView and
        // the spinner.
        ViewGroup swipe = (ViewGroup) ((ViewGroup) pull).getChildAt(0);
        for (int i = 0; i < swipe.getChildCount(); i++) {
            // The spinner is matched by simple class name, and its public no-argument
            // onAnimationEnd is called reflectively; if that class were renamed, this step would
            // be skipped silently.
            if ("CircleImageView".equals(swipe.getChildAt(i).getClass().getSimpleName())) {
                swipe.getChildAt(i).getClass().getMethod("onAnimationEnd").invoke(swipe.getChildAt(i));
            }
        }
        // Lets the refresh request and the adapter update run.
        host.settle();
    }

    private static boolean logged(String message) {
        // Only an exact, whole-message match under tag "yf" counts; a substring is not enough.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("yf")) {
            if (message.equals(item.msg)) return true;
        }
        return false;
    }

    @Test
    @Config(qualifiers = "w320dp-h360dp")
    public void favouritesRefreshLoadMoreRemoveAndOpenACourse() throws Exception {
        HomesActivity home = signUp();
        // Seeded before the page opens, so the first load shows one row.
        host.server.addFavourite(PHONE, "C1");
        tab(home, 3);
        Activity page = host.click(R.id.my_collect);
        assertEquals(MyCollectActivity.class, page.getClass());
        View pull = page.findViewById(R.id.pullLoadMoreRecyclerView);
        // The RecyclerView sits two levels down: it is the first child of the pull view's first
        // child.
        RecyclerView list = (RecyclerView) ((ViewGroup) ((ViewGroup) pull).getChildAt(0)).getChildAt(0);
        assertEquals(1, list.getAdapter().getItemCount());
        // two more courses collected meanwhile (on the course pages): pull down to refresh, newest first
        host.server.addFavourite(PHONE, "C2");
        host.server.addFavourite(PHONE, "C3");
        pullToRefresh(pull);
        assertEquals(3, list.getAdapter().getItemCount());
        // After refresh, row 0 is the newest favourite, the course added last.
        assertTrue(texts(row(list, 0)).contains("分娩准备与产后恢复"));
        // scrolling to the end asks for the next page, which is empty: the rows stay
        drag(pull, 0, -300);
        // The load-more request logs the page number it asks for; "startNum:1" shows that a
        // request past the first page was made.
        assertTrue(logged("startNum:1"));
        assertEquals(3, list.getAdapter().getItemCount());
        // swipe the first row open and delete it
        list.scrollToPosition(0);
        host.settle();
        // A 250 px leftward drag swipes the row open to reveal its delete button.
        drag(row(list, 0), -250, 0);
        host.tap(row(list, 0).findViewById(R.id.delete));
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(texts(page).contains("分娩准备与产后恢复"));
        // a row opens its course page
        Activity course = host.tap(row(list, 0).findViewById(R.id.layout));
        assertEquals(DengKaActivity.class, course.getClass());
        assertEquals("http://203.0.113.10:88/fespWeb/index.html#/nutritionCourse/courseDetail?id=C2", course.getIntent().getStringExtra("url"));
        // eleven favourites (a course collected again and again): load-more brings page 1, then page 2, which is empty
        List<Object> mine = (List<Object>) ((java.util.Map<?, ?>) field(field(host.server, "shop"), "favourites")).values().iterator().next();
        while (mine.size() < 11) mine.add(mine.get(0));
        // Closing the course page puts the list's screen back on top for the refresh.
        course.finish();
        pullToRefresh(pull);
        // The refresh loads the first page, and two scrolls of 2000 px reach the end twice, asking
        // for more until all 11 rows show.
        for (int i = 0; i < 2; i++) {
            list.scrollBy(0, 2000);
            host.settle();
        }
        assertEquals(11, list.getAdapter().getItemCount());
    }

    // ---- the stand-in, as the app's checkout and the payment provider would use it ----

    private String post(String path, String json) throws Exception {
        // Calls the server over HTTP directly, with the signed-in user's token from the app's
        // default preferences; an empty string is sent when no token is stored.
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        c.setRequestProperty("userToken", PreferenceUtil.getDefaultSharedPreference(AppHost.context()).getString("userToken", ""));
        // The body is written as UTF-8 to match the content-type header; the request goes out once
        // the response stream is opened.
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // getInputStream throws on an HTTP error status, so a rejected order fails the test here.
        try (InputStream in = c.getInputStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop; each chunk of up to 4096
        // bytes is copied as read.
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    /** Orders one of a goods variant (a meal package from deliveryStart) and has it paid. */
    private void buyPaid(String goodsId, String skuId, String orderType, String deliveryStart) throws Exception {
        // Values are joined into the JSON unescaped, so ids and dates must not contain quotes; a
        // null deliveryStart is sent as a JSON null, not as a string.
        String reply = post("order/createOrderInfo", "{\"orderType\":\"" + orderType + "\",\"deliveryStart\":" + (deliveryStart == null ? "null" : "\"" + deliveryStart + "\"")
                + ",\"buyGoodsList\":[{\"goodsId\":\"" + goodsId + "\",\"skuId\":\"" + skuId + "\",\"buyNum\":1}]}");
        // The reply's data.orderId names the new order, which markPaid then settles on the server
        // without any payment screen.
        host.server.markPaid(com.alibaba.fastjson.JSON.parseObject(reply).getJSONObject("data").getString("orderId"));
    }

    /** A field of the stand-in's state (what passing time changes). */
    private static Object field(Object owner, String name) throws Exception {
        // Searches only the fields declared on the object's own class, not inherited ones, and
        // opens private ones; a wrong name throws NoSuchFieldException.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void pregnancyBeansAllIncomeSpendingPagedAndTheRules() throws Exception {
        HomesActivity home = signUp();
        // Ten paid orders of goods G2002, with order type "4" and no delivery start, each add one
        // bean record.
        for (int i = 0; i < 10; i++) {
            buyPaid("G2002", skuOf("G2002"), "4", null);
        }
        tab(home, 3);
        Activity beans = host.click(R.id.pregnantbeannum_layout);
        assertEquals(MyPregnantBean.class, beans.getClass());
        ListView all = (ListView) beans.findViewById(R.id.listview);
        // The first page holds ten records, the ten purchase rewards.
        assertEquals(10, all.getAdapter().getCount());
        // pull up at the end of the list: the second page holds the sign-up reward
        all.setSelection(9);
        host.settle();
        drag(beans.findViewById(R.id.refreshLayout), 0, -400);
        assertEquals(11, all.getAdapter().getCount());
        // Item 10, the eleventh, is the sign-up reward, which arrives on the second page.
        assertEquals("注册奖励", ((BeanModel) all.getAdapter().getItem(10)).categoryName);
        assertTrue(texts(beans).containsAll(Arrays.asList("990颗", "购物奖励", "+89")));
        // income: the same records; spending: none
        host.click(R.id.income);
        ListView income = (ListView) beans.findViewById(R.id.listview1);
        assertEquals(View.VISIBLE, income.getVisibility());
        assertEquals(10, income.getAdapter().getCount());
        host.click(R.id.outcome);
        // With no spending records, the spending tab shows its empty message and none of the
        // purchase rewards.
        assertTrue(texts(beans).contains("暂无孕豆记录"));
        assertFalse(texts(beans).contains("购物奖励"));
        // the title's 孕豆规则 opens the rules page
        Activity rules = host.click(R.id.right_layout);
        assertEquals(DengKaActivity.class, rules.getClass());
        assertTrue(rules.getIntent().getStringExtra("url").contains("#/userCenter/pInfo"));
    }

    private String skuOf(String goodsId) throws Exception {
        // Returns the first sku whose goodsId matches; if one goods has several skus, which one is
        // returned depends on the map's iteration order.
        for (Object s : ((java.util.Map<?, ?>) field(field(host.server, "shop"), "skus")).values()) {
            if (goodsId.equals(field(s, "goodsId"))) return (String) field(s, "skuId");
        }
        throw new AssertionError(goodsId);
    }

    /** What the push service sends when the user opens a notification. */
    private Activity openNotification(String skipType, String skipUrl) {
        // Shaped like the push SDK's opened-notification broadcast, with the app's package as its
        // category so the app's receiver gets it.
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        intent.addCategory(AppHost.context().getPackageName());
        intent.putExtra("cn.jpush.android.NOTIFICATION_ID", 1);
        // skipType "2" names a native page by key, such as MY_PACKAGE or MY_COUPON, and "1" a web
        // path; both travel inside the url object of the extra JSON.
        intent.putExtra("cn.jpush.android.EXTRA", "{\"url\":{\"skipType\":\"" + skipType + "\",\"skipUrl\":\"" + skipUrl + "\"}}");
        AppHost.context().sendBroadcast(intent);
        // The receiver opens its page after a 500 ms delay, so the clock is advanced that far
        // before the top activity is returned.
        return host.later(500);
    }

    @Test
    public void noMealsLeadsBackToTheMealTab() {
        HomesActivity home = signUp();
        // The user has bought nothing, so the meals page shows its empty state with the know
        // button.
        Activity meals = openNotification("2", "MY_PACKAGE");
        assertEquals(MyMealsActivity.class, meals.getClass());
        host.click(R.id.know);
        assertEquals(home, host.current());
        assertEquals(1, selectedTab(home));
    }

    /** Signs up, buys a 7-day lunch + dinner 月子 package (its second delivery start) and opens 我的套餐 from its notification. */
    private MyMealsActivity mealsOfAPaidPackage(boolean firstMealYesterday) throws Exception {
        signUp();
        // shop is the server's internal state; startDates is a private method reached by
        // reflection.
        Object shop = field(host.server, "shop");
        java.lang.reflect.Method starts = shop.getClass().getDeclaredMethod("startDates");
        starts.setAccessible(true);
        // Index 1 is the second offered delivery start, so the list must hold at least two.
        String start = ((List<?>) starts.invoke(shop)).get(1).toString();
        buyPaid("G1101", "G1101-101-201", "1", start);
        if (firstMealYesterday) {
            // In each user's delivery list, the first delivery's date becomes yesterday, giving
            // one past delivery for the "pass" mark.
            for (Object list : ((java.util.Map<?, ?>) field(shop, "deliveries")).values()) {
                java.lang.reflect.Field date = ((List<?>) list).get(0).getClass().getDeclaredField("date");
                date.setAccessible(true);
                date.set(((List<?>) list).get(0), LocalDate.now().minusDays(1).toString());
            }
        }
        return (MyMealsActivity) openNotification("2", "MY_PACKAGE");
    }

    private static LocalDate firstDelivery(MyMealsActivity meals) {
        // On open, the week calendar selects the first day to come; its year, month and day are
        // turned into a LocalDate.
        Calendar c = ((CalendarView) meals.findViewById(R.id.calendarView)).getSelectedCalendar();
        return LocalDate.of(c.getYear(), c.getMonth(), c.getDay());
    }

    /** A finger tap at (x, y) of the view. */
    private void tapAt(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
    }

    private static String key(LocalDate d) {
        // BASIC_ISO_DATE gives eight digits (year, month, day) with no separators, the same form
        // as the scheme map keys and the selected calendar's toString.
        return d.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
    }

    @Test
    public void myMealsCalendarsMarkDeliveriesAndATappedDateShowsItsMeals() throws Exception {
        // true moves the first lunch to yesterday.
        MyMealsActivity meals = mealsOfAPaidPackage(true);
        CalendarView week = (CalendarView) meals.findViewById(R.id.calendarView);
        CalendarView month = (CalendarView) meals.findViewById(R.id.calendarView_expand);
        assertEquals(MeizuWeekView.class, week.getChildAt(0).getClass());
        assertEquals(MeiZuMonthView.class, month.getChildAt(0).getClass());
        // the first day to come is selected, past deliveries are marked "pass", future ones plain
        LocalDate first = firstDelivery(meals);
        assertTrue(first.isAfter(LocalDate.now()));
        for (CalendarView calendar : new CalendarView[]{week, month}) {
            java.util.Map<?, ?> marks = (java.util.Map<?, ?>) field(calendar, "mSchemes");
            // Eight marked days: the seven package days plus yesterday, which now holds the moved
            // lunch.
            assertEquals(8, marks.size());
            assertEquals("pass", ((Calendar) marks.get(key(LocalDate.now().minusDays(1)))).getScheme());
            assertEquals("", ((Calendar) marks.get(key(first))).getScheme());
        }
        // that day's lunch was the one moved to yesterday: its dinner shows under the header
        RecyclerView list = (RecyclerView) meals.findViewById(R.id.recyclerView);
        // Two items: the header and the first day's dinner, since that day's lunch was moved.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(texts(meals).containsAll(Arrays.asList("晚餐", "17:30", "产后月子调理餐", "自选")));
        LocalDate eve = first.minusDays(1);
        // The header's deadline is 22:00 on the eve of the shown day, with month and day as two
        // digits each.
        assertTrue(texts(meals).contains("当前套餐" + String.format("%02d月%02d日", eve.getMonthValue(), eve.getDayOfMonth()) + "22:00前可自选"));

        // expand the month, page forward and back, then tap the next day
        host.click(R.id.expand_layout);
        assertEquals(View.VISIBLE, meals.findViewById(R.id.week_layout).getVisibility());
        String shown = ((TextView) meals.findViewById(R.id.month)).getText().toString();
        host.click(R.id.right);
        assertFalse(shown.equals(((TextView) meals.findViewById(R.id.month)).getText().toString()));
        host.click(R.id.left);
        assertEquals(shown, ((TextView) meals.findViewById(R.id.month)).getText().toString());
        LocalDate next = first.plusDays(1);
        // When the next day falls in the following month, the expanded calendar pages forward
        // first.
        if (next.getMonthValue() != first.getMonthValue()) host.click(R.id.right);
        View days = month.getChildAt(0);
        // Cell index in a grid that starts on Sunday: getValue is 1 for Monday to 7 for Sunday,
        // and % 7 maps Sunday to 0. Example: in a month starting on a Wednesday (3), day 10 is
        // cell 3 + 9 = 12, which is column 5 of row 1.
        int cell = next.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + next.getDayOfMonth() - 1;
        // Each week row is 48 dp, rounded to pixels.
        int rowHeight = (int) (48 * days.getResources().getDisplayMetrics().density + 0.5f);
        // Taps the centre of the cell: x from its column of seven equal widths, y from its row.
        tapAt(days, (cell % 7 + 0.5f) * days.getWidth() / 7, (cell / 7 + 0.5f) * rowHeight);
        // Picking a date in the month view collapses the calendar back to the week view.
        assertEquals(View.GONE, meals.findViewById(R.id.week_layout).getVisibility());
        assertEquals(key(next), week.getSelectedCalendar().toString());
        // The header now names the eve of the tapped day, which is the first delivery day.
        assertTrue(texts(meals).contains("当前套餐" + String.format("%02d月%02d日", first.getMonthValue(), first.getDayOfMonth()) + "22:00前可自选"));
        // The tapped day shows the header, lunch and dinner, with lunch at row 1.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, 1)).containsAll(Arrays.asList("午餐", "11:30")));

        // expand and collapse again
        host.click(R.id.expand_layout);
        host.click(R.id.skrint_layout);
        assertEquals(View.GONE, meals.findViewById(R.id.week_layout).getVisibility());
    }

    @Test
    public void customiseAMealSwapDishesConfirmAndSeeTheResult() throws Exception {
        MyMealsActivity meals = mealsOfAPaidPackage(false);
        RecyclerView list = (RecyclerView) meals.findViewById(R.id.recyclerView);
        // Row 1 is the lunch; its watch button opens the meal customisation page.
        Activity self = host.tap(row(list, 1).findViewById(R.id.watch));
        assertEquals(MyMealSeft.class, self.getClass());
        RecyclerView dishes = (RecyclerView) self.findViewById(R.id.recyclerView);
        RecyclerView targets = (RecyclerView) self.findViewById(R.id.recyclerView1);
        RecyclerView elements = (RecyclerView) self.findViewById(R.id.recyclerView3);
        // the lunch's seven dishes, the lunch targets (energy 700) and the first three elements, iron 6.4 + 0.8 of 8 mg
        assertEquals(7, dishes.getAdapter().getItemCount());
        assertEquals(4, targets.getAdapter().getItemCount());
        assertEquals(3, elements.getAdapter().getItemCount());
        assertTrue(texts(self).containsAll(Arrays.asList("杂粮米饭", "推荐：700.0大卡", "铁", "7.2/8.0")));
        // 小荤 has no other dish in this package; 主食 has one
        host.tap(row(dishes, 2).findViewById(R.id.change));
        assertEquals("暂无更多菜品", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(row(dishes, 2)).contains("西兰花炒虾仁"));
        // Row 0, 主食, swaps to its one alternative.
        host.tap(row(dishes, 0).findViewById(R.id.change));
        assertTrue(texts(row(dishes, 0)).contains("小米南瓜饭"));
        // confirm: the result shows the chosen meal and the nutrient chart
        Activity result = host.click(R.id.sure);
        assertEquals(MyMealsResultActivity.class, result.getClass());
        assertTrue(self.isFinishing());
        assertEquals("小米南瓜饭", ((TextView) result.findViewById(R.id.content0)).getText().toString());
        assertTrue(texts(result).containsAll(Arrays.asList("西兰花炒虾仁", "推荐：700.0大卡", "7.2/8.0")));
        // closed, and 我的套餐 opened again: the meal is now one to view
        host.click(R.id.sure);
        assertTrue(result.isFinishing());
        // A fresh notification reopens the meals page, so the meals are fetched again.
        meals = (MyMealsActivity) openNotification("2", "MY_PACKAGE");
        list = (RecyclerView) meals.findViewById(R.id.recyclerView);
        assertTrue(texts(row(list, 1)).containsAll(Arrays.asList("我的已选", "查看")));
    }

    @Test
    public void pushAliasIsTheUserAndOpenedNotificationsOpenTheirPages() {
        HomesActivity home = signUp();
        // Sign-up stores userId in the default preferences.
        String userId = PreferenceUtil.getDefaultSharedPreference(home).getString("userId", "");
        assertFalse(userId.isEmpty());
        // The push alias, kept in the "jpush" preferences, must equal the user id.
        assertEquals(userId, home.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        // a native page: the coupons
        Activity coupons = openNotification("2", "MY_COUPON");
        assertEquals(DiscountV4Activity.class, coupons.getClass());
        // Finished and settled, so the next notification starts from home.
        coupons.finish();
        host.settle();
        // an H5 page (after the receiver's 500 ms delay)
        Activity page = openNotification("1", "/activity/detail?id=7");
        assertEquals(DengKaActivity.class, page.getClass());
        // The web path is opened in DengKaActivity, after the web index URL prefix and with a
        // clientFrom=nutritionHome parameter added.
        assertEquals("http://203.0.113.10:88/fespWeb/index.html#/activity/detail?id=7&clientFrom=nutritionHome", page.getIntent().getStringExtra("url"));
        page.finish();
        host.settle();
        // the order list is not opened
        assertEquals(home, openNotification("2", "MY_ORDER_LIST"));
    }
}
