/*
 * Callback that receives each new visible state a strategy records.
 */
package com.solrivio.geocamera.fullscreen;

public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
