/*
 * Both builders set data and MIME type in one call, since setting either alone clears the other.
 * Each adds URI grant flags so the receiving app may open the URI.
 */
package com.solrivio.geoworld.util;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents that hand a stored file to another app, with the URI permission the action needs.
 */
public class IntentUtils {

    /** ACTION_VIEW of the URI with its MIME type, granting read access. */
    public static Intent createViewIntent(Uri uri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** ACTION_EDIT of the URI with its MIME type, granting read and write access. */
    public static Intent createEditIntent(Uri uri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setDataAndType(uri, mimeType);
        // Write permission is added as well, so the editing app can save back through the same
        // URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}
