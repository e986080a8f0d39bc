package cn.obvivex.pregnant;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.obvivex.pregnant.Home.MainNavigateTabBar;
import cn.obvivex.pregnant.Home.View.DiscountV4Activity;
import cn.obvivex.pregnant.Home.View.HomesActivity;
import cn.obvivex.pregnant.Home.View.ModifyNameActivity;
import cn.obvivex.pregnant.Home.View.MyCollectActivity;
import cn.obvivex.pregnant.Home.View.MyHeightAndWeight;
import cn.obvivex.pregnant.Home.View.MyPregnantBean;
import cn.obvivex.pregnant.Home.View.MysActivity;
import cn.obvivex.pregnant.Home.View.OpinionWTActivity;
import cn.obvivex.pregnant.Home.View.SetTliActivity;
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

    /** Tab 3 → 个人信息 (MysActivity), once its info and tag rows are loaded. */
    private Activity mys() {
        if (host.current() == null) myTab();
        Activity a = host.click(R.id.my_gerenxinxi);
        assertEquals(MysActivity.class, a.getClass());
        until(() -> !rows().isEmpty() && !text(R.id.my_name).isEmpty());
        return a;
    }

    /** The tag rows of MysActivity (as its list adapter makes them, scrolled or not). */
    private List<View> rowViews() {
        List<View> out = new ArrayList<>();
        ListView list = (ListView) host.current().findViewById(R.id.person_list);
        if (list == null || list.getAdapter() == null) return out;
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(list.getAdapter().getView(i, null, list));
        return out;
    }

    /** The tag rows of MysActivity: name → value. */
    private Map<String, String> rows() {
        Map<String, String> out = new LinkedHashMap<>();
        for (View row : rowViews()) {
            out.put(((TextView) row.findViewById(R.id.tit_name)).getText().toString(),
                    ((TextView) row.findViewById(R.id.tit_val)).getText().toString());
        }
        return out;
    }

    /** Taps the MysActivity row with this name. */
    private Activity row(String name) {
        for (View row : rowViews()) {
            if (name.equals(((TextView) row.findViewById(R.id.tit_name)).getText().toString())) {
                return host.tap(row.findViewById(R.id.go_name));
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The back key on the top screen. */
    private Activity back() {
        host.current().onBackPressed();
        return host.settle();
    }

    /** Turns the wheels of the open picker to these positions and confirms. */
    private void pick(int... values) {
        Dialog d = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(d.getWindow().getDecorView(), NumberPicker.class, wheels);
        for (int i = 0; i < values.length; i++) wheels.get(i).setValue(values[i]);
        host.tap(viewWithText(d.getWindow().getDecorView(), "确定"));
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    private static View viewWithText(View root, String text) {
        List<TextView> all = new ArrayList<>();
        collect(root, TextView.class, all);
        for (TextView t : all) if (t.isShown() && text.equals(t.getText().toString())) return t;
        throw new AssertionError("no shown text " + text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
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

    /** Job 4: 个人信息 shows the nickname and the current tag's properties; the real-name row shows for status 0. */
    @Test
    public void personalInfoShowsTagProperties() {
        mys();
        assertEquals("孕妈8000", text(R.id.my_name));
        assertEquals("[状态切换, 预产期, 孕前体重, 孕前身高, 当前体重, 劳动强度]", rows().keySet().toString());
        assertEquals("怀孕中", rows().get("状态切换"));
        assertEquals("请选择", rows().get("劳动强度"));
        assertTrue(host.current().findViewById(R.id.rel_shiming).isShown());
    }

    /** Job 6: the nickname is edited and saved. */
    @Test
    public void editNickname() {
        mys();
        Activity edit = host.click(R.id.go_name);
        assertEquals(ModifyNameActivity.class, edit.getClass());
        assertEquals("孕妈8000", text(R.id.edit_phone));
        type(R.id.edit_phone, "小芳");
        host.click(R.id.text_getcode);
        until(edit::isFinishing);
        assertEquals("修改昵称成功", toast());
        back();
        mys();
        assertEquals("小芳", text(R.id.my_name));
    }

    /** Job 9: the height must lie between 50 and 300 cm; a valid one is saved to the tag. */
    @Test
    public void heightWithinBounds() {
        mys();
        Activity edit = row("孕前身高");
        assertEquals(MyHeightAndWeight.class, edit.getClass());
        type(R.id.edit_gw, "50");
        host.click(R.id.text_right);
        assertEquals("您输入的身高有误", toast());
        assertTrue(!edit.isFinishing());
        type(R.id.edit_gw, "165");
        host.click(R.id.text_right);
        until(edit::isFinishing);
        assertEquals("保存成功", toast());
        back();
        mys();
        assertEquals("165cm", rows().get("孕前身高"));
    }

    /** Job 12: the manual-labour level is picked and saved. */
    @Test
    public void manualLabourLevel() {
        mys();
        Activity edit = row("劳动强度");
        assertEquals(SetTliActivity.class, edit.getClass());
        host.click(R.id.tili_layout);
        pick(1);
        assertEquals("中体力劳动", text(R.id.tili));
        host.click(R.id.confirm);
        until(edit::isFinishing);
        back();
        mys();
        assertEquals("中体力劳动", rows().get("劳动强度"));
    }
}
