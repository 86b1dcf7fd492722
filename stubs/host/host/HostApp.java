/* The host's part (Robolectric stands in for the device): the app's MyApp with what a device
 * would have — the Android keystore, playable sounds, Retrofit's callbacks on the main thread —
 * set up before the app starts. Used by the tests (robolectric.properties) and the start
 * command, never by the app. */
package host;

import com.solnera.aiwoxi.MyApp;

import org.robolectric.shadows.ShadowMediaPlayer;

public class HostApp extends MyApp {

    @Override
    public void onCreate() {
        AndroidKeyStoreProvider.install();
        // The raw sounds are short: each plays for 200 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        useRetrofitsAndroidPlatform();
        super.onCreate();
    }

    /**
     * On a device Retrofit hands enqueue callbacks to the main thread: it picks its Android
     * platform when the VM is Dalvik, once, as its Platform class loads. The host's VM is not
     * Dalvik, so it is named so while that class loads (else callbacks run on OkHttp's thread).
     */
    private static void useRetrofitsAndroidPlatform() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, HostApp.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
