/*
 * Holds app-wide constant strings and two static flags that both start false.
 */
package com.solnera.aiwoxi.bean;

public class Constant {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static boolean adFlag=false;
    public static boolean skipFlag=false;

    public static final String IMGURL="http://203.0.113.10:8003/Meeting/";

}
