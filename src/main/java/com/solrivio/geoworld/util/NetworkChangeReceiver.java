package com.solrivio.geoworld.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for network state changes. It currently does nothing.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Every broadcast is ignored; no state is read or changed.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
