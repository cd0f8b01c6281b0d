/*
 * Keeps attachment files in per-type folders under a configurable storage root and imports content
 * URIs into them for a note. An import validates the source name and MIME type, picks a folder
 * from the MIME prefix, and copies the stream to a pending file whose name starts with "~". It
 * then inserts the Attachment in one database transaction, derives the physical name from the new
 * record id, and renames the pending file to that name. The note must exist and be unarchived both
 * before and after the copy, and results reach the caller through a FileImportListener.
 */
package com.solrivio.geoworld.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.dao.AttachmentDao;
import com.solrivio.geoworld.dao.DaoSession;
import com.solrivio.geoworld.model.Attachment;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.provider.PrefixFileProvider;
import com.solrivio.geoworld.util.AppPreferences;
import com.solrivio.geoworld.util.FileInfo;
import com.solrivio.geoworld.util.FileUtils;
import com.solrivio.geoworld.util.GeoLog;

import org.greenrobot.greendao.DaoException;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

public class FileStorage {
    /**
     * The first argument is the folder id stored as Attachment.getType() and used as the
     * folderIndex key; the second is the subfolder name under the storage root.
     */
    public static final StorageFolder DOCUMENTS = new StorageFolder(0, "documents", R.string.filetype_documents,
            null, "{md-insert-drive-file}", R.color.vibrant1, R.drawable.ic_insert_drive_file_white_48dp);
    public static final StorageFolder PHOTOS = new StorageFolder(1, "photos", R.string.filetype_photos,
            "image", "{md-image}", R.color.vibrant2, R.drawable.ic_image_white_48dp);
    public static final StorageFolder VIDEOS = new StorageFolder(2, "videos", R.string.filetype_videos,
            "video", "{md-videocam}", R.color.vibrant3, R.drawable.ic_videocam_white_48dp);
    public static final StorageFolder AUDIOS = new StorageFolder(3, "audios", R.string.filetype_audios,
            "audio", "{md-mic}", R.color.vibrant4, R.drawable.ic_mic_white_48dp);
    /**
     * Shares the "image" prefix with PHOTOS; folderForPath scans in registration order, so an
     * image import always lands in PHOTOS.
     */
    public static final StorageFolder RASTERS = new StorageFolder(20, "rasters", R.string.filetype_rasters,
            "image", "{md-map}", R.color.file_icon_background, R.drawable.ic_map_white_48dp);
    public static final StorageFolder GRIDS = new StorageFolder(100, "grids", R.string.filetype_grids,
            null, "{md-grid-on}", R.color.file_icon_background, R.drawable.ic_grid);
    public static final StorageFolder GEOIDS = new StorageFolder(101, "geoids", R.string.filetype_geoids,
            null, "{md-language}", R.color.file_icon_background, R.drawable.ic_geoid);

    private static final String TAG = FileStorage.class.getSimpleName();
    private static final int MAX_NAME_LENGTH = 80;
    private final SharedPreferences preferences;
    private final List<StorageFolder> folders = new ArrayList<>(10);
    private final HashMap<Integer, StorageFolder> folderIndex = new HashMap<>(10);
    private final Context appContext;
    /**
     * Held per instance, so copies of one source are serialized only among imports that go through
     * this FileStorage.
     */
    private UriFileCopier copier;

    public static StorageFolder[] FOLDERS = {
            DOCUMENTS, PHOTOS, VIDEOS, AUDIOS,
            RASTERS, GRIDS, GEOIDS};

    public FileStorage(GeoWorldApp application) {
        appContext = application.getApplicationContext();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(application);
        this.copier = new UriFileCopier(appContext);

        registerFolders(FOLDERS);
    }

    public String getStoragePath() {
        GeoWorldApp app = GeoWorldApp.getInstance();
        return AppPreferences.getString("storage_path", app.getFilesDir().getAbsolutePath());
    }

    /**
     * Both values are read back on each lookup, so files resolved after this call use the new root
     * unless a folder has its own "<name>_path" preference.
     */
    public void setStorageLocation(File storageLocation, String contentAuthority) {
        final String storagePath = storageLocation.getAbsolutePath();
        AppPreferences.putString("storage_path", storagePath);
        GeoLog.info(TAG, "Storage path set to: " + storagePath);

        AppPreferences.putString("storage_content_authority", contentAuthority);
        GeoLog.info(TAG, "Content authority set to: " + contentAuthority);
    }

    public String getContentAuthority() {
        String authority = AppPreferences.getString("storage_content_authority", "com.solrivio.geoworld.demo.storage.int.provider");
        return authority;
    }

    /**
     * Runs once, from the constructor; because StorageFolder equality is by id, a second folder
     * that reuses an id is skipped.
     */
    private void registerFolders(StorageFolder... folders) {
        if (!this.folders.isEmpty())
            throw new IllegalStateException("Folders are registered already");

        for (StorageFolder folder : folders) {
            if (!this.folders.contains(folder)) {
                this.folders.add(folder);
                this.folderIndex.put(folder.getId(), folder);
            }
        }
    }

    public String getFolderPath(StorageFolder folder) {
        String folderName = folder.getName();
        // The default is the root plus the folder name, e.g. "<root>/photos" for PHOTOS.
        return preferences.getString(folderName + "_path", getStoragePath() + "/" + folderName);
    }

    public StorageFolder getFolder(int fileType) {
        StorageFolder type = folderIndex.get(fileType);
        if (type == null)
            throw new IllegalArgumentException("Invalid folder id");

        return type;
    }

    public File getFile(Attachment attachment) {
        String fileName = attachment.getPhysicalFileName();
        if (fileName == null)
            throw new NullPointerException("Null file name");

        StorageFolder folder = getFolder(attachment.getType());
        String folderPath = getFolderPath(folder);

        return new File(folderPath + "/" + fileName);
    }

    public Uri getFileUri(Attachment attachment) {
        File file = getFile(attachment);
        String authority = getContentAuthority();
        return PrefixFileProvider.getUriForFile(appContext, authority, file);
    }

    public boolean isFileMissing(Attachment attachment) {
        return !getFile(attachment).exists();
    }

    /**
     * Blocks the calling thread for the whole copy. When the note is missing or archived nothing
     * happens and the listener is never called; a validation failure reports onImportFinished with
     * success false and no start event.
     */
    public void importFile(Uri source, long noteId, FileImportListener listener, CancelFlag cancelFlag) {
        boolean success = false;
        String message = null;
        String originalName = null, desiredName = null;
        StorageFolder storageFolder = null;
        File targetFile = null;
        Attachment attachment = null;

        if (isActiveRecord(noteId)) {
            FileInfo fileInfo = FileInfo.fromUri(appContext, source);
            originalName = fileInfo.getFileName();
            desiredName = fileInfo.getDisplayName();
            String mimeType = fileInfo.getMimeType();

            // Validate the original file name and its MIME type
            if ((message = (mimeType == null ? "Cannot obtain the file MIME type" : ((desiredName == null) && (originalName == null) ? "Cannot obtain the file name": null))) == null) {
                // Obtain file extension from using MimeTypeMap, if necessary
                if(originalName == null) {
                    // desiredName is non-null here, since the check above rejects a missing pair.
                    // The MIME extension is added when there is no dot and the name exceeds five
                    // characters, or when the last dot is more than six characters before the end:
                    // "site_photo" (no dot, length 10) gets one, while "plan.pdf" is kept, since
                    // its dot at 4 is not below 8 - 6.
                    int dotIndex = desiredName.lastIndexOf('.');
                    if(dotIndex < desiredName.length() - 6) {
                        MimeTypeMap map = MimeTypeMap.getSingleton();
                        String fileExtension = map.getExtensionFromMimeType(mimeType);
                        if (fileExtension != null)
                            originalName = desiredName + "." + fileExtension;
                        else
                            originalName = desiredName;
                    } else
                        originalName = desiredName;
                }

                // Validate the full file name
                if ((message = validateFileName(originalName)) == null) {
                    // Identify the storage folder
                    storageFolder = folderForPath(mimeType);
                    // folderForPath returns null for a type without a slash or with a leading one.
                    if (storageFolder == null)
                        storageFolder = FileStorage.DOCUMENTS;
                }
            }

            if (message == null) {
                // Notify the listener about import start event
                if (listener != null)
                    listener.onImportStarted(originalName);

                // Create a target file in the storage folder for the pending file
                targetFile = createPendingFile(storageFolder, originalName);

                // Attempt to copy the file to its destination
                try {
                    // A cancelled copy deletes its target and returns normally rather than
                    // throwing.
                    copyToFile(targetFile, source, listener, cancelFlag);

                    // A note removed or archived during the copy is dropped silently
                    if (isActiveRecord(noteId)) {
                        // Null means the record insert or the rename to the final name failed; a
                        // record created before a failed rename has already been deleted.
                        if ((attachment = registerImportedFile(noteId, storageFolder, targetFile)) != null)
                            success = true;

                        if(!success)
                            message = String.format("Failed to register file %s", originalName);
                    }
                } catch (IOException e) {
                    message = String.format("Failed to copy %s", originalName);
                } catch (DaoException e) {
                    message = String.format("Failed to register file %s", originalName);
                }

                // Any path that did not register the file deletes the pending copy; if
                // registerImportedFile already deleted it, this call just returns false.
                if (success)
                    message = String.format("Successfully imported %s", originalName);
                else
                    deletePendingFile(targetFile);
            }

            // The finish event fires only when message is set, which is why the silent drop above
            // sends no finish callback; on success the registered file is passed to removeFile
            // first.
            if (listener != null) {
                if (message != null) {
                    if (attachment != null)
                        removeFile(attachment);
                    listener.onImportFinished(success, attachment, message);
                }
            }
        }
    }

    /**
     * getFile throws for a missing physical name or an unknown type; the resolved file is handed
     * to FileUtils.scanFile.
     */
    private void removeFile(Attachment attachment) {
        File file = getFile(attachment);
        if(file != null)
            FileUtils.scanFile(appContext, file);
    }

    public void copyToFile(File targetFile, Uri source, ProgressListener listener, CancelFlag cancelFlag) throws IOException {
        copier.copy(targetFile.getAbsolutePath(), source, listener, cancelFlag);
    }

    /**
     * A null archived flag counts as active; any DaoException while loading yields false.
     */
    private boolean isActiveRecord(long noteId) {
        boolean result = false;

        // Check that the note exists and is not archived
        try {
            DaoSession session = GeoWorldApp.getDaoSession();
            Note note = session.getNoteDao().load(noteId);
            if (note != null && !Boolean.TRUE.equals(note.isArchived()))
                result = true;
        } catch (DaoException ex) {
            // Ignore
        }

        return result;
    }

    /**
     * CreateAttachmentTask runs as one transaction: the insert yields the id that then becomes
     * part of the stored physical name. Any exception is logged and turns into a null result.
     */
    private Attachment registerAttachment(final StorageFolder storageFolder, final String originalName, final long noteId) {
        Attachment file = null;

        try {
            final DaoSession session = GeoWorldApp.getDaoSession();
            final AttachmentDao attachmentDao = session.getAttachmentDao();

            // Invoke the atomic operation
            file = session.runInTransaction(new CreateAttachmentTask(this, noteId, storageFolder, originalName, attachmentDao));
        } catch (DaoException ex) {
            GeoLog.error(TAG, "Failed to register file in DB", ex);
        } catch (Exception ex) {
            GeoLog.error(TAG, "Failed to register file in DB", ex);
        }

        return file;
    }

    /**
     * Only names with the "~" pending marker from createPendingFile may be deleted here, so
     * registered files are refused.
     */
    private boolean deletePendingFile(File pendingFile) {
        if(!pendingFile.getName().startsWith("~"))
            throw new IllegalArgumentException("File is not pending");

        return pendingFile.delete();
    }

    /**
     * The record's name is the pending name after its first dash, e.g. "~<timestamp>-plan.pdf"
     * gives "plan.pdf".
     */
    private Attachment registerImportedFile(long noteId, StorageFolder storageFolder, File pendingFile) {
        File folderDir = pendingFile.getParentFile();
        String originalName = getOriginalName(pendingFile.getName());

        Attachment attachment = registerAttachment(storageFolder, originalName, noteId);

        if(attachment != null) {
            // Move the pending file to its final name
            String newFileName = attachment.getPhysicalFileName();
            // A failed rename removes both the pending file and the new record, so no record
            // points at a missing file.
            if (newFileName != null && !pendingFile.renameTo(new File(folderDir, newFileName))) {
                deletePendingFile(pendingFile);
                GeoWorldApp.getDaoSession().getAttachmentDao().delete(attachment);
                attachment = null;
            }
        }

        return attachment;
    }

    /**
     * Compares the text before the last slash with each folder's prefix, e.g. "video/mp4" gives
     * "video" and VIDEOS. No slash or a leading slash yields null, a null type or an unmatched
     * prefix yields DOCUMENTS, and folders with a null prefix never match.
     */
    private StorageFolder folderForPath(String contentType) {
        if(contentType != null) {
            int slashIndex = contentType.lastIndexOf('/');
            if(slashIndex <= 0) {
                return null;
            } else {
                String mimePrefix = contentType.substring(0, slashIndex);
                for (StorageFolder folder : folders) {
                    if (TextUtils.equals(folder.getMimePrefix(), mimePrefix))
                        return folder;
                }
            }
        }

        return FileStorage.DOCUMENTS;
    }

    public File createPendingFile(StorageFolder storageFolder, String originalName) {
        // Full unique name prefix with timestamp
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

        String parentPath = getFolderPath(storageFolder);
        // The 14-digit timestamp has no dash, so stripPrefix later splits right after it.
        String fullPath = String.format(Locale.US, "~%s-%s", timestamp, originalName);

        return new File(parentPath + "/" + fullPath);
    }

    private static String getOriginalName(String fileName) {
        return stripPrefix(fileName);
    }

    /**
     * CreateAttachmentTask passes the new record id as start and the note id as end, so record 42
     * on note 7 with "plan.pdf" gives "42_7-plan.pdf".
     */
    static String buildFileName(String originalName, ByteRange range) {
        return String.format(Locale.US, "%d_%d-%s", range.getStart(), range.getEnd(), originalName);
    }

    /**
     * Splits at the first dash, so dashes inside the name survive: "42_7-site-map.pdf" gives
     * "site-map.pdf".
     */
    public static String stripPrefix(String fullFileName) {
        int dashIndex = fullFileName.indexOf('-');

        if(dashIndex == -1)
            throw new IllegalArgumentException("No valid filename prefix detected: " + fullFileName);

        return fullFileName.substring(dashIndex + 1, fullFileName.length());
    }

    public static String extractPrefix(String fullFileName) {
        int dashIndex = fullFileName.indexOf('-');

        if(dashIndex == -1)
            throw new IllegalArgumentException("No valid filename prefix detected: " + fullFileName);

        return fullFileName.substring(0, dashIndex);
    }


    private static boolean isNameTooLong(String fileName) {
        return fileName.length() > MAX_NAME_LENGTH;
    }

    /**
     * Returns null for an acceptable name, otherwise a message. Checks run in order: empty, over
     * 80 characters (exactly 80 passes), a slash, separator or NUL, then whether the platform can
     * canonicalize the name.
     */
    public static String validateFileName(String fileName) {
        String error = null;
        if(TextUtils.isEmpty(fileName))
            error = "Empty file name";
        else if(isNameTooLong(fileName))
            error = String.format("File name must be shorter than %d characters.", MAX_NAME_LENGTH);
        else if(fileName.indexOf('/') >= 0 || fileName.indexOf(File.separatorChar) >= 0 || fileName.indexOf('\0') >= 0)
            error = "Invalid file name " + fileName;
        else {
            try {
                File test = new File(fileName);
                test.getCanonicalPath();
            } catch (IOException ex) {
                error = "Invalid file name " + fileName;
            }
        }
        return error;
    }

    /**
     * Returns the validation message or null. Pending files are refused, and the new name must end
     * with the current extension as given by FileUtils.getFileExtension. The prefix is kept, so
     * "42_7-old.pdf" renamed to "new.pdf" becomes "42_7-new.pdf"; the record changes only after
     * the disk rename succeeds.
     */
    public String renameFile(Attachment attachment, String newName) {
        String error = validateFileName(newName);
        if(error == null) {
            String currentName = attachment.getPhysicalFileName();
            if(currentName.startsWith("~"))
                error = "Cannot rename pending file.";
            else {
                String extension = FileUtils.getFileExtension(currentName);
                if((extension != null) && (!newName.endsWith(extension)))
                    error = "The file extension must not be changed.";
                else {
                    String newPath = extractPrefix(currentName) + "-" + newName;
                    File file = getFile(attachment);
                    if (file.renameTo(new File(file.getParent(), newPath))) {
                        attachment.setPhysicalFileName(newPath);
                        attachment.setFileName(newName);
                        attachment.setUpdatedAt(DateTime.now());
                        attachment.update();
                    }
                }
            }
        }

        return error;
    }
}
