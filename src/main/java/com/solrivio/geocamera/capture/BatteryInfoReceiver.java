/*
 * Receives broadcast intents and reads the standard battery extras from each: level, temperature,
 * voltage, status and plug state, with a fallback default wherever an extra is absent.
 */
package com.solrivio.geocamera.capture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.solrivio.geoworld.util.GeoLog;

class BatteryInfoReceiver extends BroadcastReceiver {
    final CameraFragment controller;

    BatteryInfoReceiver(CameraFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
            intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            if (status == BatteryManager.BATTERY_STATUS_UNKNOWN) {
            }
            intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        } catch (Exception e) {
            // Any exception while reading the extras is caught and only traced under the camera
            // fragment's log tag, so it does not escape onReceive.
            GeoLog.trace(CameraFragment.LOG_TAG, "Battery Info Error");
        }
    }
}
