/*
 * Finds a non-loopback IPv4 address of this device by walking the network interfaces.
 */
package com.solnera.aiwoxi.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络工具
 */
public class NetWorkUtils {

    /**
     * 本机的 IPv4 地址，没有网络时为空
     */
    public static String getIpAddress(Context context) {
        try {
            // Returns the first match in interface enumeration order, so with several interfaces
            // up the choice follows that order; any exception is logged and gives an empty string.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("NetWorkUtils", "getIpAddress: " + e.getMessage());
        }
        return "";
    }
}
