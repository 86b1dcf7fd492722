/*
 * Covers the tasks tab in MainActivity, the refund record list and detail screens, and the refund
 * form. Setup talks to the test server directly with pipe-separated API commands: it creates an
 * order, parses the order number from the reply, pays it with the pay password, may apply for a
 * refund, and moves the server clock to age orders. The screens then load these records through
 * their own requests. The tests wait on exact adapter counts, run the main looper with frames() so
 * rows get laid out, and read bound rows with row(). Seeded finished orders and refund records on
 * the server are checked by their fixed numbers.
 */
package com.solnera.aiwoxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.solnera.aiwoxi.activity.MainActivity;
import com.solnera.aiwoxi.activity.RefundApplyActivity;
import com.solnera.aiwoxi.activity.RefundRecordActivity;
import com.solnera.aiwoxi.activity.RefundRecordDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Tasks tab, refund records, refund application. */
public class TasksAndRefundsTest extends AppTest {

    /** Setup: a new order on the machine, paid from the balance on the server. */
    private String paidOrder(String machine) {
        // The order number is the digit run inside the FHDDH field of the JSON reply; for a reply
        // holding "FHDDH":"123", group 1 is 123.
        Matcher m = Pattern.compile("\"FHDDH\":\"(\\d+)\"").matcher(
                server.execute("API|CreateAppOrder|A|" + LOGIN + "|" + machine + "|XYJ|4|||127.0.0.1|A"));
        // group(1) may only be read after a successful find(); a reply without the field fails
        // here as an assertion.
        assertTrue(m.find());
        // Pays from the balance with LOGIN's pay password; the reply is not checked, and later
        // assertions show whether the payment took.
        server.execute("API|ValidPayPassword|" + LOGIN + "|654321|C|" + m.group(1) + "|4|127.0.0.1");
        return m.group(1);
    }

    /** Setup: n paid orders left unstarted past the start window (abnormal, refundable). */
    private void staleOrders(int n, boolean refund) {
        // Each pass creates and pays one order, optionally applies for its refund, then moves the
        // server clock 20 minutes, so every order is past its start window; n = 6 yields six
        // abnormal finished orders.
        for (int i = 0; i < n; i++) {
            String no = paidOrder("xyj0000069");
            if (refund) {
                server.execute("API|ApplicationDrawback|" + LOGIN + "|" + no + "|未启动|13800000000||");
            }
            server.store().advanceClock(Duration.ofMinutes(20));
        }
    }

    /** MainActivity with the tasks tab tapped before the screen starts (the home page is never drawn). */
    private Activity openTasksTab() {
        // Only create() runs at first, so the tab can be tapped before start; flushing the
        // fragment transaction makes the tasks fragment the attached one when the rest of the
        // lifecycle runs.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
        click(c.get(), R.id.main_layout_tab_3);
        c.get().getSupportFragmentManager().executePendingTransactions();
        c.start().postCreate(null).resume().visible();
        // The recycler view exists only once the fragment's view has been created.
        waitFor(() -> c.get().findViewById(R.id.fragment_three_recyclerView) != null);
        return c.get();
    }

    private static void frames() {
        // Runs main-looper work due within the next half second, such as posted layout passes and
        // network callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static RecyclerView waitRows(Activity a, int id, int count) {
        RecyclerView rv = a.findViewById(id);
        // Waits for an exact count rather than any data, so a list left over from another tab
        // cannot satisfy it.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        return rv;
    }

    private static View row(RecyclerView rv, int pos, int id) {
        // Scrolling and then running frames binds the holder at pos; for an unbound row,
        // findViewHolderForAdapterPosition returns null and the chained call throws.
        rv.scrollToPosition(pos);
        frames();
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    private static String text(View row) {
        return ((TextView) row).getText().toString();
    }

    private static void loadMore(SmartRefreshLayout layout) {
        // Starts the load-more gesture in code; frames() then lets the request go out.
        layout.autoLoadMore();
        frames();
    }

    @Test
    public void tasksTabStartsAnOrderCopiesANumberAndAsksARefund() {
        login(LOGIN, PASSWORD);
        String no = paidOrder("xyj0000070");
        // Reserving the paid order on the machine is what puts the row into the reserved, not
        // started state.
        server.execute("API|WashStart|xyj0000070|2|" + LOGIN + "|" + no);   // reserved after paying
        Activity a = openTasksTab();
        RecyclerView rv = waitRows(a, R.id.fragment_three_recyclerView, 1);
        assertEquals("任务号：" + no, text(row(rv, 0, R.id.item_fragment_three_task_code)));
        assertEquals("已预约，待启动", text(row(rv, 0, R.id.item_fragment_three_device_state)));
        row(rv, 0, R.id.item_fragment_three_start).performClick();
        assertEquals("启动成功！", waitForToast());
        frames();
        // Once the order has started, its start button is hidden.
        assertEquals(View.GONE, row(rv, 0, R.id.item_fragment_three_start).getVisibility());

        // finished orders of the seed, newest first; then back: the server now lists it as started
        click(a, R.id.fragment_three_complete);
        // Five rows are the seeded finished orders.
        waitRows(a, R.id.fragment_three_recyclerView, 5);
        click(a, R.id.fragment_three_ing);
        RecyclerView using = waitRows(a, R.id.fragment_three_recyclerView, 1);
        // Polled because the running state arrives with the reloaded list, and the row rebinds
        // only when that data lands.
        waitFor(() -> "运行中".equals(text(row(using, 0, R.id.item_fragment_three_device_state))));
        assertEquals(View.GONE, row(using, 0, R.id.item_fragment_three_start).getVisibility());

        click(a, R.id.fragment_three_complete);
        rv = waitRows(a, R.id.fragment_three_recyclerView, 5);
        frames();
        // Tapping the task number of row 0, the newest seeded order, puts the same number in the
        // toast and on the clipboard.
        row(rv, 0, R.id.item_all_task_task_code).performClick();
        assertEquals("已复制订单号：26112000000105", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("26112000000105", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // Rows 1, 2 and 4 are the refunded, abnormal and completed cases; only the abnormal row
        // offers refund, and its button opens the form with the number in the "orderNo" extra.
        assertEquals("退款成功，请查收！", text(row(rv, 1, R.id.item_all_task_reamin_time)));
        assertEquals(View.GONE, row(rv, 1, R.id.item_all_task_refund_layout).getVisibility());
        assertEquals("订单异常", text(row(rv, 2, R.id.item_all_task_reamin_time)));
        row(rv, 2, R.id.item_all_task_refund_btn).performClick();
        Intent next = nextStarted(a);
        assertEquals(RefundApplyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("26110300000103", next.getStringExtra("orderNo"));
        assertEquals("已完成", text(row(rv, 4, R.id.item_all_task_reamin_time)));
    }

    @Test
    public void finishedTabPagesToTheLastPage() {
        login(LOGIN, PASSWORD);
        // Six stale orders on top of the five seeded ones make 11 finished orders: one page of 10
        // plus one more load.
        staleOrders(6, false);
        Activity a = openTasksTab();
        click(a, R.id.fragment_three_complete);
        waitRows(a, R.id.fragment_three_recyclerView, 10);
        SmartRefreshLayout layout = a.findViewById(R.id.fragment_three_refreshLayout);
        frames();
        loadMore(layout);
        waitRows(a, R.id.fragment_three_recyclerView, 11);
        frames();
        // The state returning to None after the short second page means loading finished rather
        // than still spinning.
        assertEquals(RefreshState.None, layout.getState());
        // A further load past the last page adds nothing, so the count stays at 11.
        loadMore(layout);
        frames();
        assertEquals(11, ((RecyclerView) a.findViewById(R.id.fragment_three_recyclerView)).getAdapter().getItemCount());
        assertEquals(RefreshState.None, layout.getState());
    }

    @Test
    public void startIsRefusedForAnOrderTheServerNoLongerTakes() {
        login(LOGIN, PASSWORD);
        // an unpaid order is not offered for start at all
        server.execute("API|CreateAppOrder|A|" + LOGIN + "|xyj0000069|XYJ|4|||127.0.0.1|A");
        String no = paidOrder("xyj0000070");
        Activity a = openTasksTab();
        RecyclerView rv = waitRows(a, R.id.fragment_three_recyclerView, 1);
        assertEquals("任务号：" + no, text(row(rv, 0, R.id.item_fragment_three_task_code)));
        // the start window runs out while the list is shown
        server.store().advanceClock(Duration.ofMinutes(20));
        row(rv, 0, R.id.item_fragment_three_start).performClick();
        assertEquals("订单已失效", waitForToast());
        frames();
        // After the refusal the start button stays visible.
        assertEquals(View.VISIBLE, row(rv, 0, R.id.item_fragment_three_start).getVisibility());
    }

    private Activity applyForm(String orderNo) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RefundApplyActivity.class);
        // With null, no extra is put, so the form opens with an empty order field, as it does from
        // the record list's menu.
        if (orderNo != null) {
            i.putExtra("orderNo", orderNo);
        }
        return Robolectric.buildActivity(RefundApplyActivity.class, i).setup().get();
    }

    @Test
    public void refundApplicationIsRecorded() {
        login(LOGIN, PASSWORD);
        Activity a = applyForm("26110300000103");
        assertEquals("26110300000103", text(a.findViewById(R.id.activity_apply_refund_order)));
        type(a, R.id.activity_apply_refund_reason, "没有启动");
        type(a, R.id.activity_apply_refund_phone, "13800000000");
        click(a, R.id.activity_apply_refund_sure);
        assertEquals("退款申请成功", waitForToast());
        // A second submit for the same order is refused by the server.
        click(a, R.id.activity_apply_refund_sure);
        assertEquals("该订单已申请过退款", waitForToast());
    }

    @Test
    public void refundFormRefusesAnEmptyField() {
        login(LOGIN, PASSWORD);
        Activity a = applyForm(null);
        click(a, R.id.activity_apply_refund_sure);
        assertEquals("任务号不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.activity_apply_refund_order, "26110300000103");
        click(a, R.id.activity_apply_refund_sure);
        assertEquals("请填写退款原因", ShadowToast.getTextOfLatestToast());
        type(a, R.id.activity_apply_refund_reason, "没有启动");
        click(a, R.id.activity_apply_refund_sure);
        assertEquals("请填联系方式", ShadowToast.getTextOfLatestToast());
        // Exactly these three toasts were shown.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void refundForAnUnknownOrderIsRefused() {
        login(LOGIN, PASSWORD);
        Activity a = applyForm(null);
        type(a, R.id.activity_apply_refund_order, "26990100000999");
        type(a, R.id.activity_apply_refund_reason, "没有启动");
        type(a, R.id.activity_apply_refund_phone, "13800000000");
        click(a, R.id.activity_apply_refund_sure);
        assertEquals("订单不存在", waitForToast());
    }

    @Test
    public void refundRecordsPageAndShowEachState() {
        // restored by the system with nobody logged in: it asks to log in
        Robolectric.buildActivity(RefundRecordActivity.class).setup();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        login(LOGIN, PASSWORD);
        // Nine stale orders with refund requests plus the seeded records give 11 records: a full
        // page of 10 and one more.
        staleOrders(9, true);
        ActivityController<RefundRecordActivity> c = Robolectric.buildActivity(RefundRecordActivity.class).setup();
        Activity a = c.get();
        RecyclerView rv = waitRows(a, R.id.activity_refund_record_recyclerView, 10);
        SmartRefreshLayout layout = a.findViewById(R.id.activity_refund_record_refreshLayout);
        frames();
        loadMore(layout);
        rv = waitRows(a, R.id.activity_refund_record_recyclerView, 11);
        frames();
        assertEquals(RefreshState.None, layout.getState());

        // rows[k] is the row expected to show states[k]; its layout is tapped, and the started
        // intent is kept for the detail screens below.
        String[] states = {"退款审核中", "退款失败", "退款成功"};
        int[] rows = {0, 9, 10};
        Intent[] opened = new Intent[3];
        for (int k = 0; k < 3; k++) {
            assertEquals(states[k], text(row(rv, rows[k], R.id.item_refund_record_state)));
            row(rv, rows[k], R.id.item_refund_record_layout).performClick();
            opened[k] = nextStarted(a);
        }
        // Each detail screen is built from the intent the list started, so it sees the extras the
        // list passed.
        Activity pending = Robolectric.buildActivity(RefundRecordDetailActivity.class, opened[0]).setup().get();
        assertEquals("退款审核中", text(pending.findViewById(R.id.refund_record_detail_do_state_success)));
        // A pending record hides its handling time view; a refused record uses that same view for
        // the refusal reason.
        assertEquals(View.GONE, pending.findViewById(R.id.refund_record_detail_do_time).getVisibility());
        Activity refused = Robolectric.buildActivity(RefundRecordDetailActivity.class, opened[1]).setup().get();
        assertEquals("26112000000105", text(refused.findViewById(R.id.refund_record_detail_order)));
        assertEquals("退款失败", text(refused.findViewById(R.id.refund_record_detail_do_state_fall)));
        assertTrue(text(refused.findViewById(R.id.refund_record_detail_do_time))
                .startsWith("拒绝理由：经核查设备运行正常，吹风已完成"));
        Activity done = Robolectric.buildActivity(RefundRecordDetailActivity.class, opened[2]).setup().get();
        assertEquals("退款成功", text(done.findViewById(R.id.refund_record_detail_do_state_success)));
        assertEquals("2026-11-16 10:00:00", text(done.findViewById(R.id.refund_record_detail_do_time)));

        // back from a detail: no record shows twice
        c.pause().resume();
        // An effectively final copy, so the lambda can capture it.
        RecyclerView list = rv;
        waitFor(() -> list.getAdapter().getItemCount() != 11);
        frames();
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // HashSet.add returns false on a repeat, so the first duplicated order number fails
            // the test.
            assertTrue(seen.add(text(row(list, i, R.id.item_refund_record_order))));
        }

        // The title menu opens a blank refund form and leaves the list open.
        click(a, R.id.title_menu);
        Intent apply = nextStarted(a);
        assertEquals(RefundApplyActivity.class.getName(), apply.getComponent().getClassName());
        assertNull(apply.getStringExtra("orderNo"));
        assertFalse(a.isFinishing());
    }
}
