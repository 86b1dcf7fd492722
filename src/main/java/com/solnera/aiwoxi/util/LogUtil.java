/*
 * Thin wrappers over android.util.Log; the one-argument d logs under the fixed "aiwoxi" tag.
 */
package com.solnera.aiwoxi.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    private static final String TAG = "aiwoxi";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
