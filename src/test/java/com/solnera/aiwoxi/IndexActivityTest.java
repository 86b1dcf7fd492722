/*
 * Covers the launch screen from the launcher entry onward. Without recorded consent it plays a
 * sound and shows the privacy dialog, whose links open web pages and whose buttons accept or close
 * the app. With consent and a saved login it signs in silently. After the countdown it opens
 * MainActivity when someone is signed in and LoginActivity otherwise. Tests move the paused main
 * looper's clock five seconds ahead so the countdown runs out; the last one shows that destroying
 * the screen first starts nothing.
 */
package com.solnera.aiwoxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.solnera.aiwoxi.activity.IndexActivity;
import com.solnera.aiwoxi.activity.LoginActivity;
import com.solnera.aiwoxi.activity.MainActivity;
import com.solnera.aiwoxi.activity.WebActivity;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.privacy.PrivacyConsentManager;
import com.solnera.aiwoxi.util.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Launch, privacy consent, auto-login, countdown. */
public class IndexActivityTest extends AppTest {

    private ActivityController<IndexActivity> launch() {
        return Robolectric.buildActivity(IndexActivity.class).setup();
    }

    @Test
    public void firstStartAsksConsentThenGoesToLogin() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves the launcher intent against the manifest, so the entry screen really is
        // IndexActivity and not just what the test builds.
        assertEquals(IndexActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name);
        IndexActivity activity = launch().get();
        // Reads the private mediaPlayer field by reflection, so renaming that field breaks this
        // test.
        MediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
        assertTrue(player.isPlaying());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.privacy_sure).performClick();
        // Consent is recorded at the click itself, before any looper time passes.
        assertTrue(PrivacyConsentManager.hasAcceptedCurrentPolicy());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeClosesTheApp() {
        IndexActivity activity = launch().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_cancle).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(PrivacyConsentManager.hasAcceptedCurrentPolicy());
    }

    @Test
    public void agreementLinksOpenWebPagesAndKeepTheDialog() {
        IndexActivity activity = launch().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.privacy_user).performClick();
        Intent web = nextStarted(activity);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("name"));
        dialog.findViewById(R.id.privacy_policy).performClick();
        assertEquals("隐私政策", nextStarted(activity).getStringExtra("name"));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void savedLoginSignsInSilentlyAndOpensMain() {
        PrivacyConsentManager.acceptCurrentPolicy();
        // putString takes the value first and the key second, so this stores the login under
        // login_name.
        SharedPrefUtil.putString(LOGIN, "login_name");
        SharedPrefUtil.putString(PASSWORD, "login_pass");

        IndexActivity activity = launch().get();
        // With consent already recorded, no dialog is shown at all.
        assertNull(ShadowDialog.getLatestDialog());
        // The silent login reply comes from another thread, so the test waits for the user to be
        // set before moving time on.
        waitFor(() -> MyConstant.getUser() != null);
        assertEquals(LOGIN, MyConstant.getUser().getLoginName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void wrongSavedPasswordStaysLoggedOut() {
        PrivacyConsentManager.acceptCurrentPolicy();
        SharedPrefUtil.putString(LOGIN, "login_name");
        SharedPrefUtil.putString("wrong-pass", "login_pass");

        IndexActivity activity = launch().get();
        // Waits for any toast, here the failure message after the server refuses the saved
        // password.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(MyConstant.getUser());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void shortSavedPasswordIsNotSent() {
        PrivacyConsentManager.acceptCurrentPolicy();
        SharedPrefUtil.putString(LOGIN, "login_name");
        SharedPrefUtil.putString("123", "login_pass");

        IndexActivity activity = launch().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // No log line may mention UserLogin, which shows the three-character saved password never
        // reached the server.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("UserLogin"));
        }
        assertNull(MyConstant.getUser());
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void leavingDuringTheCountdownOpensNothing() {
        PrivacyConsentManager.acceptCurrentPolicy();
        ActivityController<IndexActivity> controller = launch();
        // Destroying the screen before the five seconds pass must stop the countdown, so nothing
        // is started afterwards.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextStarted(controller.get()));
    }
}
