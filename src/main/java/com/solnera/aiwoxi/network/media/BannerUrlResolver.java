/*
 * Builds an image URL from a base URL, an optional category folder and an image path. Absolute
 * http or https image paths come back as given, and a blank image path gives an empty string. A
 * helper trims whitespace and outer slashes from the image path and category before joining.
 */
package com.solnera.aiwoxi.network.media;

public final class BannerUrlResolver {
    private BannerUrlResolver() {
    }

    public static String resolve(String baseUrl, String category, String imageUrl) {
        String trimmedImageUrl = trimSlashes(imageUrl);
        if (trimmedImageUrl.isEmpty()) {
            return "";
        }
        if (trimmedImageUrl.startsWith("http://") || trimmedImageUrl.startsWith("https://")) {
            return trimmedImageUrl;
        }
        String baseUrlText = baseUrl == null ? "" : baseUrl.trim();
        // A null or blank base still gets this slash, so the result then starts with "/".
        if (!baseUrlText.endsWith("/")) {
            baseUrlText += "/";
        }
        String categoryPart = trimSlashes(category);
        if (!categoryPart.isEmpty()) {
            categoryPart += "/";
        }
        // Example: base "host/img", category "/top/" and image "/a.png/" give
        // "host/img/top/a.png".
        return baseUrlText + categoryPart + trimmedImageUrl;
    }

    private static String trimSlashes(String value) {
        if (value == null) {
            return "";
        }
        String result = value.trim();
        while (result.startsWith("/")) {
            result = result.substring(1);
        }
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
