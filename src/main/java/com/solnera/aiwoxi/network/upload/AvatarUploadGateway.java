/*
 * Uploads a JPEG avatar as multipart form data and reports the outcome to an Android Handler as
 * JSON text. upload builds a plain-text part set to HeadIcon and a JPEG file part, logs the
 * request and enqueues it. The callback takes either the failure path or onAvatarUploadResponse.
 * Each outcome becomes JSON shaped like the server envelope: on success the server's envelope is
 * re-serialized, otherwise error builds one with Status false. deliver posts that text as the
 * Message obj under the caller's what code, and sends nothing when the handler is null.
 */
package com.solnera.aiwoxi.network.upload;

import android.os.Handler;

import com.solnera.aiwoxi.network.client.ApiClient;
import com.solnera.aiwoxi.network.model.ApiEnvelope;
import com.solnera.aiwoxi.util.LogUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AvatarUploadGateway {

    private static final String TAG = "Network";
    private static final String UPLOAD_PATH = "HeadIcon";
    private static final MediaType TEXT = MediaType.get("text/plain; charset=utf-8");
    private static final MediaType JPEG = MediaType.get("image/jpeg");

    private AvatarUploadGateway() {
    }

    /**
     * 上传头像，完成后通过 {@code handler} 以 {@code what} 投递原始 JSON。
     */
    public static void upload(byte[] jpgData, String fileName, Handler handler, int what) {
        // Null data is sent as an empty file instead of failing, which shows up as bytes=0 in the
        // log.
        byte[] body = jpgData != null ? jpgData : new byte[0];
        // A null or blank name falls back to "avatar.jpg".
        String safeName = (fileName == null || fileName.trim().isEmpty()) ? "avatar.jpg" : fileName.trim();
        // The upload folder name travels as plain text under the form name path.
        RequestBody path = RequestBody.create(UPLOAD_PATH, TEXT);
        // The form field is named file, and safeName becomes the filename in the part's
        // Content-Disposition header.
        MultipartBody.Part file = MultipartBody.Part.createFormData(
                "file",
                safeName,
                RequestBody.create(body, JPEG)
        );
        Call<ApiEnvelope<JsonElement>> call = ApiClient.service().uploadFiles(path, file);
        LogUtil.d(TAG, "request type=" + what + " method=" + call.request().method()
                + " url=" + call.request().url()
                + " params=path=" + UPLOAD_PATH + ", file=" + safeName + ", bytes=" + body.length);
        call.enqueue(new Callback<ApiEnvelope<JsonElement>>() {
            @Override
            public void onResponse(Call<ApiEnvelope<JsonElement>> call, Response<ApiEnvelope<JsonElement>> response) {
                onAvatarUploadResponse(handler, what, response);
            }

            @Override
            public void onFailure(Call<ApiEnvelope<JsonElement>> call, Throwable t) {
                // Synthetic error codes are -1 for a transport failure, -2 for an empty 2xx body
                // and otherwise the HTTP status.
                String message = t == null || t.getMessage() == null
                        ? "Avatar upload failed"
                        : t.getMessage();
                LogUtil.e(TAG, "failure type=" + what + " url=" + call.request().url() + " error=" + message);
                deliver(handler, what, error(-1, message));
            }
        });
    }

    private static void onAvatarUploadResponse(Handler handler, int what, Response<ApiEnvelope<JsonElement>> response) {
        // The error body is not read, so a 413 becomes Code 413 with Message "HTTP 413".
        if (!response.isSuccessful()) {
            String body = error(response.code(), "HTTP " + response.code());
            LogUtil.e(TAG, "response type=" + what + " http=" + response.code()
                    + " url=" + response.raw().request().url()
                    + " result=" + body);
            deliver(handler, what, body);
            return;
        }
        ApiEnvelope<JsonElement> envelope = response.body();
        // Retrofit gives a null body for replies such as 204, and those are reported with Code -2.
        if (envelope == null) {
            String body = error(-2, "Empty response");
            LogUtil.e(TAG, "response type=" + what + " http=" + response.code()
                    + " url=" + response.raw().request().url()
                    + " result=" + body);
            deliver(handler, what, body);
            return;
        }
        // A server envelope with Status false passes through unchanged here, so the receiver must
        // check Status in the JSON itself.
        String body = ApiClient.gson().toJson(envelope);
        LogUtil.d(TAG, "response type=" + what + " http=" + response.code()
                + " url=" + response.raw().request().url()
                + " result=" + body);
        deliver(handler, what, body);
    }

    /**
     * Uses the same keys as ApiEnvelope's serialized names, so receivers can parse real and
     * synthetic replies alike. Total and Data are absent from these error bodies.
     */
    private static String error(int code, String message) {
        JsonObject object = new JsonObject();
        object.addProperty("Code", code);
        object.addProperty("Status", false);
        object.addProperty("Message", message);
        object.addProperty("WebUrl", "");
        return ApiClient.gson().toJson(object);
    }

    private static void deliver(Handler handler, int what, String body) {
        if (handler != null) {
            // sendToTarget queues the message on the handler's looper, so the receiver runs on the
            // handler's own thread.
            handler.obtainMessage(what, body).sendToTarget();
        }
    }
}
