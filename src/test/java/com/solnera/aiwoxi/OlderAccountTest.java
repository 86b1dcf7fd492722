/*
 * Covers the older account screens: splash sign-in, registration, forgotten password, pay password
 * and the two notice screens. Each test opens a screen through open() and drives it with typed
 * text and clicks. It then checks toasts, which step layout is visible, stored preferences or the
 * server's store. sendCode links a screen to the server: it triggers the SMS request, then reads
 * the real code from the server's store for the later steps. forgetOlderStoredLogin runs before
 * and after every test, because SharedPreferencesUtil keeps state in static fields that outlive an
 * application. The splash test pauses the choreographer and advances the clock by hand so the
 * fade's timing can be measured.
 */
package com.solnera.aiwoxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.solnera.aiwoxi.activity.ForgetPassActivity;
import com.solnera.aiwoxi.activity.LoginExitActivity;
import com.solnera.aiwoxi.activity.MainActivity;
import com.solnera.aiwoxi.activity.MessageNotificationActivity;
import com.solnera.aiwoxi.activity.ModifyPaymentPasswordActivity;
import com.solnera.aiwoxi.activity.RegisterActivity;
import com.solnera.aiwoxi.activity.StartActivity;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.util.SharedPrefUtil;
import com.solnera.aiwoxi.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The older splash, register, forgotten password, pay password and notices. */
public class OlderAccountTest extends AppTest {

    /**
     * A number with no account at the start: registration with it succeeds, and a password reset
     * for it is refused by the server.
     */
    private static final String PHONE = "13612345678";
    /**
     * The toast every code button shows once the server has sent a code.
     */
    private static final String SENT = "验证码已发送，请注意查收";

    /** SharedPreferencesUtil keeps the first application's preferences and what it read. */
    @Before
    @After
    public void forgetOlderStoredLogin() {
        // The four static fields are set to null by reflection, so the next read loads from the
        // current application's preferences instead of values kept from an earlier test.
        for (String field : new String[] {"mySharedPreferences", "userName", "passWordL", "loginJson"}) {
            ReflectionHelpers.setStaticField(SharedPreferencesUtil.class, field, null);
        }
    }

    /** An older screen, by the explicit intent its caller builds (SettingActivity's; none for the others). */
    private static <T extends Activity> T open(Class<T> type) {
        // The intent names the class explicitly and carries no extras, as the screens' callers
        // build it.
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs through resume, so the views exist and are laid out when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Clicks the code button and returns the code the phone's owner receives. */
    private String sendCode(Activity activity, int phoneId, int buttonId, String phone) {
        type(activity, phoneId, phone);
        click(activity, buttonId);
        // The code request is answered asynchronously, so the test waits for the toast first.
        // Button text starting with 等待 shows the countdown has begun.
        assertEquals(SENT, waitForToast());
        assertTrue(text(activity, buttonId).startsWith("等待"));
        // The code is read from the server's store by phone number, which is the same value the
        // owner of that phone would receive.
        return server.store().smsCode(phone);
    }

    /** The older version's preference file ("Rolling"): its login flag and saved login reply. */
    private static SharedPreferences olderLogin() {
        // The older version keeps its login flag and raw login reply in this preference file,
        // apart from SharedPrefUtil's values.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Rolling", Context.MODE_PRIVATE);
    }

    // ---- old splash ----

    /** Lets the clock run frame by frame (frames wait for the clock once the choreographer is paused). */
    private static void frames(long millis) {
        // Each step idles 16 ms, about one frame. frames(500) runs 32 steps (t = 0, 16, ..., 496)
        // and moves the clock 512 ms; a zero or negative argument does nothing.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void oldSplashSignsInFromTheStoredLoginAndOpensMainAfterTheFade() throws InterruptedException {
        // The login stores the name and password that the splash reads. The user is then cleared
        // so only the splash can set it again, and started activities are cleared so nextStarted
        // sees only the splash's.
        login(LOGIN, PASSWORD);                 // the current login screen stores the login
        MyConstant.setUser(null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // frames wait for the clock, so the fade takes its 3 s (else all its frames run at once)
        ShadowChoreographer.setPaused(true);
        // Clock time at setup; the fade's end is measured from this value.
        long shown = SystemClock.uptimeMillis();
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = controller.get();
        // a pending frame holds back the reply, so the clock runs slowly (1 ms a turn) while waiting
        long end = System.currentTimeMillis() + 15000;
        while (MyConstant.getUser() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            Thread.sleep(5);
        }
        assertTrue("signed in", MyConstant.getUser() != null);
        assertEquals(LOGIN, MyConstant.getUser().getLoginName());
        assertEquals("张三", MyConstant.getUser().getChinaName());
        // The splash saves the raw login reply under loginJson, and it must contain the login
        // name.
        assertTrue(olderLogin().getString("loginJson", "").contains("\"LoginName\":\"" + LOGIN + "\""));

        // Frames run up to 2.9 s after setup with no activity started; 500 ms more passes 3 s, and
        // only then must MainActivity start.
        frames(shown + 2900 - SystemClock.uptimeMillis());
        assertNull(nextStarted(activity));
        frames(500);
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void oldSplashWithLoginOffOrAWrongPasswordLeavesNoUser() {
        // nothing stored: nothing is sent
        ShadowLog.clear();
        // With nothing stored, the splash still opens the main screen, and no UserLogin request
        // appears in the log.
        assertEquals(MainActivity.class.getName(), nextStarted(open(StartActivity.class)).getComponent().getClassName());
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("UserLogin")));

        // logged out last time: the user and the stored reply are dropped, nothing is sent
        login(LOGIN, PASSWORD);
        // With the login flag off and a reply stored, the splash must clear loginJson to "" and
        // send nothing.
        olderLogin().edit().putBoolean("loginFlag", false).putString("loginJson", "{\"Data\":[]}").commit();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowLog.clear();
        StartActivity off = open(StartActivity.class);
        assertNull(MyConstant.getUser());
        assertEquals("", olderLogin().getString("loginJson", null));
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("UserLogin")));
        assertEquals(MainActivity.class.getName(), nextStarted(off).getComponent().getClassName());

        // a password the server refuses
        forgetOlderStoredLogin();
        olderLogin().edit().putBoolean("loginFlag", true).commit();
        SharedPrefUtil.putString("wrong-pass", SharedPrefUtil.LOGIN_PASS);
        StartActivity refused = open(StartActivity.class);
        // The refusal shows only in the log under the aiwoxi tag, so the test waits for that
        // message.
        waitFor(() -> ShadowLog.getLogsForTag("aiwoxi").stream().anyMatch(l -> l.msg.contains("账号或密码错误")));
        assertNull(MyConstant.getUser());
        assertEquals("", olderLogin().getString("loginJson", null));
        assertEquals(MainActivity.class.getName(), nextStarted(refused).getComponent().getClassName());
    }

    // ---- old register ----

    private static void fillRegister(Activity a, String phone, String name, String pass, String pass2, String code) {
        type(a, R.id.register_user_name, phone);
        type(a, R.id.register_user_cn_name, name);
        type(a, R.id.register_user_pass, pass);
        type(a, R.id.register_user_pass_2, pass2);
        type(a, R.id.register_code_text, code);
    }

    @Test
    public void oldRegisterWithSmsCodeLogsInAndWelcomesByRealName() {
        RegisterActivity activity = open(RegisterActivity.class);
        assertFalse(shown(activity, R.id.register_result_layout));
        // The code is sent to PHONE before the form is filled, so the registration carries a valid
        // code for the same number.
        String code = sendCode(activity, R.id.register_user_name, R.id.register_code_btn, PHONE);
        fillRegister(activity, PHONE, "赵六", "pass1234", "pass1234", code);
        click(activity, R.id.register_sure);
        waitFor(() -> MyConstant.getUser() != null);
        assertEquals(PHONE, MyConstant.getUser().getLoginName());
        assertTrue(shown(activity, R.id.register_result_layout));
        // The welcome line is built from the real name typed into the form.
        assertEquals("赵六,欢迎您使用沃洗吧", text(activity, R.id.register_result_name));
        click(activity, R.id.register_result_start);
        assertTrue(activity.isFinishing());

        // The new account then logs in on the current login screen with its password, and its real
        // name comes back from the server.
        MyConstant.setUser(null);
        login(PHONE, "pass1234");
        assertEquals("赵六", MyConstant.getUser().getChinaName());
    }

    @Test
    public void oldRegisterRefusesBadFormsAndARegisteredPhone() {
        RegisterActivity activity = open(RegisterActivity.class);
        // A seven-digit number is refused before any request is made.
        type(activity, R.id.register_user_name, "1361234");
        click(activity, R.id.register_code_btn);
        assertEquals("用户名格式必须为手机号码，请再次确认", ShadowToast.getTextOfLatestToast());

        // The code goes to LOGIN, an existing account, so a form that passes every check ends in
        // the server's taken-phone refusal.
        String code = sendCode(activity, R.id.register_user_name, R.id.register_code_btn, LOGIN);
        // A six-digit code that always differs from the real one.
        String wrong = code.equals("000000") ? "111111" : "000000";
        // Each row holds phone, real name, password, confirmation, code and the expected toast;
        // every row breaks one rule. A code sent to LOGIN does not hold for PHONE, and a
        // seven-digit code gives the same account message.
        String[][] cases = {
                {"1380000000", "张三", "pass1234", "pass1234", code, "您输入正确的手机号码"},
                {LOGIN, " ", "pass1234", "pass1234", code, "您的真实姓名不能为空"},
                {LOGIN, "张三", "12345", "12345", code, "请输入6位到16位字符的密码"},
                {LOGIN, "张三", "pass1234", "pass12345", code, "两次输入的密码不一致"},
                {PHONE, "张三", "pass1234", "pass1234", "1234567", "验证码对应的账号输入错误"},
                {LOGIN, "张三", "pass1234", "pass1234", wrong, "验证码对应的账号输入错误"},
                {PHONE, "张三", "pass1234", "pass1234", code, "验证码对应的账号输入错误"},
        };
        for (String[] c : cases) {
            fillRegister(activity, c[0], c[1], c[2], c[3], c[4]);
            click(activity, R.id.register_sure);
            assertEquals(c[5], ShadowToast.getTextOfLatestToast());
        }

        // the form is right but the phone is taken: the server's word is shown
        fillRegister(activity, LOGIN, "张三", "pass1234", "pass1234", code);
        click(activity, R.id.register_sure);
        assertEquals("该手机号已注册", waitForToast());
        assertNull(MyConstant.getUser());
        assertFalse(shown(activity, R.id.register_result_layout));
        assertFalse(activity.isFinishing());
    }

    // ---- old forgotten password ----

    @Test
    public void oldForgottenPasswordInTwoStepsThenTheNewPasswordLogsIn() {
        ForgetPassActivity activity = open(ForgetPassActivity.class);
        // The password fields stay hidden until step one passes.
        assertFalse(shown(activity, R.id.forget_pass_pass_1));
        String code = sendCode(activity, R.id.forget_pass_phone, R.id.forget_pass_code_btn, "13900000000");
        type(activity, R.id.forget_pass_code_text, code);
        // A correct code moves to step two: phone and code are hidden, the two password fields
        // shown, and the button text becomes 确认.
        click(activity, R.id.forget_pass_next);
        assertFalse(shown(activity, R.id.forget_pass_phone_layout));
        assertFalse(shown(activity, R.id.forget_pass_code_text));
        assertTrue(shown(activity, R.id.forget_pass_pass_1));
        assertTrue(shown(activity, R.id.forget_pass_pass_2));
        assertEquals("确认", text(activity, R.id.forget_pass_next));

        type(activity, R.id.forget_pass_pass_1, "newpass99");
        type(activity, R.id.forget_pass_pass_2, "newpass99");
        click(activity, R.id.forget_pass_next);
        assertEquals("密码修改成功", waitForToast());
        assertTrue(activity.isFinishing());
        // The reset password logs in to the seeded account with id 1002.
        login("13900000000", "newpass99");
        assertEquals("1002", MyConstant.getUser().getUserID());
    }

    @Test
    public void oldForgottenPasswordRefusesBadStepsAndAnUnknownPhone() {
        ForgetPassActivity activity = open(ForgetPassActivity.class);
        type(activity, R.id.forget_pass_phone, "1361234");
        click(activity, R.id.forget_pass_code_btn);
        assertEquals("您输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        // PHONE has no account, so step one passes with its code but the final server call fails.
        String code = sendCode(activity, R.id.forget_pass_phone, R.id.forget_pass_code_btn, PHONE);
        String wrong = code.equals("000000") ? "111111" : "000000";
        // Each row holds phone, code and the expected toast: a short code, a wrong code, and the
        // right code typed with another number.
        String[][] step1 = {
                {PHONE, "123", "请输入6位验证码"},
                {PHONE, wrong, "验证码输入错误"},
                {"13612345679", code, "验证码对应的账号输入错误"},
        };
        for (String[] c : step1) {
            type(activity, R.id.forget_pass_phone, c[0]);
            type(activity, R.id.forget_pass_code_text, c[1]);
            click(activity, R.id.forget_pass_next);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertFalse(shown(activity, R.id.forget_pass_pass_1));
        }

        // The right phone and code move the screen to step two.
        type(activity, R.id.forget_pass_phone, PHONE);
        type(activity, R.id.forget_pass_code_text, code);
        click(activity, R.id.forget_pass_next);
        assertTrue(shown(activity, R.id.forget_pass_pass_1));
        // Each row holds the two passwords and the expected toast: a five-character password, then
        // a mismatch.
        String[][] step2 = {
                {"12345", "12345", "请输入6位到16位字符的密码"},
                {"newpass99", "newpass98", "两次输入的密码不一致"},
        };
        for (String[] c : step2) {
            type(activity, R.id.forget_pass_pass_1, c[0]);
            type(activity, R.id.forget_pass_pass_2, c[1]);
            click(activity, R.id.forget_pass_next);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }

        // the phone has no account: the server refuses
        type(activity, R.id.forget_pass_pass_2, "newpass99");
        click(activity, R.id.forget_pass_next);
        assertEquals("密码修改失败", waitForToast());
        assertFalse(activity.isFinishing());
    }

    // ---- old pay password ----

    /** Pays a new order of the user's with the balance and the given pay password: the server's answer. */
    private String payWithBalance(String payPass) {
        // An order on xyj0000069 is created for LOGIN. Its number is cut from the FHDDH field, and
        // the order is paid with pay type C and the given pay password.
        String no = server.execute("API|CreateAppOrder|A|" + LOGIN + "|xyj0000069|XYJ|4|||127.0.0.1|A")
                .replaceAll(".*\"FHDDH\":\"(\\d+)\".*", "$1");
        return server.execute("API|ValidPayPassword|" + LOGIN + "|" + payPass + "|C|" + no + "|4|127.0.0.1");
    }

    /** SettingActivity opens it for a logged-in user: new Intent(this, ModifyPaymentPasswordActivity.class). */
    private ModifyPaymentPasswordActivity openPayPassword() {
        // The user is logged in first, and the screen must fill the phone field with the login
        // name.
        login(LOGIN, PASSWORD);
        ModifyPaymentPasswordActivity activity = open(ModifyPaymentPasswordActivity.class);
        assertEquals(LOGIN, text(activity, R.id.payment_pass_phone));
        return activity;
    }

    @Test
    public void oldPayPasswordWithSmsCodeHoldsForABalancePayment() {
        ModifyPaymentPasswordActivity activity = openPayPassword();
        String code = sendCode(activity, R.id.payment_pass_phone, R.id.payment_pass_code_btn, LOGIN);
        type(activity, R.id.payment_pass_code_text, code);
        click(activity, R.id.payment_pass_next);
        assertFalse(shown(activity, R.id.payment_pass_phone_layout));
        assertTrue(shown(activity, R.id.payment_pass_pass_1));
        assertEquals("确认", text(activity, R.id.payment_pass_next));

        type(activity, R.id.payment_pass_pass_1, "135790");
        type(activity, R.id.payment_pass_pass_2, "135790");
        click(activity, R.id.payment_pass_next);
        assertEquals("支付密码修改成功", waitForToast());
        assertTrue(activity.isFinishing());

        // After the change, the old pay password 654321 is refused and the new one pays.
        assertTrue(payWithBalance("654321").contains("支付密码错误"));
        assertTrue(payWithBalance("135790").contains("支付成功"));
    }

    @Test
    public void oldPayPasswordRefusesBadCodesAndPasswords() {
        // restored by the system with nobody logged in: it opens and asks to log in
        click(open(ModifyPaymentPasswordActivity.class), R.id.payment_pass_code_btn);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        ModifyPaymentPasswordActivity activity = openPayPassword();
        type(activity, R.id.payment_pass_phone, "1380000");
        click(activity, R.id.payment_pass_code_btn);
        assertEquals("您输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        String code = sendCode(activity, R.id.payment_pass_phone, R.id.payment_pass_code_btn, LOGIN);
        String wrong = code.equals("000000") ? "111111" : "000000";
        String[][] step1 = {{"123", "请输入6位验证码"}, {wrong, "验证码输入错误"}};
        for (String[] c : step1) {
            type(activity, R.id.payment_pass_code_text, c[0]);
            click(activity, R.id.payment_pass_next);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertFalse(shown(activity, R.id.payment_pass_pass_1));
        }
        // the code holds only for the number it went to
        type(activity, R.id.payment_pass_phone, "13900000000");
        type(activity, R.id.payment_pass_code_text, code);
        click(activity, R.id.payment_pass_next);
        assertEquals("验证码对应的账号输入错误", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(activity, R.id.payment_pass_pass_1));
        // The phone is set back to LOGIN so the same code can pass step one.
        type(activity, R.id.payment_pass_phone, LOGIN);

        type(activity, R.id.payment_pass_code_text, code);
        click(activity, R.id.payment_pass_next);
        String[][] step2 = {
                {"12345", "12345", "请输入6位到16位字符的密码"},
                {"135790", "135791", "两次输入的密码不一致"},
        };
        for (String[] c : step2) {
            type(activity, R.id.payment_pass_pass_1, c[0]);
            type(activity, R.id.payment_pass_pass_2, c[1]);
            click(activity, R.id.payment_pass_next);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the refusals changed anything: the screen stays open and 654321 still pays.
        assertFalse(activity.isFinishing());
        assertTrue(payWithBalance("654321").contains("支付成功"));
    }

    // ---- old notices ----

    @Test
    public void oldNoticesShowThePushMessageAndClose() {
        LoginExitActivity exit = open(LoginExitActivity.class);
        // The confirm button only has to finish the exit notice.
        click(exit, R.id.activity_login_exit_sure);
        assertTrue(exit.isFinishing());

        // The push text travels in JPush's alert extra, and the screen shows it unchanged.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MessageNotificationActivity.class)
                .putExtra(JPushInterface.EXTRA_ALERT, "您的洗衣已完成，请及时取衣");
        MessageNotificationActivity message = open(MessageNotificationActivity.class, push);
        assertEquals("您的洗衣已完成，请及时取衣", text(message, R.id.message_notification_content));
        click(message, R.id.title_back);
        assertTrue(message.isFinishing());
    }
}
