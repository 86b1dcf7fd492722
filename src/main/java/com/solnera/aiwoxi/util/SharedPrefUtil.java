/*
 * Wraps one preferences file in static typed accessors that need initSharedPreferences with a
 * context first. Before that, each call logs and either does nothing or returns the caller's
 * default. String reads, writes and removes for the login name, password and access token are
 * routed to SecurePrefUtil, so putString never puts those values in this file.
 */
package com.solnera.aiwoxi.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtil {
    private static SharedPreferences sharedPreferences;
    private static final String TAG = "SharedPrefUtil";

    public static final String FILE_NAME = "share_data";
    public static final String PRIVACY_POLICY_ACCEPTED_VERSION =
            "privacy_policy_accepted_version";
    public static final String PRIVACY_POLICY_ACCEPTED_AT = "privacy_policy_accepted_at";
    public static final String LEGACY_PRIVACY_POLICY = "privacy_policy";
    public static final String LOGIN_NAME = "login_name";
    public static final String LOGIN_PASS = "login_pass";
    public static final String ACCESS_TOKEN = "access_token";

    public static void initSharedPreferences(Context context) {
        if (context != null) {
            sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            // Passes this file so SecurePrefUtil can migrate sensitive values still stored here in
            // plaintext; SecurePrefUtil sets itself up only on its first successful call, even if
            // this method runs again.
            SecurePrefUtil.initialize(context, sharedPreferences);
        } else {
            LogUtil.d(TAG," SharedPreferences 没有初始化  context:" + context);
        }
    }

    /**
     * Arguments are value then key, the reverse of SharedPreferences. Int, long and plain string
     * writes use commit, which blocks until the write finishes.
     */
    public static void putInt(int value, String key) {
        if (sharedPreferences == null) {
            LogUtil.d(TAG," SharedPreferences 没有初始化");
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(int defaultInt, String key) {
        if (sharedPreferences == null) {
            LogUtil.d(TAG," SharedPreferences 没有初始化");
            return defaultInt;
        }
        return sharedPreferences.getInt(key, defaultInt);
    }

    public static void putLong(long value, String key) {
        if (sharedPreferences == null) {
            LogUtil.d(TAG," SharedPreferences 没有初始化");
            return;
        }
        sharedPreferences.edit().putLong(key, value).commit();
    }

    public static long getLong(long defaultLong, String key) {
        if (sharedPreferences == null) {
            LogUtil.d(TAG," SharedPreferences 没有初始化");
            return defaultLong;
        }
        return sharedPreferences.getLong(key, defaultLong);
    }

    public static void putString(String value, String key) {
        if (sharedPreferences == null) {
            LogUtil.d(TAG, " SharedPreferences 没有初始化");
            return;
        }
        // SecurePrefUtil's success flag is not passed on; this method returns nothing either way.
        if (isSensitiveKey(key)) {
            SecurePrefUtil.putString(key, value);
            return;
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(String defaultString, String key) {
        if (sharedPreferences == null) {
            LogUtil.d(TAG," SharedPreferences 没有初始化");
            return defaultString;
        }
        if (isSensitiveKey(key)) {
            // A value that can't be decrypted is deleted there, and defaultString is returned.
            return SecurePrefUtil.getString(key, defaultString);
        }
        return sharedPreferences.getString(key, defaultString);
    }

    /** Clears one preference key, including its encrypted copy for sensitive keys. */
    public static void remove(String key) {
        if (sharedPreferences == null) {
            LogUtil.d(TAG, "SharedPreferences is not initialized");
            return;
        }
        // Clears both the encrypted pair and any plaintext copy under the same key, which covers
        // values not yet migrated.
        if (isSensitiveKey(key)) {
            SecurePrefUtil.remove(key);
            sharedPreferences.edit().remove(key).apply();
            return;
        }
        sharedPreferences.edit().remove(key).apply();
    }

    // Keys whose values are stored encrypted through SecurePrefUtil.
    static boolean isSensitiveKey(String key) {
        return LOGIN_NAME.equals(key) || LOGIN_PASS.equals(key) || ACCESS_TOKEN.equals(key);
    }
}
