/*
 * Implements Tagged<DeviceActivation> around a BaseActivity; it holds nothing but the activity
 * reference passed to its constructor.
 */
package com.solrivio.geoworld.activities;

import com.solrivio.geoworld.commercial.DeviceActivation;
import com.solrivio.geoworld.ui.Tagged;

class BaseActivityResultHandler implements Tagged<DeviceActivation> {

    final BaseActivity activity;

    BaseActivityResultHandler(BaseActivity activity) {
        this.activity = activity;
    }

}
