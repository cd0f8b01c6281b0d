/*
 * ResultReceiver that forwards each result to the ResultCallback given at construction, and drops
 * results when that callback is null.
 */
package com.solrivio.geoworld.util;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ResultReceiver;

/**
 * A general purpose callback receiver.
 */
@SuppressLint("ParcelCreator")
public class SimpleResultReceiver extends ResultReceiver {

    private ResultCallback callback;

    protected SimpleResultReceiver(ResultCallback callback) {
        // A null Handler makes onReceiveResult run on whichever thread calls send().
        super((android.os.Handler) null);
        this.callback = callback;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if(callback != null) {
            callback.onResult(resultCode, resultData);
        }
    }
}
