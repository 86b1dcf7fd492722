/*
 * Holds the policy version users must accept and compares stored acceptances with it exactly.
 */
package com.solnera.aiwoxi.privacy;

public final class PrivacyPolicyConfig {
    public static final String CURRENT_VERSION = "2026-08-20";

    private PrivacyPolicyConfig() {}

    public static boolean isCurrentVersion(String acceptedVersion) {
        return CURRENT_VERSION.equals(acceptedVersion);
    }
}
