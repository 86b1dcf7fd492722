/* Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2, not served by the registry):
 * the headless fragment that makes the system permission request and receives its answer. */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class RxPermissionsFragment extends Fragment {

    /** Tag under which the fragment sits in the activity's FragmentManager. */
    public static final String TAG = "RxPermissionsStandIn";
    /** Request code of every request this fragment makes. */
    public static final int REQUEST_CODE = 42;

    interface Callback {
        void onResult(boolean allGranted);
    }

    private static final class Pending {
        final String[] permissions;
        final Callback callback;

        Pending(String[] permissions, Callback callback) {
            this.permissions = permissions;
            this.callback = callback;
        }
    }

    /** Requests waiting to be sent (fragment not created yet). */
    private final List<Pending> unsent = new ArrayList<>();
    /** Requests sent to the system, answered in order. */
    private final ArrayDeque<Pending> sent = new ArrayDeque<>();

    public RxPermissionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Pending> waiting = new ArrayList<>(unsent);
        unsent.clear();
        for (Pending p : waiting) {
            send(p);
        }
    }

    void ask(String[] permissions, Callback callback) {
        Pending p = new Pending(permissions, callback);
        if (isAdded()) {
            send(p);
        } else {
            unsent.add(p);
        }
    }

    @SuppressWarnings("deprecation")
    private void send(Pending p) {
        sent.add(p);
        requestPermissions(p.permissions, REQUEST_CODE);
    }

    /**
     * The system's answer. A permission missing from the answer (an interrupted request) is
     * judged by its current grant state.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        Pending p = sent.poll();
        if (p == null) {
            return;
        }
        boolean all = true;
        for (String wanted : p.permissions) {
            if (!isGranted(wanted, permissions, grantResults)) {
                all = false;
                break;
            }
        }
        p.callback.onResult(all);
    }

    private boolean isGranted(String wanted, String[] permissions, int[] grantResults) {
        if (permissions != null && grantResults != null) {
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (wanted.equals(permissions[i])) {
                    return grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
        }
        return getContext() != null
                && ContextCompat.checkSelfPermission(getContext(), wanted) == PackageManager.PERMISSION_GRANTED;
    }
}
