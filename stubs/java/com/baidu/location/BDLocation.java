/* Stand-in for the Baidu location SDK (com.baidu.location, not served by the registry):
 * one reported position. */
package com.baidu.location;

public class BDLocation {

    /** What the Baidu SDK reports for latitude and longitude when it has no position. */
    static final double NO_FIX = Double.MIN_VALUE;

    private final double latitude;
    private final double longitude;

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Android's LocationManager knows no buildings, so this is always null. */
    public String getBuildingName() {
        return null;
    }
}
