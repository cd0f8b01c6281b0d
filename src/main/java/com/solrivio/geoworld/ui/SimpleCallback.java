/*
 * One method with no arguments and no result, so completion carries no data.
 */
package com.solrivio.geoworld.ui;

/**
 * Called when a piece of work is done and the screen should show its result.
 */
public interface SimpleCallback {

    void onComplete();
}
