package com.solrivio.geocoord.fragments;

/**
 * Callback a fragment uses to ask whether processing is running and to start it.
 */
public interface StateListener {
    boolean isProcessing();
    void startProcessing();
}
