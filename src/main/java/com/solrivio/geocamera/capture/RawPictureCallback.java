/*
 * Passes each picture callback from the camera, with its bytes and camera, to the controller's
 * onRawPicture.
 */
package com.solrivio.geocamera.capture;

import android.hardware.Camera;

class RawPictureCallback implements Camera.PictureCallback {
    final CameraFragment controller;

    RawPictureCallback(CameraFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        controller.onRawPicture(data, camera);
    }
}
