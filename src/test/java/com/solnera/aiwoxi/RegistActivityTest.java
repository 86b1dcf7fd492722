/*
 * Drives the registration screen through Robolectric against the test server from AppTest. open()
 * builds the screen from the intent the login screen started. sendCode asks for an SMS code and
 * reads it back from the server's store, and fill types the form before each submit. The tests
 * cover a full registration followed by a fresh login, the client-side refusals in check order,
 * the server's refusal of a known phone, and the agreement and back links.
 */
package com.solnera.aiwoxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.solnera.aiwoxi.activity.LoginActivity;
import com.solnera.aiwoxi.activity.MainActivity;
import com.solnera.aiwoxi.activity.RegistActivity;
import com.solnera.aiwoxi.activity.WebActivity;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.util.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Register with an SMS code. */
public class RegistActivityTest extends AppTest {

    /**
     * Phone number for the new account; the duplicate test uses LOGIN instead, which the server
     * already holds.
     */
    private static final String PHONE = "13612345678";

    /**
     * Rebuilt in open() before every test; sendCode and fill write into this instance.
     */
    private RegistActivity activity;

    /** Opens the screen the way LoginActivity's "register" does. */
    @Before
    public void open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_regist);
        // Building from the intent LoginActivity actually started gives the screen whatever extras
        // the login screen puts in.
        activity = Robolectric.buildActivity(RegistActivity.class, nextStarted(login)).setup().get();
    }

    /** Asks for a code and returns what the phone's owner receives. */
    private String sendCode(String phone) {
        type(activity, R.id.regist_phone, phone);
        click(activity, R.id.regist_code_btn);
        // Waiting for the toast makes the server round trip finish before the store is read below;
        // without it smsCode could be read before any code exists.
        assertEquals("验证码已发送，请注意查收", waitForToast());
        // After a successful send the button label turns into a countdown, so this checks the
        // screen entered its waiting state.
        assertTrue(((TextView) activity.findViewById(R.id.regist_code_btn)).getText().toString().startsWith("等待"));
        return server.store().smsCode(phone);
    }

    /**
     * Each call overwrites all four fields, so the refusal loop can reuse one screen without
     * leftovers from the previous case.
     */
    private void fill(String phone, String code, String pass, String pass2) {
        type(activity, R.id.regist_phone, phone);
        type(activity, R.id.regist_code, code);
        type(activity, R.id.regist_pass, pass);
        type(activity, R.id.regist_sure_pass, pass2);
    }

    @Test
    public void newUserRegistersAndCanLogIn() {
        String code = sendCode(PHONE);
        fill(PHONE, code, "pass1234", "pass1234");
        // Ticks the agreement; left unticked, the submit stops at the agreement refusal, as the
        // last case of the refusal test shows.
        click(activity, R.id.regist_user_xiyi_iv);
        click(activity, R.id.regist_regist);
        // The user is set only once the asynchronous registration reply arrives.
        waitFor(() -> MyConstant.getUser() != null);
        assertEquals(PHONE, MyConstant.getUser().getLoginName());
        assertEquals(PHONE, SharedPrefUtil.getString("", "login_name"));
        assertEquals("pass1234", SharedPrefUtil.getString("", "login_pass"));
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // Clearing the session makes the login below go to the server with the new password
        // instead of reusing the registered user.
        MyConstant.setUser(null);
        login(PHONE, "pass1234");
        assertEquals(PHONE, MyConstant.getUser().getLoginName());
    }

    @Test
    public void formRefusalsSendNothing() {
        type(activity, R.id.regist_phone, "1361234");
        click(activity, R.id.regist_code_btn);
        // A short number is refused on the code button itself and synchronously, so the latest
        // toast is read instead of waiting.
        assertEquals("您输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        String code = sendCode(PHONE);
        // Any six digits that differ from the real code will do: if the server sent 000000, 111111
        // is used.
        String wrong = code.equals("000000") ? "111111" : "000000";
        // Each row is valid in every field checked before the one it breaks, so the expected toast
        // pins which check runs where; row four keeps the right code but a different phone. The
        // last row is fully valid, but the agreement is never ticked in this test.
        String[][] cases = {
                {"1361234", code, "pass1234", "pass1234", "您输入正确的手机号码"},
                {PHONE, "123", "pass1234", "pass1234", "请输入6位验证码"},
                {PHONE, wrong, "pass1234", "pass1234", "验证码输入错误"},
                {"13612345679", code, "pass1234", "pass1234", "验证码对应的账号输入错误"},
                {PHONE, code, "12345", "12345", "请输入6位到16位字符的密码"},
                {PHONE, code, "pass1234", "pass12345", "两次输入的密码不一致"},
                {PHONE, code, "pass1234", "pass1234", "请同意用户协议!"},
        };
        for (String[] c : cases) {
            fill(c[0], c[1], c[2], c[3]);
            click(activity, R.id.regist_regist);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // No case reached a successful registration, so there is no user and no next screen.
        assertNull(MyConstant.getUser());
        assertNull(nextStarted(activity));
    }

    @Test
    public void registeredPhoneGetsTheServersMessage() {
        String code = sendCode(LOGIN);
        fill(LOGIN, code, "pass1234", "pass1234");
        click(activity, R.id.regist_user_xiyi_iv);
        click(activity, R.id.regist_regist);
        // Every client check passes here, so the refusal text comes from the server's reply.
        assertEquals("该手机号已注册", waitForToast());
        assertNull(MyConstant.getUser());
    }

    @Test
    public void agreementAndBackOpenTheirScreens() {
        click(activity, R.id.regist_user_xiyi_txt);
        Intent web = nextStarted(activity);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // WebActivity is told which page to show through the "name" extra.
        assertEquals("用户协议", web.getStringExtra("name"));
        click(activity, R.id.title_back);
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Back starts the login screen and also finishes this one.
        assertTrue(activity.isFinishing());
    }
}
