/* The host's part (Robolectric stands in for the device): the app's MyApp with what a device
 * would have — the Android keystore and playable sounds — set up before the app starts. Used by
 * the tests (robolectric.properties) and the start command, never by the app. */
package host;

import com.solnera.aiwoxi.MyApp;

import org.robolectric.shadows.ShadowMediaPlayer;

public class HostApp extends MyApp {

    @Override
    public void onCreate() {
        AndroidKeyStoreProvider.install();
        // The raw sounds are short: each plays for 200 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        super.onCreate();
    }
}
