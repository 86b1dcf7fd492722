/*
 * Tests the wallet screen and the screens it opens: recharge, bill, points and the pay password
 * form, all logged in against the test server. wallet() waits until the balance is loaded.
 * fromWallet taps a link and builds the started screen from the wallet's own intent. field()
 * queries the server directly, so balances and payment outcomes can be confirmed without a screen.
 * The bill and points screens share the list and total view ids, so row, rows and pickMonth serve
 * both, and payment SDK outcomes are read from the recharge screen's log.
 */
package com.solnera.aiwoxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.solnera.aiwoxi.activity.BillActivity;
import com.solnera.aiwoxi.activity.IntegralActivity;
import com.solnera.aiwoxi.activity.ModifyPayPasswordActivity;
import com.solnera.aiwoxi.activity.MyWalletActivity;
import com.solnera.aiwoxi.activity.RechargeActivity;
import com.solnera.aiwoxi.activity.RefundRecordActivity;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.network.command.CreateAppOrderCommand;
import com.solnera.aiwoxi.network.command.ValidPayPasswordCommand;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Wallet, recharge, bill, points, pay password. */
public class WalletTest extends AppTest {

    /** The wallet as the me tab opens it (FiveFragment: new Intent(activity, MyWalletActivity.class)). */
    private MyWalletActivity wallet() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class);
        MyWalletActivity activity = Robolectric.buildActivity(MyWalletActivity.class, intent).setup().get();
        // The balance text starts short; more than one character means the server's amount has
        // been written in.
        waitFor(() -> text(activity, R.id.my_wallet_money).length() > 1);
        return activity;
    }

    /** Opens the screen the wallet link starts, with the Intent the wallet built. */
    private <T extends Activity> T fromWallet(int link, Class<T> type) {
        MyWalletActivity activity = wallet();
        click(activity, link);
        Intent intent = nextStarted(activity);
        // buildActivity uses type regardless of the intent, so this check is what catches a link
        // that starts the wrong screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static boolean logged(String message) {
        // Matches a whole log message under the RechargeActivity tag exactly.
        return ShadowLog.getLogsForTag("RechargeActivity").stream().anyMatch(l -> message.equals(l.msg));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String field(String command, String key) throws Exception {
        // Replies are JSON with a Data array; this returns key from its first object, such as
        // Flag, Info, FHDDH or EndMoney.
        return new JSONObject(server.execute(command)).getJSONArray("Data").getJSONObject(0).getString(key);
    }

    /** Texts of a bill row: name, time, amount, balance. */
    private static String row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.activity_bill_recyclerView);
        // Measuring and laying out at a fixed 1080 by 1920 creates view holders without a window;
        // otherwise findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // The four texts are joined with '|' so a whole row is compared in one assertion.
        return ((TextView) item.findViewById(R.id.item_bill_name)).getText() + "|"
                + ((TextView) item.findViewById(R.id.item_bill_time)).getText() + "|"
                + ((TextView) item.findViewById(R.id.item_bill_money)).getText() + "|"
                + ((TextView) item.findViewById(R.id.item_bill_remain_money)).getText();
    }

    private static int rows(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.activity_bill_recyclerView)).getAdapter().getItemCount();
    }

    /** Picks a month in the YearMonthDialog the date opens, and waits for that month's list. */
    private static void pickMonth(Activity activity, int year, int month) {
        click(activity, R.id.activity_bill_time);
        // The month dialog is the latest dialog shown after tapping the date.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.year_month_dialog_year)).setValue(year);
        ((NumberPicker) dialog.findViewById(R.id.year_month_dialog_month)).setValue(month);
        dialog.findViewById(R.id.year_month_dialog_sure).performClick();
        // Confirming closes the dialog and writes the year and month, with their units, into the
        // date view.
        assertFalse(dialog.isShowing());
        assertEquals(year + "年" + month + "月", text(activity, R.id.activity_bill_time));
        // Waits for at least one row, so picking a month without entries would time out.
        waitFor(() -> rows(activity) > 0);
    }

    @Test
    public void walletShowsTheBalanceAndOpensItsScreens() throws Exception {
        login(LOGIN, PASSWORD);
        MyWalletActivity activity = wallet();
        // Seeded balance of LOGIN's account.
        assertEquals("¥143.00", text(activity, R.id.my_wallet_money));
        int[] links = {R.id.my_wallet_recharge, R.id.my_wallet_modify_pass, R.id.my_wallet_bill, R.id.my_wallet_refund};
        Class<?>[] screens = {RechargeActivity.class, ModifyPayPasswordActivity.class, BillActivity.class,
                RefundRecordActivity.class};
        // links[i] must start screens[i]; the wallet stays open between taps.
        for (int i = 0; i < links.length; i++) {
            click(activity, links[i]);
            assertEquals(screens[i].getName(), nextStarted(activity).getComponent().getClassName());
        }
        // logged out: a tap asks to log in and closes the wallet
        MyConstant.setUser(null);
        click(activity, R.id.my_wallet_bill);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rechargeByAlipayIsUnpaidAndLeavesTheBalance() {
        login(LOGIN, PASSWORD);
        RechargeActivity activity = fromWallet(R.id.my_wallet_recharge, RechargeActivity.class);
        // The default amount is written once the recharge options arrive from the server.
        waitFor(() -> "20".equals(text(activity, R.id.recharge_money)));
        assertEquals("20元", text(activity, R.id.recharge_20_je));
        assertEquals("赠送5积分", text(activity, R.id.recharge_50_jf));
        assertEquals("500元", text(activity, R.id.recharge_400_je));
        assertEquals("赠送150积分", text(activity, R.id.recharge_400_jf));
        // The first option starts selected; tapping another moves both the selection and the
        // amount.
        assertTrue(activity.findViewById(R.id.recharge_20).isSelected());
        click(activity, R.id.recharge_100);
        assertEquals("100", text(activity, R.id.recharge_money));
        assertTrue(activity.findViewById(R.id.recharge_100).isSelected());
        assertFalse(activity.findViewById(R.id.recharge_20).isSelected());
        click(activity, R.id.rechange_pay_zhifubao);
        click(activity, R.id.recharge_sure);
        // the order is made, PayTask answers 6001 (unpaid): PayResult reads it, the screen says so
        assertEquals("支付失败", waitForToast());
        assertTrue(logged("resultStatus=6001 resultInfo="));
        // Balance and points are unchanged after the failed payment; the whole reply is compared
        // verbatim.
        assertEquals("{\"Data\":[{\"Flag\":\"0\",\"Info\":\"\",\"EndMoney\":\"143.00\",\"EndIntegral\":\"102\"}]}",
                server.execute("API|EndMoney|1001"));
    }

    @Test
    public void rechargeByWechatHandsTheOrderToTheSdkAndCreditsNothing() throws Exception {
        login(LOGIN, PASSWORD);
        RechargeActivity activity = fromWallet(R.id.my_wallet_recharge, RechargeActivity.class);
        waitFor(() -> "20".equals(text(activity, R.id.recharge_money)));
        // Toast count before submitting, to show the handoff adds none.
        int toasts = ShadowToast.shownToastCount();
        click(activity, R.id.recharge_sure);
        // A loading dialog covers the order request and is dismissed once it returns.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());
        // the made order (Flag 0) goes to the WeChat SDK, which sends nothing without WeChat
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The log records that the SDK reported the request as not sent.
        assertTrue(logged("微信支付 flag = false"));
        assertEquals("143.00", field("API|EndMoney|1001", "EndMoney"));
    }

    @Test
    public void billStartsAtThisMonthAndTheDialogPicksAnother() {
        login(LOGIN, PASSWORD);
        BillActivity activity = fromWallet(R.id.my_wallet_bill, BillActivity.class);
        // this month has no entries
        waitFor(() -> "消费 ¥\n充值 ¥".equals(text(activity, R.id.activity_bill_total)));
        assertEquals("没有查到账单记录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(activity));
        pickMonth(activity, 2026, 11);
        // The seeded month has one payment and one recharge, newest first, each row showing the
        // balance after it.
        assertEquals("消费 ¥2.00\n充值 ¥50.00", text(activity, R.id.activity_bill_total));
        assertEquals(2, rows(activity));
        assertEquals("余额支付 吹风机（吹风10分钟）|2026-11-20 07:50:10|-¥2.00|余额 ¥143.00", row(activity, 0));
        assertEquals("支付宝充值|2026-11-02 12:00:00|+¥50.00|余额 ¥145.00", row(activity, 1));
    }

    @Test
    public void aBalancePaymentShowsInItsMonthsBill() throws Exception {
        login(LOGIN, PASSWORD);
        // Pays an order on the server directly; Flag 0 is the success reply. The current month's
        // bill then shows that payment, with 143.00 minus 4.00 leaving 139.00.
        String orderNo = field(CreateAppOrderCommand.build("B", LOGIN, "xyj0000069", "XYJ", "4", "", "", "A"), "FHDDH");
        assertEquals("0", field(ValidPayPasswordCommand.build(LOGIN, "654321", "C", orderNo, "4", ""), "Flag"));
        BillActivity activity = fromWallet(R.id.my_wallet_bill, BillActivity.class);
        waitFor(() -> rows(activity) == 1);
        assertEquals("消费 ¥4.00\n充值 ¥0.00", text(activity, R.id.activity_bill_total));
        assertTrue(row(activity, 0).startsWith("余额支付 滚筒洗衣机（标准洗）|"));
        assertTrue(row(activity, 0).endsWith("|-¥4.00|余额 ¥139.00"));
    }

    @Test
    public void pointsShowTheTotalAndTheChosenMonth() {
        login(LOGIN, PASSWORD);
        // the me tab passes the points it shows (EndIntegral) as "jifen"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntegralActivity.class)
                .putExtra("jifen", "102");
        IntegralActivity activity = Robolectric.buildActivity(IntegralActivity.class, intent).setup().get();
        assertEquals("102分", text(activity, R.id.activity_integral_num));
        waitFor(() -> "消费 0分\n获取 0分".equals(text(activity, R.id.activity_bill_total)));
        assertEquals("没有查到账单记录", ShadowToast.getTextOfLatestToast());
        pickMonth(activity, 2026, 11);
        // Seeded month totals; row 0 earned points and row 1 spent 30.
        assertEquals("消费 30分\n获取 7分", text(activity, R.id.activity_bill_total));
        assertEquals(3, rows(activity));
        assertEquals("消费赠送积分|2026-11-20 07:50:10|+2分|余额 102分", row(activity, 0));
        assertEquals("积分支付 波轮洗衣机（快速洗）|2026-11-03 08:40:20|-30分|余额 100分", row(activity, 1));
    }

    private static void fill(Activity activity, String code, String pass, String pass2) {
        // Fills the code and both passwords, then submits; the phone field is left as it is.
        type(activity, R.id.forget_code, code);
        type(activity, R.id.forget_pass, pass);
        type(activity, R.id.forget_sure_pass, pass2);
        click(activity, R.id.forget_sure);
    }

    @Test
    public void aPayPasswordSetWithTheSmsCodeIsAcceptedByABalancePayment() throws Exception {
        // The balance query below uses id 1002 for this account.
        login("13900000000", "abc12345");
        ModifyPayPasswordActivity activity = fromWallet(R.id.my_wallet_modify_pass, ModifyPayPasswordActivity.class);
        assertEquals("13900000000", text(activity, R.id.forget_phone));
        click(activity, R.id.forget_code_btn);
        assertEquals("验证码已发送，请注意查收", waitForToast());
        assertTrue(text(activity, R.id.forget_code_btn).startsWith("等待 "));
        fill(activity, server.store().smsCode("13900000000"), "135790", "135790");
        assertEquals("支付密码修改成功", waitForToast());
        assertTrue(activity.isFinishing());
        String orderNo = field(CreateAppOrderCommand.build("C", "13900000000", "xyj0000070", "XYJ", "3", "", "", "A"), "FHDDH");
        // The old pay password is refused and the new one accepted; paying 3 leaves 17.00.
        assertEquals("支付密码错误", field(ValidPayPasswordCommand.build("13900000000", "654321", "C", orderNo, "3", ""), "Info"));
        assertEquals("0", field(ValidPayPasswordCommand.build("13900000000", "135790", "C", orderNo, "3", ""), "Flag"));
        assertEquals("17.00", field("API|EndMoney|1002", "EndMoney"));
    }

    @Test
    public void payPasswordFormRefusals() throws Exception {
        login(LOGIN, PASSWORD);
        ModifyPayPasswordActivity activity = fromWallet(R.id.my_wallet_modify_pass, ModifyPayPasswordActivity.class);
        // Refusals run in check order: empty code, wrong code, short phone on the code button,
        // code sent to another phone, short password, then mismatched passwords.
        fill(activity, "", "135790", "135790");
        assertEquals("请输入6位验证码", ShadowToast.getTextOfLatestToast());
        fill(activity, "123456", "135790", "135790");
        assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.forget_phone, "1380000000");
        click(activity, R.id.forget_code_btn);
        assertEquals("您输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.forget_phone, LOGIN);
        click(activity, R.id.forget_code_btn);
        assertEquals("验证码已发送，请注意查收", waitForToast());
        String code = server.store().smsCode(LOGIN);
        // The code was sent to LOGIN, so switching the phone before submitting hits the
        // code-to-account check.
        type(activity, R.id.forget_phone, "13700000000");
        fill(activity, code, "135790", "135790");
        assertEquals("验证码对应的账号输入错误", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.forget_phone, LOGIN);
        fill(activity, code, "13579", "13579");
        assertEquals("请输入6位到16位字符的密码", ShadowToast.getTextOfLatestToast());
        fill(activity, code, "135790", "135791");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // No refusal finished the screen.
        assertFalse(activity.isFinishing());
        // The server still refuses 135790, so none of the refused submits changed LOGIN's pay
        // password.
        assertEquals("支付密码错误", field(ValidPayPasswordCommand.build(LOGIN, "135790", "C", "x", "1", ""), "Info"));
    }
}
