/*
 * Application subclass that runs one-time setup when the process starts. It initializes shared
 * preferences, the session manager and the default image loader with the application context, then
 * stores itself in a static field for global access.
 */
package com.solnera.aiwoxi;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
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
        // The older screens show images through universal-image-loader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Assigned last, so getInstance returns null until the initializers above have run.
        mInstance = this;
    }


    public static MyApp getInstance() {
        return mInstance;
    }

    private void initAd() {
    }
}
