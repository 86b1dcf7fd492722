/* Stand-in for the JPush Android SDK (cn.jpush.android.api, not served by the registry): a push
 * service of its maker's servers, so nothing registers and no message arrives. Own code, written
 * from the app's calls. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** Extra of a notification's intent that holds the message text. */
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    /** Screen shown: nothing to report without the push service. */
    public static void onResume(Context context) {
    }

    /** Screen left: nothing to report without the push service. */
    public static void onPause(Context context) {
    }

    /** No device is registered with the push service: an empty id. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
