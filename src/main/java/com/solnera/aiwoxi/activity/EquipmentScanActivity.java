/*
 * Screen with no layout of its own that launches the HMS Scan Kit QR scanner and returns the
 * scanned text to its caller. Callers use a start overload, which launches with REQUEST_CODE. The
 * scanner's result comes back under HMS_REQUEST_CODE and is parsed. The trimmed value is returned
 * under EXTRA_RESULT with RESULT_OK, or RESULT_CANCELED is set when the scan fails or yields no
 * text. The activity finishes after either outcome.
 */
package com.solnera.aiwoxi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.solnera.aiwoxi.util.LogUtil;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

/**
 * 扫描设备二维码
 */
public class EquipmentScanActivity extends Activity {

    public static final int REQUEST_CODE = 49374;
    public static final String EXTRA_RESULT = "equipment_scan_result";
    private static final String TAG = "EquipmentScan";
    private static final int HMS_REQUEST_CODE = 1001;

    /**
     * The Fragment overload delivers the result to the fragment's onActivityResult rather than the
     * host activity's.
     */
    public static void start(Fragment fragment) {
        Context context = fragment.requireContext();
        Intent intent = new Intent(context, EquipmentScanActivity.class);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, EquipmentScanActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the scanner only on first creation; after recreation, the scanner already
        // launched delivers its result to onActivityResult.
        if (savedInstanceState == null) {
            startScan();
        }
    }

    private void startScan() {
        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE)
                .setPhotoMode(true)
                .create();
        // A nonzero return means the scanner did not start, so the caller gets RESULT_CANCELED
        // straight away.
        int result = ScanUtil.startScan(this, HMS_REQUEST_CODE, options);
        LogUtil.d(TAG, "startScan result=" + result);
        if (result != 0) {
            Toast.makeText(this, "扫码启动失败，请重试", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results from any other request.
        if (requestCode != HMS_REQUEST_CODE) {
            return;
        }

        String value = parseResult(data);
        LogUtil.d(TAG, "scan resultCode=" + resultCode + " value=" + value);
        // A cancelled scan and empty text both map to RESULT_CANCELED with no data.
        if (resultCode != RESULT_OK || TextUtils.isEmpty(value)) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(EXTRA_RESULT, value.trim());
            setResult(RESULT_OK, result);
        }
        finish();
    }

    @SuppressWarnings("deprecation")
    private String parseResult(Intent data) {
        if (data == null || data.getExtras() == null) {
            return null;
        }
        Bundle bundle = data.getExtras();
        // The class loader is set so the parcelled HmsScan can be unmarshalled by bundle.get.
        bundle.setClassLoader(HmsScan.class.getClassLoader());
        Object rawResult = bundle.get("SCAN_RESULT");
        LogUtil.d(TAG, "scan rawType=" + (rawResult == null ? "null" : rawResult.getClass().getName()));
        // Accepts either a single HmsScan or an array; for an array it returns the first non-empty
        // value.
        if (rawResult instanceof HmsScan) {
            return getOriginalValue((HmsScan) rawResult);
        }
        if (rawResult instanceof Object[]) {
            for (Object item : (Object[]) rawResult) {
                if (item instanceof HmsScan) {
                    String value = getOriginalValue((HmsScan) item);
                    if (!TextUtils.isEmpty(value)) {
                        return value;
                    }
                }
            }
        }
        return null;
    }

    private String getOriginalValue(HmsScan result) {
        // An empty originalValue becomes null, so callers test only one case.
        if (result != null && !TextUtils.isEmpty(result.originalValue)) {
            return result.originalValue;
        }
        return null;
    }
}
