package cn.obvivex.pregnant;

import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.obvivex.pregnant.Home.MainNavigateTabBar;
import cn.obvivex.pregnant.Home.View.DiscountV4Activity;
import cn.obvivex.pregnant.Home.View.HomesActivity;
import cn.obvivex.pregnant.Home.View.MyCollectActivity;
import cn.obvivex.pregnant.Home.View.MyPregnantBean;
import cn.obvivex.pregnant.Home.View.MysActivity;
import cn.obvivex.pregnant.Home.View.OpinionWTActivity;
import cn.obvivex.pregnant.Home.View.SettingActivity;
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.view.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab, the profile screens and settings, each from the app's start for a user signed up through the app. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private static final String PHONE = "13800138000";
    private static final String PASSWORD = "abc123";
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Guide → SMS login → sign-up (code from the stand-in) → password → HomesActivity, then tab 3 我的. */
    private Activity myTab() {
        Activity splash = host.launch();
        ((BGABanner) splash.findViewById(R.id.banner_guide_content)).setCurrentItem(2);
        host.settle();
        host.click(R.id.btn_guide_enter);
        Activity a = host.click(R.id.text_register);
        type(R.id.edit_phone, PHONE);
        a = host.click(R.id.text_getcode);
        later(1000); // the sign-up screen opens the code screen 1 s after the code is sent
        type(R.id.verification, host.server.lastSmsCode(PHONE));
        host.click(R.id.text_getcode);
        type(R.id.edit_phone, PASSWORD);
        a = host.click(R.id.text_getcode);
        assertEquals(HomesActivity.class, a.getClass());
        ((MainNavigateTabBar) a.findViewById(R.id.mainTabBar)).setCurrentSelectedTab(3);
        return host.settle();
    }

    /** Moves the main looper's clock on, for what the app posts with a delay. */
    private Activity later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return host.settle();
    }

    /** Settles until the condition holds (network replies may take more than one settle). */
    private void until(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) host.settle();
        assertTrue(condition.getAsBoolean());
    }

    private void type(int id, String text) {
        ((EditText) AppHost.find(host.current().getWindow().getDecorView(), id)).setText(text);
        host.settle();
    }

    private String text(int id) {
        return ((TextView) AppHost.find(host.current().getWindow().getDecorView(), id)).getText().toString();
    }

    /** Taps the shown view on the top screen and returns the screen it starts (not opened here), waiting for replies. */
    private Intent opened(int id) throws InterruptedException {
        AppHost.find(host.current().getWindow().getDecorView(), id).performClick();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(30);
        }
        throw new AssertionError("nothing opened");
    }

    private static String page(Intent intent) {
        assertEquals(DengKaActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    private static final String H5 = "http://203.0.113.10:88/fespWeb/index.html#/";

    /** Job 1: the header shows the user's nickname and beans; the sign-in link opens the daily sign-in page. */
    @Test
    public void profileHeaderAndSignIn() {
        myTab();
        until(() -> !text(R.id.my_name).isEmpty());
        assertEquals("孕妈8000", text(R.id.my_name));
        assertEquals("100颗", text(R.id.pregnantbeannum));
        Activity signIn = host.click(R.id.sign_icon);
        assertEquals(DengKaActivity.class, signIn.getClass());
        assertEquals(H5 + "userCenter/signIn?clientFrom=nutritionHome", signIn.getIntent().getStringExtra("url"));
    }

    /** Job 2: every entry of the tab opens its screen or page. */
    @Test
    public void everyEntryOpensItsScreen() throws Exception {
        myTab();
        until(() -> !text(R.id.my_name).isEmpty());
        assertEquals(MysActivity.class.getName(), opened(R.id.my_gerenxinxi).getComponent().getClassName());
        assertEquals(MysActivity.class.getName(), opened(R.id.head_img).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), opened(R.id.right_layout).getComponent().getClassName());
        assertEquals(OpinionWTActivity.class.getName(), opened(R.id.rel_advice).getComponent().getClassName());
        assertEquals(OpinionWTActivity.class.getName(), opened(R.id.rel_advice1).getComponent().getClassName());
        assertEquals(DiscountV4Activity.class.getName(), opened(R.id.my_youhuiquan).getComponent().getClassName());
        assertEquals(MyCollectActivity.class.getName(), opened(R.id.my_collect).getComponent().getClassName());
        Intent beans = opened(R.id.pregnantbeannum_layout);
        assertEquals(MyPregnantBean.class.getName(), beans.getComponent().getClassName());
        assertEquals("100颗", beans.getStringExtra("num"));
        assertEquals(H5 + "nutrition/consult/myCounse?clientFrom=personalHome", page(opened(R.id.my_ask)));
        assertEquals(H5 + "myPreCheckList?clientFrom=personalHome", page(opened(R.id.rel_chanjian)));
        assertEquals("http://203.0.113.10:88/fespWeb/publish/staticHtml/insuranceAgreement.html", page(opened(R.id.my_baoxian)));
        assertEquals(H5 + "myCourse?clientFrom=personalHome", page(opened(R.id.my_course)));
        assertEquals(H5 + "nutrition/meal/addressList", page(opened(R.id.address_list)));
        String orders = H5 + "nutritionPersonal/statisOrderMain";
        assertEquals(orders + "?clientFrom=personalHome", page(opened(R.id.order_all)));
        assertEquals(orders + "?clientFrom=personalHome", page(opened(R.id.order_more)));
        assertEquals(orders + "?clientFrom=personalHome", page(opened(R.id.my_order)));
        assertEquals(orders + "/obligateOrder?clientFrom=personalHome", page(opened(R.id.order_nopay)));
        assertEquals(orders + "/estimateOrder?clientFrom=personalHome", page(opened(R.id.order_noevalute)));
        assertEquals(H5 + "pregnantTool/toolList?clientFrom=personalHome", page(opened(R.id.rel_yunyu)));
        assertEquals(H5 + "myMeal?clientFrom=personalHome", page(opened(R.id.my_order_food)));
    }

    /** Job 3: 建档登记 opens real-name auth only for an unverified user whose card is not awaiting verification. */
    @Test
    public void registrationOrRealNamePage() throws Exception {
        myTab();
        String register = H5 + "mlregister?clientFrom=personalHome";
        assertEquals(register, page(opened(R.id.rel_dengji))); // no card yet
        host.server.addRegistrationCard(PHONE, "1");
        assertEquals(H5 + "realNameAuth?clientFrom=personalHome", page(opened(R.id.rel_dengji)));
        host.server.addRegistrationCard(PHONE, "0"); // awaiting verification
        assertEquals(register, page(opened(R.id.rel_dengji)));
    }
}
