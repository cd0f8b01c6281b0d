package com.solrivio.geoworld.util;

import android.os.Bundle;

/**
 * Callback used with {@link SimpleResultReceiver}.
 */
public interface ResultCallback {
    /**
     * Receives the result code and data passed to SimpleResultReceiver.
     */
    void onResult(int resultCode, Bundle resultData);
}
