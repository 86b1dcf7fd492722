/*
 * Drives the older me tab, its settings screen, the all-tasks list with its refund form, and the
 * money-detail ledger against the server that AppTest sets up. Each test logs in or deliberately
 * does not, builds screens with Robolectric, and waits with waitFor before it reads any view that
 * fills asynchronously. Lists are read through the adapter that XListView wraps in its header and
 * footer, so row indexes count data rows only. staleOrder adds orders on the server, and each one
 * shifts the server's lists and ledger, which is where the expected row counts and money totals
 * come from.
 */
package com.solnera.aiwoxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solnera.aiwoxi.activity.AboutAppActivity;
import com.solnera.aiwoxi.activity.AllTaskActivity;
import com.solnera.aiwoxi.activity.ApplyRefundActivity;
import com.solnera.aiwoxi.activity.GetPayMoneyDetail;
import com.solnera.aiwoxi.activity.LoginActivity;
import com.solnera.aiwoxi.activity.MainActivity;
import com.solnera.aiwoxi.activity.ModifyLoginPasswordActivity;
import com.solnera.aiwoxi.activity.ModifyPaymentPasswordActivity;
import com.solnera.aiwoxi.activity.MyWalletActivity;
import com.solnera.aiwoxi.activity.PersonInformation;
import com.solnera.aiwoxi.activity.SettingActivity;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.fragment.MyFragment;
import com.solnera.aiwoxi.util.SharedPreferencesUtil;
import com.solnera.aiwoxi.view.pull.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Older me tab and its settings, all tasks and a refund application, money detail. */
public class OlderListsTest extends AppTest {

    /** The older me tab, put into the main screen's content as its older main screen did. */
    private static MainActivity meTab() {
        return meTab(Robolectric.buildActivity(MainActivity.class).setup());
    }

    private static MainActivity meTab(ActivityController<MainActivity> main) {
        MainActivity a = main.get();
        // Waiting for the banner means the main screen's own first fragment is in place, so the
        // replacement below is not overwritten by that startup load.
        waitFor(() -> a.findViewById(R.id.fragment_one_banner) != null);
        a.getSupportFragmentManager().beginTransaction().replace(R.id.content, new MyFragment()).commitNow();
        // Clears the launches made during startup, so the first nextStarted after a tap sees only
        // what that tap opened.
        shadowOf(a).clearNextStartedActivities();
        return a;
    }

    private static String text(View v) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) v).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    private static Intent open(Activity a, int id) {
        // Returns the intent the click started, or null when nothing was launched, which
        // assertRefused relies on.
        click(a, id);
        return nextStarted(a);
    }

    private static void assertOpens(Activity a, int id, Class<?> screen) {
        // Only the target class name is compared, so the intent's extras play no part in the
        // check.
        assertEquals(screen.getName(), open(a, id).getComponent().getClassName());
    }

    private static void assertRefused(Activity a, int id) {
        // Resetting first makes the latest toast the one this click raised, not one left over from
        // setup or an earlier refusal.
        ShadowToast.reset();
        click(a, id);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(a));
    }

    private static ListAdapter items(XListView lv) {
        // XListView puts its adapter inside a HeaderViewListAdapter for the header and footer, so
        // unwrapping yields data rows only; null until the screen sets an adapter, which waitRows
        // tolerates while it waits.
        return lv.getAdapter() == null ? null : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    private static XListView waitRows(Activity a, int id, int count) {
        XListView lv = a.findViewById(id);
        // Waits for an exact count, so after a load more the list is read only once the new page
        // has been appended, for example 10 rows then 11.
        waitFor(() -> items(lv) != null && items(lv).getCount() == count);
        return lv;
    }

    private static View row(XListView lv, int i) {
        // Passing no recycled view builds a fresh row from the adapter's current data on every
        // call.
        return items(lv).getView(i, null, lv);
    }

    private static String cell(XListView lv, int i, int id) {
        return text(row(lv, i).findViewById(id));
    }

    /** Taps the list's footer ("加载更多"). */
    private static void loadMore(XListView lv) {
        // The outer adapter's count includes header and footer, so its last position is the
        // footer; indexing the wrapped adapter instead would hit a data row.
        lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
    }

    /** Pulls the list down past its header and lets go. */
    private static void pullDown(XListView lv) {
        // All three events share the down time t so the list treats them as one gesture; the move
        // drags 390 pixels, from y 10 to y 400, before the finger lifts.
        long t = SystemClock.uptimeMillis();
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 400, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 400, 0));
    }

    /**
     * Setup: a new order paid from the balance (4 yuan) on the server, left unstarted past the
     * start window (an abnormal task); returns its number.
     */
    private String staleOrder() {
        // Creates an order for 4 yuan and pulls its number out of the raw reply by the FHDDH
        // field.
        Matcher m = Pattern.compile("\"FHDDH\":\"(\\d+)\"").matcher(
                server.execute("API|CreateAppOrder|B|" + LOGIN + "|xyj0000069|XYJ|4|||127.0.0.1|A"));
        // Fails here when the reply has no order number, before group(1) is used below.
        assertTrue(m.find());
        // Pays the order with the payment password, so the balance drops by 4 and the ledger gains
        // one consumption row of 4.00.
        server.execute("API|ValidPayPassword|" + LOGIN + "|654321|C|" + m.group(1) + "|4|127.0.0.1");
        // Moving the server clock on by 20 minutes leaves the paid order unstarted beyond its
        // start window.
        server.store().advanceClock(Duration.ofMinutes(20));
        return m.group(1);
    }

    private static AllTaskActivity allTasks() {
        return Robolectric.buildActivity(AllTaskActivity.class).setup().get();
    }

    /** The refund screen as a task row's refund button starts it. */
    private static ApplyRefundActivity refundFrom(XListView lv, int i) {
        Activity list = (Activity) lv.getContext();
        row(lv, i).findViewById(R.id.item_all_task_refund_btn).performClick();
        Intent it = nextStarted(list);
        assertEquals(ApplyRefundActivity.class.getName(), it.getComponent().getClassName());
        // Starting the refund screen from the very intent the button sent keeps any extras it
        // carries, such as the prefilled order number.
        return Robolectric.buildActivity(ApplyRefundActivity.class, it).setup().get();
    }

    @Test
    public void oldMeTabShowsTheUserOpensItsScreensAndLogsOut() {
        login(LOGIN, PASSWORD);
        // Stores a saved login reply so the logout below has something to clear.
        SharedPreferencesUtil.saveLoginJson("{\"Data\":[{\"LoginName\":\"" + LOGIN + "\"}]}");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = meTab(main);
        // The balance arrives asynchronously, so the test waits for the label instead of reading
        // it at once.
        waitFor(() -> text(a, R.id.my_money).equals("余额：￥143.00"));   // API|EndMoney|1001
        assertEquals("张三", text(a, R.id.my_name));
        assertEquals(View.GONE, a.findViewById(R.id.my_login).getVisibility());
        assertOpens(a, R.id.my_head_img, PersonInformation.class);
        assertOpens(a, R.id.my_layout_1, MyWalletActivity.class);
        assertOpens(a, R.id.my_layout_2, AllTaskActivity.class);
        assertOpens(a, R.id.my_layout_4, AboutAppActivity.class);
        assertOpens(a, R.id.my_layout_5, LoginActivity.class);
        Intent settings = open(a, R.id.my_layout_3);
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        assertOpens(s, R.id.setting_login_pass_layout, ModifyLoginPasswordActivity.class);
        assertOpens(s, R.id.setting_pay_pass_layout, ModifyPaymentPasswordActivity.class);

        // Confirming the server session first means the wait after logout proves that the logout
        // reached the server.
        assertTrue(server.store().signedIn(LOGIN));
        assertOpens(a, R.id.my_login_exit, LoginActivity.class);
        assertNull(MyConstant.getUser());
        assertEquals("", SharedPreferencesUtil.getLoginJson());
        // The local user and saved login are gone at once, while the server session ends only when
        // the asynchronous logout request completes.
        waitFor(() -> !server.store().signedIn(LOGIN));                  // API|ExitLogin|13800000000

        // back on the tab: no balance is left; the next start signs nobody in
        main.pause().stop().restart().start().resume();
        assertEquals("余额：", text(a, R.id.my_money));
        assertNextStartSignsNobodyIn();
    }

    @Test
    public void olderScreensRefuseWhenNobodyIsLoggedIn() {
        MainActivity a = meTab();
        assertEquals(View.VISIBLE, a.findViewById(R.id.my_login).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.my_name).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.my_login_exit).getVisibility());
        assertRefused(a, R.id.my_head_img);
        assertRefused(a, R.id.my_layout_1);
        assertRefused(a, R.id.my_layout_2);
        assertOpens(a, R.id.my_login, LoginActivity.class);
        // The settings screen itself opens without a login; only its rows refuse.
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, open(a, R.id.my_layout_3)).setup().get();
        assertRefused(s, R.id.setting_login_pass_layout);
        assertRefused(s, R.id.setting_pay_pass_layout);

        ShadowToast.reset();
        // Screens started directly, as the system could restore them, check the login on start and
        // show the same prompt.
        allTasks();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(GetPayMoneyDetail.class).setup();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        // Even a fully filled form refuses to submit without a login.
        ApplyRefundActivity r = Robolectric.buildActivity(ApplyRefundActivity.class).setup().get();
        type(r, R.id.activity_apply_refund_order, "26110300000103");
        type(r, R.id.activity_apply_refund_reason, "没有启动");
        type(r, R.id.activity_apply_refund_phone, LOGIN);
        assertRefused(r, R.id.activity_apply_refund_sure);
    }

    @Test
    public void allTasksListCopyRefreshAndApplyForARefund() {
        login(LOGIN, PASSWORD);
        AllTaskActivity a = allTasks();
        XListView lv = waitRows(a, R.id.all_task_lv, 5);              // the seed's tasks, newest first
        assertEquals("任务号：26112000000105", cell(lv, 0, R.id.item_all_task_task_code));
        assertEquals("标准洗  cfj0000003", cell(lv, 0, R.id.item_all_task_code));
        assertEquals("耗时：10分钟  ￥2元", cell(lv, 0, R.id.item_all_task_money));
        // For tasks that are no longer running, the remaining-time cell holds a status text; the
        // refunded row 1 also hides its refund controls.
        assertEquals("订单异常", cell(lv, 0, R.id.item_all_task_reamin_time));
        assertEquals("退款成功，请查收！", cell(lv, 1, R.id.item_all_task_reamin_time));
        assertEquals(View.GONE, row(lv, 1).findViewById(R.id.item_all_task_refund_layout).getVisibility());
        assertEquals("订单超时", cell(lv, 3, R.id.item_all_task_reamin_time));
        assertEquals("已完成", cell(lv, 4, R.id.item_all_task_reamin_time));

        // Tapping the task code copies only the bare number, without the label prefix, to the
        // clipboard.
        row(lv, 0).findViewById(R.id.item_all_task_task_code).performClick();
        assertEquals("已复制任务号：26112000000105", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("26112000000105", cm.getPrimaryClip().getItemAt(0).getText().toString());

        ApplyRefundActivity r = refundFrom(lv, 2);
        // The refund form arrives with row 2's order number already filled in.
        assertEquals("26110300000103", text(r, R.id.activity_apply_refund_order));
        type(r, R.id.activity_apply_refund_reason, "没有启动");
        type(r, R.id.activity_apply_refund_phone, LOGIN);
        click(r, R.id.activity_apply_refund_sure);
        assertEquals("退款申请成功", waitForToast());

        // This order is added after the list has loaded, so only the pull-down refresh can show
        // it.
        String no = staleOrder();
        pullDown(lv);
        assertEquals(lv.getAdapter().getCount(), lv.getCount()); // the list hears of the cleared rows at once
        waitRows(a, R.id.all_task_lv, 6);
        // The new order is the newest, so it takes row 0.
        assertEquals("任务号：" + no, cell(lv, 0, R.id.item_all_task_task_code));
    }

    @Test
    public void allTasksPageToTheLastPage() {
        login(LOGIN, PASSWORD);
        // 5 seeded tasks plus 6 new ones make 11: the first page shows 10 and one load more
        // appends the last 1.
        for (int i = 0; i < 6; i++) {
            staleOrder();
        }
        XListView lv = waitRows(allTasks(), R.id.all_task_lv, 10);
        loadMore(lv);
        waitRows((Activity) lv.getContext(), R.id.all_task_lv, 11);
        assertEquals("任务号：26100800000101", cell(lv, 10, R.id.item_all_task_task_code));
        loadMore(lv);
        // A further load more finds nothing left, so the count stays at 11.
        assertEquals("已全部加载", ShadowToast.getTextOfLatestToast());
        assertEquals(11, items(lv).getCount());
    }

    @Test
    public void refundFormRefusesEachEmptyFieldAndShowsTheServerRefusal() {
        login(LOGIN, PASSWORD);
        XListView lv = waitRows(allTasks(), R.id.all_task_lv, 5);
        ApplyRefundActivity r = refundFrom(lv, 0);
        // Clearing the prefilled number makes the first check fail; each later fill uncovers the
        // next check in order: order number, reason, contact.
        type(r, R.id.activity_apply_refund_order, "");
        click(r, R.id.activity_apply_refund_sure);
        assertEquals("任务号不能为空", ShadowToast.getTextOfLatestToast());
        type(r, R.id.activity_apply_refund_order, "26112000000105");
        click(r, R.id.activity_apply_refund_sure);
        assertEquals("请填写退款原因", ShadowToast.getTextOfLatestToast());
        type(r, R.id.activity_apply_refund_reason, "吹风机不出风");
        click(r, R.id.activity_apply_refund_sure);
        assertEquals("请填联系方式", ShadowToast.getTextOfLatestToast());
        type(r, R.id.activity_apply_refund_phone, LOGIN);
        click(r, R.id.activity_apply_refund_sure);
        // Once every local check passes, the server's answer comes back asynchronously as the
        // toast.
        assertEquals("该订单已申请过退款", waitForToast());
    }

    @Test
    public void moneyDetailShowsTotalsAndRowsPageByPage() {
        login(LOGIN, PASSWORD);
        // With 7 payments of 4: the first total is the two top-ups, 50 + 100 = 150.00; the second
        // is 7 × 4 + 2 + 5 = 35.00; the fourth is 150 − 35 = 115.00.
        for (int i = 0; i < 7; i++) {
            staleOrder();
        }
        GetPayMoneyDetail a = Robolectric.buildActivity(GetPayMoneyDetail.class).setup().get();
        XListView lv = waitRows(a, R.id.getpay_money_lv, 10);
        assertEquals("150.00", text(a, R.id.getpay_money_1));
        assertEquals("35.00", text(a, R.id.getpay_money_2));
        assertEquals("0.00", text(a, R.id.getpay_money_3));
        assertEquals("115.00", text(a, R.id.getpay_money_4));
        loadMore(lv);
        waitRows(a, R.id.getpay_money_lv, 11);
        assertEquals("2026-10-05 09:12:00", cell(lv, 10, R.id.item_getpay_money_time));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            shown.add(cell(lv, i, R.id.item_getpay_money_pay_type) + cell(lv, i, R.id.item_getpay_money_pay));
        }
        // Newest first: the seven new payments, then the four seeded entries.
        List<String> ledger = new ArrayList<>(Collections.nCopies(7, "消费-4.00元"));
        ledger.addAll(Arrays.asList("消费-2.00元", "充值+50.00元", "消费-5.00元", "充值+100.00元"));
        assertEquals(ledger, shown);
        loadMore(lv);
        assertEquals("已全部加载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void olderListsSayWhenThereIsNothing() {
        login("13700000000", "111111");                                 // no orders, no ledger
        allTasks();
        waitFor(() -> "当前没有任务".equals(ShadowToast.getTextOfLatestToast()));
        GetPayMoneyDetail d = Robolectric.buildActivity(GetPayMoneyDetail.class).setup().get();
        waitFor(() -> "没有查到明细".equals(ShadowToast.getTextOfLatestToast()));
        // With no ledger, the totals are left empty rather than set to 0.00.
        assertEquals("", text(d, R.id.getpay_money_4));
    }
}
