/*
 * Parses numeric version codes for update checks and formats display version names.
 */
package com.solnera.aiwoxi.util;

public final class AppVersionUtil {
    private AppVersionUtil() {}

    /**
     * Null or unparsable input gives -1, so isUpdateAvailable("abc", 0) is false.
     */
    public static long parseVersionCode(String value) {
        if (value == null) {
            return -1;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException ignore) {
            return -1;
        }
    }

    public static boolean isUpdateAvailable(String latestVersionCode, long currentVersionCode) {
        return parseVersionCode(latestVersionCode) > currentVersionCode;
    }

    /**
     * Trims primary when it has text, else fallback (null becomes empty), then drops one leading V
     * or v, so " v1.2 " gives "1.2".
     */
    public static String displayVersion(String primary, String fallback) {
        String version = hasText(primary) ? primary.trim() : fallback == null ? "" : fallback.trim();
        if (version.startsWith("V") || version.startsWith("v")) {
            return version.substring(1);
        }
        return version;
    }

    private static boolean hasText(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
