/* Stand-in for the Baidu location SDK (com.baidu.location, not served by the registry):
 * the older listener type, receives the positions a LocationClient reports. */
package com.baidu.location;

public interface BDLocationListener {

    /** Called on the main thread with each position. */
    void onReceiveLocation(BDLocation location);
}
