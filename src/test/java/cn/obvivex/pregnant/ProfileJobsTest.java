package cn.obvivex.pregnant;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Home.MainNavigateTabBar;
import cn.obvivex.pregnant.Home.View.AccountPhone;
import cn.obvivex.pregnant.Home.View.AddAddress;
import cn.obvivex.pregnant.Home.View.DiscountV4Activity;
import cn.obvivex.pregnant.Home.View.HelpActivity;
import cn.obvivex.pregnant.Home.View.HelpDetailsActivity;
import cn.obvivex.pregnant.Home.View.HomesActivity;
import cn.obvivex.pregnant.Home.View.ModifyNameActivity;
import cn.obvivex.pregnant.Home.View.MyAddress;
import cn.obvivex.pregnant.Home.View.MyCollectActivity;
import cn.obvivex.pregnant.Home.View.MyHeightAndWeight;
import cn.obvivex.pregnant.Home.View.MyPregnantBean;
import cn.obvivex.pregnant.Home.View.MyYCQActivityNew;
import cn.obvivex.pregnant.Home.View.MysActivity;
import cn.obvivex.pregnant.Home.View.NameText;
import cn.obvivex.pregnant.Home.View.OpinionWTActivity;
import cn.obvivex.pregnant.Home.View.PhoneLoginActivityV3;
import cn.obvivex.pregnant.Home.View.SelectRoleActivity;
import cn.obvivex.pregnant.Home.View.SetBabyActivity;
import cn.obvivex.pregnant.Home.View.SetTliActivity;
import cn.obvivex.pregnant.Home.View.SplashActivity_V1;
import cn.obvivex.pregnant.Home.View.UpdateNewPhone;
import cn.obvivex.pregnant.Home.View.UpdatePassWord;
import cn.obvivex.pregnant.Home.View.UpdatePhone;
import cn.obvivex.pregnant.Home.View.SettingActivity;
import cn.obvivex.pregnant.Home.View.YuChanQiActivity;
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
    private static final String NEW_PHONE = "13900139001";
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
        return tab3(host.signUp(PHONE, PASSWORD));
    }

    /** Starts the app from its launcher, through the guide when it shows. */
    private Activity enter() {
        Activity splash = host.launch();
        BGABanner guide = (BGABanner) splash.findViewById(R.id.banner_guide_content);
        if (splash instanceof SplashActivity_V1 && guide != null && guide.isShown() && !splash.isFinishing()) {
            guide.setCurrentItem(2);
            host.settle();
            return host.click(R.id.btn_guide_enter);
        }
        return host.current();
    }

    /** Switches HomesActivity to tab 3 我的. */
    private Activity tab3(Activity home) {
        assertEquals(HomesActivity.class, home.getClass());
        ((MainNavigateTabBar) home.findViewById(R.id.mainTabBar)).setCurrentSelectedTab(3);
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
        for (int i = 0; i < values.length; i++) {
            NumberPicker wheel = wheels.get(i);
            int old = wheel.getValue();
            wheel.setValue(values[i]); // as a turn of the wheel, which tells its listener
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, values[i]);
        }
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

    /** A touch on a view that opens its picker on touch. */
    private void touch(int id) {
        View v = AppHost.find(host.current().getWindow().getDecorView(), id);
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        host.settle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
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

    /** The header shows the user's nickname and beans; the sign-in link opens the daily sign-in page. */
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

    /** Every entry of the tab opens its screen or page. */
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

    /** 建档登记 opens real-name auth only for an unverified user whose card is not awaiting verification. */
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

    /** 个人信息 shows the nickname and the current tag's properties; the real-name row shows for status 0. */
    @Test
    public void personalInfoShowsTagProperties() {
        mys();
        assertEquals("孕妈8000", text(R.id.my_name));
        assertEquals("[预产期, 状态切换, 孕前身高, 孕前体重, 当前体重, 劳动强度]", rows().keySet().toString());
        assertEquals("怀孕中", rows().get("状态切换"));
        assertEquals("请选择", rows().get("劳动强度"));
        assertTrue(host.current().findViewById(R.id.rel_shiming).isShown());
    }

    /** The nickname is edited and saved. */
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

    /** The height must lie between 50 and 300 cm; a valid one is saved to the tag. */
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

    /** The manual-labour level is picked and saved. */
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

    /** Answers each address lookup with one place (ShadowGeocoder keeps its answer per Geocoder, and the location stand-in makes its own). */
    @Implements(Geocoder.class)
    public static class OnePlaceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address place = new Address(Locale.CHINA);
            place.setAdminArea("安徽省");
            place.setLocality("芜湖市");
            place.setSubLocality("镜湖区");
            place.setThoroughfare("北京东路");
            place.setAddressLine(0, "安徽省芜湖市镜湖区北京东路");
            return Collections.singletonList(place);
        }
    }

    /** A contact address is checked (its region filled from the current location), added and shown in the list; leaving asks first. */
    @Test
    @Config(shadows = OnePlaceGeocoder.class)
    public void addContactAddress() {
        mys();
        Activity list = host.click(R.id.go_address);
        assertEquals(MyAddress.class, list.getClass());
        View addButton = list.findViewById(R.id.add_address); // (the rows' address texts share its id)
        Activity add = host.tap(addButton);
        assertEquals(AddAddress.class, add.getClass());
        host.click(R.id.back_image);
        host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no));
        assertTrue(!add.isFinishing());
        type(R.id.up_nicname, "张三");
        type(R.id.lianxi_phone, "12345678901");
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.33);
        fix.setLongitude(118.38);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) add.getSystemService(Activity.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        host.click(R.id.xuanze_addree);
        assertEquals("芜湖市镜湖区", text(R.id.lianxi_diqu));
        type(R.id.lianxi_detals, "北京东路1号");
        type(R.id.lianxi_code, "24100");
        host.click(R.id.text_right);
        assertEquals("输入正确的邮政编码", toast());
        type(R.id.lianxi_code, "241000");
        host.click(R.id.text_right);
        assertEquals("请输入正确的电话号码", toast());
        type(R.id.lianxi_phone, "13900139000");
        // the result goes back to the list screen, which started AddAddress for it
        assertEquals(list, host.click(R.id.text_right));
        assertTrue(add.isFinishing());
        assertEquals("张三", toast());
        ListView shown = (ListView) list.findViewById(R.id.list_address);
        assertEquals(1, shown.getAdapter().getCount());
        assertTrue(AppHost.visibleTexts(shown.getAdapter().getView(0, null, shown)).contains("芜湖市镜湖区北京东路1号"));
        host.tap(addButton);
        host.click(R.id.back_image);
        host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes));
        assertEquals(list, host.current());
    }

    /** Real-name verification checks the ID number, then the profile shows it verified; its help lists the centres. */
    @Test
    public void realNameVerificationAndHelp() {
        mys();
        Activity auth = host.click(R.id.rel_shiming);
        assertEquals(NameText.class, auth.getClass());
        Activity help = host.click(R.id.text_tishi);
        assertEquals(HelpActivity.class, help.getClass());
        ListView centres = (ListView) help.findViewById(R.id.help_list);
        View first = centres.getAdapter().getView(0, null, centres);
        String name = ((TextView) first.findViewById(R.id.title_leixiang)).getText().toString();
        Activity details = host.tap(first.findViewById(R.id.title_leixiang));
        assertEquals(HelpDetailsActivity.class, details.getClass());
        assertEquals(name, text(R.id.help_detail_name));
        back();
        back();
        type(R.id.lianxi_code, "张三");
        type(R.id.lianxi_detals, "110105194912310021");
        host.click(R.id.text_right);
        assertEquals("身份证号码不正确", toast());
        type(R.id.lianxi_detals, "11010519491231002X");
        host.click(R.id.text_right);
        until(auth::isFinishing);
        assertEquals("认证完成！", toast());
        back();
        mys();
        View realName = host.current().findViewById(R.id.rel_shiming);
        until(() -> !realName.isShown()); // the row goes once verified
    }

    /** The due date comes from the last period (+9 months +7 days) and is saved, with a silent re-login. */
    @Test
    public void dueDateFromLastPeriod() throws Exception {
        mys();
        Activity edit = row("预产期");
        assertEquals(MyYCQActivityNew.class, edit.getClass());
        host.click(R.id.rel_yujisuanqi);
        assertTrue(host.current().findViewById(R.id.moci_re).isShown());
        Calendar lmp = Calendar.getInstance();
        lmp.add(Calendar.DAY_OF_MONTH, -60);
        touch(R.id.moci_time);
        pick(lmp.get(Calendar.YEAR), lmp.get(Calendar.MONTH) + 1, lmp.get(Calendar.DAY_OF_MONTH));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        assertEquals(day.format(lmp.getTime()), text(R.id.moci_time));
        Calendar due = (Calendar) lmp.clone();
        due.add(Calendar.MONTH, 9);
        due.add(Calendar.DAY_OF_MONTH, 7);
        assertEquals(day.format(due.getTime()), text(R.id.tit_val));
        String token = PreferenceUtil.getDefaultSharedPreference(edit).getString("userToken", null);
        host.click(R.id.right_layout);
        until(edit::isFinishing);
        assertEquals("修改成功", toast());
        assertTrue(!token.equals(PreferenceUtil.getDefaultSharedPreference(edit).getString("userToken", null)));
        back();
        mys();
        assertEquals(day.format(due.getTime()), rows().get("预产期"));
        row("预产期");
        host.click(R.id.rel_yujisuanqi); // a new screen starts with the calculator hidden
        assertTrue(host.current().findViewById(R.id.moci_re).isShown());
    }

    /** The status switch offers "pregnant" (due date screen) and "have a baby", which saves the baby and goes home. */
    @Test
    public void switchToHaveABaby() {
        mys();
        Activity roles = row("状态切换");
        assertEquals(SelectRoleActivity.class, roles.getClass());
        until(() -> roles.findViewById(R.id.ed).getTag() != null);
        Activity pregnant = host.click(R.id.ing);
        assertEquals(YuChanQiActivity.class, pregnant.getClass());
        assertEquals("2", pregnant.getIntent().getStringExtra("tagId"));
        back();
        Activity baby = host.click(R.id.ed);
        assertEquals(SetBabyActivity.class, baby.getClass());
        host.click(R.id.sex_layout);
        pick(1);
        assertEquals("小王子", text(R.id.sex));
        host.click(R.id.date);
        pick(2025, 11, 5); // a day under 10, as the picker writes it (yyyy-MM-dd)
        Activity home = host.click(R.id.confirm);
        tab3(home);
        mys();
        Map<String, String> rows = rows();
        assertEquals("有宝宝", rows.get("状态切换"));
        assertEquals("男", rows.get("宝宝性别"));
        assertEquals("2025-11-05", rows.get("宝宝生日"));
    }

    /** Settings change the bound phone, the password, clear the cache and log out; an account appeal goes with an SMS code. */
    @Test
    public void settingsPhonePasswordCacheLogout() {
        myTab();
        Activity settings = host.click(R.id.right_layout);
        assertEquals(SettingActivity.class, settings.getClass());
        // the bound phone: verify the current one, then bind a new one
        Activity verify = host.click(R.id.setting_phone);
        assertEquals(UpdatePhone.class, verify.getClass());
        assertEquals(PHONE, text(R.id.up_nicname));
        host.click(R.id.text_time);
        type(R.id.ed_code, host.server.lastSmsCode(PHONE));
        Activity bind = host.click(R.id.go_next);
        assertEquals(UpdateNewPhone.class, bind.getClass());
        type(R.id.up_nicname, NEW_PHONE);
        host.click(R.id.text_time);
        type(R.id.ed_newcode, host.server.lastSmsCode(NEW_PHONE));
        host.click(R.id.genghuan);
        until(bind::isFinishing);
        assertEquals("更换完成", toast());
        // the result goes back to the verifying screen, which started the binding one for it
        host.settle();
        assertTrue(verify.isFinishing());
        // the password, with a code sent to the (new) bound phone
        Activity password = host.click(R.id.setting_password);
        assertEquals(UpdatePassWord.class, password.getClass());
        type(R.id.up_nicname, NEW_PHONE);
        host.click(R.id.text_time);
        type(R.id.pass_code, host.server.lastSmsCode(NEW_PHONE));
        type(R.id.pass_word, "new456");
        host.click(R.id.text_right);
        until(password::isFinishing);
        assertEquals("修改密码成功", toast());
        host.click(R.id.setting_cache);
        assertEquals("缓存已清除", toast());
        host.click(R.id.setting_logout);
        until(() -> host.current() instanceof PhoneLoginActivityV3);
        assertEquals(null, PreferenceUtil.getDefaultSharedPreference(settings).getString("userToken", null));
        // a new start goes to login; the new phone and password log in
        Activity login = enter();
        assertEquals(PhoneLoginActivityV3.class, login.getClass());
        host.click(R.id.passwd_login);
        type(R.id.edit_phone, NEW_PHONE);
        type(R.id.edit_password, "new456");
        Activity home = host.click(R.id.text_login);
        tab3(home);
        // an account appeal from the phone screen
        host.click(R.id.right_layout);
        host.click(R.id.setting_phone);
        Activity appeal = host.click(R.id.text_count);
        assertEquals(AccountPhone.class, appeal.getClass());
        type(R.id.up_nicname, PHONE);
        host.click(R.id.text_time);
        type(R.id.ed_code, host.server.lastSmsCode(PHONE));
        host.click(R.id.go_next);
        until(appeal::isFinishing);
    }

    /** Feedback needs a text, then is sent and the screen closes. */
    @Test
    public void sendFeedback() {
        myTab();
        Activity feedback = host.click(R.id.rel_advice);
        assertEquals(OpinionWTActivity.class, feedback.getClass());
        host.click(R.id.opinion_submit);
        assertEquals("请填写您的意见或建议", toast());
        host.click(R.id.opinion_type_content);
        type(R.id.opinion_content, "希望增加孕晚期食谱 & 更多课程");
        type(R.id.opinion_contact, PHONE);
        host.click(R.id.opinion_submit);
        until(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", toast());
        assertEquals("希望增加孕晚期食谱 & 更多课程", host.server.lastFeedback());
    }

    /** The camera's picture goes to the crop at the content address it was written to; a gallery picture is cropped and uploaded as the avatar. */
    @Test
    public void changeAvatarFromCameraOrGallery() throws Exception {
        Activity me = mys();
        host.click(R.id.go_head);
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        host.tap(sheet.getContentView().findViewById(R.id.item_popupwindows_camera));
        Intent camera = shadowOf(me).getNextStartedActivityForResult().intent;
        shadowOf(me).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), shadowOf(me).getNextStartedActivityForResult().intent.getData());
        host.click(R.id.go_head);
        host.tap(sheet.getContentView().findViewById(R.id.item_popupwindows_Photo));
        Intent gallery = shadowOf(me).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File chosen = new File(me.getCacheDir(), "chosen.jpg");
        AppHost.picture(new FileOutputStream(chosen), 300, 300, Color.BLACK);
        shadowOf(me).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        Intent crop = shadowOf(me).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        AppHost.picture(me.getContentResolver().openOutputStream((Uri) crop.getParcelableExtra("output")), 300, 300, Color.BLACK); // the cropped square
        shadowOf(me).receiveResult(crop, Activity.RESULT_OK, new Intent());
        until(() -> "修改头像成功".equals(toast()));
    }
}
