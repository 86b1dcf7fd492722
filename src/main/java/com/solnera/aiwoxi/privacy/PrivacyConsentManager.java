/*
 * Records and checks privacy-policy consent in shared preferences by policy version, so an
 * acceptance of an older version stops counting once the current version changes; accepting also
 * stores a timestamp and clears the versionless flag.
 */
package com.solnera.aiwoxi.privacy;

import com.solnera.aiwoxi.util.SharedPrefUtil;

public final class PrivacyConsentManager {
    private PrivacyConsentManager() {}

    public static boolean hasAcceptedCurrentPolicy() {
        String acceptedVersion = SharedPrefUtil.getString(
                "",
                SharedPrefUtil.PRIVACY_POLICY_ACCEPTED_VERSION);
        return PrivacyPolicyConfig.isCurrentVersion(acceptedVersion);
    }

    public static void acceptCurrentPolicy() {
        SharedPrefUtil.putString(
                PrivacyPolicyConfig.CURRENT_VERSION,
                SharedPrefUtil.PRIVACY_POLICY_ACCEPTED_VERSION);
        SharedPrefUtil.putLong(
                System.currentTimeMillis(),
                SharedPrefUtil.PRIVACY_POLICY_ACCEPTED_AT);
        // Remove legacy versionless consent.
        SharedPrefUtil.remove(SharedPrefUtil.LEGACY_PRIVACY_POLICY);
    }
}
