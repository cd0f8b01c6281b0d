package com.solrivio.geocoord.fragments;

/**
 * Callback a fragment uses to ask whether processing is running, to start it, and to offer the
 * upgrade.
 */
public interface StateListener {
    boolean isProcessing();
    void startProcessing();
    void showUpgradePrompt();
}
