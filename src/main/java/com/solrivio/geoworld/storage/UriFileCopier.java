/*
 * Copies a content URI into a file and lets only one copy per source URI run at a time. Each
 * source maps to a shared Uri instance used as the lock, with a count of running and waiting
 * copies so that the mapping is dropped after the last one. The copy reads through the
 * ContentResolver in 1 KB chunks, reporting progress and polling a cancel flag.
 */
package com.solrivio.geoworld.storage;

import android.content.Context;
import android.net.Uri;

import com.solrivio.emulator.GeoUtils;
import com.solrivio.geoworld.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class UriFileCopier {
    private static final String TAG = UriFileCopier.class.getSimpleName();
    private final Context context;
    private ConcurrentHashMap<Uri, Uri> activeCopies;
    /** Number of running or waiting copies per lock object; guarded by activeCopies. */
    private final HashMap<Uri, Integer> copyCounts = new HashMap<Uri, Integer>();

    public UriFileCopier(Context context) {
        this.context = context;
        activeCopies = new ConcurrentHashMap<Uri, Uri>();
    }

    public void copy(String path, Uri source, ProgressListener listener, CancelFlag cancelFlag) throws IOException {
        Uri copyUri;
        // Lookup and count update share one lock with the release step, so a thread cannot pick up
        // a lock object another is removing; putIfAbsent keeps the first Uri, so equal URIs share
        // one monitor.
        synchronized (activeCopies) {
            activeCopies.putIfAbsent(source, source);
            copyUri = activeCopies.get(source);
            Integer count = copyCounts.get(copyUri);
            copyCounts.put(copyUri, count == null ? 1 : count + 1);
        }
        try {
            // Acquire lock
            synchronized (copyUri) {
                copyStream(path, copyUri, listener, cancelFlag);
            }
        } finally {
            // The entry is removed after the last running or waiting copy, so a later copy of the
            // same source registers a fresh lock object.
            synchronized (activeCopies) {
                // The entry always exists here, since this thread counted itself in before
                // copying.
                int remaining = copyCounts.get(copyUri) - 1;
                if (remaining == 0) {
                    copyCounts.remove(copyUri);
                    activeCopies.remove(copyUri);
                } else {
                    copyCounts.put(copyUri, remaining);
                }
            }
        }
    }

    private void copyStream(String path, Uri source, ProgressListener listener, CancelFlag cancelFlag) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        File targetFile = new File(path);

        // Make sure the target folder exists
        targetFile.getParentFile().mkdirs();

        try {
            int fileSize = FileUtils.getFileSize(context.getContentResolver(), source);
            inputStream = context.getContentResolver().openInputStream(source);
            outputStream = new FileOutputStream(targetFile);

            byte[] buffer = new byte[1024];
            int length;
            int chunkCount = 0;

            while ((length = inputStream.read(buffer)) > -1) {
                // Cancellation is checked before each write; the partial file is closed and
                // deleted, and the method returns without an exception.
                if ((cancelFlag != null) && cancelFlag.cancelled) {
                    // Operation was cancelled. Clean up.
                    outputStream.close();
                    targetFile.delete();
                    return;
                }

                outputStream.write(buffer, 0, length);
                outputStream.flush();

                // done is the chunk count times 1024, so the last report can exceed the size: a
                // 2500-byte file reports 1024, 2048, then 3072.
                if (listener != null)
                    listener.onProgress(fileSize, (++chunkCount) * buffer.length);
            }
        } finally {
            GeoUtils.closeQuietly(inputStream);
            GeoUtils.closeQuietly(outputStream);
        }
    }
}
