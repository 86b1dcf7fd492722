/*
 * Checks the older personal-info, avatar, About and location screens against the AppTest server.
 * Screens are started with the plain explicit intent their callers build, then driven by clicks
 * and by results handed back through the shadow activity, the way the camera, gallery and crop
 * apps would return them. Replies, image loading and downloads finish asynchronously, so tests
 * wait on a view or a toast before asserting. Uploads and update downloads are checked end to end
 * by fetching the server's files over HTTP and comparing bytes.
 */
package com.solnera.aiwoxi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnera.aiwoxi.activity.AboutAppActivity;
import com.solnera.aiwoxi.activity.LongitudeLatitudeActivity;
import com.solnera.aiwoxi.activity.ModifyLoginPasswordActivity;
import com.solnera.aiwoxi.activity.PersonHeadImg;
import com.solnera.aiwoxi.activity.PersonInformation;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.entity.Constant;
import com.solnera.aiwoxi.util.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

/** Older personal info, older avatar, older About and its location screen. */
public class OlderProfileTest extends AppTest {

    /** Starts an older screen with the explicit intent its caller builds (no extras). */
    private static <T extends Activity> T open(Class<T> screen) {
        // The intent carries no extras, so each screen must work from the logged-in state alone.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static byte[] get(String url) throws Exception {
        // try-with-resources closes the stream even when reading fails; readAllBytes reads until
        // the end of the stream.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void personInformationShowsTheUserAndOpensItsRows() {
        login(LOGIN, PASSWORD);
        PersonInformation activity = open(PersonInformation.class);
        assertEquals("张三", text(activity, R.id.person_info_name));
        assertEquals(LOGIN, text(activity, R.id.person_info_phone));
        click(activity, R.id.person_info_pass_layout);
        assertEquals(ModifyLoginPasswordActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        click(activity, R.id.person_info_img_layout);
        assertEquals(PersonHeadImg.class.getName(), nextStarted(activity).getComponent().getClassName());
        click(activity, R.id.title_back);
        // The back button finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void personInformationAsksToLogInWithNobodyLoggedIn() {
        // Without a login, the screen shows the prompt as soon as it starts and leaves the name
        // empty.
        PersonInformation activity = open(PersonInformation.class);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.person_info_name));
        ShadowToast.reset();
        click(activity, R.id.person_info_pass_layout);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(activity, R.id.person_info_img_layout);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));
        openHeadImg(); // restored by the system with nobody logged in, it still opens
    }

    /** Opens the avatar screen and waits until its image loader has shown the avatar (or none). */
    private static PersonHeadImg openHeadImg() {
        PersonHeadImg activity = open(PersonHeadImg.class);
        ImageView iv = activity.findViewById(R.id.activity_person_head_img_iv);
        // The image loader sets the drawable asynchronously, and an ImageView starts with none, so
        // a non-null drawable marks that the load has finished.
        waitFor(() -> iv.getDrawable() != null);
        return activity;
    }

    private static ShadowActivity.IntentForResult started(Activity activity, String action) {
        // Takes the next launch made for a result and asserts its action; throws
        // NullPointerException when nothing was started.
        ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, r.intent.getAction());
        return r;
    }

    @Test
    public void cameraAvatarIsUploadedAndBothVersionsShowIt() throws Exception {
        login(LOGIN, PASSWORD);
        // the login reply as the older splash keeps it; the user has no avatar yet
        SharedPreferencesUtil.saveLoginJson(server.execute("API|UserLogin|" + LOGIN + "|" + PASSWORD + "|android|||"));
        PersonHeadImg activity = openHeadImg();
        click(activity, R.id.activity_person_head_img_camera);
        ShadowActivity.IntentForResult camera = started(activity, MediaStore.ACTION_IMAGE_CAPTURE);
        assertEquals("content", ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // The camera result carries no data because the photo is at EXTRA_OUTPUT, so the screen
        // must crop that same URI, as the next check shows.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = started(activity, "com.android.camera.action.CROP");
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());
        Bitmap cropped = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertEquals("修改用户头像成功", waitForToast());

        String imageUrl = MyConstant.getUser().getImageUrl();
        assertTrue(imageUrl, imageUrl.startsWith("Meeting/"));
        ImageView iv = activity.findViewById(R.id.activity_person_head_img_iv);
        // The exact bitmap object from the crop result is shown, not a copy reloaded from the
        // server.
        assertSame(cropped, ((BitmapDrawable) iv.getDrawable()).getBitmap());
        // The saved login reply is updated in place: the new ImageUrl is stored and the other
        // fields such as LoginName are kept.
        JSONObject kept = new JSONObject(SharedPreferencesUtil.getLoginJson()).getJSONArray("Data").getJSONObject(0);
        assertEquals(imageUrl, kept.getString("ImageUrl"));
        assertEquals(LOGIN, kept.getString("LoginName"));

        // kept by the server, shown again by the older screen, the same file the current ones reach
        MyConstant.setUser(null);
        login(LOGIN, PASSWORD);
        assertEquals(imageUrl, MyConstant.getUser().getImageUrl());
        byte[] older = get(Constant.IMGURL + imageUrl);
        // Both ways of building the image URL reach the same bytes on the server.
        assertArrayEquals(older, get(MyConstant.getHeadImageUrl(imageUrl)));
        assertEquals(0xFF, older[0] & 0xFF);
        ImageView again = openHeadImg().findViewById(R.id.activity_person_head_img_iv);
        // Reopened, the avatar comes from the server through the loader's rounded display, unlike
        // the raw bitmap shown right after the upload.
        assertTrue(again.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
    }

    @Test
    public void aRefusedUploadSaysWhyAndKeepsTheAvatar() {
        login(LOGIN, PASSWORD);
        PersonHeadImg activity = openHeadImg();
        click(activity, R.id.activity_person_head_img_photo);
        ShadowActivity.IntentForResult gallery = started(activity, Intent.ACTION_GET_CONTENT);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = started(activity, "com.android.camera.action.CROP");
        // The picked gallery URI must reach the crop request unchanged.
        assertEquals(picked, crop.intent.getData());

        // the crop app gave no picture: the server finds no image in the upload
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertEquals("上传图片失败上传的文件不是图片", waitForToast());

        // With the server stopped, the second upload fails on the network instead of being refused
        // by the server.
        server.stop();
        Bitmap cropped = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertEquals("网络繁忙，请稍后再试", waitForToast());
        // Neither failed upload changes the user's image path, which stays empty.
        assertEquals("", MyConstant.getUser().getImageUrl());
    }

    /** Asks for the update and waits for the answer (the dialog or a toast). */
    private static void check(AboutAppActivity activity) {
        // Counting toasts before the click makes the wait end only on a new toast, not on one
        // shown earlier.
        int toasts = ShadowToast.shownToastCount();
        click(activity, R.id.about_app_check);
        waitFor(() -> activity.findViewById(R.id.app_dialog_layout).getVisibility() == View.VISIBLE
                || ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void aNewerVersionIsDownloadedAndOpened() throws Exception {
        AboutAppActivity activity = open(AboutAppActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.app_dialog_layout).getVisibility());
        check(activity);
        assertEquals("1. 新增预约洗衣提醒\n2. 优化支付流程\n3. 修复已知问题", text(activity, R.id.app_dialog_content));
        click(activity, R.id.app_dialog_sure);
        // Confirming shows the download progress; the dialog hiding marks that the download has
        // ended.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_dialog_load_layout).getVisibility());
        waitFor(() -> activity.findViewById(R.id.app_dialog_layout).getVisibility() == View.GONE);

        Intent install = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Comparing with the served file proves that the install intent points at the complete
        // download.
        byte[] served = get(server.baseUrl() + "UpFile/App/aiwoxi-v3.0.3.apk");
        try (InputStream in = activity.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(served, in.readAllBytes());
        }

        click(activity, R.id.about_app_phone);
        Intent call = nextStarted(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01234567890", call.getDataString());
    }

    @Test
    public void theDialogIsOnlyForANewerVersionAndCancelHidesIt() throws Exception {
        AboutAppActivity activity = open(AboutAppActivity.class);
        check(activity);
        View dialog = activity.findViewById(R.id.app_dialog_layout);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        // Cancel hides the dialog and starts no download or install.
        click(activity, R.id.app_dialog_cancle);
        assertEquals(View.GONE, dialog.getVisibility());
        assertNull(nextStarted(activity));

        // With the server reporting version 32, the check shows a toast instead of the dialog.
        server = MainActivityTest.withVersion(server, "32");
        check(activity);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, dialog.getVisibility());
    }

    @Test
    public void aFailedDownloadSaysSo() {
        AboutAppActivity activity = open(AboutAppActivity.class);
        check(activity);
        // The server stops only after the dialog is up, so the version check succeeds and only the
        // download fails.
        server.stop();
        click(activity, R.id.app_dialog_sure);
        assertEquals("下载失败，请稍后再试", waitForToast());
        assertEquals(View.GONE, activity.findViewById(R.id.app_dialog_layout).getVisibility());
        assertNull(nextStarted(activity));
    }

    @Test
    public void longPressOnTheLocationRowShowsTheCoordinates() {
        ShadowLocationManager lm = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        // The provider is enabled and a last known fix set before the screen opens, so the
        // coordinates screen has a location to read.
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(116.401);
        here.setLatitude(39.902);
        here.setTime(System.currentTimeMillis());
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        AboutAppActivity about = open(AboutAppActivity.class);
        // A long press, not a tap, on the location row opens the coordinates screen.
        about.findViewById(R.id.about_location).performLongClick();
        Intent next = nextStarted(about);
        assertEquals(LongitudeLatitudeActivity.class.getName(), next.getComponent().getClassName());
        LongitudeLatitudeActivity activity = Robolectric.buildActivity(LongitudeLatitudeActivity.class, next).setup().get();
        // The text is filled asynchronously, so the test waits for its first label before
        // comparing the full text.
        waitFor(() -> text(activity, R.id.longitude_latitude_text).startsWith("经度"));
        assertEquals("经度：116.401\n纬度：39.902", text(activity, R.id.longitude_latitude_text));
    }
}
