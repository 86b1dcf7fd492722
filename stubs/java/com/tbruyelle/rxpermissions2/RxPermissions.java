/* Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2, not served by the registry):
 * asks Android for runtime permissions through a headless fragment and reports the answer
 * as an RxJava 2 Observable. Own code, written from the app's calls. */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    /** The fragment's activity is looked up when a request is made. */
    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /**
     * Emits true once if every permission is granted, else false, then completes. The answer
     * is delivered on the main thread.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> runOnMain(() -> ask(permissions, emitter)));
    }

    private void ask(String[] permissions, ObservableEmitter<Boolean> emitter) {
        if (permissions == null || permissions.length == 0) {
            emitter.onError(new IllegalArgumentException("request needs at least one permission"));
            return;
        }
        FragmentActivity host = activity != null ? activity : fragment.getActivity();
        if (host == null) {
            emitter.onError(new IllegalStateException("fragment is not attached to an activity"));
            return;
        }
        if (allGranted(host, permissions)) {
            emitter.onNext(true);
            emitter.onComplete();
            return;
        }
        headlessFragment(host).ask(permissions, granted -> {
            emitter.onNext(granted);
            emitter.onComplete();
        });
    }

    static boolean allGranted(FragmentActivity host, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(host, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Finds or adds the headless fragment in the activity's FragmentManager. */
    private static RxPermissionsFragment headlessFragment(FragmentActivity host) {
        FragmentManager fm = host.getSupportFragmentManager();
        RxPermissionsFragment f = (RxPermissionsFragment) fm.findFragmentByTag(RxPermissionsFragment.TAG);
        if (f == null) {
            f = new RxPermissionsFragment();
            try {
                fm.beginTransaction().add(f, RxPermissionsFragment.TAG).commitNowAllowingStateLoss();
            } catch (IllegalStateException busy) {
                // The manager is running transactions: add later; the fragment asks once created.
                fm.beginTransaction().add(f, RxPermissionsFragment.TAG).commitAllowingStateLoss();
            }
        }
        return f;
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
