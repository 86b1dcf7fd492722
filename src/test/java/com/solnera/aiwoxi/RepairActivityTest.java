/*
 * Exercises the fault-report screen while logged in as LOGIN. The fault type works as a single
 * choice, and the form is checked field by field before anything is sent. The server decides
 * whether a machine code exists. The scan test chains three activities by hand: each started
 * intent is turned into a built activity, and each result is fed back through Robolectric shadows,
 * so the scanned code travels from the scan kit screen through EquipmentScanActivity into the code
 * field.
 */
package com.solnera.aiwoxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.solnera.aiwoxi.activity.EquipmentScanActivity;
import com.solnera.aiwoxi.activity.RepairActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Report a fault, opened from the "me" tab. */
public class RepairActivityTest extends AppTest {

    /**
     * Rebuilt in open() after login, so each test starts logged in with an empty form.
     */
    private RepairActivity activity;

    @Before
    public void open() {
        login(LOGIN, PASSWORD);
        // Started with a plain explicit intent that carries no extras.
        activity = Robolectric.buildActivity(RepairActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RepairActivity.class)).setup().get();
    }

    private void fill(String code, String reason, String phone) {
        type(activity, R.id.activity_repair_order, code);
        type(activity, R.id.activity_repair_reason, reason);
        type(activity, R.id.activity_repair_phone, phone);
    }

    @Test
    public void aReportOfAKnownMachineIsSavedAndClosesTheScreen() {
        // Type A is preselected; choosing C must also clear A.
        assertTrue(activity.findViewById(R.id.activity_repair_type_A).isSelected());
        click(activity, R.id.activity_repair_type_C);
        assertTrue(activity.findViewById(R.id.activity_repair_type_C).isSelected());
        assertFalse(activity.findViewById(R.id.activity_repair_type_A).isSelected());
        // xyj0000069 is a machine the server knows; an unknown code is covered by the next test.
        fill("xyj0000069", "不排水", "13800000000");
        click(activity, R.id.activity_repair_sure);
        assertEquals("报修成功", waitForToast());
        // A successful report finishes the screen by itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFieldsAndAnUnknownMachineAreRefused() {
        // Each fill leaves exactly one field empty, in check order code, reason, phone; these
        // refusals are synchronous, so the latest toast is read directly.
        fill("", "不排水", "13800000000");
        click(activity, R.id.activity_repair_sure);
        assertEquals("设备编号不能为空", ShadowToast.getTextOfLatestToast());
        fill("xyj0000069", "", "13800000000");
        click(activity, R.id.activity_repair_sure);
        assertEquals("请填描述下报修问题", ShadowToast.getTextOfLatestToast());
        fill("xyj0000069", "不排水", "");
        click(activity, R.id.activity_repair_sure);
        assertEquals("请填联系方式", ShadowToast.getTextOfLatestToast());

        // All fields are filled, so this request reaches the server, and its refusal leaves the
        // screen open.
        fill("xyj9999999", "不排水", "13800000000");
        click(activity, R.id.activity_repair_sure);
        assertEquals("设备不存在，请核对设备编号", waitForToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aScannedCodeFillsTheField() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(activity, R.id.activity_repair_order_scan);
        // The scan screen is started for a result, so the code comes back through this activity's
        // result callback.
        ShadowActivity.IntentForResult toScan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EquipmentScanActivity.class.getName(), toScan.intent.getComponent().getClassName());
        // the scanner screen starts the Huawei scanner (its stand-in: the code is typed)
        Activity scan = Robolectric.buildActivity(EquipmentScanActivity.class, toScan.intent).setup().get();
        ShadowActivity.IntentForResult toKit = shadowOf(scan).getNextStartedActivityForResult();
        ScanKitActivity kit = Robolectric.buildActivity(ScanKitActivity.class, toKit.intent).setup().get();
        // The surrounding spaces are typed on purpose; the final assertion expects the code
        // without them.
        type(kit, android.R.id.edit, " xyj0000070 ");
        click(kit, android.R.id.button1);
        // Results flow back in reverse start order, kit to scan screen and then scan screen to
        // this one; each receiveResult passes the intent that started the answering screen, so the
        // request codes match.
        shadowOf(scan).receiveResult(toKit.intent, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
        shadowOf(activity).receiveResult(toScan.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals("xyj0000070", ((EditText) activity.findViewById(R.id.activity_repair_order)).getText().toString());
    }
}
