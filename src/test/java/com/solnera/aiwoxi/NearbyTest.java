/*
 * Exercises the nearby tab and the wash room screen against the seeded server, moving the location
 * fix between the three seed rooms. gps() and grant() set Robolectric's location and permission
 * state before a screen opens, and openNearby() chooses tab 4 before the activity resumes. row(),
 * text() and count() read lists through their adapters, without needing laid-out views.
 * pullToRefresh and openSettingsAndComeBack each make the tab locate again. Room tests reach
 * NearWashRoomActivity only through a clicked row and the intent it started. server.execute calls
 * then act as another user who books a machine.
 */
package com.solnera.aiwoxi;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solnera.aiwoxi.activity.MainActivity;
import com.solnera.aiwoxi.activity.NearWashRoomActivity;
import com.solnera.aiwoxi.activity.ResultActivity;
import com.google.gson.Gson;
import com.solnera.aiwoxi.adapter.FragmentTwoAdapter;
import com.solnera.aiwoxi.adapter.WashRoomAdapter;
import com.solnera.aiwoxi.bean.LaundryInfo;
import com.solnera.aiwoxi.bean.UsedLaundryInfo;
import com.solnera.aiwoxi.bean.WashRoomInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/** Nearby tab, a wash room. Seed rooms: R001 北门 116.4010/39.9020, R002 南区, R003 东苑. */
public class NearbyTest extends AppTest {

    /** GPS on (at lon/lat) or off; the network provider stays off. */
    private static void gps(boolean on, double lon, double lat) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager s = shadowOf(lm);
        // The network provider is turned off on every call, so GPS is the only source the screen
        // can use.
        s.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        s.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        if (on) {
            // A last-known fix is stored only when GPS is on; the coordinates set here decide
            // which seed room is nearest.
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLongitude(lon);
            l.setLatitude(lat);
            l.setTime(System.currentTimeMillis());
            s.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        }
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
    }

    /** Starts the main screen and chooses the nearby tab (before the home tab shows its view). */
    private static MainActivity openNearby() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity a = c.get();
        // Running pending transactions after create() commits the home fragment, so the tab click
        // below replaces it instead of racing it.
        a.getSupportFragmentManager().executePendingTransactions();
        click(a, R.id.main_layout_tab_4);
        // The switch to the nearby fragment is committed before start and resume, so that fragment
        // is the one that starts and asks for location.
        a.getSupportFragmentManager().executePendingTransactions();
        c.start().postCreate(null).resume().visible();
        waitFor(() -> a.findViewById(R.id.fragment_four_recyclerView) != null);
        return a;
    }

    /** Row pos of a list as its adapter binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View row(Activity a, int listId, int pos) {
        RecyclerView rv = a.findViewById(listId);
        RecyclerView.Adapter ad = rv.getAdapter();
        // The holder is created with view type 0 and bound directly, which reads any position
        // without scrolling or layout. This assumes each list uses a single view type.
        RecyclerView.ViewHolder h = ad.createViewHolder(rv, 0);
        ad.bindViewHolder(h, pos);
        return h.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int count(Activity a, int listId) {
        return ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount();
    }

    private static String firstRoom(Activity a) {
        // An empty list gives "" instead of an index error, so waitFor conditions can call this
        // before the rooms arrive.
        return count(a, R.id.fragment_four_recyclerView) == 0 ? ""
                : text(row(a, R.id.fragment_four_recyclerView, 0), R.id.item_fragment_four_room);
    }

    private static void pullToRefresh(Activity a, int id) {
        ((SmartRefreshLayout) a.findViewById(id)).autoRefresh();
        // Idling two seconds of clock time lets the delayed work posted by autoRefresh run,
        // including the refresh listener that locates again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Confirms the permission dialog and answers the system request. */
    private static void answerPermission(Activity a, boolean grant) {
        // normal_sure is the confirm button of the app's own dialog, which comes before the system
        // permission request.
        ShadowDialog.getLatestDialog().findViewById(R.id.normal_sure).performClick();
        waitFor(() -> shadowOf(a).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        if (grant) {
            // The shadow's permissions are granted too, so later permission checks agree with the
            // answer passed to the callback.
            grant();
        }
        int answer = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // The result array has two entries, matching the two location permissions the screen asks
        // for.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{answer, answer});
    }

    @Test
    public void nearbyTabAsksPermissionListsRoomsByDistanceAndOpensOne() {
        // The fix is placed at 东苑, so it is listed first at 0 metres.
        gps(true, 116.4062, 39.9031); // at 东苑
        MainActivity a = openNearby();
        answerPermission(a, true);
        waitFor(() -> count(a, R.id.fragment_four_recyclerView) == 3);
        int last = -1;
        String[] names = {"东苑洗衣房", "北门洗衣房", "南区洗衣房"};
        for (int i = 0; i < 3; i++) {
            View row = row(a, R.id.fragment_four_recyclerView, i);
            assertEquals(names[i], text(row, R.id.item_fragment_four_room));
            // Each distance label is a number followed by 米. Parsing it lets the loop require
            // strictly increasing distances, so two rooms at equal distance would fail the test.
            int metres = Integer.parseInt(text(row, R.id.item_fragment_four_juli).replace("米", ""));
            assertTrue(metres > last);
            last = metres;
        }
        assertEquals(View.GONE, a.findViewById(R.id.fragment_four_no_data).getVisibility());
        // 东苑: one washer (offline, so not free) and one steamer, no other types
        View dy = row(a, R.id.fragment_four_recyclerView, 0);
        // The row's fields are joined with |: name, distance, then one field per machine type as
        // type name, newline, free/total. The third type field is empty. For example, 洗衣机 0/1
        // means none of the one washer is free, because it is offline.
        assertEquals("东苑洗衣房|0米|洗衣机\n0/1|挂烫机\n1/1|", text(dy, R.id.item_fragment_four_room) + "|"
                + text(dy, R.id.item_fragment_four_juli) + "|" + text(dy, R.id.item_fragment_four_1) + "|"
                + text(dy, R.id.item_fragment_four_2) + "|" + text(dy, R.id.item_fragment_four_3));

        // pull to refresh locates again
        gps(true, 116.3975, 39.8985); // at 南区
        // After the fix moves to 南区, the refresh must locate again and re-sort the list so that 南区
        // is first.
        pullToRefresh(a, R.id.fragment_four_refreshLayout);
        waitFor(() -> "南区洗衣房".equals(firstRoom(a)));

        row(a, R.id.fragment_four_recyclerView, 0).findViewById(R.id.item_fragment_four_layout).performClick();
        Intent next = nextStarted(a);
        assertEquals(NearWashRoomActivity.class.getName(), next.getComponent().getClassName());
        // The started intent carries the whole room object; R002 is 南区's id in the seed.
        assertEquals("R002", ((WashRoomInfo.WashRoomInfo2) next.getSerializableExtra("info")).getWashingRomeID());
    }

    @Test
    public void permissionRefusedLocatesNothing() {
        gps(true, 116.4010, 39.9020);
        MainActivity a = openNearby();
        answerPermission(a, false);
        waitFor(() -> "未获得定位权限".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal toast, two seconds of clock time pass and the list stays empty, so no
        // locate ran later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, count(a, R.id.fragment_four_recyclerView));
    }

    /** Turns GPS on at lon/lat in the settings screen the dialog opened, and comes back. */
    private static void openSettingsAndComeBack(MainActivity a, double lon, double lat) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        // This dialog's negative button is the one that opens the location settings, started for a
        // result.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
        shadowOf(Looper.getMainLooper()).idle();
        // The settings were started for a result, so the intent is taken from the for-result queue
        // and answered by receiveResult below.
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // GPS is switched on before the result is delivered, as a user would do in the settings.
        // The result code is RESULT_CANCELED, so the screen must locate again whatever the code.
        gps(true, lon, lat);
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void gpsOffOffersTheSettingsAndEachReturnLocatesAgain() {
        grant();
        gps(false, 0, 0);
        MainActivity a = openNearby();
        shadowOf(Looper.getMainLooper()).idle();
        // With GPS off, the first locate finds nothing and the list is still empty before the
        // dialog is answered.
        assertEquals(0, count(a, R.id.fragment_four_recyclerView));
        openSettingsAndComeBack(a, 116.4010, 39.9020); // at 北门
        waitFor(() -> "北门洗衣房".equals(firstRoom(a)));

        // a later locate with GPS off again: the return from the settings must still locate
        gps(false, 0, 0);
        // The refresh locates with GPS off, which raises the settings dialog a second time.
        pullToRefresh(a, R.id.fragment_four_refreshLayout);
        openSettingsAndComeBack(a, 116.4062, 39.9031); // at 东苑
        waitFor(() -> "东苑洗衣房".equals(firstRoom(a)));
    }

    @Test
    public void noRoomsNearShowsNoData() {
        grant();
        // The coordinates are far from every seed room, so the server returns no rooms and the
        // no-data view shows.
        gps(true, 121.4737, 31.2304); // far from every room
        MainActivity a = openNearby();
        waitFor(() -> a.findViewById(R.id.fragment_four_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, count(a, R.id.fragment_four_recyclerView));
    }

    /** Opens a room the way a user does: nearby tab, then its row. */
    private static NearWashRoomActivity openRoom(double lon, double lat) {
        grant();
        gps(true, lon, lat);
        MainActivity a = openNearby();
        waitFor(() -> count(a, R.id.fragment_four_recyclerView) > 0);
        row(a, R.id.fragment_four_recyclerView, 0).findViewById(R.id.item_fragment_four_layout).performClick();
        // The intent the row started is passed to a new controller, so the room screen gets the
        // same extras the app built.
        NearWashRoomActivity room = Robolectric.buildActivity(NearWashRoomActivity.class, nextStarted(a)).setup().get();
        waitFor(() -> count(room, R.id.near_wash_room_recyclerView) > 0);
        return room;
    }

    private static String machines(Activity a) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < count(a, R.id.near_wash_room_recyclerView); i++) {
            View r = row(a, R.id.near_wash_room_recyclerView, i);
            // Each machine is written as "code state", plus " 预约" when its booking button is
            // visible, then ";".
            b.append(text(r, R.id.item_fragment_two_code)).append(' ')
                    .append(text(r, R.id.item_fragment_two_device_state))
                    .append(r.findViewById(R.id.item_fragment_two_order).getVisibility() == View.VISIBLE ? " 预约" : "")
                    .append(';');
        }
        return b.toString();
    }

    @Test
    public void washRoomShowsTypesAndMachinesAndBooksAFreeOne() {
        NearWashRoomActivity room = openRoom(116.4010, 39.9020); // 北门
        assertEquals("北门洗衣房", ((TextView) room.findViewById(R.id.title_name)).getText().toString());
        assertEquals(2, count(room, R.id.near_wash_room_type_recyclerView));
        View washers = row(room, R.id.near_wash_room_type_recyclerView, 0);
        assertEquals("洗衣机", text(washers, R.id.near_room_type_name));
        // The first type tab is selected when the screen opens.
        assertTrue(washers.findViewById(R.id.near_room_type_layout).isSelected());
        assertEquals("xyj0000069(滚筒洗衣机) 空闲 预约;xyj0000070(波轮洗衣机) 空闲 预约;", machines(room));

        // another user pays for xyj0000070; a refresh shows it held
        String no = server.execute("API|CreateAppOrder|A|13800000000|xyj0000070|XYJ|4|||127.0.0.1|B")
                .replaceAll(".*\"FHDDH\":\"(\\d+)\".*", "$1");
        server.execute("API|ValidPayPassword|13800000000|654321|C|" + no + "|4|127.0.0.1");
        pullToRefresh(room, R.id.near_wash_room_refreshLayout);
        waitFor(() -> machines(room).contains("xyj0000070(波轮洗衣机) 已预约;"));

        // the dryer tab
        row(room, R.id.near_wash_room_type_recyclerView, 1).findViewById(R.id.near_room_type_layout).performClick();
        waitFor(() -> machines(room).equals("hgj0000011(烘干机) 空闲 预约;"));
        assertTrue(row(room, R.id.near_wash_room_type_recyclerView, 1).findViewById(R.id.near_room_type_layout).isSelected());
        assertFalse(row(room, R.id.near_wash_room_type_recyclerView, 0).findViewById(R.id.near_room_type_layout).isSelected());

        // book: logged out first, then logged in
        View order = row(room, R.id.near_wash_room_recyclerView, 0).findViewById(R.id.item_fragment_two_order);
        order.performClick();
        assertEquals("请先登录，再预约", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(room));
        // After login the click starts ResultActivity with the machine code and order type B, and
        // the room screen finishes itself.
        login(LOGIN, PASSWORD);
        order.performClick();
        Intent next = nextStarted(room);
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("hgj0000011", next.getStringExtra("result"));
        assertEquals("B", next.getStringExtra("orderType"));
        assertTrue(room.isFinishing());
    }

    @Test
    public void typesWithNoMachinesGetNoTabAndUnbookableNoButton() {
        // 南区 has only two types with machines, so only two tabs show, and the shoe washer's tab
        // comes first.
        NearWashRoomActivity room = openRoom(116.3975, 39.8985); // 南区: shoe washer and dryer only
        assertEquals(2, count(room, R.id.near_wash_room_type_recyclerView));
        assertEquals("洗鞋机", text(row(room, R.id.near_wash_room_type_recyclerView, 0), R.id.near_room_type_name));
        assertEquals("xxj0000005(洗鞋机) 空闲 预约;", machines(room));
        row(room, R.id.near_wash_room_type_recyclerView, 1).findViewById(R.id.near_room_type_layout).performClick();
        // The second type's machine shows no booking button, so its entry has no 预约 mark.
        waitFor(() -> machines(room).equals("cfj0000003(吹风机) 空闲;"));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aMachineNeverDisinfectedShowsNoDate() {
        Gson gson = new Gson();
        // Both adapters are built from JSON with no disinfection date field. Each must show an
        // empty time text rather than throw or print a placeholder.
        RecyclerView.Adapter[] lists = {
                new WashRoomAdapter(Collections.singletonList(gson.fromJson(
                        "{\"XYJCode\":\"xyj0000069\",\"XYJSFZX\":\"Y\"}", LaundryInfo.LaundryInfo2.class))),
                new FragmentTwoAdapter(Collections.singletonList(gson.fromJson(
                        "{\"SBBH\":\"xyj0000069\",\"SBZTZ\":\"Y\"}", UsedLaundryInfo.UsedLaundryInfo2.class)))};
        for (RecyclerView.Adapter list : lists) {
            // A bare FrameLayout is enough as the parent, because only the holder's item view is
            // read.
            RecyclerView.ViewHolder row = list.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            list.bindViewHolder(row, 0);
            assertEquals("", text(row.itemView, R.id.item_fragment_two_time));
        }
    }
}
