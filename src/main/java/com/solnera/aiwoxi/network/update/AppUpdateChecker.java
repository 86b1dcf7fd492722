/*
 * Asks the server for app update data and reports the newest version to a listener. check builds a
 * POST whose body is a fixed app type string, logs it, enqueues it and returns the call so the
 * caller can cancel it. The callback logs timing and the reply, then passes failures or the chosen
 * version to the Listener. findLatestVersion turns the Data payload, which may be an object or an
 * array, into one update entry.
 */
package com.solnera.aiwoxi.network.update;

import com.solnera.aiwoxi.bean.AppUpdateInfo;
import com.solnera.aiwoxi.network.client.ApiClient;
import com.solnera.aiwoxi.network.model.ApiEnvelope;
import com.solnera.aiwoxi.util.AppVersionUtil;
import com.solnera.aiwoxi.util.LogUtil;
import com.google.gson.JsonElement;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AppUpdateChecker {

    /**
     * The whole request body, logged through toJson as a quoted JSON string.
     */
    private static final String UPDATE_APP_TYPE = "awx";

    private AppUpdateChecker() {
    }

    public static Call<ApiEnvelope<JsonElement>> check(String logTag, Listener listener) {
        // Taken before the call is built, so logged durations cover queueing as well as network
        // time.
        long callStartNanos = System.nanoTime();
        Call<ApiEnvelope<JsonElement>> call = ApiClient.service()
                .appUpdate(ApiClient.jsonStringBody(UPDATE_APP_TYPE));
        LogUtil.d(logTag, "version request method=POST url=" + call.request().url()
                + " params=" + ApiClient.gson().toJson(UPDATE_APP_TYPE));
        call.enqueue(new Callback<ApiEnvelope<JsonElement>>() {
            @Override
            public void onResponse(Call<ApiEnvelope<JsonElement>> call, Response<ApiEnvelope<JsonElement>> response) {
                ApiEnvelope<JsonElement> envelope = response.body();
                LogUtil.d(logTag, "version response http=" + response.code()
                        + " durationMs=" + elapsedMillis(callStartNanos)
                        + " body=" + (envelope == null ? "<empty>" : ApiClient.gson().toJson(envelope)));
                // A 2xx reply with Status false still fails. Retrofit leaves body() null on
                // non-2xx replies, so a 500 reports "HTTP 500" instead of a server message.
                if (!response.isSuccessful() || envelope == null || !envelope.isStatus()) {
                    String message = envelope == null ? "HTTP " + response.code() : envelope.getMessage();
                    listener.onFailure(message);
                    return;
                }
                // A successful reply with null or unusable Data reaches onSuccess with null.
                listener.onSuccess(findLatestVersion(envelope.getData()));
            }

            @Override
            public void onFailure(Call<ApiEnvelope<JsonElement>> call, Throwable t) {
                // A call cancelled through the returned handle ends silently, with no log and no
                // listener callback.
                if (call.isCanceled()) {
                    return;
                }
                String type = t == null ? "Unknown" : t.getClass().getSimpleName();
                // getMessage can be null, so the listener's onFailure may receive null.
                String message = t == null ? "" : t.getMessage();
                LogUtil.e(logTag, "version response failed durationMs=" + elapsedMillis(callStartNanos)
                        + " type=" + type + " message=" + message);
                listener.onFailure(message);
            }
        });
        return call;
    }

    /** Data 可能是对象或数组；数组时取 versionCode 最大的一项。 */
    public static AppUpdateInfo.AppUpdateInfo2 findLatestVersion(JsonElement data) {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        if (data.isJsonObject()) {
            return ApiClient.gson().fromJson(data, AppUpdateInfo.AppUpdateInfo2.class);
        }
        if (!data.isJsonArray()) {
            return null;
        }
        AppUpdateInfo.AppUpdateInfo2 latest = null;
        // Starting at -1 means any entry whose code parses to 0 or more beats the first
        // comparison. Because the test is strictly greater, ties keep the earlier entry, so codes
        // 12, 15, 15 pick the first 15.
        long latestVersionCode = -1L;
        for (JsonElement item : data.getAsJsonArray()) {
            if (item == null || !item.isJsonObject()) {
                continue;
            }
            AppUpdateInfo.AppUpdateInfo2 candidate = ApiClient.gson().fromJson(item, AppUpdateInfo.AppUpdateInfo2.class);
            if (candidate == null) {
                continue;
            }
            long candidateVersionCode = AppVersionUtil.parseVersionCode(candidate.getVersionCode());
            if (candidateVersionCode > latestVersionCode) {
                latest = candidate;
                latestVersionCode = candidateVersionCode;
            }
        }
        return latest;
    }

    private static long elapsedMillis(long startNanos) {
        // nanoTime is monotonic, so wall-clock changes do not distort the measured duration.
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
    }

    public interface Listener {
        void onSuccess(AppUpdateInfo.AppUpdateInfo2 update);

        void onFailure(String message);
    }
}
