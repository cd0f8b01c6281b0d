/*
 * Receives copy progress as a total size and the amount done.
 */
package com.solrivio.geoworld.storage;

public interface ProgressListener {
    void onProgress(int total, int done);
}
