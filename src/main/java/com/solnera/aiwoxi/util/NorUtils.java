/*
 * Helpers the app calls with a Context: copying text to the clipboard, reading its own version
 * code, and a two-step update flow. downLoadFile runs a blocking HTTP GET into the app's external
 * Downloads directory and returns the saved file or null. openFile takes that result as it is:
 * null becomes a failure toast, and a file goes to the system installer through a FileProvider
 * URI. The download has to run on a worker thread, while openFile shows a toast and starts an
 * activity, so it runs on the main thread.
 */
package com.solnera.aiwoxi.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 常用工具
 */
public class NorUtils {

    private static final String TAG = "NorUtils";

    /**
     * 复制文字到剪贴板
     */
    public static void copy(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 当前应用的版本号，取不到时为 0
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            // versionCode is deprecated on newer APIs but still readable, hence the suppression; a
            // package that cannot look itself up yields 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 下载文件到应用的下载目录（在子线程调用），失败时返回 null
     */
    public static File downLoadFile(String url, Context context) {
        // The file name is everything after the last slash, so a URL ending in /app-v2.apk saves
        // app-v2.apk; a URL with no slash uses the whole string, and an existing file of that name
        // is overwritten.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                url.substring(url.lastIndexOf('/') + 1));
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // A non-200 reply returns before the output stream opens, so no file is created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return file;
        } catch (IOException e) {
            LogUtil.e(TAG, "download failed: " + e.getMessage());
            // Deletes whatever was partly written, so no broken package is left for openFile.
            file.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 打开下载的安装包
     */
    public static void openFile(File file, Context context) {
        if (file == null) {
            Toast.makeText(context, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        // getUriForFile throws IllegalArgumentException unless a provider with this authority is
        // declared and its paths cover the download directory.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK is needed when the
        // context is not an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
