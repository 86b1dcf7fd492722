/*
 * Hashes bytes with the JDK MD5 digest and returns the 16 bytes as 32 lowercase hex characters;
 * any exception gives null.
 */
package com.solnera.aiwoxi.wx;

import java.security.MessageDigest;

/**
 * 微信支付签名用的 MD5
 */
public class MD5 {

    /**
     * 小写十六进制的 MD5，失败时为 null
     */
    public static String getMessageDigest(byte[] buffer) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(buffer)) {
                // %02x formats a negative byte as unsigned, so -1 prints ff.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
