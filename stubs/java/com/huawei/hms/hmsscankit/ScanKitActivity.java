/* Stand-in for Huawei ScanKit (com.huawei.hms, not served by the registry): a device stand-in
 * for the camera scanner. The code is typed into a text field; 确定 returns it as the scan.
 * Views are built in code (no layout resources). */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.huawei.hms.ml.scan.HmsScan;

public class ScanKitActivity extends Activity {

    private static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";

    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaving by back (or any way but 确定) answers "cancelled".
        setResult(RESULT_CANCELED);

        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        input = new EditText(this);
        input.setId(android.R.id.edit);
        input.setHint("输入二维码内容");
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        root.addView(input, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText("确定");
        ok.setOnClickListener(v -> finishWithScan());
        root.addView(ok, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    private void finishWithScan() {
        Intent data = new Intent();
        data.putExtra(EXTRA_SCAN_RESULT, new HmsScan(input.getText().toString()));
        setResult(RESULT_OK, data);
        finish();
    }
}
