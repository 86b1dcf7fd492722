/*
 * Drives the wash tab, mode selection, order creation, payment and result screens through
 * Robolectric, with the server field used to set up orders directly. The helpers chain the flow:
 * signIn logs in and clears pending start intents, modes opens the mode list for a machine code,
 * order picks a mode and returns the intent for the payment screen, and pay chooses a method and
 * confirms it. Each screen is built from the intent the previous one started. The main looper is
 * idled between clicks, and waitFor polls wherever results arrive asynchronously.
 */
package com.solnera.aiwoxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solnera.aiwoxi.activity.EquipmentScanActivity;
import com.solnera.aiwoxi.activity.MainActivity;
import com.solnera.aiwoxi.activity.ResultActivity;
import com.solnera.aiwoxi.activity.ResultActivity2;
import com.solnera.aiwoxi.activity.ResultActivity3;
import com.solnera.aiwoxi.activity.WebActivity;
import com.solnera.aiwoxi.bean.LaundryPriceInfo;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Wash tab, mode and order, payment, order result and machine start, WeChat pay entry. */
public class WashAndPayTest extends AppTest {

    /** Logs in as a user does and forgets the screens that opened. */
    private void signIn(String name, String pass) {
        login(name, pass);
        // Login starts activities, so the application's started-activity queue is emptied here;
        // otherwise later checks of started activities could be satisfied by screens the login
        // opened.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
    }

    /**
     * Opens the main screen and taps the wash tab. The tab is tapped before the screen starts, so
     * the home tab is replaced before it builds its view.
     */
    private MainActivity washTab(String name, String pass) {
        signIn(name, pass);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
        tap(c.get(), R.id.main_layout_tab_2);
        c.start().resume().visible();
        return c.get();
    }

    /** Clicks a ButterKnife-bound view; the looper then lets its debouncer take the next click. */
    private static void tap(Activity a, int id) {
        click(a, id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent waitStarted(Activity a) {
        // A one-element array holds the intent because the lambda can only capture effectively
        // final locals. The poll both stores and tests the value, so the intent it finds is not
        // consumed a second time.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(a)) != null);
        return next[0];
    }

    /** The row view at pos of a list, once laid out. */
    private static View row(Activity a, int listId, int pos) {
        RecyclerView list = a.findViewById(listId);
        // Scrolling first makes the list bind a holder for pos even when it lies off screen. Each
        // poll then advances the looper by 20 ms so layout passes run until the holder exists.
        list.scrollToPosition(pos);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(pos) != null;
        });
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ResultActivity modes(String code, String orderType) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("result", code).putExtra("orderType", orderType);
        ResultActivity a = Robolectric.buildActivity(ResultActivity.class, i).setup().get();
        RecyclerView list = a.findViewById(R.id.result_recyclerView);
        // Modes come from the server asynchronously, so the screen is returned only after the
        // adapter has at least one row.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return a;
    }

    /** Picks a mode (keeping the preselected detergent) and creates the order; the intent for ResultActivity2. */
    private static Intent order(String code, String orderType, int mode) {
        ResultActivity a = modes(code, orderType);
        // Selecting the row at index mode sets the wash mode, and detergent stays as the screen
        // preselected it.
        row(a, R.id.result_recyclerView, mode).findViewById(R.id.item_result_select).performClick();
        click(a, R.id.result_next);
        return waitStarted(a);
    }

    private static ResultActivity2 pay(Intent order, int method, String pass) {
        ResultActivity2 a = Robolectric.buildActivity(ResultActivity2.class, order).setup().get();
        click(a, method);
        click(a, R.id.result2_sure);
        // A null pass is for methods that open no password layout, as in the Alipay test.
        if (pass != null) {
            type(a, R.id.result2_pay_layout_pass, pass);
            click(a, R.id.result2_pay_layout_sure);
        }
        return a;
    }

    /** For a toast that may come while the screen is being built (the looper runs there). */
    private static void toastShown(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static boolean playing(Activity a) {
        // Reads the screen's private mediaPlayer field by reflection and reports whether that
        // player is playing.
        return ReflectionHelpers.<MediaPlayer>getField(a, "mediaPlayer").isPlaying();
    }

    @Test
    public void washTabListsUsedMachinesBooksOneAndShowsBanners() {
        MainActivity main = washTab(LOGIN, PASSWORD);
        RecyclerView list = main.findViewById(R.id.fragment_two_recyclerView);
        // The list loads after the tab opens, so the test waits for more than one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        assertEquals(View.GONE, main.findViewById(R.id.fragment_two_no_data).getVisibility());
        View booked = null;
        // Walks the rows from the top until it finds the first one whose book button is visible;
        // rows without the button are skipped.
        for (int i = 0; booked == null; i++) {
            View order = row(main, R.id.fragment_two_recyclerView, i).findViewById(R.id.item_fragment_two_order);
            booked = order.getVisibility() == View.VISIBLE ? order : null;
        }
        // The code label sits two levels above the button in the row. It shows the machine code
        // followed by a parenthesised suffix, which is why the check below uses startsWith on the
        // code plus "(".
        String code = ((TextView) ((View) booked.getParent().getParent()).findViewById(R.id.item_fragment_two_code))
                .getText().toString();
        booked.performClick();
        Intent result = nextStarted(main);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(code.startsWith(result.getStringExtra("result") + "("));
        // Booking from the used-machine list starts the mode screen with order type B, while
        // scanning or typing a code gives type A.
        assertEquals("B", result.getStringExtra("orderType"));

        View banner = main.findViewById(R.id.fragment_two_banner);
        // The banner is clicked only after both of its pages have been added.
        waitFor(() -> ((android.view.ViewGroup) banner).getChildCount() == 2);
        banner.performClick();
        Intent web = nextStarted(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.company.example/Home/Guide", web.getStringExtra("url"));
    }

    @Test
    public void noDataUntilAPaidOrderAndAPullToRefresh() {
        // This account starts with no machines on the wash tab.
        MainActivity main = washTab("13700000000", "111111");
        waitFor(() -> main.findViewById(R.id.fragment_two_no_data).getVisibility() == View.VISIBLE);
        // Creates an order for this user on the server directly and uses a regex to cut the FHDDH
        // number out of the JSON reply. Paying and confirming that order then gives the user a
        // used machine.
        String no = server.execute("API|CreateAppOrder|A|13700000000|gtj0000002|GTJ|2||0||A")
                .replaceAll(".*\"FHDDH\":\"(\\d+)\".*", "$1");
        server.execute("API|AppPayment|" + no + "|13700000000|B");
        assertTrue(server.store().confirmOrderPayment(no));
        ((SmartRefreshLayout) main.findViewById(R.id.fragment_two_refreshLayout)).autoRefresh();
        RecyclerView list = main.findViewById(R.id.fragment_two_recyclerView);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter().getItemCount() == 2;
        });
        assertEquals(View.GONE, main.findViewById(R.id.fragment_two_no_data).getVisibility());
    }

    @Test
    public void scanOrTypeAMachineCode() {
        MainActivity main = washTab(LOGIN, PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(main, R.id.fragment_two_search);
        // Results are delivered by hand, as the system would do for startActivityForResult: first
        // the scan kit screen's result goes to the scanner, then the scanner's result goes to the
        // main screen.
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        EquipmentScanActivity scanner = Robolectric.buildActivity(EquipmentScanActivity.class, scan).setup().get();
        Intent kit = shadowOf(scanner).getNextStartedActivityForResult().intent;
        ScanKitActivity camera = Robolectric.buildActivity(ScanKitActivity.class, kit).setup().get();
        // The code is typed with spaces around it, and the assertion below shows they are trimmed
        // before the mode screen starts.
        type(camera, android.R.id.edit, " xyj0000069 ");
        click(camera, android.R.id.button1);
        shadowOf(scanner).receiveResult(kit, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        shadowOf(main).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Intent result = nextStarted(main);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("xyj0000069", result.getStringExtra("result"));
        assertEquals("A", result.getStringExtra("orderType"));

        tap(main, R.id.fragment_two_eidt);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.item_edt_code)).setText("hgj0000011 ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        result = waitStarted(main);
        assertEquals("hgj0000011", result.getStringExtra("result"));
        assertEquals("A", result.getStringExtra("orderType"));
    }

    @Test
    public void scanOrderPayByBalanceAndStartTheMachine() {
        signIn(LOGIN, PASSWORD);
        ResultActivity modes = modes("xyj0000069", "A");
        // The code label joins the machine code with its machine type in parentheses.
        assertEquals("xyj0000069(滚筒洗衣机)", text(modes, R.id.result_code));
        assertEquals(View.VISIBLE, modes.findViewById(R.id.result_xiyiye_layout).getVisibility());
        // Detergent row 0 is preselected for this washing machine.
        assertTrue(row(modes, R.id.result_xiyiye_recyclerView, 0).findViewById(R.id.item_result_select).isSelected());
        // Choosing mode row 1 shows that mode's description.
        row(modes, R.id.result_recyclerView, 1).findViewById(R.id.item_result_select).performClick();
        assertEquals("洗涤、漂洗、脱水一次完成，适合日常衣物", text(modes, R.id.result_describe));
        click(modes, R.id.result_next);
        // The payment time-limit toast appears once the order has been created, before the payment
        // screen starts.
        assertEquals("请在2分钟内完成支付", waitForToast());
        Intent order = nextStarted(modes);
        assertEquals(ResultActivity2.class.getName(), order.getComponent().getClassName());
        // The intent carries the chosen detergent as info2, and its order code is X1.
        assertEquals("X1", ((LaundryPriceInfo.LaundryPriceInfo2) order.getSerializableExtra("info2")).getOrderCode());

        ResultActivity2 pay = Robolectric.buildActivity(ResultActivity2.class, order).setup().get();
        // Building the payment screen shows a tips dialog that starts with the machine type, and
        // it also starts the media player.
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) tips.findViewById(R.id.tips_content)).getText().toString().startsWith("滚筒洗衣机"));
        assertTrue(playing(pay));
        assertEquals("标准洗  薰衣草洗衣液", text(pay, R.id.result2_code));
        // The balance label is filled from a server reply after the screen starts, so the test
        // waits for it before choosing balance payment.
        waitFor(() -> text(pay, R.id.result2_pay_yue_tv).startsWith("爱沃洗余额："));
        click(pay, R.id.result2_pay_yu_e);
        click(pay, R.id.result2_sure);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.result2_pay_layout).getVisibility());
        // The password layout shows the same order number that the order intent carried.
        assertEquals(order.getStringExtra("order"), text(pay, R.id.result2_pay_layout_order_no));
        type(pay, R.id.result2_pay_layout_pass, "654321");
        click(pay, R.id.result2_pay_layout_sure);
        // A correct password pays the order, finishes the payment screen and starts the result
        // screen with the flag that asks it to start the machine.
        Intent done = waitStarted(pay);
        assertTrue(pay.isFinishing());
        assertTrue(done.getBooleanExtra(ResultActivity3.EXTRA_EXECUTE_MACHINE_ACTION, false));

        // Only create is run, and the machine start request and its toast follow from it.
        ResultActivity3 result = Robolectric.buildActivity(ResultActivity3.class, done).create().get();
        toastShown("启动成功！");
        assertTrue(text(result, R.id.result3_describe).contains("设备将即刻启用"));
        assertEquals("任务号：" + order.getStringExtra("order"), text(result, R.id.result3_order_no));
        waitFor(() -> {
            click(result, R.id.result3_ad);
            return result.isFinishing();
        });
        assertEquals("http://www.company.example/Home/Coupon", nextStarted(result).getStringExtra("url"));
        // Leaving through the ad sets the static MyConstant.skipFlag.
        assertTrue(MyConstant.skipFlag);
    }

    @Test
    public void bookByPointsReservesTheMachine() {
        signIn(LOGIN, PASSWORD);
        // Makes a booking (type B) for mode row 1, paid with points and the pay password.
        ResultActivity2 pay = pay(order("hgj0000011", "B", 1), R.id.result2_pay_jifen, "654321");
        ResultActivity3 result = Robolectric.buildActivity(ResultActivity3.class, waitStarted(pay)).create().get();
        toastShown("预约成功");
        // For a booking, the result screen plays its own sound.
        assertTrue(playing(result));
        assertTrue(text(result, R.id.result3_describe).startsWith("您已成功预订hgj0000011"));
        click(result, R.id.result3_sure);
        assertTrue(MyConstant.skipFlag);
        assertTrue(result.isFinishing());
    }

    @Test
    public void unknownMachineCodeShowsTheServersInfoAndCloses() {
        signIn(LOGIN, PASSWORD);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("result", "abc0000001").putExtra("orderType", "A");
        // Only create is run. The screen shows the server's message as a toast and finishes itself
        // once the server reports the code unknown.
        ResultActivity a = Robolectric.buildActivity(ResultActivity.class, i).create().get();
        toastShown("设备不存在或已下线");
        assertTrue(a.isFinishing());
    }

    @Test
    public void spinOnlyRefusesDetergent() {
        signIn(LOGIN, PASSWORD);
        ResultActivity a = modes("xyj0000070", "A");
        // Mode row 3 is spin only, and choosing it clears the preselected detergent.
        row(a, R.id.result_recyclerView, 3).findViewById(R.id.item_result_select).performClick();
        View detergent = row(a, R.id.result_xiyiye_recyclerView, 0).findViewById(R.id.item_result_select);
        assertFalse(detergent.isSelected());
        // Tapping detergent now is refused with a toast, and the detergent stays unselected.
        detergent.performClick();
        assertEquals("单脱水不用洗衣液!", ShadowToast.getTextOfLatestToast());
        assertFalse(detergent.isSelected());
        click(a, R.id.result_next);
        Intent order = waitStarted(a);
        // Without detergent the order intent has no info2, and the payment screen shows an amount
        // of 1.
        assertNull(order.getSerializableExtra("info2"));
        assertEquals("1", text(Robolectric.buildActivity(ResultActivity2.class, order).setup().get(), R.id.result2_money));
    }

    @Test
    public void payPasswordAndBalanceRefusals() {
        signIn(LOGIN, PASSWORD);
        Intent order = order("xyj0000070", "A", 0);
        // A five-digit password is refused on the device before any request is sent, so the toast
        // is read without waiting.
        ResultActivity2 a = pay(order, R.id.result2_pay_yu_e, "12345");
        assertEquals("密码错误！", ShadowToast.getTextOfLatestToast());
        // A six-digit password that does not match is sent to the server and refused there.
        type(a, R.id.result2_pay_layout_pass, "111111");
        click(a, R.id.result2_pay_layout_sure);
        assertEquals("支付密码错误", waitForToast());
        assertFalse(a.isFinishing());

        // Each signIn switches user: first to one with no pay password set, then to one whose
        // balance is too small.
        signIn("13900000000", "abc12345");
        pay(order("xyj0000070", "A", 0), R.id.result2_pay_yu_e, "123456");
        assertEquals("请先设置支付密码", waitForToast());

        signIn("13700000000", "111111");
        a = pay(order("xyj0000070", "A", 0), R.id.result2_pay_yu_e, "222222");
        assertEquals("余额不足", waitForToast());

        // another user's order for the machine is paid (the payment's notice reaches the server)
        String other = server.execute("API|CreateAppOrder|A|13900000000|xyj0000070|XYJ|4||0||A")
                .replaceAll(".*\"FHDDH\":\"(\\d+)\".*", "$1");
        // Paying another user's order for the same machine puts that machine in use.
        server.execute("API|AppPayment|" + other + "|13900000000|A");
        assertTrue(server.store().confirmOrderPayment(other));
        // Closing the password layout and switching to WeChat makes the order go through the
        // server again, which now refuses because the machine is in use. The dialog is no longer
        // showing afterwards.
        click(a, R.id.result2_pay_layout_empty);
        click(a, R.id.result2_pay_weixin);
        click(a, R.id.result2_sure);
        assertEquals("设备正在使用中，请稍后再试", waitForToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void alipayAnswersUnpaidAndWeChatCancelKeepsTheOrder() throws Exception {
        signIn(LOGIN, PASSWORD);
        Intent order = order("xyj0000070", "A", 0);
        // Alipay opens no password layout. Its answer here is unpaid, so the screen stays open and
        // starts nothing.
        ResultActivity2 a = pay(order, R.id.result2_pay_zhifubao, null);
        assertEquals("支付失败", waitForToast());
        assertFalse(a.isFinishing());
        assertNull(nextStarted(a));

        click(a, R.id.result2_pay_weixin);
        click(a, R.id.result2_sure);
        // Waits until the WXpayInfo field has been set from the server reply before sending the
        // WeChat answer.
        waitFor(() -> !"".equals(ReflectionHelpers.getField(a, "WXpayInfo")));
        // WeChat (absent here) answers the PayReq as cancelled through the pay entry
        PayResp resp = new PayResp();
        // Writing a PayResp into a Bundle gives the extras that WXPayEntryActivity reads as a
        // WeChat answer, here a user cancel.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle b = new Bundle();
        resp.toBundle(b);
        // The message extras imitate an intent sent by the WeChat app to the pay entry.
        Intent wx = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", "weixin://pay").putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a("weixin://pay", 0, "com.tencent.mm"));
        // The pay entry must be exported so that another app can reach it.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class), 0).exported);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, wx).create().get();
        // A cancelled answer shows the failure toast and closes the entry, while the payment
        // screen stays open.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertFalse(a.isFinishing());
        // After the cancel, the static orderNumber still holds this order's number.
        assertEquals(order.getStringExtra("order"), ResultActivity2.orderNumber);
    }

    @Test
    public void washStartIsRefusedForAnUnpaidOrder() {
        signIn(LOGIN, PASSWORD);
        Intent order = order("xyj0000070", "A", 0);
        // The start intent is built by hand from the unpaid order and carries the flag asking the
        // result screen to start the machine.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ResultActivity3.class)
                .putExtra("result", order.getStringExtra("order")).putExtra("info", order.getSerializableExtra("info"))
                .putExtra("orderType", "A").putExtra(ResultActivity3.EXTRA_EXECUTE_MACHINE_ACTION, true);
        Robolectric.buildActivity(ResultActivity3.class, start).create();
        // The server refuses to start a machine for an order that was never paid.
        toastShown("启动失败：订单未支付");
    }
}
