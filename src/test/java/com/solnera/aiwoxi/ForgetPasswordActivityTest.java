/*
 * Runs the password reset reached from the login screen's forgot link. reset fills in the phone,
 * asks for a code, reads the code the test server stored for that phone, enters the new password
 * twice and submits. One test then signs in with the new password; the other sees an unknown phone
 * refused with the screen still open.
 */
package com.solnera.aiwoxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solnera.aiwoxi.activity.ForgetPasswordActivity;
import com.solnera.aiwoxi.activity.LoginActivity;
import com.solnera.aiwoxi.bean.MyConstant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Reset a forgotten password. */
public class ForgetPasswordActivityTest extends AppTest {

    private ForgetPasswordActivity activity;

    @Before
    public void open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_forget_pass);
        // Building from the intent the login screen started keeps whatever extras it passes.
        activity = Robolectric.buildActivity(ForgetPasswordActivity.class, nextStarted(login)).setup().get();
    }

    private void reset(String phone, String pass) {
        type(activity, R.id.forget_phone, phone);
        click(activity, R.id.forget_code_btn);
        assertEquals("验证码已发送，请注意查收", waitForToast());
        // smsCode returns the code the server issued for this phone, as a user would read it from
        // the message.
        type(activity, R.id.forget_code, server.store().smsCode(phone));
        type(activity, R.id.forget_pass, pass);
        type(activity, R.id.forget_sure_pass, pass);
        click(activity, R.id.forget_sure);
    }

    @Test
    public void newPasswordWorksAtTheNextLogin() {
        reset("13900000000", "newpass99");
        assertEquals("密码修改成功", waitForToast());
        assertTrue(activity.isFinishing());
        login("13900000000", "newpass99");
        assertEquals("1002", MyConstant.getUser().getUserID());
    }

    @Test
    public void unknownPhoneIsRefused() {
        reset("13612345678", "newpass99");
        assertEquals("密码修改失败", waitForToast());
        assertFalse(activity.isFinishing());
    }
}
