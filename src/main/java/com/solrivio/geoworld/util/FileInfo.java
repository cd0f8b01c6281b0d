/*
 * Instances are built only through fromUri, which takes one of two paths by URI scheme. A file:
 * URI, or one with no scheme, is read as a local path: it gives the file, its name as both file
 * name and display name, and a MIME type guessed from the extension. Any other scheme asks the
 * content resolver for the display name and MIME type, and leaves file and file name null.
 * Instances never change after construction.
 */
package com.solrivio.geoworld.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * What is known of a file behind a content or file Uri: its local file (file Uris only), its file
 * name, its display name and its MIME type.
 */
public class FileInfo
{
    private final File file;
    private final String fileName;
    private final String displayName;
    private final String mimeType;

    private FileInfo(File file, String fileName, String displayName, String mimeType)
    {
        this.file = file;
        this.fileName = fileName;
        this.displayName = displayName;
        this.mimeType = mimeType;
    }

    public static FileInfo fromUri(Context context, Uri uri)
    {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null)
        {
            File file = new File(uri.getPath());
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
            // The extension is lowercased before lookup, so Map.KML yields KML, which is looked up
            // as kml.
            String mimeType = extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase()) : null;
            return new FileInfo(file, file.getName(), file.getName(), mimeType);
        }
        ContentResolver resolver = context.getContentResolver();
        String displayName = null;
        Cursor cursor = resolver.query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null)
        {
            try
            {
                // An empty cursor or a null DISPLAY_NAME leaves the display name null. The cursor
                // is closed either way.
                if (cursor.moveToFirst() && !cursor.isNull(0))
                {
                    displayName = cursor.getString(0);
                }
            }
            finally
            {
                cursor.close();
            }
        }
        return new FileInfo(null, null, displayName, resolver.getType(uri));
    }

    public File getFile()
    {
        return file;
    }

    public String getFileName()
    {
        return fileName;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getMimeType()
    {
        return mimeType;
    }
}
