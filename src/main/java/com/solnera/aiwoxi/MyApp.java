package com.solnera.aiwoxi;

import android.app.Application;

import com.solnera.aiwoxi.network.session.SessionManager;
import com.solnera.aiwoxi.util.SharedPrefUtil;

public class MyApp extends Application {

    private final String TAG = "MyApp";
    public static MyApp mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        initAd();
        SharedPrefUtil.initSharedPreferences(this);
        SessionManager.getInstance().initialize(this);
        // getInstance() returns null until this line runs, including during the SessionManager and
        // SharedPrefUtil setup above.
        mInstance = this;
    }


    public static MyApp getInstance() {
        return mInstance;
    }

    private void initAd() {
    }
}
