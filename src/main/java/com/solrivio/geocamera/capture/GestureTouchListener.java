/*
 * Routes every touch event on a view into a GestureDetector, so the detector's gesture callbacks
 * fire for that view.
 */
package com.solrivio.geocamera.capture;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
    final CameraFragment controller;
    final GestureDetector gestureDetector;

    GestureTouchListener(CameraFragment controller, GestureDetector gestureDetector) {
        this.controller = controller;
        this.gestureDetector = gestureDetector;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        // Returns the detector's verdict as the consumed flag, so events it does not handle go on
        // to the view's own handling.
        return gestureDetector.onTouchEvent(event);
    }
}
