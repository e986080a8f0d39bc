/*
 * Drives the real account screens under Robolectric and checks each step by the class of the
 * activity in front, the latest toast, the cached and preference values, and what the host's
 * server recorded. Helpers launch past the guide, sign out, type into and read views of the
 * current screen, and run the whole sign-up so later steps can start from an existing account.
 * Tests that need an account register one with a phone number no other test registers, then sign
 * out to reach the SMS login screen.
 */
package cn.obvivex.pregnant;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import cn.obvivex.pregnant.Common.utils.ACache;
import cn.obvivex.pregnant.Common.utils.PreferenceUtil;
import cn.obvivex.pregnant.Contract.Constant;
import cn.obvivex.pregnant.Home.View.CheckMsgCodeActivity;
import cn.obvivex.pregnant.Home.View.CheckMsgCodeActivityByForget;
import cn.obvivex.pregnant.Home.View.ForgetPassCompleteActivity;
import cn.obvivex.pregnant.Home.View.ForgetPasswdActivityV3;
import cn.obvivex.pregnant.Home.View.HomesActivity;
import cn.obvivex.pregnant.Home.View.PasswdActivityV3;
import cn.obvivex.pregnant.Home.View.PhoneLoginActivityV3;
import cn.obvivex.pregnant.Home.View.RegistersActivityV3;
import cn.obvivex.pregnant.Home.View.WDialog;
import cn.obvivex.pregnant.Home.View.logins.DengKaActivity;
import cn.obvivex.pregnant.Login.views.LoginsActivity;
import cn.obvivex.pregnant.Login.views.OpinionActivity;
import cn.obvivex.pregnant.view.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs from the app's start against the backend stand-in: splash routing, SMS and password login, sign-up, password reset, login problems, exit. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Path suffix that both privacy-policy links, on the sign-up and the set-password screens,
     * must open in the web page activity.
     */
    private static final String PRIVACY = "publish/staticHtml/privacyPolicy.html";
    /**
     * Created anew in setUp and stopped in tearDown; each test registers any account it needs
     * instead of relying on another test's.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Launches with the guide already seen (ACache "guide" set, stored versioncode 5), as on every start after the first. */
    private Activity relaunch() {
        // With these set, the first screen depends only on the session: SMS login with no token,
        // the status web page with a token alone, home when userlogin is "1", and the network
        // dialog when offline.
        ACache.get(AppHost.context()).put("guide", "1");
        PreferenceUtil.getDefaultPreEditor(AppHost.context()).putLong("versioncode", 5L).commit();
        return host.launch();
    }

    /** Drops the session as the app's logout does, and starts the app again: SMS login. */
    private Activity signedOut() {
        // "-1" outranks a stored userToken: the relaunch lands on SMS login even after register
        // has saved one.
        ACache.get(AppHost.context()).put("userlogin", "-1");
        Activity a = relaunch();
        assertEquals(PhoneLoginActivityV3.class, a.getClass());
        return a;
    }

    /**
     * Looks the id up in whichever activity is in front at call time, so the same id reaches a
     * different field after a screen change.
     */
    private void type(int id, String text) {
        ((EditText) AppHost.find(host.current().getWindow().getDecorView(), id)).setText(text);
    }

    private TextView view(int id) {
        return (TextView) AppHost.find(host.current().getWindow().getDecorView(), id);
    }

    /**
     * Returns only the most recent toast, so an action that shows none leaves the earlier text to
     * be read.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String pref(String key) {
        return PreferenceUtil.getDefaultSharedPreference(AppHost.context()).getString(key, null);
    }

    private static String cached(String key) {
        return ACache.get(AppHost.context()).getAsString(key);
    }

    /** Sign-up from the SMS login screen: phone, the SMS code, a password; ends logged in at home. */
    private Activity register(String phone, String password) {
        // Order matters: the code screen appears only after one simulated second, and the
        // set-password screen reuses edit_phone as the password field and text_getcode as its
        // submit button, ending at HomesActivity.
        host.click(R.id.text_register);
        type(R.id.edit_phone, phone);
        host.click(R.id.text_getcode);
        assertEquals(CheckMsgCodeActivity.class, host.later(1000).getClass());
        // The correct code is taken from the host's server, which records the last code sent to
        // each phone.
        type(R.id.verification, host.server.lastSmsCode(phone));
        assertEquals(PasswdActivityV3.class, host.click(R.id.text_getcode).getClass());
        type(R.id.edit_phone, password);
        return host.click(R.id.text_getcode);
    }

    private Activity passwordLogin(String phone, String password) {
        type(R.id.edit_phone, phone);
        type(R.id.edit_password, password);
        return host.click(R.id.text_login);
    }

    @Test
    public void splashRoutesByStoredSession() {
        // Neither token nor login flag yet, so the first route is SMS login.
        assertEquals(PhoneLoginActivityV3.class, relaunch().getClass());

        // A token without userlogin "1" sends the user to the status web page instead of home.
        PreferenceUtil.getDefaultPreEditor(AppHost.context()).putString("userToken", "t0k3n").commit();
        Activity status = relaunch();
        assertEquals(DengKaActivity.class, status.getClass());
        assertTrue(status.getIntent().getStringExtra("url").endsWith("/fespWeb/index.html#/status"));

        signedOut();
        register("13800000001", "abc123");
        assertEquals("1", cached("userlogin"));
        assertEquals(HomesActivity.class, relaunch().getClass());

        // Taking the network away last keeps the earlier launches and the sign-up online; offline,
        // the splash shows WDialog.
        ConnectivityManager cm = (ConnectivityManager) AppHost.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(WDialog.class, relaunch().getClass());
    }

    @Test
    public void smsCodeRequestCountsDownAndMalformedOrUnknownPhonesAreRefused() {
        relaunch();
        register("13800000002", "abc123");
        String signUpCode = host.server.lastSmsCode("13800000002");
        signedOut();

        // Seven digits are refused with a toast, and the button keeps its label, so no countdown
        // starts.
        type(R.id.edit_phone, "1380000");
        host.click(R.id.get_code);
        assertEquals("手机格式不正确", toast());
        assertEquals("获取验证码", view(R.id.get_code).getText().toString());

        type(R.id.edit_phone, "13800000002");
        host.click(R.id.get_code);
        // A new request issues a fresh code, different from the sign-up one, and starts a
        // 60-second countdown that disables the button.
        assertNotEquals(signUpCode, host.server.lastSmsCode("13800000002"));
        assertEquals("60S后重新获取", view(R.id.get_code).getText().toString());
        assertFalse(view(R.id.get_code).isClickable());

        type(R.id.edit_phone, "13800000009");
        host.click(R.id.get_code);
        assertEquals("该手机号未注册，请先注册", toast());

        // With the server stopped, the failed request shows the shared network-error text from
        // Constant.
        host.server.stop();
        host.click(R.id.get_code);
        assertEquals(Constant.netError, toast());
    }

    @Test
    public void smsLoginStoresTheSessionSetsThePushAliasAndOpensHome() {
        relaunch();
        register("13800000003", "abc123");
        signedOut();
        type(R.id.edit_phone, "13800000003");
        host.click(R.id.get_code);

        // Picks a code certain to be wrong: "111111" when the real code is "000000", else
        // "000000".
        type(R.id.edit_password, "000000".equals(host.server.lastSmsCode("13800000003")) ? "111111" : "000000");
        assertEquals(PhoneLoginActivityV3.class, host.click(R.id.text_login).getClass());
        assertEquals("验证码错误", toast());

        type(R.id.edit_password, host.server.lastSmsCode("13800000003"));
        assertEquals(HomesActivity.class, host.click(R.id.text_login).getClass());
        assertEquals("1", cached("userlogin"));
        assertEquals("13800000003", pref("phone"));
        assertNotNull(pref("userToken"));
        String userId = pref("userId");
        assertNotNull(userId);
        // The push alias in the jpush preferences must equal the stored userId after login.
        assertEquals(userId, AppHost.context().getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
    }

    @Test
    public void passwordLoginSwitchesWithSmsLoginAndRefusesEmptyFieldsAndWrongPassword() {
        relaunch();
        register("13800000004", "abc123");
        signedOut();
        // Switching back and forth checks that each link opens the other login screen, not just
        // the first time.
        assertEquals(LoginsActivity.class, host.click(R.id.passwd_login).getClass());
        assertEquals(PhoneLoginActivityV3.class, host.click(R.id.phone_login).getClass());
        assertEquals(LoginsActivity.class, host.click(R.id.passwd_login).getClass());

        // An empty password is refused with a toast, and a wrong one keeps the user on the
        // password screen.
        passwordLogin("13800000004", "");
        assertEquals("手机号码或密码不能为空", toast());
        assertEquals(LoginsActivity.class, passwordLogin("13800000004", "wrong1").getClass());
        assertEquals("账号或密码错误", toast());

        assertEquals(HomesActivity.class, passwordLogin("13800000004", "abc123").getClass());
        assertEquals("1", cached("userlogin"));
        // A successful password login also saves the password under the "password" preference.
        assertEquals("abc123", pref("password"));
    }

    @Test
    public void signUpLogsInWithTheNewAccount() {
        relaunch();
        assertEquals(HomesActivity.class, register("13800000005", "abc123").getClass());
        assertEquals("1", cached("userlogin"));
        assertNotNull(pref("userToken"));
        assertEquals("13800000005", pref("phone"));
        assertEquals("abc123", pref("password"));
    }

    @Test
    public void signUpRefusesARegisteredPhoneResendsTheCodeKeepsThePasswordRuleAndShowsThePolicy() {
        relaunch();
        register("13800000006", "abc123");
        signedOut();
        assertEquals(RegistersActivityV3.class, host.click(R.id.text_register).getClass());
        // Finishing the policy page and settling returns to the registration screen, where the
        // next fields are typed.
        Activity policy = host.click(R.id.text_xiey);
        assertEquals(DengKaActivity.class, policy.getClass());
        assertTrue(policy.getIntent().getStringExtra("url").endsWith(PRIVACY));
        policy.finish();
        host.settle();

        // A phone that is already registered stays on the registration screen with a toast.
        type(R.id.edit_phone, "13800000006");
        assertEquals(RegistersActivityV3.class, host.click(R.id.text_getcode).getClass());
        assertEquals("此号码已注册", toast());

        type(R.id.edit_phone, "13800000007");
        host.click(R.id.text_getcode);
        assertEquals(CheckMsgCodeActivity.class, host.later(1000).getClass());
        String first = host.server.lastSmsCode("13800000007");
        // The resend button stays disabled until 60 simulated seconds pass; the resend then issues
        // a new code, and only that newest code is accepted.
        assertFalse(view(R.id.get_bt).isClickable());
        host.later(60000);
        host.click(R.id.get_bt);
        String second = host.server.lastSmsCode("13800000007");
        assertNotEquals(first, second);
        type(R.id.verification, first);
        assertEquals(CheckMsgCodeActivity.class, host.click(R.id.text_getcode).getClass());
        assertEquals("验证码错误", toast());
        type(R.id.verification, second);
        assertEquals(PasswdActivityV3.class, host.click(R.id.text_getcode).getClass());

        // Five characters keep submit disabled and six enable it; the field starts unmasked and
        // watch_icon toggles masking on each click.
        type(R.id.edit_phone, "abc12");
        assertFalse(view(R.id.text_getcode).isClickable());
        type(R.id.edit_phone, "abc123");
        assertTrue(view(R.id.text_getcode).isClickable());
        EditText password = (EditText) view(R.id.edit_phone);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        host.click(R.id.watch_icon);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        host.click(R.id.watch_icon);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(host.click(R.id.text_user).getIntent().getStringExtra("url").endsWith(PRIVACY));
    }

    @Test
    public void passwordResetNeedsARegisteredPhoneAndTheNewPasswordLogsIn() {
        relaunch();
        register("13800000008", "abc123");
        signedOut();
        host.click(R.id.passwd_login);
        assertEquals(ForgetPasswdActivityV3.class, host.click(R.id.text_forgotpw).getClass());
        // Reset is refused for an unregistered phone; unlike sign-up, the code screen for a
        // registered one opens without a simulated delay.
        type(R.id.edit_phone, "13800000010");
        assertEquals(ForgetPasswdActivityV3.class, host.click(R.id.text_getcode).getClass());
        assertEquals("当前未注册", toast());

        type(R.id.edit_phone, "13800000008");
        assertEquals(CheckMsgCodeActivityByForget.class, host.click(R.id.text_getcode).getClass());
        type(R.id.verification, host.server.lastSmsCode("13800000008"));
        assertEquals(ForgetPassCompleteActivity.class, host.click(R.id.text_getcode).getClass());
        // Same six-character rule and eye toggle as sign-up; the first click masks the field.
        type(R.id.edit_phone, "xyz78");
        assertFalse(view(R.id.text_getcode).isClickable());
        type(R.id.edit_phone, "xyz789");
        EditText password = (EditText) view(R.id.edit_phone);
        host.click(R.id.watch_icon);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(PhoneLoginActivityV3.class, host.click(R.id.text_getcode).getClass());
        assertEquals("修改密码成功", toast());

        host.click(R.id.passwd_login);
        // After the reset the old password fails and the new one logs in.
        assertEquals(LoginsActivity.class, passwordLogin("13800000008", "abc123").getClass());
        assertEquals(HomesActivity.class, passwordLogin("13800000008", "xyz789").getClass());
    }

    @Test
    public void loginProblemIsSentWithTheSmsCode() {
        relaunch();
        host.click(R.id.passwd_login);
        assertEquals(OpinionActivity.class, host.click(R.id.text_wt).getClass());
        // This phone was never registered, yet the problem form still sends it a code; its
        // countdown label reads "60s" in lower case, not the "60S" of the SMS login screen.
        type(R.id.edit_phone, "13900000001");
        host.click(R.id.text_getcode);
        assertEquals("短信已发送，请查收!", toast());
        assertEquals("60s", view(R.id.text_getcode).getText().toString());
        // The ampersand and hash check that the text reaches the server unaltered.
        type(R.id.edit_fatie, "收不到登录验证码 & 仍提示错误 #2");
        String code = host.server.lastSmsCode("13900000001");
        type(R.id.edit_code, "000000".equals(code) ? "111111" : "000000");
        host.click(R.id.text_go);
        assertEquals("验证码错误", toast());

        Activity opinion = host.current();
        type(R.id.edit_code, code);
        host.click(R.id.text_go);
        assertEquals("问题提交成功！", toast());
        assertEquals("收不到登录验证码 & 仍提示错误 #2", host.server.lastAccountProblem());
        assertTrue(opinion.isFinishing());
    }

    @Test
    public void doubleBackExitsTheLoginScreen() {
        Activity login = relaunch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        login.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", toast());
        // Two seconds let the first press expire, so the next press only shows the prompt again; a
        // third press within the window finishes the screen.
        host.later(2000);
        login.dispatchKeyEvent(back);
        assertFalse(login.isFinishing());
        login.dispatchKeyEvent(back);
        assertTrue(login.isFinishing());
        // Lets two more simulated seconds run after the exit, before tearDown stops the host.
        host.later(2000);
    }

    @Test
    public void expiredSessionSendsTheUserBackToLogin() {
        ACache.get(AppHost.context()).put("userlogin", "1");
        // The token "expired" with userlogin "1" is expected to end at SMS login once the app has
        // handled the replies.
        PreferenceUtil.getDefaultPreEditor(AppHost.context()).putString("userToken", "expired").commit();
        relaunch();
        // Settles up to five times because the move back to login may take several rounds of
        // queued work; needing more than that fails the assert below.
        for (int i = 0; i < 5 && !(host.current() instanceof PhoneLoginActivityV3); i++) {
            host.settle();
        }
        assertEquals(PhoneLoginActivityV3.class, host.current().getClass());
        // The forced logout writes the same "-1" flag that signedOut uses.
        assertEquals("-1", cached("userlogin"));
    }
}
