/*
 * Runs a runtime-permission flow through a custom dialog. If the permissions are already
 * satisfied, the listener runs at once. If the permissions are blocked, a dialog leads to the
 * app's system settings page. Otherwise an explanation dialog comes before the RxPermissions
 * request. A private preferences file records whether each request key was ever asked, because the
 * platform's rationale flag is also false before the first request and so cannot tell a
 * never-asked permission from a blocked one.
 */
package com.solnera.aiwoxi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.view.PermissionDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class PermissionHelper {

    /**
     * Separate preferences file that maps each caller's requestKey to whether its permissions were
     * ever requested.
     */
    private static final String PREFS_NAME = "permission_request_history";

    public interface OnGrantedListener {
        void onGranted();
    }

    /**
     * The listener runs only when the permissions are satisfied. Cancelling either dialog does
     * nothing. A denial or error after the system prompt shows deniedMessageRes as a short toast.
     */
    public static void request(
            Activity activity,
            RxPermissions rxPermissions,
            String requestKey,
            @StringRes int titleRes,
            @StringRes int messageRes,
            @StringRes int settingsMessageRes,
            @StringRes int deniedMessageRes,
            String[] permissions,
            boolean requireAll,
            OnGrantedListener listener
    ) {
        if (hasRequiredPermissions(activity, permissions, requireAll)) {
            listener.onGranted();
            return;
        }
        if (isPermanentlyDenied(activity, requestKey, permissions)) {
            showSettingsDialog(activity, titleRes, settingsMessageRes);
            return;
        }

        PermissionDialog dialog = new PermissionDialog(
                activity,
                activity.getString(titleRes),
                activity.getString(messageRes),
                activity.getString(R.string.permission_action_cancel),
                activity.getString(R.string.permission_action_continue)
        );
        dialog.setOnClickBottomListener(new PermissionDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                // Marked before the system prompt so that a later denial with no rationale is read
                // as blocked by isPermanentlyDenied.
                markRequested(activity, requestKey);
                // The emitted result is ignored and the live grant state is checked again, so the
                // requireAll rule decides the outcome the same way as the first check.
                rxPermissions.request(permissions).subscribe(ignored -> {
                    if (hasRequiredPermissions(activity, permissions, requireAll)) {
                        listener.onGranted();
                    } else {
                        Toast.makeText(activity, deniedMessageRes, Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> Toast.makeText(activity, deniedMessageRes, Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onNegativeClick() {
            }
        });
        dialog.show();
    }

    /**
     * With requireAll, every permission must be granted; without it, one granted permission is
     * enough. An empty array returns requireAll: true means nothing is missing, and false means
     * nothing was granted.
     */
    private static boolean hasRequiredPermissions(Activity activity, String[] permissions, boolean requireAll) {
        for (String permission : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(activity, permission)
                    == PackageManager.PERMISSION_GRANTED;
            if (requireAll && !granted) {
                return false;
            }
            if (!requireAll && granted) {
                return true;
            }
        }
        return requireAll;
    }

    /**
     * Returns true only when this key was requested before, at least one permission is still
     * denied, and no denied permission would show a rationale. For example, after one earlier
     * request, a denied permission with rationale false is treated as blocked.
     */
    private static boolean isPermanentlyDenied(Activity activity, String requestKey, String[] permissions) {
        SharedPreferences preferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (!preferences.getBoolean(requestKey, false)) {
            return false;
        }
        boolean hasDeniedPermission = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    return false;
                }
                hasDeniedPermission = true;
            }
        }
        return hasDeniedPermission;
    }

    private static void markRequested(Activity activity, String requestKey) {
        activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(requestKey, true)
                .apply();
    }

    private static void showSettingsDialog(Activity activity, @StringRes int titleRes, @StringRes int messageRes) {
        PermissionDialog dialog = new PermissionDialog(
                activity,
                activity.getString(titleRes),
                activity.getString(messageRes),
                activity.getString(R.string.permission_action_cancel),
                activity.getString(R.string.permission_action_settings)
        );
        dialog.setOnClickBottomListener(new PermissionDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                // Opens this app's details screen in system settings, where the user can grant the
                // permissions by hand.
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }

            @Override
            public void onNegativeClick() {
            }
        });
        dialog.show();
    }
}
