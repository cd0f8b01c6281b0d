/*
 * Callbacks for one import: a start with the file name, inherited copy progress, then a finish
 * with outcome and message.
 */
package com.solrivio.geoworld.storage;

import com.solrivio.geoworld.model.Attachment;

public interface FileImportListener extends ProgressListener{
    void onImportStarted(String fileName);
    void onImportFinished(boolean success, Attachment attachment, String content);
}
