/*
 * Stores chosen string preferences encrypted with AES-GCM under a key kept in the Android
 * Keystore. Each value is written as a Base64 IV and ciphertext pair in its own preferences file.
 * initialize must run first; until then writes fail, reads return the default and removes do
 * nothing. The first successful initialize moves plaintext login and token values out of the
 * legacy file into encrypted form. Each non-private method is synchronized on the class, so key
 * lookup and the two-entry writes don't interleave.
 */
package com.solnera.aiwoxi.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/** Encrypts credential-like preferences before they reach the platform preference XML. */
final class SecurePrefUtil {
    private static final String TAG = "SecurePrefUtil";
    private static final String FILE_NAME = "secure_data";
    private static final String KEY_ALIAS = "aiwoxi_credentials_key";
    /**
     * Each logical key becomes two entries, key_iv and key_value, and a read needs both.
     */
    private static final String IV_SUFFIX = "_iv";
    private static final String VALUE_SUFFIX = "_value";
    /**
     * Authentication tag length expected when decrypting.
     */
    private static final int GCM_TAG_LENGTH_BITS = 128;
    private static final String TRANSFORMATION =
            KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_GCM + "/"
                    + KeyProperties.ENCRYPTION_PADDING_NONE;

    /**
     * Stays null until initialize sets it; every entry point checks it first.
     */
    private static SharedPreferences securePreferences;

    private SecurePrefUtil() {}

    static synchronized void initialize(Context context, SharedPreferences legacyPreferences) {
        // Later calls return here, so the legacy migration runs at most once per process.
        if (securePreferences != null || context == null) {
            return;
        }
        securePreferences = context.getApplicationContext()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        migrateLegacyValue(legacyPreferences, SharedPrefUtil.LOGIN_NAME);
        migrateLegacyValue(legacyPreferences, SharedPrefUtil.LOGIN_PASS);
        migrateLegacyValue(legacyPreferences, SharedPrefUtil.ACCESS_TOKEN);
    }

    static synchronized boolean putString(String key, String value) {
        if (securePreferences == null) {
            LogUtil.e(TAG, "Secure preferences are not initialized");
            return false;
        }
        // A null or empty value is treated as deletion and reported as success.
        if (value == null || value.length() == 0) {
            remove(key);
            return true;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // No IV is passed because the key requires randomized encryption; the cipher makes a
            // fresh IV each time, and getIV reads it back for storage.
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey());
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // commit makes the returned boolean reflect the write, and migrateLegacyValue relies
            // on that before it deletes the plaintext copy.
            return securePreferences.edit()
                    .putString(key + IV_SUFFIX, Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP))
                    .putString(key + VALUE_SUFFIX, Base64.encodeToString(encrypted, Base64.NO_WRAP))
                    .commit();
        } catch (GeneralSecurityException | RuntimeException ignore) {
            LogUtil.e(TAG, "Unable to encrypt sensitive preference");
            return false;
        }
    }

    static synchronized String getString(String key, String defaultValue) {
        if (securePreferences == null) {
            LogUtil.e(TAG, "Secure preferences are not initialized");
            return defaultValue;
        }
        String encodedIv = securePreferences.getString(key + IV_SUFFIX, null);
        String encodedValue = securePreferences.getString(key + VALUE_SUFFIX, null);
        // If either half is missing, nothing usable is stored, so the default is returned.
        if (encodedIv == null || encodedValue == null) {
            return defaultValue;
        }
        try {
            byte[] iv = Base64.decode(encodedIv, Base64.NO_WRAP);
            byte[] encrypted = Base64.decode(encodedValue, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(
                    Cipher.DECRYPT_MODE,
                    getOrCreateSecretKey(),
                    new GCMParameterSpec(GCM_TAG_LENGTH_BITS, iv));
            return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException ignore) {
            LogUtil.e(TAG, "Unable to decrypt sensitive preference");
            remove(key);
            return defaultValue;
        }
    }

    static synchronized void remove(String key) {
        if (securePreferences == null) {
            return;
        }
        securePreferences.edit()
                .remove(key + IV_SUFFIX)
                .remove(key + VALUE_SUFFIX)
                .apply();
    }

    /**
     * Moves one plaintext legacy value into encrypted storage. The plaintext is deleted only when
     * an encrypted copy already exists or has just been written. A non-string legacy value is left
     * where it is.
     */
    private static void migrateLegacyValue(SharedPreferences legacyPreferences, String key) {
        if (legacyPreferences == null || !legacyPreferences.contains(key)) {
            return;
        }
        if (securePreferences.contains(key + VALUE_SUFFIX)) {
            legacyPreferences.edit().remove(key).apply();
            return;
        }
        String legacyValue;
        try {
            legacyValue = legacyPreferences.getString(key, "");
        } catch (ClassCastException ignore) {
            LogUtil.e(TAG, "Unable to migrate sensitive preference");
            return;
        }
        // An empty legacy string succeeds through putString's deletion path, so it is dropped with
        // no encrypted copy.
        if (putString(key, legacyValue)) {
            legacyPreferences.edit().remove(key).apply();
        }
    }

    /**
     * Reuses the Keystore entry under KEY_ALIAS when it holds a secret key; otherwise it generates
     * a new AES-GCM key there. Values written under an earlier key then fail to decrypt, and
     * getString removes them.
     */
    private static SecretKey getOrCreateSecretKey()
            throws GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        try {
            // Loading with null initializes the Android Keystore provider; any failure is rethrown
            // as GeneralSecurityException so callers' existing catch handles it.
            keyStore.load(null);
        } catch (Exception exception) {
            throw new GeneralSecurityException("Unable to load Android Keystore", exception);
        }
        KeyStore.Entry entry = keyStore.getEntry(KEY_ALIAS, null);
        if (entry instanceof KeyStore.SecretKeyEntry) {
            return ((KeyStore.SecretKeyEntry) entry).getSecretKey();
        }

        KeyGenerator keyGenerator = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES,
                "AndroidKeyStore");
        keyGenerator.init(new KeyGenParameterSpec.Builder(
                KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setRandomizedEncryptionRequired(true)
                .build());
        return keyGenerator.generateKey();
    }
}
