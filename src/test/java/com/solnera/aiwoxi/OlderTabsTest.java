/*
 * Drives three list tabs of the main screen under Robolectric: the wash tab with its scan and
 * typed-code entry, the nearby tab and the tasks tab. It also drives the QR capture screen. The
 * rows each tab builds are checked against replies from the `server` inherited from AppTest. Tabs
 * are mounted by swapping them into the main screen's content. Rows are read from the list's
 * wrapped adapter. Bookings are created directly through server commands, so the app only sees
 * them on its next load or pull. Most tests log in, mount a tab, then poll with waitFor until the
 * asynchronous reply fills the list, because the adapter stays null until then.
 */
package com.solnera.aiwoxi;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.solnera.aiwoxi.activity.MainActivity;
import com.solnera.aiwoxi.activity.ResultActivity;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.fragment.LaundryFragment;
import com.solnera.aiwoxi.fragment.NearFragment;
import com.solnera.aiwoxi.fragment.TaskFragment;
import com.solnera.aiwoxi.scan.zxing.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Older wash tab (+ scan), older nearby tab, older tasks tab. They have no tab of
 * their own: each runs put into the main screen's content.
 */
public class OlderTabsTest extends AppTest {

    /** The main screen with the older tab in its content instead of the home tab. */
    private static MainActivity show(Fragment tab) {
        // Only create() runs here, so the activity's own setup happens before the tab is swapped
        // in.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity a = c.get();
        // Applies anything MainActivity queued during create first; otherwise that transaction
        // could run after the replace and put its own tab back over the one under test.
        a.getSupportFragmentManager().executePendingTransactions();
        a.getSupportFragmentManager().beginTransaction().replace(R.id.content, tab).commitNow();
        // The rest of the lifecycle follows the swap, so the tab sees start and resume while it is
        // already in the content.
        c.start().postCreate(null).resume().visible();
        shadowOf(a).clearNextStartedActivities(); // the login's start of the main screen
        return a;
    }

    /** The rows of an XListView (without its refresh header and footer), or null before a reply. */
    private static ListAdapter rows(Activity a, int listId) {
        ListView lv = a.findViewById(listId);
        // The list's adapter is a HeaderViewListAdapter around the data rows, so unwrapping makes
        // position 0 the first machine rather than the refresh header. The cast assumes every
        // adapter set on these lists is header-wrapped.
        return lv.getAdapter() == null ? null : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    private static int count(Activity a, int listId) {
        ListAdapter rows = rows(a, listId);
        // -1 tells "no adapter yet" apart from an empty reply, so waitFor(count == 0) waits for a
        // real empty list instead of passing at once.
        return rows == null ? -1 : rows.getCount();
    }

    private static View row(Activity a, int listId, int pos) {
        // A null convertView inflates a fresh row on each call, so a row fetched earlier never
        // shows later data; the tests fetch rows again after every refresh.
        return rows(a, listId).getView(pos, null, a.findViewById(listId));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int shown(View v, int id) {
        return v.findViewById(id).getVisibility();
    }

    /** Pulls the list down by a finger, far enough to refresh. */
    private static void pull(Activity a, int listId) {
        ListView lv = a.findViewById(listId);
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y coordinate: down at 5, two moves of 300 pixels each, then
        // up at 605, for a 600-pixel drag.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, 305}, {MotionEvent.ACTION_MOVE, 605},
                {MotionEvent.ACTION_UP, 605}};
        for (int[] m : moves) {
            // All events share down and event time t and x = 10; only action and y change.
            MotionEvent e = MotionEvent.obtain(t, t, m[0], 10, m[1], 0);
            lv.dispatchTouchEvent(e);
            // Returns the event to the pool once the list has handled it.
            e.recycle();
        }
    }

    /** The text of the list's refresh header: "正在刷新..." while it refreshes. */
    private static String header(Activity a, int listId) {
        ListView lv = a.findViewById(listId);
        // Unlike rows(), this asks the wrapping adapter, whose position 0 is the refresh header
        // view itself, cast to TextView.
        return ((TextView) lv.getAdapter().getView(0, null, lv)).getText().toString();
    }

    /** The banner shows the image of the server's banner file img (universal-image-loader). */
    private static void bannerShows(Activity a, int id, String img) {
        ImageView iv = a.findViewById(id);
        // The image loader sets the drawable asynchronously, so the helper polls until a bitmap is
        // in place.
        waitFor(() -> iv.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        // The property is concatenated as is, so it must end with the path separator for the URL
        // to be well formed.
        String url = System.getProperty("aiwoxi.server") + "UpFile/App/" + img;
        // Finding the shown bitmap among the memory-cache entries for exactly this URL proves it
        // was loaded from that file.
        assertTrue(MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache())
                .contains(shown));
    }

    /** Setup: the user's booking (order type B) of the machine in mode A, paid from the balance. */
    private String paidBooking(String machine, String type) {
        // The regex keeps only the digits of the reply's FHDDH field. If the field is missing,
        // replaceAll matches nothing and the whole reply comes back as the order number.
        String no = server.execute("API|CreateAppOrder|A|" + LOGIN + "|" + machine + "|" + type + "|0|||127.0.0.1|B")
                .replaceAll(".*\"FHDDH\":\"(\\d+)\".*", "$1");
        // Pays that order with the pay password 654321; until this call the order is created but
        // unpaid.
        server.execute("API|ValidPayPassword|" + LOGIN + "|654321|C|" + no + "|0|127.0.0.1");
        return no;
    }

    /** The device is at lon/lat (GPS), location allowed. */
    private static void locate(double lon, double lat) {
        // Permissions are granted on the application, so the location checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        ShadowLocationManager s = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        // GPS is enabled and its last known fix is set, so any client reading the last GPS fix
        // gets these coordinates, stamped with the current time.
        s.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(lon);
        l.setLatitude(lat);
        l.setTime(System.currentTimeMillis());
        s.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    private static void assertStarts(Intent next, String code, String orderType) {
        // The ResultActivity extras carry the machine code as "result" and the order type as
        // "orderType".
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(code, next.getStringExtra("result"));
        assertEquals(orderType, next.getStringExtra("orderType"));
    }

    @Test
    public void washTabShowsUsedMachinesBooksOneReloadsAndTakesATypedCode() {
        login(LOGIN, PASSWORD);
        // login runs before the tab is mounted, so the tab has a user when it asks for its list.
        MainActivity a = show(new LaundryFragment());
        bannerShows(a, R.id.fragment_laundry_imge, "wash1.png");
        // the machines of the user's paid orders, the latest first, all free
        waitFor(() -> count(a, R.id.fragment_used_lv) == 5);
        View first = row(a, R.id.fragment_used_lv, 0);
        assertEquals("cfj0000003|南区洗衣房 2号位|空闲", text(first, R.id.item_used_laundry_code) + "|"
                + text(first, R.id.item_used_laundry_address) + "|" + text(first, R.id.item_used_laundry_status));
        // A free machine's row hides its remaining-time field.
        assertEquals(View.GONE, shown(first, R.id.item_used_laundry_time));
        // Tapping a free row's book button starts ResultActivity with order type B.
        first.findViewById(R.id.item_used_laundry_order).performClick();
        assertStarts(nextStarted(a), "cfj0000003", "B");

        // the user books xyj0000070 elsewhere: pulling the list down shows it first, held
        paidBooking("xyj0000070", "XYJ");
        pull(a, R.id.fragment_used_lv);
        // The refresh reply is asynchronous; each poll fetches row 0 again because earlier views
        // are never updated.
        waitFor(() -> "xyj0000070".equals(text(row(a, R.id.fragment_used_lv, 0), R.id.item_used_laundry_code)));
        View held = row(a, R.id.fragment_used_lv, 0);
        assertEquals("已预约", text(held, R.id.item_used_laundry_status));
        assertEquals(View.GONE, shown(held, R.id.item_used_laundry_order));
        // A fresh booking on a row shows zero minutes left, and its book button is hidden.
        assertEquals("剩余0分钟", text(held, R.id.item_used_laundry_time));

        // a typed code
        click(a, R.id.fragment_near_image_edt);
        assertEquals(View.VISIBLE, a.findViewById(R.id.fragment_near_search_layout).getVisibility());
        type(a, R.id.fragment_laundry_edite_code, "xyj0000069");
        click(a, R.id.fragment_laundry_sure);
        assertEquals(View.GONE, a.findViewById(R.id.fragment_near_search_layout).getVisibility());
        // A typed code is sent with order type A, while a row's book button sends B.
        assertStarts(nextStarted(a), "xyj0000069", "A");
    }

    /** An NV21 preview frame (w x h) showing the QR code of text. */
    private static byte[] qrFrame(String text, int w, int h) throws Exception {
        // The code is encoded as an h x h square, so it spans the full frame height.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, h, h);
        // An NV21 frame holds w*h luma bytes followed by w*h/2 interleaved chroma bytes, so for
        // 640 x 480 it is 460800 bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 128); // grey chroma
        // Centres the square horizontally; for w 640 and h 480, left is 80.
        int left = (w - qr.getWidth()) / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixels outside the square, or beyond the matrix height, stay white (255); dark
                // modules become luma 0. Only the first w*h bytes are written, so the chroma keeps
                // its 128.
                boolean dark = x >= left && x - left < qr.getWidth() && y < qr.getHeight() && qr.get(x - left, y);
                frame[y * w + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void scanningAMachinesCodeOpensItsModes() throws Exception {
        login(LOGIN, PASSWORD);
        MainActivity a = show(new LaundryFragment());
        click(a, R.id.fragment_near_image_scan);
        Intent scan = nextStarted(a);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        // The permission must be granted before the activity is built, so it can open the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) capture.findViewById(R.id.capture_preview)).getFakeSurfaceHolder();
        // The callbacks list is copied before iterating, because a callback that adds or removes
        // callbacks during surfaceCreated would otherwise break the loop.
        for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
            // Robolectric never creates the surface on its own; calling surfaceCreated is what
            // makes the activity open the camera and start the preview.
            cb.surfaceCreated(holder);
        }
        // Reads the activity's private field named "camera" by reflection, so renaming that field
        // breaks this test.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        // Frames are built at the preview size the activity configured, so the decoder reads them
        // with matching dimensions.
        Camera.Size size = camera.getParameters().getPreviewSize();

        // a frame without a code: the preview goes on
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertNull(nextStarted(capture));
        assertFalse(capture.isFinishing());

        // A frame carrying a decodable code starts ResultActivity with order type A. The activity
        // then finishes and releases the camera.
        shadowOf(camera).invokePreviewCallback(qrFrame("xyj0000069", size.width, size.height));
        assertStarts(nextStarted(capture), "xyj0000069", "A");
        assertTrue(capture.isFinishing());
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void nearbyTabListsMachinesByDistanceAndBooksAFreeOne() {
        login(LOGIN, PASSWORD);
        // The booking is made before the tab loads, so xyj0000069 comes back held.
        paidBooking("xyj0000069", "XYJ");
        locate(116.4062, 39.9031); // at 东苑
        MainActivity a = show(new NearFragment());
        bannerShows(a, R.id.fragment_near_img, "near1.png");
        // Seven machines are within reach of 东苑.
        waitFor(() -> count(a, R.id.fragment_near_lv) == 7);
        // 东苑's machines, then 北门's, then 南区's
        String[] codes = {"gtj0000002", "xyj0000071", "xyj0000069", "xyj0000070", "hgj0000011", "xxj0000005",
                "cfj0000003"};
        // Distances are parsed after removing the unit character and trimming, and must never
        // decrease down the list; for example, 0 then 0 then a larger value passes.
        int last = 0;
        for (int i = 0; i < codes.length; i++) {
            View r = row(a, R.id.fragment_near_lv, i);
            assertEquals(codes[i], text(r, R.id.item_near_laundry_code));
            int metres = Integer.parseInt(text(r, R.id.item_near_laundry_jl).replace("米", "").trim());
            assertTrue(metres >= last);
            last = metres;
        }
        View here = row(a, R.id.fragment_near_lv, 0);
        // The exact text includes two trailing spaces after the unit.
        assertEquals("0米  ", text(here, R.id.item_near_laundry_jl));
        assertEquals("东苑洗衣房 1号位|空闲", text(here, R.id.item_near_laundry_address) + "|"
                + text(here, R.id.item_near_laundry_status));
        View offline = row(a, R.id.fragment_near_lv, 1);
        assertEquals("设备离线中", text(offline, R.id.item_near_laundry_status));
        // Both the offline row and the held row hide their book button; only free rows can be
        // booked.
        assertEquals(View.GONE, shown(offline, R.id.item_near_laundry_order));
        View held = row(a, R.id.fragment_near_lv, 2);
        assertEquals("已预约|剩余：0分钟", text(held, R.id.item_near_laundry_status) + "|"
                + text(held, R.id.item_near_laundry_time));
        assertEquals(View.GONE, shown(held, R.id.item_near_laundry_order));

        // Row 3 is free, and its book button starts ResultActivity with order type B.
        row(a, R.id.fragment_near_lv, 3).findViewById(R.id.item_near_laundry_order).performClick();
        assertStarts(nextStarted(a), "xyj0000070", "B");

        // the tab's location client stops with its view
        NearFragment near = (NearFragment) a.getSupportFragmentManager().findFragmentById(R.id.content);
        // The test reads mLocationClient directly.
        assertTrue(near.mLocationClient.isStarted());
        // commitNow removes the fragment synchronously, so its view is gone and the stop can be
        // checked on the next line.
        a.getSupportFragmentManager().beginTransaction().remove(near).commitNow();
        assertFalse(near.mLocationClient.isStarted());
    }

    @Test
    public void tasksTabListsOrdersInUseAndStartsABooking() {
        login(LOGIN, PASSWORD);
        // The order number is kept so it can be compared with the row's task number.
        String no = paidBooking("xyj0000070", "XYJ");
        MainActivity a = show(new TaskFragment());
        bannerShows(a, R.id.fragment_task_img, "task1.png");
        // The single paid booking is the only order in use.
        waitFor(() -> count(a, R.id.fragment_task_lv) == 1);
        View r = row(a, R.id.fragment_task_lv, 0);
        assertEquals("加强洗 xyj0000070  待启动|任务号：" + no + "|耗时：60分钟  ￥5元|剩余：60分钟",
                text(r, R.id.item_using_laundry_code) + "|" + text(r, R.id.item_using_laundry_task_code) + "|"
                + text(r, R.id.item_using_laundry_money) + "|" + text(r, R.id.item_using_laundry_reamin_time));
        assertEquals(View.VISIBLE, shown(r, R.id.item_using_laundry_start_layout));

        // The start button asks the server to start the booking's machine; the toast reports the
        // reply.
        r.findViewById(R.id.item_using_laundry_start_btn).performClick();
        assertEquals("启动成功！", waitForToast());
        // After a successful start the row hides its start controls at once, without a reload.
        assertEquals(View.GONE, shown(row(a, R.id.fragment_task_lv, 0), R.id.item_using_laundry_start_layout));
        // the server has it running
        pull(a, R.id.fragment_task_lv);
        // The refreshed row's code text must end with the running status the server now reports.
        waitFor(() -> text(row(a, R.id.fragment_task_lv, 0), R.id.item_using_laundry_code).endsWith("运行中"));
        assertEquals(View.GONE, shown(row(a, R.id.fragment_task_lv, 0), R.id.item_using_laundry_start_layout));
    }

    @Test
    public void aStartTheServerRefusesShowsItsReason() {
        login(LOGIN, PASSWORD);
        String no = paidBooking("hgj0000011", "HGJ");
        MainActivity a = show(new TaskFragment());
        waitFor(() -> count(a, R.id.fragment_task_lv) == 1);
        // The machine is started through the server first, so the app's own start request is
        // refused.
        server.execute("API|WashStart|hgj0000011|1|" + LOGIN + "|" + no); // started meanwhile
        row(a, R.id.fragment_task_lv, 0).findViewById(R.id.item_using_laundry_start_btn).performClick();
        // The toast shows the server's refusal text, and the start controls stay visible for the
        // refused booking.
        assertEquals("设备已启动", waitForToast());
        assertEquals(View.VISIBLE, shown(row(a, R.id.fragment_task_lv, 0), R.id.item_using_laundry_start_layout));
    }

    @Test
    public void aPullAfterLogOutEndsTheRefresh() {
        login(LOGIN, PASSWORD);
        // Each show builds a separate MainActivity, so the wash tab and the tasks tab stay live
        // side by side.
        MainActivity wash = show(new LaundryFragment());
        waitFor(() -> count(wash, R.id.fragment_used_lv) > 0);
        MainActivity tasks = show(new TaskFragment());
        // >= 0 waits only until the adapter exists, since count is -1 before any reply, even if
        // the list comes back empty.
        waitFor(() -> count(tasks, R.id.fragment_task_lv) >= 0);
        MyConstant.setUser(null); // logged out on the me tab
        pull(wash, R.id.fragment_used_lv);
        // The header is read right after the pull with no waiting, so the refresh must end
        // synchronously when no user is set.
        assertEquals("下拉刷新", header(wash, R.id.fragment_used_lv));
        pull(tasks, R.id.fragment_task_lv);
        assertEquals("下拉刷新", header(tasks, R.id.fragment_task_lv));
    }

    @Test
    public void loggedOutCodesAndBookingsAreRefused() {
        // No login is made, so the wash tab requests no list and refuses every action.
        MainActivity a = show(new LaundryFragment());
        bannerShows(a, R.id.fragment_laundry_imge, "wash1.png");
        assertNull(rows(a, R.id.fragment_used_lv)); // no list asked without a user
        click(a, R.id.fragment_near_image_scan);
        assertEquals("请登录沃洗吧", ShadowToast.getTextOfLatestToast());
        // Clearing the toast keeps the second check from passing on the first toast.
        ShadowToast.reset();
        click(a, R.id.fragment_near_image_edt);
        assertEquals("请登录沃洗吧", ShadowToast.getTextOfLatestToast());
        // The refused edit tap leaves the code-entry layout hidden.
        assertEquals(View.GONE, a.findViewById(R.id.fragment_near_search_layout).getVisibility());
        assertNull(nextStarted(a));

        locate(116.4010, 39.9020); // at 北门
        MainActivity near = show(new NearFragment());
        // The nearby list loads without a user; only booking from it is refused.
        waitFor(() -> count(near, R.id.fragment_near_lv) == 7);
        row(near, R.id.fragment_near_lv, 0).findViewById(R.id.item_near_laundry_order).performClick();
        assertEquals("您尚未登录，不能预约", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(near));
    }

    @Test
    public void nothingUsedNothingInUseNothingNearGiveEmptyLists() {
        login("13700000000", "111111"); // no orders
        MainActivity wash = show(new LaundryFragment());
        // == 0 can pass only after an empty reply, because count is -1 until then.
        waitFor(() -> count(wash, R.id.fragment_used_lv) == 0);
        MainActivity tasks = show(new TaskFragment());
        waitFor(() -> count(tasks, R.id.fragment_task_lv) == 0);
        locate(121.4737, 31.2304); // far from every room
        MainActivity near = show(new NearFragment());
        waitFor(() -> count(near, R.id.fragment_near_lv) == 0);
    }
}
