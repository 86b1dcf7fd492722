/*
 * Tests the main screen: tab switching and selection marks, the skipFlag jump to the tasks tab on
 * resume, and the update panel driven by the server's app version. The static helpers are reused
 * by other tests. open() builds a MainActivity and waits until the home fragment's banner exists.
 * idle() drains the main looper, and waitForLog polls Robolectric's captured log. withVersion
 * restarts the server with an edited seed so the version comparison can be steered. The version
 * tests wait for the screen's log lines rather than a view change, because a hidden panel looks
 * the same before and after the check is answered.
 */
package com.solnera.aiwoxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solnera.aiwoxi.activity.MainActivity;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.fragment.FiveFragment;
import com.solnera.aiwoxi.fragment.FourFragment;
import com.solnera.aiwoxi.fragment.OneFragment;
import com.solnera.aiwoxi.fragment.ThreeFragment;
import com.solnera.aiwoxi.fragment.TwoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import server.LaundryServer;

/** The main screen, its five tabs and the update notice. */
public class MainActivityTest extends AppTest {

    /**
     * Tab views in screen order; assertTab's index is a position in this array, so index 3 is the
     * tab that hosts FourFragment.
     */
    private static final int[] TABS = {R.id.main_layout_tab_1, R.id.main_layout_tab_2, R.id.main_layout_tab_3,
            R.id.main_layout_tab_4, R.id.main_layout_tab_5};

    /** Restarts the server stand-in on its port with the seed's app version code set to code. */
    static LaundryServer withVersion(LaundryServer old, String code) throws IOException {
        // The port is read before stopping so the restarted server listens where the app already
        // sends its requests.
        int port = old.port();
        old.stop();
        List<String> seed = new ArrayList<>();
        for (String line : Files.readAllLines(LaundryServer.DEFAULT_SEED)) {
            // The limit -1 keeps trailing empty fields, so the join writes back every field:
            // "A|b||" splits into four parts instead of two.
            String[] f = line.split("\\|", -1);
            // Only rows whose first field is APP are changed, and only in their fifth field (index
            // 4).
            if ("APP".equals(f[0])) {
                f[4] = code;
            }
            seed.add(String.join("|", f));
        }
        Path file = Files.createTempFile("seed", ".txt");
        file.toFile().deleteOnExit();
        Files.write(file, seed);
        // The old server is stopped, so callers must keep the returned one, as
        // noPanelWhenTheVersionIsNotNewerOrTheCheckFails does by reassigning server.
        return LaundryServer.start(port, file);
    }

    /** Waits until the screen's update check has been answered (its log line). */
    static void waitForLog(String tag, String start) {
        // Every message logged under the tag counts, including one logged by an earlier activity
        // in the same test, so each wait should use a prefix not seen before.
        waitFor(() -> ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(start)));
    }

    static void idle() {
        // Runs only what is already due on the main looper; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup runs the activity through resume; the banner shows that the home fragment's view
        // has been created.
        waitFor(() -> activity.findViewById(R.id.fragment_one_banner) != null);
        return activity;
    }

    private static void assertTab(MainActivity activity, int tab, Class<?> fragment) {
        // The content container must hold the expected fragment class, and the loop requires that
        // only the chosen tab is selected.
        assertTrue(fragment.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.content)));
        for (int i = 0; i < TABS.length; i++) {
            assertEquals(i == tab, activity.findViewById(TABS[i]).isSelected());
        }
    }

    @Test
    public void tabsSwitchTheFragmentAndMarkTheChosenTab() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted and both providers turned off, so choosing tab 4 skips the
        // permission dialog and shows the GPS dialog checked below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity activity = open();
        assertTab(activity, 0, OneFragment.class);

        click(activity, R.id.main_layout_tab_2);
        waitFor(() -> activity.findViewById(R.id.fragment_two_recyclerView) != null);
        assertTab(activity, 1, TwoFragment.class);
        click(activity, R.id.main_layout_tab_3);
        waitFor(() -> activity.findViewById(R.id.fragment_three_recyclerView) != null);
        assertTab(activity, 2, ThreeFragment.class);
        click(activity, R.id.main_layout_tab_4);
        waitFor(() -> activity.findViewById(R.id.fragment_four_recyclerView) != null);
        assertTab(activity, 3, FourFragment.class);
        // choosing the tab asks for the location: with GPS off, its dialog offers the settings
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(gps.isShowing());
        assertEquals("设置GPS定位", shadowOf(gps).getTitle().toString());
        click(activity, R.id.main_layout_tab_5);
        waitFor(() -> activity.findViewById(R.id.five_heard_name) != null);
        assertTab(activity, 4, FiveFragment.class);
        // No user is set in this test, so the profile tab shows the logged-out label.
        assertEquals("未登录", ((TextView) activity.findViewById(R.id.five_heard_name)).getText().toString());
        click(activity, R.id.main_layout_tab_1);
        waitFor(() -> activity.findViewById(R.id.fragment_one_banner) != null);
        assertTab(activity, 0, OneFragment.class);
    }

    @Test
    public void skipFlagBringsTheTasksTabOnceOnResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        MyConstant.skipFlag = true; // as ResultActivity3 sets it while in front
        // Pausing and resuming runs the screen's resume step, which reads skipFlag, switches to
        // the tasks tab and clears the flag.
        controller.pause().resume();
        waitFor(() -> activity.findViewById(R.id.fragment_three_ing) != null);
        assertTab(activity, 2, ThreeFragment.class);
        assertFalse(MyConstant.skipFlag);
        click(activity, R.id.main_layout_tab_1);
        // The flag was cleared on the first resume, so this resume leaves the tab the user chose.
        controller.pause().resume();
        waitFor(() -> activity.findViewById(R.id.fragment_one_banner) != null);
        assertTab(activity, 0, OneFragment.class);
    }

    @Test
    public void newerVersionShowsThePanelCancelHidesItSureOpensTheDownload() {
        MainActivity activity = open();
        View panel = activity.findViewById(R.id.activity_about_app_update_layout);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        // The panel text combines the server's version name with its release-note lines, separated
        // by newlines.
        assertEquals("发现新版本 3.0.3\n1. 新增预约洗衣提醒\n2. 优化支付流程\n3. 修复已知问题",
                ((TextView) activity.findViewById(R.id.activity_about_app_update_content)).getText().toString());
        // Confirming hides the panel and starts a view intent for the download address from the
        // seed.
        click(activity, R.id.activity_about_app_update_sure);
        assertEquals(View.GONE, panel.getVisibility());
        Intent download = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://download.laundry.example/awx/aiwoxi-v3.0.3.apk", download.getDataString());

        // A new activity shows the panel again, so the check is not remembered between activities.
        MainActivity second = open();
        View panel2 = second.findViewById(R.id.activity_about_app_update_layout);
        waitFor(() -> panel2.getVisibility() == View.VISIBLE);
        click(second, R.id.activity_about_app_update_cancel);
        idle(); // lets ButterKnife take clicks again (its guard is static)
        assertEquals(View.GONE, panel2.getVisibility());
        assertNull(nextStarted(second));
    }

    @Test
    public void noPanelWhenTheVersionIsNotNewerOrTheCheckFails() throws IOException {
        // The seed's version code becomes 32; the screen must still get a 200 reply and keep the
        // panel hidden.
        server = withVersion(server, "32");
        MainActivity same = open();
        waitForLog("MainActivity", "version response http=200");
        assertEquals(View.GONE, same.findViewById(R.id.activity_about_app_update_layout).getVisibility());

        // With the server stopped, the request fails, the screen logs the failure and the panel
        // stays hidden.
        server.stop();
        MainActivity failed = open();
        waitForLog("MainActivity", "version check failed");
        assertEquals(View.GONE, failed.findViewById(R.id.activity_about_app_update_layout).getVisibility());
    }
}
