/* Stand-in for the Baidu location SDK (com.baidu.location, not served by the registry): the
 * options a LocationClient runs with. Only scan span, GPS use and auto notify change what the
 * stand-in does; the rest are kept as given. */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        /** GPS and network together. */
        Hight_Accuracy
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    boolean openGps;
    boolean autoNotify;
    int autoNotifyMinTimeMs;
    int autoNotifyMinDistanceM;
    int autoNotifySensitivity;
    boolean needAddress;
    boolean needLocationDescribe;
    boolean needDeviceDirect;
    boolean locationNotify;
    boolean ignoreKillProcess;
    boolean needPoiList;
    boolean ignoreCacheException;
    boolean needAltitude;
    boolean enableSimulateGps;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    /** Kept only: the stand-in reports Android's WGS84 position as it is. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Interval in ms between reports; below 1000 means a single report. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }

    public void setIsNeedLocationDescribe(boolean need) {
        needLocationDescribe = need;
    }

    public void setNeedDeviceDirect(boolean need) {
        needDeviceDirect = need;
    }

    public void setLocationNotify(boolean notify) {
        locationNotify = notify;
    }

    public void setIgnoreKillProcess(boolean ignore) {
        ignoreKillProcess = ignore;
    }

    public void setIsNeedLocationPoiList(boolean need) {
        needPoiList = need;
    }

    public void SetIgnoreCacheException(boolean ignore) {
        ignoreCacheException = ignore;
    }

    /** Whether the GPS provider may be used. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setEnableSimulateGps(boolean enable) {
        enableSimulateGps = enable;
    }

    public void setIsNeedAltitude(boolean need) {
        needAltitude = need;
    }

    /** Report whenever the position changes (at most once a second), instead of by scan span. */
    public void setOpenAutoNotifyMode() {
        setOpenAutoNotifyMode(1000, 0, 1);
    }

    /** Report on change, at least minTimeMs apart and minDistanceM away; sensitivity is kept only. */
    public void setOpenAutoNotifyMode(int minTimeMs, int minDistanceM, int sensitivity) {
        autoNotify = true;
        autoNotifyMinTimeMs = minTimeMs;
        autoNotifyMinDistanceM = minDistanceM;
        autoNotifySensitivity = sensitivity;
    }
}
