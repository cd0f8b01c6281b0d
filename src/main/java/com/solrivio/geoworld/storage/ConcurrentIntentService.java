/*
 * Abstract Service subclass that declares only a private log tag.
 */
package com.solrivio.geoworld.storage;

import android.app.Service;

public abstract class ConcurrentIntentService extends Service {
    private static final String TAG = ConcurrentIntentService.class.getSimpleName();
}
