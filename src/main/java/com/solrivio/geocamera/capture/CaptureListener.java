/*
 * Single-method callback for being told that a capture has finished.
 */
package com.solrivio.geocamera.capture;

public interface CaptureListener {
    void onCaptureFinished();
}
