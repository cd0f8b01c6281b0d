/*
 * Stateless static helpers for storage. Path and size lookups take one of two routes: a file: URI
 * is read directly from its path, and anything else is asked of the content resolver through a
 * cursor that is always closed. Stream copying, timestamped file creation and the media-scanner
 * broadcast work on local files only.
 */
package com.solrivio.geoworld.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File helpers: paths and URIs, sizes, extensions, copies and the media scanner.
 */
public class FileUtils {

    public static boolean isExternalStorageWritable() {
        // MEDIA_MOUNTED means mounted for reading and writing. A read-only mount reports a
        // different state and gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isDirectoryWritable(String path) {
        if (path == null) return false;
        File dir = new File(path);
        // False for a missing path, a plain file, or a directory the process cannot write to.
        return dir.isDirectory() && dir.canWrite();
    }

    /** The extension of a file name with its dot ("a/b.csv" gives ".csv"), or "" when it has none. */
    public static String getFileExtension(String fileName) {
        if (fileName == null) return "";
        String name = new File(fileName).getName();
        // Only the last name segment is searched, so a dot in a folder name is ignored.
        // archive.tar.gz gives .gz, and .hidden gives .hidden.
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }

    public static Uri getUriFromFile(File file) {
        return Uri.fromFile(file);
    }

    /** The local file of a file: URI, or of a content: URI whose provider gives a _data path; null otherwise. */
    public static File getFile(Context context, Uri uri) {
        String path = resolvePath(context, uri);
        return path != null ? new File(path) : null;
    }

    public static String resolvePath(Context context, Uri uri) {
        if (uri == null) return null;
        // A URI with no scheme is taken as a bare path, just like file:.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        Cursor c = null;
        try {
            // A RuntimeException from the provider is logged and gives null. A result with no row
            // also gives null.
            c = context.getContentResolver().query(uri, new String[] {"_data"}, null, null, null);
            if (c != null && c.moveToFirst()) {
                return c.getString(0);
            }
        } catch (RuntimeException e) {
            GeoLog.warn("FileUtils", "Cannot resolve the path of " + uri, e);
        } finally {
            if (c != null) c.close();
        }
        return null;
    }

    /** The size in bytes of the file behind a URI, or -1 when it is not known. */
    public static int getFileSize(ContentResolver resolver, Uri uri) {
        // Only file: takes the direct route here. A URI with no scheme goes to the resolver,
        // unlike in resolvePath.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return (int) new File(uri.getPath()).length();
        }
        Cursor c = null;
        try {
            c = resolver.query(uri, new String[] {OpenableColumns.SIZE}, null, null, null);
            // A missing row or a null SIZE falls through to -1.
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                return (int) c.getLong(0);
            }
        } finally {
            if (c != null) c.close();
        }
        return -1;
    }

    /** Copies the stream into the file (replacing it); the stream is left open. */
    public static void writeStreamToFile(String path, InputStream in) throws IOException {
        File file = new File(path);
        // Missing parent folders are created. FileOutputStream then replaces any existing content.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KiB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } finally {
            out.close();
        }
    }

    /** Tells the media scanner about a new or changed file. */
    public static void scanFile(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /** A new empty file prefix_yyyyMMdd_HHmmss.extension in the external pictures folder, as a file: URI. */
    public static Uri createTimestampedUri(Context context, String prefix, String extension) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Fails when the app's external pictures folder is unavailable or cannot be created.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            throw new IOException("No external storage for " + prefix);
        }
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File file = new File(dir, prefix + stamp + extension);
        // An existing file of the same name, as from two calls within one second, is reused and
        // its URI returned.
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("Cannot create " + file);
        }
        return Uri.fromFile(file);
    }
}
