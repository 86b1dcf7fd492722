/* Stand-in for the device's Android keystore (host part): the "AES" KeyGenerator. It reads the
 * alias and size from the KeyGenParameterSpec, makes a real AES key with the JDK and keeps it
 * in the in-memory keystore under that alias. */
package host;

import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

public final class AesKeyGeneratorSpi extends KeyGeneratorSpi {

    private static final int DEFAULT_KEY_SIZE = 256;

    private String alias;
    private int keySize = DEFAULT_KEY_SIZE;
    private SecureRandom random;

    /**
     * Takes android.security.keystore.KeyGenParameterSpec. Its getters are called by reflection,
     * so a spec from any class loader (each Robolectric sandbox has its own) is accepted.
     */
    @Override
    protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidAlgorithmParameterException {
        if (params == null) {
            throw new InvalidAlgorithmParameterException("a KeyGenParameterSpec is required");
        }
        String specAlias;
        int specSize;
        try {
            Method getAlias = params.getClass().getMethod("getKeystoreAlias");
            Method getSize = params.getClass().getMethod("getKeySize");
            specAlias = (String) getAlias.invoke(params);
            specSize = (Integer) getSize.invoke(params);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new InvalidAlgorithmParameterException(
                    "not a KeyGenParameterSpec: " + params.getClass().getName(), e);
        }
        if (specAlias == null || specAlias.isEmpty()) {
            throw new InvalidAlgorithmParameterException("the spec has no keystore alias");
        }
        int size = specSize == -1 ? DEFAULT_KEY_SIZE : specSize;
        if (size != 128 && size != 192 && size != 256) {
            throw new InvalidAlgorithmParameterException("unsupported AES key size " + size);
        }
        this.alias = specAlias;
        this.keySize = size;
        this.random = random;
    }

    /** Android's keystore generator needs a spec naming the alias. */
    @Override
    protected void engineInit(SecureRandom random) {
        throw new UnsupportedOperationException("init with a KeyGenParameterSpec");
    }

    @Override
    protected void engineInit(int keysize, SecureRandom random) {
        throw new InvalidParameterException("init with a KeyGenParameterSpec");
    }

    @Override
    protected SecretKey engineGenerateKey() {
        if (alias == null) {
            throw new IllegalStateException("not initialized with a KeyGenParameterSpec");
        }
        try {
            KeyGenerator jdk = jdkAesGenerator();
            if (random != null) {
                jdk.init(keySize, random);
            } else {
                jdk.init(keySize);
            }
            SecretKey key = jdk.generateKey();
            AndroidKeyStoreProvider.KEYS.put(alias, new AndroidKeyStoreProvider.Stored(key));
            return key;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("the JDK cannot make an AES key", e);
        }
    }

    /** An AES generator from any other installed provider (normally the JDK's SunJCE). */
    private static KeyGenerator jdkAesGenerator() throws NoSuchAlgorithmException {
        Provider[] providers = Security.getProviders("KeyGenerator.AES");
        if (providers != null) {
            for (Provider p : providers) {
                if (!(p instanceof AndroidKeyStoreProvider)) {
                    return KeyGenerator.getInstance("AES", p);
                }
            }
        }
        throw new NoSuchAlgorithmException("no other provider makes AES keys");
    }
}
