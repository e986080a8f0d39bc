/*
 * Robolectric tests for screens outside the main member flow: splash routing, sign-up and password
 * reset, the status and due-date screens, and the older tabbed home shell. They also cover the
 * fetal movement counter, messages, orders, assessment, video, advice, the older profile, the
 * due-date calculator, photo picking, hot-topic votes and location. Most tests first register and
 * log in, reading the SMS code from the test server, and then open a screen through AppHost.start
 * with an explicit intent. Helpers find views by searching the view tree for shown text or for a
 * view type, and timed behaviour is driven by advancing the host's clock. A fresh AppHost is built
 * before each test and stopped after it.
 */
package cn.obvivex.pregnant;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.graphics.SurfaceTexture;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import cn.obvivex.pregnant.Common.utils.ACache;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Home.View.HomesActivity;
import cn.obvivex.pregnant.Home.TDService;
import cn.obvivex.pregnant.Home.View.MailDetailActivity;
import cn.obvivex.pregnant.Home.View.AdviceActivity;
import cn.obvivex.pregnant.Home.View.CalYuChanQiActivity;
import cn.obvivex.pregnant.Home.View.CitySelectActivity;
import cn.obvivex.pregnant.Home.View.EvaluateActivity;
import cn.obvivex.pregnant.Home.View.HotPKActivity;
import cn.obvivex.pregnant.Home.View.LocationActivity;
import cn.obvivex.pregnant.Home.View.MainActivity;
import cn.obvivex.pregnant.Home.View.NameText;
import cn.obvivex.pregnant.Home.View.OpinionWTActivity;
import cn.obvivex.pregnant.Home.View.RZDialogActivity;
import cn.obvivex.pregnant.Home.View.SetHeiAndWeiActivity;
import cn.obvivex.pregnant.Home.View.MyActivity;
import cn.obvivex.pregnant.Home.View.MyMealsActivity;
import cn.obvivex.pregnant.Home.View.MyNameActivity;
import cn.obvivex.pregnant.Home.View.MyYCQActivity;
import cn.obvivex.pregnant.Home.View.MyOrderActivity_V3;
import cn.obvivex.pregnant.Home.View.OrderDetailActivity;
import cn.obvivex.pregnant.Home.View.PayResultActivity;
import cn.obvivex.pregnant.Home.View.TestNewActivity;
import cn.obvivex.pregnant.Home.View.VideoActivity;
import cn.obvivex.pregnant.Home.View.MyMailActivity;
import cn.obvivex.pregnant.Home.View.TDActivity;
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.Home.View.WDialog;
import cn.obvivex.pregnant.Home.View.PhoneLoginActivityV3;
import cn.obvivex.pregnant.Login.views.ForgetPassWordActivity;
import cn.obvivex.pregnant.Login.views.LoginsActivity;
import cn.obvivex.pregnant.Login.views.RegistersActivity;
import cn.obvivex.pregnant.Login.views.SplashActivity;
import cn.obvivex.pregnant.Login.views.ZTActivity;
import cn.obvivex.pregnant.view.R;

import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.json.JSONObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first commit's other screens, each started by its intent (or from the screen that starts it) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    /**
     * The phone used by every sign-up and login in this class.
     */
    private static final String PHONE = "13800138010";
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private Activity open(Class<? extends Activity> type) {
        // Starts an explicit intent for the class and returns the activity then on top.
        return host.start(new Intent(AppHost.context(), type));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Signs up on the one-screen sign-up (RegistersActivity) with the SMS code the stand-in sent. */
    private void register(String phone, String password) {
        Activity reg = open(RegistersActivity.class);
        type(reg, R.id.edit_phone, phone);
        host.click(R.id.text_getcode);
        // The code is read from the server only after get-code is tapped, so the order of these
        // steps matters.
        type(reg, R.id.edit_code, host.server.lastSmsCode(phone));
        type(reg, R.id.edit_password, password);
        host.click(R.id.text_login);
        // The screen finishing shows that the sign-up was accepted.
        assertTrue(reg.isFinishing());
    }

    /** A new user: signs up, then logs in through PhoneLoginActivityV3 with the SMS code; ends on HomesActivity. */
    private void logIn() {
        register(PHONE, "pass1234");
        Activity login = open(PhoneLoginActivityV3.class);
        type(login, R.id.edit_phone, PHONE);
        host.click(R.id.get_code);
        // This screen takes the SMS code in its edit_password field.
        type(login, R.id.edit_password, host.server.lastSmsCode(PHONE));
        assertEquals(HomesActivity.class, host.click(R.id.text_login).getClass());
    }

    /** Saves a due date `days` ahead on the status screen (ZTActivity), which then goes home. */
    private String saveDueDate(int days) {
        // Reuses a ZTActivity already on top, and opens a new one otherwise.
        Activity zt = host.current() instanceof ZTActivity ? host.current() : open(ZTActivity.class);
        // ISO yyyy-MM-dd text, as LocalDate.toString gives, typed straight into the field.
        String due = LocalDate.now().plusDays(days).toString();
        type(zt, R.id.tit_val, due);
        assertEquals(HomesActivity.class, host.click(R.id.text_ok).getClass());
        return due;
    }

    /** The web engine under the X5 view finishes loading its page (Robolectric's WebView loads nothing itself). */
    private void pageLoaded(View x5) {
        // The first WebView found depth-first under the given view; a tree with none gives null,
        // and the next line then throws NullPointerException.
        WebView wv = webView(x5);
        // Calls the client the app registered, with the URL it last loaded, as if loading had
        // finished.
        shadowOf(wv).getWebViewClient().onPageFinished(wv, shadowOf(wv).getLastLoadedUrl());
        host.settle();
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** The shown row of a list whose text view `id` reads `text`. */
    private static View row(ViewGroup list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView t = (TextView) row.findViewById(id);
            // Searches only the rows now laid out, and the text view must be shown and match
            // exactly, so off-screen rows of a long list are not found.
            if (t != null && t.isShown() && text.equals(t.getText().toString())) return row;
        }
        // The error lists the visible texts to show what was there instead.
        throw new AssertionError("no row " + text + " in " + AppHost.visibleTexts(list));
    }

    private static TextView withText(View v, String text) {
        // Preorder search returning the first shown TextView, buttons included, whose text matches
        // exactly, in child order.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static String pref(String key) {
        // null when the key was never stored.
        return PreferenceUtil.getDefaultSharedPreference(AppHost.context()).getString(key, null);
    }

    @Test
    public void olderSplashRoutesAfterOneSecond() {
        open(SplashActivity.class);
        assertEquals(SplashActivity.class, host.current().getClass());
        // Before any login, the splash routes to the SMS login after one second.
        assertEquals(PhoneLoginActivityV3.class, host.later(1000).getClass());
        logIn();
        open(SplashActivity.class);
        // For a logged-in user, the same one-second route leads home.
        assertEquals(HomesActivity.class, host.later(1000).getClass());
    }

    @Test
    public void oneScreenSignUpThenPasswordReset() {
        register(PHONE, "pass1234");
        Activity reset = open(ForgetPassWordActivity.class);
        type(reset, R.id.edit_phone, PHONE);
        host.click(R.id.text_getcode);
        type(reset, R.id.edit_code, host.server.lastSmsCode(PHONE));
        type(reset, R.id.edit_password, "newpass99");
        host.click(R.id.text_login);
        // Until the confirming field is filled, the reset asks for the password again.
        assertEquals("请再输入一次新密码！", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.edit_again, "newpass99");
        host.click(R.id.text_login);
        assertEquals("密码重置成功！", ShadowToast.getTextOfLatestToast());
        // On success a toast shows and the screen closes.
        assertTrue(reset.isFinishing());
    }

    @Test
    public void statusScreenSavesDueDateThenGoesHome() {
        logIn();
        Activity zt = open(ZTActivity.class);
        // Toggles the calculator panel open.
        host.click(R.id.rel_yujisuanqi);
        assertTrue(zt.findViewById(R.id.moci_re).isShown());
        // the calculator: a last period gives the due date (+9 months +7 days), which 确定 stores
        LocalDate last = LocalDate.now().minusDays(60);
        type(zt, R.id.moci_time, last.toString());
        // Worked due date: the last period plus 9 months plus 7 days; for a period 60 days back
        // that is about seven months ahead.
        String worked = last.plusMonths(9).plusDays(7).toString();
        assertEquals(worked, text(zt, R.id.tit_val));
        assertEquals(HomesActivity.class, host.click(R.id.text_ok).getClass());
        zt = open(ZTActivity.class);
        // Reopened, the screen shows the stored due date.
        assertEquals(worked, text(zt, R.id.tit_val));
        host.click(R.id.rel_yujisuanqi); // a new screen starts with the calculator hidden
        assertTrue(zt.findViewById(R.id.moci_re).isShown());
        // The second toggle hides the panel, leaving the due-date field editable.
        host.click(R.id.rel_yujisuanqi);
        assertTrue(zt.findViewById(R.id.tit_val).isEnabled());
        String due = saveDueDate(100);
        // Saving also sets the cache's userlogin flag to "1".
        assertEquals("1", ACache.get(AppHost.context()).getAsString("userlogin"));
        Activity again = open(ZTActivity.class);
        assertEquals(due, text(again, R.id.tit_val));
    }

    @Test
    public void olderHomeShellTabsNoNetworkAndDoubleBackExit() {
        logIn();
        Activity main = open(MainActivity.class);
        // The web page must report finished before the tab bar shows.
        pageLoaded(main.findViewById(R.id.home_web_view));
        assertTrue(main.findViewById(R.id.layout_tabs).isShown());
        host.click(R.id.text_four);
        // The fourth tab's text maps to pager item 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(pref("nickname"), text(main, R.id.my_name));
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // Wi-Fi off and mobile on; the connectivity broadcast that follows makes the shell show
        // WDialog.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(WDialog.class, host.settle().getClass());
        // Closes the dialog so that back reaches the shell.
        host.current().finish();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // onKeyUp is called directly: the first back only shows a warning toast, and the immediate
        // second one finishes the shell.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    /**
     * The counter reads System.currentTimeMillis(): instrumenting its package puts that on Robolectric's clock, which
     * starts near 0 (a device's wall clock is far past the 5-minute window), so the clock is moved on first.
     */
    @Test
    @Config(instrumentedPackages = "cn.obvivex.pregnant.Home.View")
    public void fetalMovementCounterCountsOncePerFiveMinutesAndSavesAfterHalfAnHour() {
        logIn();
        // Moves Robolectric's clock a day on, so the times the counter reads are far from zero.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        Activity td = open(TDActivity.class);
        host.click(R.id.start_layout);
        // The start button starts TDService; Robolectric only records that, so the service is
        // built and started by hand from the captured intent.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TDService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(TDService.class, service).create().startCommand(0, 1);
        host.click(R.id.end_layout);
        // A second tap within five minutes counts nothing and shows a toast.
        host.click(R.id.end_layout);
        assertEquals("5分钟内多次胎动只算一次有效", ShadowToast.getTextOfLatestToast());
        // After 5 minutes and 1 second, the next tap counts, making 2.
        host.later(5 * 60 * 1000 + 1000);
        host.click(R.id.end_layout);
        assertEquals("2", text(td, R.id.text_number));
        // Ending before 30 minutes shows a dialog saying the record will be deleted.
        host.click(R.id.text_end);
        assertEquals("您记录的时间小于30分钟，本次记录无效，记录将被直接删除.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_concont)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // The earlier 301 s plus these 1500 s make 1801 s since the start.
        host.later(25 * 60 * 1000);
        // the service ticks once on start, then each second: 1 + 1801 ticks
        assertEquals("00:30:02", text(td, R.id.text_time));
        host.click(R.id.text_end);
        // Past 30 minutes the dialog offers to save, and yes saves and closes.
        host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes));
        assertEquals("本次数胎动结束", ShadowToast.getTextOfLatestToast());
        assertTrue(td.isFinishing());
        // After a saved count the cache's istd flag is "2".
        assertEquals("2", ACache.get(AppHost.context()).getAsString("istd"));
        Activity again = open(TDActivity.class);
        // The title's right button opens the web page in DengKaActivity.
        assertEquals(DengKaActivity.class, host.click(R.id.right_layout).getClass());
    }

    @Test
    public void messagesOfACategoryAreShownAndMarkedRead() {
        logIn();
        Activity mail = open(MyMailActivity.class);
        ListView list = (ListView) mail.findViewById(R.id.mail_list);
        // For a new user, the system-notice category row shows the unread dot.
        View system = row(list, R.id.mail_item_name, "系统通知");
        assertTrue(system.findViewById(R.id.mail_item_unread).isShown());
        // The adapter position is the child index plus the first visible position.
        list.performItemClick(system, list.indexOfChild(system) + list.getFirstVisiblePosition(), 0);
        Activity detail = host.settle();
        assertEquals(MailDetailActivity.class, detail.getClass());
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.pullLoadMoreRecyclerView);
        assertTrue(AppHost.visibleTexts(rows).contains("欢迎加入"));
        detail.finish();
        mail = open(MyMailActivity.class);
        system = row((ListView) mail.findViewById(R.id.mail_list), R.id.mail_item_name, "系统通知");
        // Back on the list, the category has been read, so its dot is hidden.
        assertTrue(!system.findViewById(R.id.mail_item_unread).isShown());
    }

    @Test
    public void orderTabsOrderDetailAndPayResult() {
        logIn();
        Activity orders = open(MyOrderActivity_V3.class);
        // Tapping a tab label switches the pager; 退款中 is item 3, after 全部, 已付款 and 受理中.
        host.tap(withText(orders.findViewById(R.id.magic_indicator), "退款中"));
        ViewPager pager = (ViewPager) orders.findViewById(R.id.view_pager);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(AppHost.visibleTexts(orders.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("全部", "已付款", "受理中", "退款中", "已完成")));
        Activity detail = open(OrderDetailActivity.class);
        // Opened with no extras, the order detail shows 10 items.
        assertEquals(10, ((RecyclerView) detail.findViewById(R.id.recycler)).getAdapter().getItemCount());
        Activity paid = open(PayResultActivity.class);
        // quick goes to MyMealsActivity and closes the pay result; success only closes it.
        assertEquals(MyMealsActivity.class, host.click(R.id.quick).getClass());
        assertTrue(paid.isFinishing());
        paid = open(PayResultActivity.class);
        host.click(R.id.success);
        assertTrue(paid.isFinishing());
    }

    @Test
    public void pregnancyAssessmentShowsGuidanceThenRecommendsTab() {
        logIn();
        // The assessment needs a due date to count its weeks.
        saveDueDate(100);
        Activity test = open(TestNewActivity.class);
        // The week count is digits followed by 周.
        assertTrue(text(test, R.id.yunzhou).matches("\\d+周"));
        assertEquals(pref("nickname"), text(test, R.id.name));
        assertTrue(((ViewGroup) test.findViewById(R.id.content)).getChildCount() > 0);
        assertEquals(DengKaActivity.class, host.click(R.id.reset_test).getClass());
        // Closes the web page to return to the assessment.
        host.current().finish();
        host.tap(test.findViewById(R.id.health_recommand));
        assertTrue(test.isFinishing());
        // The last broadcast the app sent.
        Intent skip = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals("android.custome", skip.getAction());
        // The health recommendation finishes the screen and broadcasts action android.custome with
        // skipindex 1.
        assertEquals(1, skip.getIntExtra("skipindex", 0));
    }

    @Test
    public void videoScreenPlaysItsVideoUrlFromTheServer() {
        String url = host.server.getBaseUrl() + "video/week12.mp4";
        // The media is registered under the full URL, so the app must prefix the server's base URL
        // to the relative video_url extra; the info is a 60000 ms duration with no preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity video = host.start(new Intent(AppHost.context(), VideoActivity.class).putExtra("video_url", "video/week12.mp4"));
        NiceVideoPlayer player = (NiceVideoPlayer) video.findViewById(R.id.nice_video_player);
        // Without a surface the player stays preparing.
        assertTrue(player.isPreparing());
        // the display system hands the player its surface
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 405);
        host.settle();
        assertTrue(player.isPlaying());
    }

    @Test
    public void adviceDialsServiceAndOpensFeedbackAndRealNamePromptOpensRealName() {
        logIn();
        Activity advice = open(AdviceActivity.class);
        // performClick starts the dial intent, which Robolectric records instead of dialling.
        AppHost.find(advice.getWindow().getDecorView(), R.id.customer_service_telephone_layout).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01234567890", dial.getDataString());
        // sending the feedback is ProfileJobsTest#sendFeedback
        assertEquals(OpinionWTActivity.class, host.click(R.id.rel_advice_layout).getClass());
        open(RZDialogActivity.class);
        // The real-name prompt's button opens NameText.
        assertEquals(NameText.class, host.click(R.id.text_renzheng).getClass());
    }

    /** The older profile: nickname (MyNameActivity), the due-date row (MyItemAdapter → MyYCQActivity, then re-login) and a camera or gallery avatar. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void olderProfileEditsNicknameDueDateAndAvatar() throws Exception {
        // Logs in with the password on LoginsActivity instead of an SMS code.
        register(PHONE, "pass1234");
        Activity login = open(LoginsActivity.class);
        type(login, R.id.edit_phone, PHONE);
        type(login, R.id.edit_password, "pass1234");
        assertEquals(HomesActivity.class, host.click(R.id.text_login).getClass());
        Activity my = open(MyActivity.class);
        assertEquals(pref("nickname"), text(my, R.id.my_name));
        Activity name = host.click(R.id.go_name);
        assertEquals(MyNameActivity.class, name.getClass());
        type(name, R.id.up_nicname, "小雨妈妈");
        host.click(R.id.text_right);
        assertTrue(name.isFinishing());
        String due = LocalDate.now().plusDays(120).toString();
        // Finds the due-date row in the profile list by its title, then taps its go_name button.
        Activity ycq = host.tap(row((ListView) my.findViewById(R.id.person_list), R.id.tit_name, "预产期").findViewById(R.id.go_name));
        assertEquals(MyYCQActivity.class, ycq.getClass());
        type(ycq, R.id.tit_val, due);
        // right_layout saves the due date.
        host.click(R.id.right_layout);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ycq.isFinishing());
        // The avatar button opens a popup with camera and album items.
        host.click(R.id.go_head);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_camera).performClick();
        // The camera intent is captured for result, and the reply carries a 120x120 bitmap in the
        // data extra.
        Intent camera = shadowOf(my).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Native graphics mode gives real bitmaps, so pixels read back later hold the drawn
        // colour.
        Bitmap photo = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        shadowOf(my).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        host.settle();
        assertEquals("修改头像成功", ShadowToast.getTextOfLatestToast());
        my = open(MyActivity.class);
        // Reopened, the profile shows the nickname saved earlier.
        assertEquals("小雨妈妈", text(my, R.id.my_name));
        // a picture from the gallery is uploaded too, and shows once the profile opens again
        host.click(R.id.go_head);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent gallery = shadowOf(my).getNextStartedActivityForResult().intent;
        File chosen = new File(my.getCacheDir(), "chosen.jpg");
        // Writes a 60x60 red picture to a cache file, whose file URI is returned as the gallery
        // result.
        AppHost.picture(new FileOutputStream(chosen), 60, 60, Color.RED);
        shadowOf(my).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        host.settle();
        assertEquals("修改头像成功", ShadowToast.getTextOfLatestToast());
        my = open(MyActivity.class);
        Bitmap avatar = ((BitmapDrawable) ((ImageView) my.findViewById(R.id.img_head)).getDrawable()).getBitmap();
        // Width 60 shows that the gallery picture replaced the 120 px camera one.
        assertEquals(60, avatar.getWidth());
        // The centre pixel is strongly red with little green.
        assertTrue(Color.red(avatar.getPixel(30, 30)) > 240 && Color.green(avatar.getPixel(30, 30)) < 20);
        // once the picture shows, nothing is left running on the main looper
        Thread.sleep(300);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        View dueRow = row((ListView) my.findViewById(R.id.person_list), R.id.tit_name, "预产期");
        // The row shows the saved due date.
        assertEquals(due, ((TextView) dueRow.findViewById(R.id.tit_val)).getText().toString()); // though 孕前身高 is not set
        ycq = host.tap(dueRow.findViewById(R.id.go_name));
        assertEquals(due, text(ycq, R.id.tit_val));
    }

    /** Turns a picker wheel to a value as a finger would (the wheel tells its listener). */
    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        // setValue notifies no listener, so the listener is called by hand with the old and new
        // values.
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    private static List<NumberPicker> wheels(View v, List<NumberPicker> out) {
        // NumberPicker is itself a ViewGroup; it is tested first so its inner children are not
        // searched, and the depth-first walk collects wheels in layout order.
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static View dialogView() {
        // The latest dialog's decor view, the root for the wheel and button searches.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Due date from last period and cycle (→ SetHeiAndWeiActivity), the evaluation photos from the album and the camera, and hot-topic votes. */
    @Test
    public void dueDateCalculatorPhotoPickerAndHotTopicVotes() throws Exception {
        logIn();
        Activity cal = host.start(new Intent(AppHost.context(), CalYuChanQiActivity.class).putExtra("tagId", "2"));
        LocalDate last = LocalDate.now().minusDays(60);
        host.click(R.id.date);
        // The date dialog's wheels in layout order: year, month, day.
        List<NumberPicker> ymd = wheels(dialogView(), new ArrayList<NumberPicker>());
        turn(ymd.get(0), last.getYear());
        turn(ymd.get(1), last.getMonthValue());
        turn(ymd.get(2), last.getDayOfMonth());
        host.tap(withText(dialogView(), "确定"));
        assertEquals(last.toString(), text(cal, R.id.date_text));
        host.click(R.id.num_layout);
        // Wheel value 19 shows a 30-day cycle, so displayed values run 11 above the wheel's value.
        turn(wheels(dialogView(), new ArrayList<NumberPicker>()).get(0), 30 - 11);
        host.tap(withText(dialogView(), "确定"));
        assertEquals("30", text(cal, R.id.num));
        Activity shw = host.click(R.id.confirm);
        assertEquals(SetHeiAndWeiActivity.class, shw.getClass());
        // With a 30-day cycle, the due date is the last period plus 9 months plus 9 days.
        assertEquals(last.plusMonths(9).plusDays(9).toString(), text(shw, R.id.shw_due_date));
        type(shw, R.id.shw_height, "162");
        type(shw, R.id.shw_weight, "52");
        // Once height and weight are confirmed, the flow ends at home.
        assertEquals(HomesActivity.class, host.click(R.id.shw_confirm).getClass());

        Activity eval = open(EvaluateActivity.class);
        RecyclerView strip = (RecyclerView) eval.findViewById(R.id.recyclerview);
        // Slot 0's take_pic opens a dialog offering the album or the camera.
        host.tap(strip.getChildAt(0).findViewById(R.id.take_pic));
        host.tap(withText(dialogView(), "从手机相册选择"));
        Intent pick = shadowOf(eval).getNextStartedActivityForResult().intent;
        // The album is asked for through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        // Two picked files as ClipData, the form a multi-select picker returns.
        ClipData photos = ClipData.newRawUri(null, Uri.fromFile(File.createTempFile("pic", ".jpg")));
        photos.addItem(new ClipData.Item(Uri.fromFile(File.createTempFile("pic", ".jpg"))));
        Intent chosen = new Intent();
        chosen.setClipData(photos);
        shadowOf(eval).receiveResult(pick, Activity.RESULT_OK, chosen);
        host.settle();
        // The two photos fill slots 0 and 1, so slot 1 shows its delete button; slot 2 is the
        // empty add slot, shown without delete.
        assertTrue(strip.getChildAt(1).findViewById(R.id.delete).isShown());
        assertTrue(!strip.getChildAt(2).findViewById(R.id.delete).isShown() && strip.getChildAt(2).isShown());
        host.tap(strip.getChildAt(2).findViewById(R.id.take_pic));
        host.tap(withText(dialogView(), "拍照"));
        Intent camera = shadowOf(eval).getNextStartedActivityForResult().intent;
        // The camera is given a content URI to write into.
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // The result carries no data, so the photo must come from the output URI.
        shadowOf(eval).receiveResult(camera, Activity.RESULT_OK, null);
        host.settle();
        assertTrue(strip.getChildAt(2).findViewById(R.id.delete).isShown());

        Activity pk = open(HotPKActivity.class);
        ViewGroup topics = (ViewGroup) pk.findViewById(R.id.xrecyclerview);
        host.tap(row(topics, R.id.hot_title, "孕期可以喝咖啡吗？").findViewById(R.id.hot_yes));
        assertEquals("已投!", ShadowToast.getTextOfLatestToast());
        // After the yes vote, the count reads 133人.
        assertEquals("133人", ((TextView) row(topics, R.id.hot_title, "孕期可以喝咖啡吗？").findViewById(R.id.hot_yes_num)).getText());
        host.tap(row(topics, R.id.hot_title, "孕期可以喝咖啡吗？").findViewById(R.id.hot_no));
        // A second vote on the same topic is refused.
        assertEquals("您已经投过票了", ShadowToast.getTextOfLatestToast());
        ((RecyclerView) topics).scrollToPosition(3);
        // Settled after scrolling so the fourth row is laid out before row searches for it.
        host.settle();
        host.tap(row(topics, R.id.hot_title, "孕期要不要吃燕窝？").findViewById(R.id.hot_no));
        // An ended topic refuses votes.
        assertEquals("此话题活动已结束！", ShadowToast.getTextOfLatestToast());
        // an open topic's own countdown still runs once an ended one is shown
        View open = row(topics, R.id.hot_title, "你会选择无痛分娩吗？");
        // The open topic's countdown text, captured before ten minutes pass.
        String left = AppHost.visibleTexts(open.findViewById(R.id.lin_you)).toString();
        host.later(600_000);
        assertTrue(!left.equals(AppHost.visibleTexts(open.findViewById(R.id.lin_you)).toString()));
        // closing the screen stops every countdown
        pk.finish();
        host.settle();
        // A next scheduled time of zero means no task is left queued on the main looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** A location fix, the delivery city picked on CitySelectActivity, then a place found in it is returned. */
    @Test
    public void locationPicksDeliveryCityAndReturnsTheChosenPlace() throws Exception {
        logIn();
        // Location permissions are granted so the screen may read the last known location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.16);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) AppHost.context().getSystemService(Activity.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The network provider is enabled, with this location as its last known one.
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Activity loc = open(LocationActivity.class);
        Activity cities = host.click(R.id.city_name);
        assertEquals(CitySelectActivity.class, cities.getClass());
        // Picking a city label returns to LocationActivity and fills in its city name.
        assertEquals(loc, host.tap(withText(cities.findViewById(R.id.labels), "杭州")));
        assertEquals("杭州", text(loc, R.id.city_name));
        cities = host.click(R.id.city_name);
        // CitySelectActivity shows the located city.
        assertEquals("当前定位城市 杭州", text(cities, R.id.current_city));
        cities.finish();
        host.settle();
        // Typing the query starts a place search, and settling lets its results load.
        type(loc, R.id.input, "西湖");
        host.settle();
        ListView places = (ListView) loc.findViewById(R.id.listview);
        host.tap(row(places, R.id.name, "西湖"));
        assertTrue(loc.isFinishing());
        // The result intent's json extra holds the chosen place: its city, its address and the
        // coordinates of the location set earlier.
        JSONObject place = new JSONObject(shadowOf(loc).getResultIntent().getStringExtra("json"));
        assertEquals("杭州市", place.getString("cityName"));
        assertEquals("杭州西湖", place.getString("address"));
        assertEquals(30.25, place.getDouble("latitude"), 1e-9);
        assertEquals(120.16, place.getDouble("longitude"), 1e-9);
    }
}
