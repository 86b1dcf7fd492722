/*
 * Holds app-wide settings plus two pieces of shared static state: the base address for avatar
 * links and the current user. The base starts as IMGURL_HEARD. setHeadImageBaseUrl must run before
 * getHeadImageUrl for a new base to take effect.
 */
package com.solnera.aiwoxi.bean;

public class MyConstant {

    public final static String IMGURL =
            "http://images.example/UpFile/App/";

    public final static String IMGURL_HEARD =
            "https://www.avatars.example:8080/UpFile/";

    public final static String APP_ID = "YOUR_WECHAT_APP_ID";

    private static String headImageBaseUrl = IMGURL_HEARD;

    public final static String SHOP_MINI_PROGRAM_USER_NAME = "YOUR_MINI_PROGRAM_USER_NAME";

    public final static String SHOP_MINI_PROGRAM_PATH = "pages/shangchengshouye/shangchengshouye";

    public final static int SHOP_MINI_PROGRAM_TYPE = 0;

    public static boolean skipFlag = false;

    private static UserInfo.UserInfo2 userInfo2;

    public static void setHeadImageBaseUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return;
        }

        String value = url.trim();
        if (!value.endsWith("/")) {
            value = value + "/";
        }
        headImageBaseUrl = value;
    }

    public static String getHeadImageUrl(String imageUrl) {
        if (imageUrl == null || imageUrl.trim().isEmpty()) {
            return "";
        }

        String value = imageUrl.trim();
        if (value.startsWith("http://") || value.startsWith("https://")) {
            return value;
        }
        // Only one leading slash is dropped, so "/a.png" becomes the base followed by "a.png".
        if (value.startsWith("/")) {
            value = value.substring(1);
        }
        return headImageBaseUrl + value;
    }

    /**
     * Returns null until setUser has run.
     */
    public static UserInfo.UserInfo2 getUser() {
        return userInfo2;
    }

    public static void setUser(UserInfo.UserInfo2 user) {
        MyConstant.userInfo2 = user;
    }
}
