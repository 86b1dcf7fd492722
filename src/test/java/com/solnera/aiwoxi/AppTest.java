package com.solnera.aiwoxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.solnera.aiwoxi.activity.IndexActivity;
import com.solnera.aiwoxi.activity.LoginActivity;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.privacy.PrivacyConsentManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.time.Duration;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;
import java.util.function.BooleanSupplier;

import server.LaundryServer;

/**
 * Runs the app under Robolectric against a fresh server stand-in on the port of the app's
 * setting (aiwoxi.server, set in the pom).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String LOGIN = "13800000000";
    protected static final String PASSWORD = "123456";

    protected LaundryServer server;

    @Before
    public void startServer() throws Exception {
        server = LaundryServer.start(URI.create(System.getProperty("aiwoxi.server")).getPort());
        // ButterKnife takes one click per frame through a static flag; a test may end in between.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Static app state outlives a test's application: the user, and the stored login (its
        // preferences are kept once, by the first application).
        MyConstant.setUser(null);
        MyConstant.skipFlag = false;
        ReflectionHelpers.setStaticField(Class.forName("com.solnera.aiwoxi.util.SecurePrefUtil"),
                "securePreferences", null);
        // FileProvider keeps each authority's roots in a static cache; each test has new dirs
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Lets the main looper run until the condition holds (replies arrive from other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out");
    }

    /** Waits for the next toast and returns its text (the looper must not run before the call). */
    protected static String waitForToast() {
        int shown = ShadowToast.shownToastCount();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks without running the main looper, so a reply is handled only inside waitFor. */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Logs in through LoginActivity, as a user does. */
    protected void login(String name, String password) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        type(activity, R.id.login_name, name);
        type(activity, R.id.login_pass, password);
        click(activity, R.id.login_check_box);
        click(activity, R.id.login_login);
        waitFor(activity::isFinishing);
        controller.pause().stop().destroy();
    }

    /** Starts the app as the launcher does: nobody is signed in (no UserLogin sent), LoginActivity opens. */
    protected static void assertNextStartSignsNobodyIn() {
        PrivacyConsentManager.acceptCurrentPolicy();
        ShadowLog.clear();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("UserLogin"));
        }
        assertNull(MyConstant.getUser());
        assertEquals(LoginActivity.class.getName(), nextStarted(index).getComponent().getClassName());
    }
}
