/*
 * Version screen for the app. It shows a version label, opens the agreement and policy pages, and
 * checks for updates once on creation and again when the version row is tapped while no update is
 * known. AppUpdateChecker reports through a listener. A newer version shows the new-version label
 * and is stored for download; otherwise only a user-initiated check shows a toast. The in-flight
 * call in versionCall blocks concurrent checks and is cancelled in onDestroy. A tap with a stored
 * update opens its download URI after a scheme check.
 */
package com.solnera.aiwoxi.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.bean.AppUpdateInfo;
import com.solnera.aiwoxi.network.model.ApiEnvelope;
import com.solnera.aiwoxi.network.update.AppUpdateChecker;
import com.solnera.aiwoxi.util.AppVersionUtil;
import com.solnera.aiwoxi.util.LogUtil;
import com.google.gson.JsonElement;

import java.util.Locale;

import retrofit2.Call;

public class AboutActivity extends BaseActivity implements View.OnClickListener  {

    private static final String TAG = "AboutActivity";
    private TextView tvcode;
    private TextView newVersionView;
    /**
     * Set only when the last check found a newer version; null means the next version-row tap
     * starts a check instead of a download.
     */
    private AppUpdateInfo.AppUpdateInfo2 availableUpdate;
    /**
     * Non-null while a check is in flight; requestAppUpdate returns early then, so a second tap
     * during a check is ignored.
     */
    private Call<ApiEnvelope<JsonElement>> versionCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getSupportActionBar().hide();
        init();
        // false keeps the automatic check on open silent when there is no update or the check
        // fails.
        requestAppUpdate(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init(){
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.activity_about_version_row).setOnClickListener(this);
        findViewById(R.id.activity_about_logo).setOnClickListener(this);
        findViewById(R.id.activity_about_commpany).setOnClickListener(this);
        findViewById(R.id.activity_about_xiyi).setOnClickListener(this);
        findViewById(R.id.activity_about_yinsi).setOnClickListener(this);
        findViewById(R.id.activity_about_app_beian).setOnClickListener(this);

        tvcode = findViewById(R.id.activity_about_code);
        tvcode.setText(getString(R.string.about_current_version,
                "3.0.2"));
        newVersionView = findViewById(R.id.activity_about_new_version);
    }

    private void requestAppUpdate(boolean userInitiated) {
        if (versionCall != null) {
            return;
        }

        versionCall = AppUpdateChecker.check(TAG, new AppUpdateChecker.Listener() {
            @Override
            public void onSuccess(AppUpdateInfo.AppUpdateInfo2 updateInfo) {
                // Callbacks that arrive after finish or destroy are dropped without touching
                // views; onDestroy has already cancelled and cleared versionCall in that case.
                if (!isActivityAvailable()) {
                    return;
                }
                // Cleared before handling the result so a later tap can start a new check.
                versionCall = null;
                applyLatestVersion(updateInfo, userInitiated);
            }

            @Override
            public void onFailure(String message) {
                if (!isActivityAvailable()) {
                    return;
                }
                versionCall = null;
                onVersionCheckFailed(userInitiated, message);
            }
        });
    }

    private void applyLatestVersion(AppUpdateInfo.AppUpdateInfo2 updateInfo, boolean userInitiated) {
        // Reset first, so an update from an earlier check is not kept when the new result shows
        // none.
        availableUpdate = null;
        newVersionView.setVisibility(View.GONE);
        // A null result, or a version code that isUpdateAvailable rejects against the fixed value
        // 32, falls through to the no-update path.
        if (updateInfo != null && AppVersionUtil
                .isUpdateAvailable(updateInfo.getVersionCode(), 32L)) {
            availableUpdate = updateInfo;
            newVersionView.setText(getString(R.string.about_new_version,
                    AppVersionUtil.displayVersion(
                            updateInfo.getVersionName(), updateInfo.getVersionCode())));
            newVersionView.setVisibility(View.VISIBLE);
            return;
        }
        // The automatic check stays silent; the toast appears only when the user tapped the
        // version row.
        if (userInitiated) {
            Toast.makeText(this, R.string.about_version_is_latest, Toast.LENGTH_SHORT).show();
        }
    }

    private void onVersionCheckFailed(boolean userInitiated, String message) {
        LogUtil.e(TAG, "version check failed: " + message);
        if (userInitiated) {
            Toast.makeText(this, R.string.about_version_check_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void openUpdateDownload() {
        // With no known update, the tap becomes a user-initiated check, which toasts if there is
        // still no newer version.
        if (availableUpdate == null) {
            requestAppUpdate(true);
            return;
        }
        String downloadUrl = availableUpdate.getAppDownloadUrl();
        // Trimmed before parsing so surrounding whitespace does not end up in the scheme; a null
        // URL gives a null Uri, which the scheme check rejects.
        Uri downloadUri = downloadUrl == null ? null : Uri.parse(downloadUrl.trim());
        if (!isSupportedDownloadUri(downloadUri)) {
            Toast.makeText(this, R.string.about_update_url_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, downloadUri);
        // CATEGORY_BROWSABLE restricts resolution to activities that accept links opened from a
        // browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            LogUtil.e(TAG, "cannot open update url: " + e.getMessage());
            Toast.makeText(this, R.string.about_update_url_open_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isSupportedDownloadUri(Uri uri) {
        if (uri == null || uri.getScheme() == null) {
            return false;
        }
        // Lowercasing with Locale.US makes the match case-insensitive on any device locale, e.g.
        // "HTTPS" matches https.
        String scheme = uri.getScheme().toLowerCase(Locale.US);
        return "http".equals(scheme)
                || "https".equals(scheme)
                || "market".equals(scheme)
                || "appmarket".equals(scheme);
    }

    private boolean isActivityAvailable() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.title_back:
                finish();
                break;
                case R.id.activity_about_version_row:
                    openUpdateDownload();
                    break;
                case R.id.activity_about_xiyi:
                    //webview 用户协议
                    Intent xiyiI=new Intent(this,WebActivity.class);
                    // WebActivity receives the page title in the "name" extra and the page address
                    // in the "url" extra.
                    xiyiI.putExtra("name","用户协议");
                    xiyiI.putExtra("url","http://pc.company.example/Home/RegistrationAgreement");
                    startActivity(xiyiI);
                    break;
                case R.id.activity_about_yinsi:
                    //webview 隐私政策
                    Intent YinsiI=new Intent(this,WebActivity.class);
                    YinsiI.putExtra("name","隐私政策");
                    YinsiI.putExtra("url","http://pc.company.example/Home/PrivacyPolicy");
                    startActivity(YinsiI);
                    break;
            case R.id.activity_about_app_beian:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn"));
                // The external page is opened in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending check here stops its callbacks from touching this screen;
        // isActivityAvailable guards any that still arrive.
        if (versionCall != null) {
            versionCall.cancel();
            versionCall = null;
        }
        super.onDestroy();
    }
}
