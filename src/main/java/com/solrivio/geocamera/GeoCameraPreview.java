/*
 * Shows a camera's preview on a SurfaceView. Two fields decide when the preview runs, the attached
 * camera and whether the surface exists, and it runs only while both hold. setCamera and the
 * surface callbacks start, stop or restart it whenever one of the two changes.
 */
package com.solrivio.geocamera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the live picture of the camera it is given; null detaches the camera.
 */
public class GeoCameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    private boolean surfaceReady;

    public GeoCameraPreview(Context context) {
        this(context, null);
    }

    public GeoCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setCamera(Camera camera) {
        // A replaced camera is stopped so it doesn't keep drawing to this surface; setting the
        // same camera again doesn't stop it.
        if (this.camera != null && this.camera != camera) {
            this.camera.stopPreview();
        }
        this.camera = camera;
        // Before surfaceCreated there is nothing to draw on, so the preview waits and
        // surfaceCreated starts it.
        if (camera != null && surfaceReady) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException e) {
            Log.e("GeoCameraPreview", "Cannot show the camera preview", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview is stopped and started again so that it runs on the surface with its new
        // format and size.
        if (camera != null) {
            camera.stopPreview();
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
