/*
 * Process-wide singleton that holds the access token in memory and mirrors it to shared
 * preferences under the key access_token. initialize loads the stored token once.
 * updateAccessToken and clear change both memory and storage under the instance lock, while reads
 * go through the volatile field without locking.
 */
package com.solnera.aiwoxi.network.session;

import android.content.Context;
import android.text.TextUtils;

import com.solnera.aiwoxi.util.SharedPrefUtil;

public final class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();
    private volatile String accessToken = "";
    private volatile boolean initialized;

    private SessionManager() {}

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        // A null context leaves the manager uninitialized, so a later call that passes a context
        // still loads the stored token.
        if (initialized || context == null) {
            return;
        }
        accessToken = SharedPrefUtil.getString("", "access_token");
        initialized = true;
    }

    public String getAccessToken() {
        return accessToken == null ? "" : accessToken;
    }

    public boolean hasAccessToken() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    public synchronized void updateAccessToken(String token) {
        // Whitespace is trimmed, so a blank token counts as empty and removes the stored value.
        accessToken = token == null ? "" : token.trim();
        if (TextUtils.isEmpty(accessToken)) {
            SharedPrefUtil.remove("access_token");
        } else {
            SharedPrefUtil.putString(accessToken, "access_token");
        }
    }

    public synchronized void clear() {
        accessToken = "";
        SharedPrefUtil.remove("access_token");
    }
}
