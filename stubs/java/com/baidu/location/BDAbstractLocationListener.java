/* Stand-in for the Baidu location SDK (com.baidu.location, not served by the registry):
 * receives the positions a LocationClient reports. */
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    /** Called on the main thread with each position. */
    public abstract void onReceiveLocation(BDLocation location);
}
