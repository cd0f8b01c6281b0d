/*
 * Hosts the camera screen in a single-pane activity: it supplies the layout and a new
 * CameraFragment for the base class to place, and logs a screen view on creation. It keeps the
 * support action bar hidden while in the foreground, and it takes capture-finished callbacks as a
 * CaptureListener.
 */
package com.solrivio.geocamera.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import com.solrivio.geocamera.capture.CameraFragment;
import com.solrivio.geocamera.capture.CaptureListener;
import com.solrivio.geocoord.R;
import com.solrivio.geoworld.activities.SinglePaneActivity;
import com.solrivio.geoworld.util.AnalyticsTracker;

public class GeoCameraActivity extends SinglePaneActivity implements CaptureListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.trackScreen("GeoCamera");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_geocamera;
    }

    @Override
    protected Fragment createFragment() {
        return CameraFragment.newInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bar is hidden on each resume and restored on each pause, and a null bar is skipped
        // both times.
        ActionBar bar = getSupportActionBar();
        if (bar != null) bar.hide();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActionBar bar = getSupportActionBar();
        if (bar != null) bar.show();
    }

    @Override
    public void onCaptureFinished() {
    }
}
