/* Stand-in for Huawei ScanKit (com.huawei.hms, not served by the registry): starts the
 * stand-in scanner screen (ScanKitActivity) for a result. */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public final class ScanUtil {

    private static final int SUCCESS = 0;
    /** Returned when the scanner screen cannot be started (e.g. not declared in the manifest). */
    private static final int ERROR_NO_SCANNER = 1;

    private ScanUtil() {
    }

    /**
     * Starts the scanner; its result comes to activity.onActivityResult under requestCode with
     * extra "SCAN_RESULT" (an HmsScan). Returns 0 when started.
     */
    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        try {
            activity.startActivityForResult(new Intent(activity, ScanKitActivity.class), requestCode);
            return SUCCESS;
        } catch (ActivityNotFoundException e) {
            return ERROR_NO_SCANNER;
        }
    }
}
