/*
 * Handles single-tap-up gestures by calling show() on the controller's orientationHelper when it
 * reports visible and hide() otherwise. It returns true, so every such tap counts as consumed.
 */
package com.solrivio.geocamera.capture;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapToggleListener extends GestureDetector.SimpleOnGestureListener {
    final CameraFragment controller;

    TapToggleListener(CameraFragment controller) {
        this.controller = controller;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (controller.orientationHelper.isVisible()) {
            controller.orientationHelper.show();
        } else {
            controller.orientationHelper.hide();
        }
        return true;
    }
}
