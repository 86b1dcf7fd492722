/*
 * Exercises the me tab of MainActivity, signed in and signed out. openMeTab opens the main screen,
 * drops what it has started so far, switches to the fifth tab and waits for the fragment's views.
 * open clicks a view and returns the activity that click started. Signed in, the tab shows
 * balance, points, name, venue and both hotlines from the test server, and each row opens its
 * screen. Signed out, the profile, wallet and points rows lead to login, while About still opens.
 */
package com.solnera.aiwoxi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.solnera.aiwoxi.activity.AboutActivity;
import com.solnera.aiwoxi.activity.IntegralActivity;
import com.solnera.aiwoxi.activity.LoginActivity;
import com.solnera.aiwoxi.activity.MainActivity;
import com.solnera.aiwoxi.activity.MyWalletActivity;
import com.solnera.aiwoxi.activity.PersonalInfoActivity;
import com.solnera.aiwoxi.activity.RepairActivity;
import com.solnera.aiwoxi.activity.WebActivity;

import org.junit.Test;

/** The "me" tab, the fifth tab of the main screen. */
public class FiveFragmentTest extends AppTest {

    private static MainActivity openMeTab() {
        MainActivity activity = MainActivityTest.open();
        // Without clearing, nextStarted would return what MainActivity started on its own before
        // any tab click.
        shadowOf(activity).clearNextStartedActivities();
        click(activity, R.id.main_layout_tab_5);
        // The tab's fragment is attached only when the looper runs, so five_money stays null until
        // then.
        waitFor(() -> activity.findViewById(R.id.five_money) != null);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks, lets ButterKnife's one-click-per-frame guard pass, and returns what was started. */
    private static Intent open(Activity activity, int id) {
        click(activity, id);
        // Without the idle the static click guard stays closed, so the next click in the same test
        // starts nothing and nextStarted returns null.
        MainActivityTest.idle();
        return nextStarted(activity);
    }

    private static void assertOpens(Activity activity, int id, Class<?> screen) {
        assertEquals(screen.getName(), open(activity, id).getComponent().getClassName());
    }

    @Test
    public void showsTheUserBalancePointsHotlinesAndOpensTheLinks() {
        login(LOGIN, PASSWORD);
        MainActivity activity = openMeTab();
        // API|EndMoney|1001 and API|GETUserServerRhone|13800000000
        waitFor(() -> text(activity, R.id.five_money).equals("¥143.00")
                && text(activity, R.id.fragment_five_kefu_2).contains("400"));
        // The points shown here are what the points row passes on as the jifen extra below.
        assertEquals("102", text(activity, R.id.five_jifen));
        assertEquals("张三", text(activity, R.id.five_heard_name));
        assertEquals("当前场地(爱沃洗北门店)", text(activity, R.id.five_customer_name));
        assertEquals("现场客服热线\n010-65128899", text(activity, R.id.fragment_five_kefu_1));
        assertEquals("平台客服热线\n400-820-6688", text(activity, R.id.fragment_five_kefu_2));

        assertOpens(activity, R.id.five_heard_image, PersonalInfoActivity.class);
        assertOpens(activity, R.id.five_heard_name, PersonalInfoActivity.class);
        assertOpens(activity, R.id.five_money_layout, MyWalletActivity.class);
        Intent points = open(activity, R.id.five_jifen_layout);
        assertEquals(IntegralActivity.class.getName(), points.getComponent().getClassName());
        assertEquals("102", points.getStringExtra("jifen"));
        assertOpens(activity, R.id.fragment_five_repair, RepairActivity.class);
        assertOpens(activity, R.id.fragment_five_about, AboutActivity.class);
        Intent report = open(activity, R.id.fragment_five_report);
        assertEquals(WebActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("杀菌检验报告", report.getStringExtra("name"));
        assertEquals("https://mp.weixin.qq.com/s/QjqRDHq2eXKCrwXKtf6sug", report.getStringExtra("url"));
        // Each hotline row dials the number after the line break of its label.
        Intent dial = open(activity, R.id.fragment_five_kefu_1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-65128899", dial.getDataString());
        assertEquals("tel:400-820-6688", open(activity, R.id.fragment_five_kefu_2).getDataString());
    }

    @Test
    public void loggedOutShowsNoUserAndSendsProfileWalletAndPointsToLogin() {
        MainActivity activity = openMeTab();
        assertEquals("未登录", text(activity, R.id.five_heard_name));
        // Signed out, the balance shows only the currency sign with no amount.
        assertEquals("¥", text(activity, R.id.five_money));
        assertOpens(activity, R.id.five_heard_image, LoginActivity.class);
        assertOpens(activity, R.id.five_money_layout, LoginActivity.class);
        assertOpens(activity, R.id.five_jifen_layout, LoginActivity.class);
        assertOpens(activity, R.id.fragment_five_about, AboutActivity.class);
    }
}
