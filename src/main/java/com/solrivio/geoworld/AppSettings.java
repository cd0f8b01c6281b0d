package com.solrivio.geoworld;

import android.databinding.ObservableBoolean;

/**
 * Display settings the application offers to the transform and camera screens.
 */
public interface AppSettings {

    /** Cleared whenever the transform screen's GPS mode changes. */
    ObservableBoolean applied = new ObservableBoolean();

    /** 10 keeps the screen on, 1 keeps it on while GPS is read, anything else lets it sleep. */
    int getKeepScreenOn();

    /** Decimal digits of projected coordinates. */
    int getFormatDigits();

    /** Minimum time between GPS fixes, in milliseconds. */
    int getGpsUpdateInterval();
}
