/*
 * Tests the personal info screen and two screens it opens: avatar change by camera or gallery
 * through crop and upload, log out, account cancellation, user name change and login password
 * change. open() logs in and builds the screen. started() answers each external camera, picker or
 * crop intent by writing a real 32 x 32 JPEG to its output URI, and answer() returns RESULT_OK for
 * it. Several tests then clear MyConstant's user and log in again, to show the change was stored
 * on the server and not only in memory.
 */
package com.solnera.aiwoxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnera.aiwoxi.activity.IndexActivity;
import com.solnera.aiwoxi.activity.LoginActivity;
import com.solnera.aiwoxi.activity.ModifyLoginPasswordActivity;
import com.solnera.aiwoxi.activity.ModifyUserNameActivity;
import com.solnera.aiwoxi.activity.PersonalInfoActivity;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.privacy.PrivacyConsentManager;
import com.solnera.aiwoxi.util.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.imageio.ImageIO;

/** Personal info (avatar, log out, cancel the account), user name, login password. */
public class PersonalInfoActivityTest extends AppTest {

    /**
     * Both fields are set by open(), so every test must call open() before using them.
     */
    private ActivityController<PersonalInfoActivity> controller;
    private PersonalInfoActivity activity;

    /** Logs in, then opens the screen as the me tab does for a logged-in user. */
    private void open() {
        login(LOGIN, PASSWORD);
        // setup() runs the activity through create, start and resume.
        controller = Robolectric.buildActivity(PersonalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class)).setup();
        activity = controller.get();
    }

    /** The started picker, camera or crop app, answered after it "wrote" a JPEG to its output. */
    private ShadowActivity.IntentForResult started(String action) throws Exception {
        // Asserting the action makes the test fail if the screen starts its steps in a different
        // order.
        ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, r.intent.getAction());
        // Only intents carrying EXTRA_OUTPUT get a file written. The gallery's GET_CONTENT carries
        // none, and its answer passes a data URI instead.
        Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (out != null) {
            // The image is 32 pixels wide, which is the width checked later on both the shown
            // bitmap and the uploaded file.
            BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
            image.setRGB(5, 5, 0xff0000);
            // Writing through the activity's content resolver puts the JPEG where the app will
            // read it, as if the camera or crop app had saved it.
            try (OutputStream os = activity.getContentResolver().openOutputStream(out)) {
                ImageIO.write(image, "jpg", os);
            }
        }
        return r;
    }

    private void answer(ShadowActivity.IntentForResult r, Intent data) {
        // The original intent is passed, so the result is routed to the request code it was
        // started with.
        shadowOf(activity).receiveResult(r.intent, Activity.RESULT_OK, data);
    }

    @Test
    public void cameraAvatarIsCroppedUploadedAndShown() throws Exception {
        open();
        assertEquals("张三", ((TextView) activity.findViewById(R.id.personal_user_name)).getText().toString());
        assertEquals(LOGIN, ((TextView) activity.findViewById(R.id.personal_phone)).getText().toString());
        click(activity, R.id.personal_heard_iv);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.person_iv_select_layout).getVisibility());
        click(activity, R.id.person_iv_select_paizhao);
        // The camera choice first asks for confirmation; the permission request follows only after
        // the sure button.
        ShadowDialog.getLatestDialog().findViewById(R.id.normal_sure).performClick();
        // Runs the main-looper work queued by that click, which issues the permission request.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Granting on the application alone does not reach the activity, so the result is
        // delivered by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult camera = started(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo is in the camera's output file, so the answer carries no data.
        answer(camera, null);
        ShadowActivity.IntentForResult crop = started("com.android.camera.action.CROP");
        // The crop reads the camera's output, and its own output is also given as the first clip
        // data item.
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());
        assertEquals(crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getClipData().getItemAt(0).getUri());
        answer(crop, null);
        assertEquals("修改用户头像成功", waitForToast());

        String url = MyConstant.getUser().getImageUrl();
        // The URL is passed as the failure message. The uploaded avatar must sit under the
        // server's HeadIcon folder.
        assertTrue(url, url.startsWith(server.baseUrl() + "UpFile/HeadIcon/"));
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.personal_heard_iv)).getDrawable();
        assertEquals(32, shown.getBitmap().getWidth());
        // The file fetched from the server is 32 pixels wide, like the JPEG that was written.
        try (InputStream in = new URL(url).openStream()) {
            assertEquals(32, ImageIO.read(in).getWidth());
        }
        MyConstant.setUser(null);
        login(LOGIN, PASSWORD);
        // A fresh login reads the avatar back from the server, and it maps to the same URL.
        assertEquals(url, MyConstant.getHeadImageUrl(MyConstant.getUser().getImageUrl()));
    }

    @Test
    public void galleryUploadFailureKeepsTheOldAvatar() throws Exception {
        open();
        click(activity, R.id.personal_heard_iv);
        click(activity, R.id.person_iv_select_tuku);
        // The gallery answer carries a content URI as its data.
        answer(started(Intent.ACTION_GET_CONTENT), new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = started("com.android.camera.action.CROP");
        // The server is stopped before the crop returns, so the upload fails.
        server.stop();
        answer(crop, null);
        // The failure toast carries the connection error, which names the loopback host.
        assertTrue(waitForToast().contains("127.0.0.1"));
        // The user's image URL stays empty after the failed upload.
        assertEquals("", MyConstant.getUser().getImageUrl());
    }

    @Test
    public void logOutOpensLogin() {
        open();
        click(activity, R.id.personal_exit_login);
        assertNull(MyConstant.getUser());
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Logging out clears the user, starts LoginActivity and finishes this screen.
        assertTrue(activity.isFinishing());

        assertNextStartSignsNobodyIn();
        // restored by the system with nobody logged in, the screen still opens
        Robolectric.buildActivity(PersonalInfoActivity.class).setup();
    }

    @Test
    public void cancelledAccountCanNoLongerLogIn() {
        open();
        click(activity, R.id.personal_account_cancellation);
        // Cancellation runs only after the confirmation dialog's sure button.
        ShadowDialog.getLatestDialog().findViewById(R.id.normal_sure).performClick();
        assertEquals("账号已注销", waitForToast());
        assertNull(MyConstant.getUser());
        // The saved login password is cleared along with the user.
        assertEquals("", SharedPrefUtil.getString("", "login_pass"));
        Intent next = nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Logging in again with the old credentials is refused, because the account no longer
        // exists on the server.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        type(login, R.id.login_name, LOGIN);
        type(login, R.id.login_pass, PASSWORD);
        click(login, R.id.login_check_box);
        click(login, R.id.login_login);
        assertEquals("账号或密码错误", waitForToast());
    }

    @Test
    public void newNameShowsAndIsKept() {
        open();
        click(activity, R.id.personal_user_name);
        ModifyUserNameActivity modify = Robolectric.buildActivity(ModifyUserNameActivity.class,
                nextStarted(activity)).setup().get();
        type(modify, R.id.modify_user_name, "小明");
        click(modify, R.id.modify_login_pass_sure);
        assertEquals("用户名称修改成功", waitForToast());
        assertTrue(modify.isFinishing());
        // Pausing and resuming makes the screen read the user name again.
        controller.pause().resume();
        assertEquals("小明", ((TextView) activity.findViewById(R.id.personal_user_name)).getText().toString());

        // Clearing the user and logging in again shows the new name was saved on the server.
        MyConstant.setUser(null);
        login(LOGIN, PASSWORD);
        assertEquals("小明", MyConstant.getUser().getChinaName());
    }

    @Test
    public void newLoginPasswordWorksForAutoLogin() {
        open();
        click(activity, R.id.personal_pass);
        ModifyLoginPasswordActivity modify = Robolectric.buildActivity(ModifyLoginPasswordActivity.class,
                nextStarted(activity)).setup().get();
        // A wrong old password fails and leaves the screen open.
        type(modify, R.id.modify_login_pass_old_pass, "999999");
        type(modify, R.id.modify_login_pass_new_pass, "newpass1");
        type(modify, R.id.modify_login_pass_new_pass_2, "newpass1");
        click(modify, R.id.modify_login_pass_sure);
        assertEquals("密码修改失败", waitForToast());
        assertFalse(modify.isFinishing());

        // Only the old password is retyped; the new password fields keep their earlier text.
        type(modify, R.id.modify_login_pass_old_pass, PASSWORD);
        click(modify, R.id.modify_login_pass_sure);
        assertEquals("密码修改成功", waitForToast());
        assertTrue(modify.isFinishing());

        // the next start signs in silently with what was saved
        MyConstant.setUser(null);
        // Accepting the current policy lets IndexActivity go on to the silent sign-in.
        PrivacyConsentManager.acceptCurrentPolicy();
        Robolectric.buildActivity(IndexActivity.class).setup();
        // The sign-in is asynchronous, so the test polls until a user is set.
        waitFor(() -> MyConstant.getUser() != null);
        assertEquals(LOGIN, MyConstant.getUser().getLoginName());
    }
}

