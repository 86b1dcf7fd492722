/*
 * Acts as the launch screen: it plays a start sound, holds startup until privacy consent, then
 * runs an auto-login alongside a five-second countdown. Consent state from PrivacyConsentManager
 * is wrapped in a PrivacyStartupGate. startAfterPrivacyAccepted is reached either directly at
 * creation or from the dialog's accept choice, and proceeds only when the gate's tryStart returns
 * true. Countdown ticks are delayed messages on the shared mHandler with their own type, so they
 * arrive through netResultBack alongside network replies. At the last tick, the screen opens the
 * main screen or the login screen depending on the user MyConstant holds.
 */
package com.solnera.aiwoxi.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.bean.Constant;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.bean.UserInfo;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.privacy.PrivacyConsentManager;
import com.solnera.aiwoxi.privacy.PrivacyStartupGate;
import com.solnera.aiwoxi.util.LogUtil;
import com.solnera.aiwoxi.util.SharedPrefUtil;
import com.solnera.aiwoxi.view.PrivacyPolicyDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页     启动页面
 *
 */

public class IndexActivity extends BaseActivity {

    private String TAG = "IndexActivity";
    private static final int NET_LOGIN = 100;// 自动登录
    /**
     * A countdown tick rather than a network request, posted to mHandler with a one-second delay.
     */
    private static final int NET_TIME_COUNT = 101;// 启动时间计数
    private static final int NET_AD = 102;// 是否展示广告

    private MediaPlayer mediaPlayer;
    private int timeCount;
    /**
     * Set to true when the ad reply's first StartFlag is "Y".
     */
    private boolean startFlag = false;
    private PrivacyStartupGate privacyStartupGate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        getSupportActionBar().hide();

        initMediaPlayer();
        // The gate is built from whether the current policy was already accepted, which decides
        // between showing the dialog and starting at once.
        privacyStartupGate = new PrivacyStartupGate(PrivacyConsentManager.hasAcceptedCurrentPolicy());
        if (privacyStartupGate.shouldShowConsent()) {
            initPrivacyDialog();
        } else {
            startAfterPrivacyAccepted();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * 初始化隐私政策弹框
     */
    private void initPrivacyDialog() {
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this);
        dialog.setMyClickListener(new PrivacyPolicyDialog.OnMyClickListener() {
            @Override
            public void onClick(int position) {
                // Positions 1 and 2 open the agreement or policy page in WebActivity, 3 records
                // consent and starts, and any other value finishes this screen.
                if (position == 1) {
                    // 用户协议
                    Intent intent = new Intent(IndexActivity.this, WebActivity.class);
                    intent.putExtra("name", "用户协议");
                    intent.putExtra("url", "http://www.company.example/Home/RegistrationAgreement");
                    startActivity(intent);
                } else if (position == 2) {
                    //隐私政策
                    Intent intent = new Intent(IndexActivity.this, WebActivity.class);
                    intent.putExtra("name", "隐私政策");
                    intent.putExtra("url", "http://www.company.example/Home/PrivacyPolicy");
                    startActivity(intent);
                } else if (position == 3) {
                    //同意隐私
                    PrivacyConsentManager.acceptCurrentPolicy();
                    privacyStartupGate.accept();
                    startAfterPrivacyAccepted();
                } else {
                    //不同意隐私
                    finish();
                }

            }
        });
        dialog.show();
    }

    private void startAfterPrivacyAccepted() {
        // When tryStart returns false, neither the auto-login nor the countdown is started.
        if (!privacyStartupGate.tryStart()) {
            return;
        }
        //自动登录
        login();

        // Five ticks one second apart give about five seconds before routing.
        timeCount = 5;
        mHandler.sendEmptyMessageDelayed(NET_TIME_COUNT, 1000);
    }

    private void toMainOrLogin() {
        // Whatever user MyConstant holds at the last tick decides the route; a login reply that
        // arrives later does not change it.
        if (MyConstant.getUser() == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    private void initMediaPlayer() {
        // MediaPlayer.create returns an already prepared player, so start can be called without a
        // prepare step.
        mediaPlayer = MediaPlayer.create(this, R.raw.mp3_start);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtil.d(TAG, "onCompletion.....");
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.d(TAG, "onError.....");
                // Returning false tells MediaPlayer the error was not handled, so it also calls
                // the completion listener.
                return false;
            }
        });
        mediaPlayer.start();
    }


    @Override
    protected void netResultBack(int type, String result) {
        super.netResultBack(type, result);

        LogUtil.d(TAG, "type=" + type + " result=" + result);

        if (type == NET_LOGIN) {
            parserUserInfo(result);
        } else if (type == NET_TIME_COUNT) {
            // Decrements before comparing: starting from 5, ticks yield 4, 3, 2, 1, 0, and routing
            // happens on the fifth.
            timeCount--;
            if (timeCount <= 0) {
                toMainOrLogin();
            } else {
                mHandler.sendEmptyMessageDelayed(NET_TIME_COUNT, 1000);
            }

        } else if (type == NET_AD) {
            parserAdInfo(result);
        }

    }

    /**
     * 解析登录的用户信息
     */
    private void parserUserInfo(String result) {

        try {
            Type type = new TypeToken<UserInfo>() {
            }.getType();
            // Gson maps the whole reply into UserInfo; malformed JSON throws and is only logged,
            // so startup still routes on the countdown.
            UserInfo userInfo = new Gson().fromJson(result, type);
            if (userInfo == null) {
                Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
            } else if (userInfo.getData() == null || userInfo.getData().size() < 1) {
                Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
            } else {
                // Only the first entry is read; flag "0" stores both the image base URL and the
                // user, and any other flag shows the server's message.
                if ("0".equals(userInfo.getData().get(0).getFlag())) {
                    MyConstant.setHeadImageBaseUrl(userInfo.getWebUrl());
                    MyConstant.setUser(userInfo.getData().get(0));
                } else {
                    Toast.makeText(this, userInfo.getData().get(0).getInfo(), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "e===" + e.getMessage());
        }
    }

    /**
     * 解析广告的信息
     */
    private void parserAdInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.has("Data")) {
                JSONArray array = json.getJSONArray("Data");
                // Reads StartFlag from the first element of Data; an empty array throws and is
                // logged.
                String flag = array.getJSONObject(0).getString("StartFlag");
                if ("Y".equals(flag)) {
                    startFlag = true;
                    if (Constant.adFlag) {
                    } else {
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "e===" + e.getMessage());
        }
    }

    /**
     * 自动登录
     */
    private void login() {
        // Uses the saved credentials; with no name, or with a password shorter than six
        // characters, no login request is sent.
        String name = SharedPrefUtil.getString("", "login_name");
        String pass = SharedPrefUtil.getString("", "login_pass");
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (pass.length() < 6) {
            return;
        }
        List<String> list = new ArrayList<>();
        // The trailing pipes send the remaining fields empty.
        list.add("API|UserLogin|" + name + "|" + pass + "|android|||");
        NetRequestUtil.getNetResult(list, mHandler, NET_LOGIN);
    }

    /**
     * Asks whether a startup ad should be shown; the reply is handled by parserAdInfo under
     * NET_AD.
     */
    private void adflag() {
        List<String> list = new ArrayList<>();
        list.add("API|StartadvertisingFlag");
        NetRequestUtil.getNetResult(list, mHandler, NET_AD);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        timeCount = 0;
        // Removing pending ticks stops toMainOrLogin from running after this screen is destroyed.
        mHandler.removeMessages(NET_TIME_COUNT);
    }

}
