/*
 * Reports whether location can be obtained: true when either the GPS or the network provider is
 * enabled, and false only when both are off.
 */
package com.solnera.aiwoxi.util;

import android.content.Context;
import android.location.LocationManager;

/**
 * 定位服务工具
 */
public class GpsUtil {

    /**
     * GPS 或网络定位是否已打开
     */
    public static boolean isOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
