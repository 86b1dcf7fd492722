/*
 * Drives the login screen under Robolectric and checks what each form submission leads to. Each
 * test gets a freshly set-up LoginActivity from open() and fills the form through submit(). It
 * then checks one outcome: a stored user with saved credentials, a toast, or the next started
 * activity. Server answers are awaited with waitFor or waitForToast. Form refusals are read
 * straight from the latest toast, because they come before anything is sent.
 */
package com.solnera.aiwoxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.solnera.aiwoxi.activity.ForgetPasswordActivity;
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

/** Log in. */
public class LoginActivityTest extends AppTest {

    private LoginActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Both fields are typed on every call. The agreement box is clicked only when agree is true,
     * so calls with false leave it as it was; formRefusals depends on this to keep it unticked
     * throughout.
     */
    private void submit(String name, String pass, boolean agree) {
        type(activity, R.id.login_name, name);
        type(activity, R.id.login_pass, pass);
        if (agree) {
            click(activity, R.id.login_check_box);
        }
        click(activity, R.id.login_login);
    }

    @Test
    public void rightPasswordStoresLoginAndOpensMain() {
        submit(LOGIN, PASSWORD, true);
        // The user is set only after the server's reply has been handled, so the test polls for it
        // before reading the stored values.
        waitFor(() -> MyConstant.getUser() != null);
        assertEquals("1001", MyConstant.getUser().getUserID());
        // A successful login saves the name and password through SharedPrefUtil, which is what the
        // older splash screen later signs in from.
        assertEquals(LOGIN, SharedPrefUtil.getString("", "login_name"));
        assertEquals(PASSWORD, SharedPrefUtil.getString("", "login_pass"));
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // The server refuses the password, and its own message is shown as the toast; no user may
        // be set.
        submit(LOGIN, "654321x", true);
        assertEquals("账号或密码错误", waitForToast());
        assertNull(MyConstant.getUser());
    }

    @Test
    public void formRefusals() {
        // The three submissions hit the refusals in order: empty name, then a five-character
        // password, then an unticked agreement. None of them starts anything, so nextStarted is
        // null at the end.
        submit("", PASSWORD, false);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        submit(LOGIN, "12345", false);
        assertEquals("密码长度不够", ShadowToast.getTextOfLatestToast());
        submit(LOGIN, PASSWORD, false);
        assertEquals("请阅读并同意<<用户协议>>和<<隐私协议>>", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));
    }

    @Test
    public void linksOpenTheirScreens() {
        click(activity, R.id.login_forget_pass);
        assertEquals(ForgetPasswordActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        click(activity, R.id.login_user_agreement);
        // The agreement and privacy links open the same WebActivity and differ only in the name
        // extra.
        Intent web = nextStarted(activity);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("name"));
        click(activity, R.id.login_privacy_policy);
        assertEquals("隐私政策", nextStarted(activity).getStringExtra("name"));
        click(activity, R.id.login_regist);
        assertEquals(RegistActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
