/*
 * Runs imports in the background: startImport sends an intent carrying the source URI, the note id
 * and a request id. The IntentService handles these one at a time on its worker thread through
 * FileStorage.importFile, with an ImportNotifier keyed by the request id.
 */
package com.solrivio.geoworld.storage;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.util.GeoLog;

public class StorageImportService extends IntentService {
    private static final String TAG = StorageImportService.class.getSimpleName();
    private FileStorage storage;

    public StorageImportService() {
        super("storageImportService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        storage = GeoWorldApp.getStorage();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeoLog.debugIfLoggable(TAG, "onHandleIntent()");
        Uri source = intent.getData();
        long noteId = intent.getLongExtra("noteId", -1l);
        int requestId = intent.getIntExtra("requestId", -1);

        // Missing extras read as -1 and are rejected; a null cancel flag means these imports run
        // to the end.
        if(noteId == -1 || requestId == -1)
            throw new IllegalArgumentException();

        ImportNotifier notifier = new ImportNotifier(this, requestId);
        storage.importFile(source, noteId, notifier, null);
    }

    /**
     * The same note and URI always give the same id, so a repeated import reuses one notification.
     */
    private static int requestIdFor(long noteId, Uri source) {
        return (source.toString() + noteId).hashCode();
    }

    public static int startImport(Context context, long noteId, Uri source) {
        int requestId = requestIdFor(noteId, source);
        Intent importIntent = new Intent(context, StorageImportService.class);
        importIntent.setData(source)
                .putExtra("noteId", noteId)
                .putExtra("requestId", requestId);
        context.startService(importIntent);
        return requestId;
    }
}
