/*
 * Passes each picture callback from the camera, with its bytes and camera, to the controller's
 * onJpegPictureTaken.
 */
package com.solrivio.geocamera.capture;

import android.hardware.Camera;

class JpegPictureCallback implements Camera.PictureCallback {
    final CameraFragment controller;

    JpegPictureCallback(CameraFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        controller.onJpegPictureTaken(data, camera);
    }
}
