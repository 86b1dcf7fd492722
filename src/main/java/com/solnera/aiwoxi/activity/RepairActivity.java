/*
 * Repair-report form: it collects an equipment number, one of six fault types, a description and a
 * contact phone, then submits them as an EquipmentRepairSave command. The number can be typed or
 * scanned. Scanning goes through PermissionHelper for the camera permission and then
 * EquipmentScanActivity, and the scanned text returns through onActivityResult into the number
 * field. The server reply comes back through netResultBack to parserRepair, which closes the
 * screen on success.
 */
package com.solnera.aiwoxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.util.LogUtil;
import com.solnera.aiwoxi.util.PermissionHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;

import org.json.JSONObject;

public class RepairActivity extends BaseActivity implements View.OnClickListener {
    private String TAG="RepairActivity";
    private EditText edCode;
    private EditText edReason;
    private EditText edPhone;
    private RxPermissions rxPermissions;

    /**
     * Reuses the scanner's own request code, so onActivityResult can recognise results started by
     * EquipmentScanActivity.start.
     */
    private static final int REQUEST_CODE_SCAN = EquipmentScanActivity.REQUEST_CODE;
    /**
     * Defaults to "A" to match tvTypes[0], which init marks as selected.
     */
    private String repairType="A";
    /**
     * Indices 0 to 5 correspond to type letters A to F; onClick keeps the letter and the index in
     * step.
     */
    private TextView[] tvTypes = new TextView[6];

    private final int NET_REPAIR = 875;
    @Override
    protected void netResultBack(int requestType, String result) {
        super.netResultBack(requestType, result);
        // Loading is cleared for every reply, before the request type is checked.
        setLoading(false);
        if (requestType == NET_REPAIR){
            LogUtil.d(TAG, "msg.obj==="+result);
            parserRepair(result);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair);
        getSupportActionBar().hide();
        init();
    }

    private void init() {
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.activity_repair_order_scan).setOnClickListener(this);
        tvTypes[0] = (TextView) findViewById(R.id.activity_repair_type_A);
        tvTypes[1] = (TextView) findViewById(R.id.activity_repair_type_B);
        tvTypes[2] = (TextView) findViewById(R.id.activity_repair_type_C);
        tvTypes[3] = (TextView) findViewById(R.id.activity_repair_type_D);
        tvTypes[4] = (TextView) findViewById(R.id.activity_repair_type_E);
        tvTypes[5] = (TextView) findViewById(R.id.activity_repair_type_F);
        tvTypes[0].setOnClickListener(this);
        tvTypes[1].setOnClickListener(this);
        tvTypes[2].setOnClickListener(this);
        tvTypes[3].setOnClickListener(this);
        tvTypes[4].setOnClickListener(this);
        tvTypes[5].setOnClickListener(this);
        tvTypes[0].setSelected(true);
        findViewById(R.id.activity_repair_sure).setOnClickListener(this);
        edCode = (EditText) findViewById(R.id.activity_repair_order);
        edReason = (EditText) findViewById(R.id.activity_repair_reason);
        edPhone = (EditText) findViewById(R.id.activity_repair_phone);
        rxPermissions = new RxPermissions(this);
    }

    /**
     * All six are cleared first so that exactly one stays selected. The position must be 0 to 5 or
     * the array access throws.
     */
    private void updateTypeUi(int position){
        tvTypes[0].setSelected(false);
        tvTypes[1].setSelected(false);
        tvTypes[2].setSelected(false);
        tvTypes[3].setSelected(false);
        tvTypes[4].setSelected(false);
        tvTypes[5].setSelected(false);
        tvTypes[position].setSelected(true);
    }

    private void requestRepair(){
        // A logged-in user is required because the login name is part of the request.
        if (MyConstant.getUser()==null){
            Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
            return;
        }
        String s = edCode.getText().toString();
        // Only an exactly empty field is rejected; whitespace-only input passes this check and the
        // ones that follow.
        if ("".equals(s)){
            Toast.makeText(this, "设备编号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String reason = edReason.getText().toString();
        if ("".equals(reason)){
            Toast.makeText(this, "请填描述下报修问题", Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = edPhone.getText().toString();
        if ("".equals(phone)){
            Toast.makeText(this, "请填联系方式", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> params = new ArrayList<>();
        // The field order is equipment number, login name, phone, type letter and reason, followed
        // by two empty fields.
        params.add("API|EquipmentRepairSave|"+s+"|"+MyConstant.getUser().getLoginName()+"|"+phone+"|"+repairType+"|"+reason+"||");
        NetRequestUtil.getNetResult(params,mHandler,NET_REPAIR);
        setLoading(true);
    }

    private void parserRepair(String result){
        try {
            JSONObject json = new JSONObject(result);
            // Expects both "success" and "error" keys; a missing key throws, and the catch shows
            // the network-error toast.
            String success = json.getString("success");
            String error = json.getString("error");
            // Success is compared as text, so a JSON boolean true, which getString returns as
            // "true", also counts.
            if ("true".equals(success)){
                Toast.makeText(this, "报修成功", Toast.LENGTH_SHORT).show();
                finish();
            }else{
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(TAG, "扫描结果为requestCode：" + requestCode+"  resultCode："+resultCode);
        if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == RESULT_OK) {
                // A null intent or missing extra leaves the field unchanged, and results other
                // than RESULT_OK are ignored. The scanned text is trimmed before it is written.
                String s=data==null?null:data.getStringExtra(EquipmentScanActivity.EXTRA_RESULT);
                if (s!=null){
                    s = s.trim();
                    LogUtil.e(TAG, "扫描结果为：" + s);
                    edCode.setText(s);
                }
            }
        }
    }

    private void toEquipmentScan() {
        EquipmentScanActivity.start(this);
    }

    private void requestCameraPermission() {
        // The title, rationale, settings and denial strings are passed as resource ids.
        // toEquipmentScan is handed over as the follow-up action, and this callback is the only
        // path that opens the scanner.
        PermissionHelper.request(this, rxPermissions, android.Manifest.permission.CAMERA,
                R.string.permission_camera_title,
                R.string.permission_camera_scan_message,
                R.string.permission_camera_settings_message,
                R.string.permission_camera_denied,
                new String[] {android.Manifest.permission.CAMERA}, true, this::toEquipmentScan);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.activity_repair_order_scan:
                requestCameraPermission();
                break;
            case R.id.activity_repair_sure:
                requestRepair();
                break;
            // Each type button sets both the letter sent to the server and the index highlighted
            // in tvTypes; the two must stay paired with the order used in init.
            case R.id.activity_repair_type_A:
                repairType = "A";
                updateTypeUi(0);
                break;
            case R.id.activity_repair_type_B:
                repairType = "B";
                updateTypeUi(1);
                break;
            case R.id.activity_repair_type_C:
                repairType = "C";
                updateTypeUi(2);
                break;
            case R.id.activity_repair_type_D:
                repairType = "D";
                updateTypeUi(3);
                break;
            case R.id.activity_repair_type_E:
                repairType = "E";
                updateTypeUi(4);
                break;
            case R.id.activity_repair_type_F:
                repairType = "F";
                updateTypeUi(5);
                break;
        }
    }
}
