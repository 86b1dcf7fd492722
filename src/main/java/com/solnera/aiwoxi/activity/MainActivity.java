/*
 * Hosts the five-tab home screen and the update panel. onCreate binds the views, shows tab 1 and
 * starts a version check. showTab swaps a fresh fragment into R.id.content and marks the matching
 * tab as selected. A newer version found by the check fills and shows the panel, whose confirm
 * button opens the stored download URL. onResume switches to tab 3 once when the shared
 * MyConstant.skipFlag is set.
 */
package com.solnera.aiwoxi.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.bean.AppUpdateInfo;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.fragment.FiveFragment;
import com.solnera.aiwoxi.fragment.FourFragment;
import com.solnera.aiwoxi.fragment.OneFragment;
import com.solnera.aiwoxi.fragment.ThreeFragment;
import com.solnera.aiwoxi.fragment.TwoFragment;
import com.solnera.aiwoxi.network.update.AppUpdateChecker;
import com.solnera.aiwoxi.util.AppVersionUtil;
import com.solnera.aiwoxi.util.LogUtil;

/**
 * 主页：首页、洗衣、任务、附近、我的 五个标签，启动时检查新版本
 */
public class MainActivity extends BaseActivity {

    /**
     * Also passed to AppUpdateChecker.check as the request tag and used as the log tag.
     */
    private String TAG = "MainActivity";

    @BindView(R.id.main_layout_tab_1)
    LinearLayout tab1;
    @BindView(R.id.main_layout_tab_2)
    LinearLayout tab2;
    @BindView(R.id.main_layout_tab_3)
    LinearLayout tab3;
    @BindView(R.id.main_layout_tab_4)
    LinearLayout tab4;
    @BindView(R.id.main_layout_tab_5)
    LinearLayout tab5;
    @BindView(R.id.activity_about_app_update_layout)
    LinearLayout appUpdateLayout;
    @BindView(R.id.activity_about_app_update_content)
    TextView appUpdateContent;

    private String downloadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        // Must follow setContentView, since the bound views are looked up in that layout.
        ButterKnife.bind(this);

        // Runs after bind because showTab sets the selected state of tab1 to tab5.
        showTab(1);
        checkUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ResultActivity3 asks for the tasks tab after an order
        if (MyConstant.skipFlag) {
            // Cleared before switching, so the jump happens once per request and not on every
            // later resume.
            MyConstant.skipFlag = false;
            showTab(3);
        }
    }

    @OnClick({R.id.main_layout_tab_1, R.id.main_layout_tab_2, R.id.main_layout_tab_3, R.id.main_layout_tab_4,
            R.id.main_layout_tab_5, R.id.activity_about_app_update_layout, R.id.activity_about_app_update_cancel,
            R.id.activity_about_app_update_sure})
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.main_layout_tab_1:
                showTab(1);
                break;
            case R.id.main_layout_tab_2:
                showTab(2);
                break;
            case R.id.main_layout_tab_3:
                showTab(3);
                break;
            case R.id.main_layout_tab_4:
                showTab(4);
                break;
            case R.id.main_layout_tab_5:
                showTab(5);
                break;
            case R.id.activity_about_app_update_cancel:
                appUpdateLayout.setVisibility(View.GONE);
                break;
            case R.id.activity_about_app_update_sure:
                appUpdateLayout.setVisibility(View.GONE);
                // The panel is hidden before the browser opens; with no URL stored, nothing else
                // happens.
                openDownload();
                break;
            default:
                // the panel itself keeps taps from the tabs below
                break;
        }
    }

    private void showTab(int index) {
        Fragment fragment;
        if (index == 1) {
            // Each call builds a new fragment, so returning to a tab starts it fresh instead of
            // restoring its earlier state.
            fragment = new OneFragment();
        } else if (index == 2) {
            fragment = new TwoFragment();
        } else if (index == 3) {
            fragment = new ThreeFragment();
        } else if (index == 4) {
            FourFragment fourFragment = new FourFragment();
            // 选择附近时定位
            fourFragment.requestLocationFromUser();
            fragment = fourFragment;
        } else {
            // Any index other than 1 to 4 shows tab 5's fragment, but only index 5 marks a tab as
            // selected.
            fragment = new FiveFragment();
        }
        // replace removes whatever fragment R.id.content held before.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        tab1.setSelected(index == 1);
        tab2.setSelected(index == 2);
        tab3.setSelected(index == 3);
        tab4.setSelected(index == 4);
        tab5.setSelected(index == 5);
    }

    private void checkUpdate() {
        AppUpdateChecker.check(TAG, new AppUpdateChecker.Listener() {
            @Override
            public void onSuccess(AppUpdateInfo.AppUpdateInfo2 update) {
                // Nothing is shown if the activity is finishing, no info came back, or
                // AppVersionUtil reports no version newer than the installed code.
                if (isFinishing() || update == null
                        || !AppVersionUtil.isUpdateAvailable(update.getVersionCode(), currentVersionCode())) {
                    return;
                }
                // Kept for openDownload, which runs only after the user confirms.
                downloadUrl = update.getAppDownloadUrl();
                String version = AppVersionUtil.displayVersion(update.getVersionName(), update.getVersionCode());
                // An empty update text picks the message that takes only the version; otherwise
                // the text is passed as a second argument.
                if (TextUtils.isEmpty(update.getUpdateContent())) {
                    appUpdateContent.setText(getString(R.string.home_update_message_no_content, version));
                } else {
                    appUpdateContent.setText(getString(R.string.home_update_message, version,
                            update.getUpdateContent()));
                }
                appUpdateLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String message) {
                LogUtil.e(TAG, "version check failed: " + message);
            }
        });
    }

    @SuppressWarnings("deprecation")
    private long currentVersionCode() {
        try {
            // Reads the installed versionCode from the deprecated int field, which is why the
            // warning is suppressed.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 is returned if the own package is not found, and it is then passed to the version
            // comparison.
            return -1;
        }
    }

    private void openDownload() {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        try {
            // Whitespace around the URL is trimmed before parsing; the view intent leaves the
            // choice of app to the system.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl.trim())));
        } catch (ActivityNotFoundException e) {
            // When no app can open the URL, the error is only logged.
            LogUtil.e(TAG, "cannot open update url: " + e.getMessage());
        }
    }
}
