/* Stand-in for the device's Android keystore (host part; Robolectric has no AndroidKeyStore):
 * a JCA provider named "AndroidKeyStore" with an in-memory KeyStore and an AES KeyGenerator
 * that takes android.security.keystore.KeyGenParameterSpec. Installed by the test setup and the
 * start command, never by the app. Ciphers stay with the JDK. */
package host;

import java.security.Provider;
import java.security.Security;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;

public final class AndroidKeyStoreProvider extends Provider {

    private static final long serialVersionUID = 1L;

    public static final String NAME = "AndroidKeyStore";

    /** Keys by alias, shared by every KeyStore and KeyGenerator of this provider. */
    static final Map<String, Stored> KEYS = new ConcurrentHashMap<>();

    static final class Stored {
        final SecretKey key;
        final Date created;

        Stored(SecretKey key) {
            this.key = key;
            this.created = new Date();
        }
    }

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "In-memory stand-in for the Android keystore");
        putService(new Service(this, "KeyStore", NAME, InMemoryKeyStoreSpi.class.getName(), null, null) {
            @Override
            public Object newInstance(Object param) {
                return new InMemoryKeyStoreSpi();
            }
        });
        putService(new Service(this, "KeyGenerator", "AES", AesKeyGeneratorSpi.class.getName(), null, null) {
            @Override
            public Object newInstance(Object param) {
                return new AesKeyGeneratorSpi();
            }
        });
    }

    /**
     * Registers the provider (once per class loader). A provider of the same name from another
     * class loader (an earlier Robolectric sandbox) is replaced, so this copy's classes are used.
     */
    public static synchronized void install() {
        Provider current = Security.getProvider(NAME);
        if (current instanceof AndroidKeyStoreProvider) {
            return;
        }
        if (current != null) {
            Security.removeProvider(NAME);
        }
        Security.addProvider(new AndroidKeyStoreProvider());
    }
}
