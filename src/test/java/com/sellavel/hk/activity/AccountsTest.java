/*
 * Drives the account screens end to end under Robolectric. Each test clicks and types into real
 * activities and follows the screens they start with TestUtil. It then checks both what the app
 * shows or saves and what the backend replacement recorded in its store. Verification codes are
 * read back from that store, and signedIn and signIn put a user in place directly, so that a test
 * can start past log-in.
 */
package com.sellavel.hk.activity;

import static com.sellavel.hk.TestUtil.fromTab;
import static com.sellavel.hk.TestUtil.nextScreen;
import static com.sellavel.hk.TestUtil.nextStarted;
import static com.sellavel.hk.TestUtil.text;
import static com.sellavel.hk.TestUtil.waitFor;
import static com.sellavel.hk.activity.Screens.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.sellavel.hk.R;
import com.sellavel.hk.activity.register.AccountSignActivity;
import com.sellavel.hk.activity.register.BodyDataActivity;
import com.sellavel.hk.activity.register.SignNameAvtivity;
import com.sellavel.hk.activity.register.TarGetActivity;
import com.sellavel.hk.bean.UserBean;
import com.sellavel.hk.wheel.MainActivity;
import com.sellavel.hk.wheel.MyApplication;

import backend.Backend;
import backend.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-up, log-in, passwords, settings and log-out against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * An eleven-digit number, accepted where the seven-digit one in
     * signUpRejectsBadPhoneShortPasswordAndWrongCode is refused.
     */
    private static final String PHONE = "13800000001";
    private Backend b;

    /**
     * Each test gets a backend of its own, stopped again in tearDown.
     */
    @Before
    public void setUp() {
        b = Backend.start();
    }

    @After
    public void tearDown() {
        b.stop();
    }

    @Test
    public void signUpWithPhoneCodeAndPasswordThenName() {
        // With no one signed in, this item on the home tab leads to the log-in screen.
        LoginActivity login = fromTab(0, R.id.ll_about_run, LoginActivity.class);
        click(login, R.id.tv_register);
        AccountSignActivity sign = nextScreen(login, AccountSignActivity.class);
        click(sign, R.id.tv_deal);
        YRunXieYiActivity deal = nextScreen(sign, YRunXieYiActivity.class);
        // The agreement opens from the sign-up screen and fills in its text only once the backend
        // answers, hence the wait.
        waitFor(() -> text(deal, R.id.tv_content).startsWith("用户协议"));

        type(sign, R.id.et_phone, PHONE);
        click(sign, R.id.tv_gain);
        // The code request runs in the background; the toast shows that the backend has made a
        // code for the phone, which codeFor then reads.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(sign, R.id.et_autu, b.store.codeFor(PHONE));
        type(sign, R.id.et_password, "secret1");
        click(sign, R.id.tv_sign);
        SignNameAvtivity name = nextScreen(sign, SignNameAvtivity.class);
        User user = b.store.byMobile(PHONE);
        assertEquals("secret1", user.password);
        // Signing up also signs in: the app's token is the one the backend gave the new user.
        assertEquals(user.token, MyApplication.getInstance().userBean.getToken());

        type(name, R.id.et_name, "小跑");
        click(name, R.id.tv_next_step);
        nextScreen(name, BodyDataActivity.class);
        assertEquals("小跑", user.nickname);

        // A second user whose page is opened by token; its message button starts a chat whose
        // targetId is that user's uid, while the app saves its own user's uid as chatId.
        User other = b.store.addUser("13800000002", "pw");
        other.nickname = "阿强";
        OtherHomePageActivity page = start(OtherHomePageActivity.class, new Intent().putExtra("token", other.token));
        waitFor(() -> "阿强".equals(text(page, R.id.tv_name)));
        click(page, R.id.ll_messige);
        assertEquals(String.valueOf(other.uid), nextStarted(page).getData().getQueryParameter("targetId"));
        assertEquals(String.valueOf(user.uid),
                page.getSharedPreferences("user", Context.MODE_PRIVATE).getString("chatId", null));
    }

    @Test
    public void bodyDataIsSavedPickByPickThenSignUpEnds() {
        User user = signedIn();
        // Starts with a user already in place, so only the body-data screen is under test.
        BodyDataActivity body = start(BodyDataActivity.class, null);
        click(body, R.id.rl_birthday);
        pick("确认", 1990, 5, 3);
        assertEquals("1990-05-03", text(body, R.id.tv_birthday));
        // Each pick is sent to the backend on its own, not only at the next step.
        waitFor(() -> "1990-05-03".equals(user.birth));

        click(body, R.id.rl_shengao);
        // The number is given as the wanted value less 60 for height and less 20 for weight; the
        // checks below show it ending as 175cm and 65kg.
        pick("确定", 175 - 60);
        waitFor(() -> "175cm".equals(text(body, R.id.tv_height)));

        click(body, R.id.rl_tizhong);
        pick("确定", 65 - 20);
        waitFor(() -> "65kg".equals(text(body, R.id.tv_weight)));
        assertEquals("175cm", user.height);
        assertEquals("65kg", user.weight);

        click(body, R.id.tv_next_step);
        TarGetActivity target = nextScreen(body, TarGetActivity.class);
        click(target, R.id.tv_next_step);
        nextScreen(target, MainActivity.class);
        // Reaching MainActivity from the target screen also closes the body-data screen behind it.
        assertTrue(body.isFinishing());
    }

    @Test
    public void logInWithPhoneAndPasswordAndStaySignedInAfterRestart() {
        User user = b.store.addUser(PHONE, "secret1");
        LoginActivity login = fromTab(0, R.id.ll_about_run, LoginActivity.class);
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, "secret1");
        click(login, R.id.tv_login);
        nextScreen(login, MainActivity.class);
        assertEquals(user.token, MyApplication.getInstance().userBean.getToken());

        // A restart in small: clearing the user in memory and running onCreate again makes the app
        // read the user back from the saved preferences.
        MyApplication app = MyApplication.getInstance();
        app.userBean = null;
        app.onCreate();
        assertEquals(user.token, app.userBean.getToken());
        assertEquals(PHONE, app.userBean.getPhone());
    }

    @Test
    public void thirdPartyLogInBindsANewPhone() {
        // A fixed device id makes the third-party id predictable: it becomes WEIXIN-a1b2.
        Settings.Secure.putString(MyApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        SanFangYanZhengActivity bind = thirdPartySignedIn();
        type(bind, R.id.et_phone, PHONE);
        click(bind, R.id.tv_gain);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.et_autu, b.store.codeFor(PHONE));
        click(bind, R.id.tv_sign);
        VeriftPhonePasswordActivity password = nextScreen(bind, VeriftPhonePasswordActivity.class);
        type(password, R.id.et_password, "secret1");
        click(password, R.id.tv_next_step);
        // A newly bound phone goes through the password screen and lands on tab 0.
        assertEquals(0, nextScreen(password, MainActivity.class).getIntent().getIntExtra("Pagination", -1));
        User user = b.store.byMobile(PHONE);
        assertEquals("WEIXIN-a1b2", user.openid);
        assertEquals("WEIXIN用户", user.nickname);
        assertEquals("secret1", user.password);
        assertEquals(user.token, MyApplication.getInstance().userBean.getToken());
        assertEquals(user.token, password.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", null));
    }

    @Test
    public void thirdPartyLogInBindsAnExistingPhoneOnceTheCodeIsRight() {
        User user = b.store.addUser(PHONE, "secret1");
        SanFangYanZhengActivity bind = thirdPartySignedIn();
        type(bind, R.id.et_phone, PHONE);
        click(bind, R.id.tv_gain);
        waitFor(() -> b.store.codeFor(PHONE) != null);
        // A code that is surely wrong: if the real one is 000000 the test enters 111111, otherwise
        // it enters 000000.
        type(bind, R.id.et_autu, b.store.codeFor(PHONE).equals("000000") ? "111111" : "000000");
        click(bind, R.id.tv_sign);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong code leaves the account unbound.
        assertEquals("", user.openid);

        type(bind, R.id.et_autu, b.store.codeFor(PHONE));
        click(bind, R.id.tv_sign);
        // An existing phone is bound straight away, with no password screen in between.
        assertEquals(MainActivity.class.getName(), nextStarted(bind).getComponent().getClassName());
        assertTrue(user.openid.startsWith("WEIXIN-"));
        assertEquals(user.token, MyApplication.getInstance().userBean.getToken());
    }

    @Test
    public void resetForgottenPasswordByCode() {
        User user = b.store.addUser(PHONE, "secret1");
        LoginActivity login = fromTab(0, R.id.ll_about_run, LoginActivity.class);
        click(login, R.id.tv_forget);
        PhoneVeriftActivity verify = nextScreen(login, PhoneVeriftActivity.class);
        assertEquals("忘记密码", text(verify, R.id.tv_title));
        type(verify, R.id.et_phone, PHONE);
        click(verify, R.id.tv_gain);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(verify, R.id.et_autu, b.store.codeFor(PHONE));
        click(verify, R.id.tv_sign);
        VeriftPhonePasswordActivity password = nextScreen(verify, VeriftPhonePasswordActivity.class);
        type(password, R.id.et_password, "newpass1");
        click(password, R.id.tv_next_step);
        Intent main = nextStarted(password);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // After a reset, the app opens on tab 3.
        assertEquals(3, main.getIntExtra("Pagination", 0));
        assertEquals("newpass1", user.password);
    }

    @Test
    public void changePasswordWhileSignedIn() {
        User user = signedIn();
        SettingActivity setting = fromTab(3, R.id.ll_setting, SettingActivity.class);
        click(setting, R.id.rl_ament_password);
        AmentPasswordActivity ament = nextScreen(setting, AmentPasswordActivity.class);
        click(ament, R.id.rl_ament);
        PasswordAmentActivity old = nextScreen(ament, PasswordAmentActivity.class);
        type(old, R.id.et_password, "secret1");
        click(old, R.id.tv_next_step);
        PasswordAmentTwoActivity two = nextScreen(old, PasswordAmentTwoActivity.class);
        type(two, R.id.et_password, "newpass1");
        click(two, R.id.tv_next_step);
        // The same tab 3 after a change; the new password also replaces the one addUser saved on
        // the device.
        assertEquals(3, nextStarted(two).getIntExtra("Pagination", 0));
        assertEquals("newpass1", user.password);
        assertEquals("newpass1", two.getSharedPreferences("user", Context.MODE_PRIVATE).getString("password", null));
    }

    @Test
    public void settingsAboutAndLogOut() {
        signedIn();
        SettingActivity setting = fromTab(3, R.id.ll_setting, SettingActivity.class);
        click(setting, R.id.rl_about);
        AboutActivity about = nextScreen(setting, AboutActivity.class);
        assertEquals("HK跑步 1.0", text(about, R.id.tv_version));

        // Log-out asks first; the dialog's positive button confirms it, after which the user is
        // gone from memory and the saved token is cleared.
        click(setting, R.id.tv_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        nextScreen(setting, LoginActivity.class);
        assertNull(MyApplication.getInstance().userBean);
        assertNull(setting.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", null));
    }

    @Test
    public void signUpRejectsBadPhoneShortPasswordAndWrongCode() {
        AccountSignActivity sign = start(AccountSignActivity.class, null);
        // A short phone number is refused on the spot, before any request, so no wait is needed.
        type(sign, R.id.et_phone, "1380000");
        click(sign, R.id.tv_gain);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(sign, R.id.et_phone, PHONE);
        type(sign, R.id.et_autu, "000000");
        // A five-character password is refused before the code is checked.
        type(sign, R.id.et_password, "12345");
        click(sign, R.id.tv_sign);
        assertEquals("请输入6-16位密码", ShadowToast.getTextOfLatestToast());

        click(sign, R.id.tv_gain);
        waitFor(() -> b.store.codeFor(PHONE) != null);
        type(sign, R.id.et_autu, b.store.codeFor(PHONE).equals("000000") ? "111111" : "000000");
        type(sign, R.id.et_password, "secret1");
        click(sign, R.id.tv_sign);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code creates no account and opens no screen.
        assertNull(b.store.byMobile(PHONE));
        assertNull(shadowOf(sign).getNextStartedActivity());
    }

    @Test
    public void passwordsAreChecked() {
        User user = b.store.addUser(PHONE, "secret1");
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, "wrongpass");
        click(login, R.id.tv_login);
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed log-in leaves no user in the app.
        assertNull(MyApplication.getInstance().userBean);

        signIn(user);
        PasswordAmentActivity old = start(PasswordAmentActivity.class, null);
        type(old, R.id.et_password, "wrongpass");
        click(old, R.id.tv_next_step);
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(old).getNextStartedActivity());

        // Opened directly with a phone and the yanzheng extra; a password under six characters is
        // refused locally.
        VeriftPhonePasswordActivity reset = start(VeriftPhonePasswordActivity.class,
                new Intent().putExtra("phone", PHONE).putExtra("yanzheng", "1"));
        type(reset, R.id.et_password, "12345");
        click(reset, R.id.tv_next_step);
        assertEquals("密码不能少于六位", ShadowToast.getTextOfLatestToast());

        // Opened with the mima extra; a wrong code must neither move on nor change the stored
        // password.
        PhoneVeriftActivity verify = start(PhoneVeriftActivity.class, new Intent().putExtra("mima", "1"));
        type(verify, R.id.et_phone, PHONE);
        type(verify, R.id.et_autu, "000000");
        click(verify, R.id.tv_sign);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(verify).getNextStartedActivity());
        assertEquals("secret1", user.password);
    }

    // ---- helpers ----

    /** A WeChat sign-in from the log-in screen, on the next screen that binds a phone. */
    private static SanFangYanZhengActivity thirdPartySignedIn() {
        LoginActivity login = fromTab(0, R.id.ll_about_run, LoginActivity.class);
        click(login, R.id.tv_weixin);
        return nextScreen(login, SanFangYanZhengActivity.class);
    }

    /**
     * Creates a user with the password secret1 in the backend and signs the app in as that user.
     */
    private User signedIn() {
        User user = b.store.addUser(PHONE, "secret1");
        signIn(user);
        return user;
    }

    /**
     * Fills both places a real log-in fills, the user in memory and the saved account, without
     * going through the screens; +86 and 1 go into ptype and type.
     */
    private static void signIn(User user) {
        UserBean bean = new UserBean();
        bean.setPhone(user.mobile);
        bean.setToken(user.token);
        bean.setType("1");
        MyApplication.getInstance().userBean = bean;
        MyApplication.getInstance().addUser(user.mobile, user.password, "+86", "1", user.token);
    }

    /**
     * A null intent leaves Robolectric to build a default one for the class.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }
}
