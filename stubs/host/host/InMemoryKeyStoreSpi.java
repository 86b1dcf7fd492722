/* Stand-in for the device's Android keystore (host part): the KeyStore, holding secret keys in
 * memory by alias. Like Android's, it is loaded with load(null) and is never stored. */
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;

import javax.crypto.SecretKey;

/**
 * Serves KeyStore calls from the static KEYS table of AndroidKeyStoreProvider, which every
 * instance shares; only secret keys go in, and certificate lookups give null or false.
 */
public final class InMemoryKeyStoreSpi extends KeyStoreSpi {

    @Override
    public void engineLoad(InputStream stream, char[] password) throws IOException {
        if (stream != null) {
            throw new IOException("AndroidKeyStore is loaded with load(null) only");
        }
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
        throw new UnsupportedOperationException("AndroidKeyStore cannot be stored");
    }

    @Override
    public Key engineGetKey(String alias, char[] password) {
        AndroidKeyStoreProvider.Stored s = AndroidKeyStoreProvider.KEYS.get(alias);
        return s == null ? null : s.key;
    }

    /** A SecretKeyEntry for the alias, or null if there is none; no password is needed. */
    @Override
    public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam)
            throws KeyStoreException, UnrecoverableEntryException {
        AndroidKeyStoreProvider.Stored s = AndroidKeyStoreProvider.KEYS.get(alias);
        return s == null ? null : new KeyStore.SecretKeyEntry(s.key);
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
            throws KeyStoreException {
        // Android's keystore also takes private keys with their certificate chains; here anything
        // but a SecretKey is refused.
        if (!(key instanceof SecretKey)) {
            throw new KeyStoreException("only secret keys are kept");
        }
        AndroidKeyStoreProvider.KEYS.put(alias, new AndroidKeyStoreProvider.Stored((SecretKey) key));
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("encoded keys are not supported");
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        // Android's keystore also keeps trusted certificate entries; this one refuses them.
        throw new KeyStoreException("certificates are not supported");
    }

    @Override
    public void engineDeleteEntry(String alias) {
        AndroidKeyStoreProvider.KEYS.remove(alias);
    }

    @Override
    public Enumeration<String> engineAliases() {
        return Collections.enumeration(AndroidKeyStoreProvider.KEYS.keySet());
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return AndroidKeyStoreProvider.KEYS.containsKey(alias);
    }

    @Override
    public int engineSize() {
        return AndroidKeyStoreProvider.KEYS.size();
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        return AndroidKeyStoreProvider.KEYS.containsKey(alias);
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return false;
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        return null;
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        return null;
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        return null;
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        AndroidKeyStoreProvider.Stored s = AndroidKeyStoreProvider.KEYS.get(alias);
        return s == null ? null : new Date(s.created.getTime());
    }
}
