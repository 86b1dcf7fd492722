/*
 * Keeps in-memory consent state for one startup. tryStart returns true only on the first call made
 * after consent, and false on every later call.
 */
package com.solnera.aiwoxi.privacy;

public final class PrivacyStartupGate {
    private boolean privacyAccepted;
    private boolean startupStarted;

    public PrivacyStartupGate(boolean privacyAccepted) {
        this.privacyAccepted = privacyAccepted;
    }

    public boolean shouldShowConsent() {
        return !privacyAccepted;
    }

    public void accept() {
        privacyAccepted = true;
    }

    public boolean tryStart() {
        if (!privacyAccepted || startupStarted) {
            return false;
        }
        startupStarted = true;
        return true;
    }
}
