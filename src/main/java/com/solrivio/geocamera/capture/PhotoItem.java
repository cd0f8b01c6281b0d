/*
 * Holds an image URI and its display label, set at construction; the no-argument constructor
 * leaves both null.
 */
package com.solrivio.geocamera.capture;

import android.net.Uri;

public class PhotoItem {
    private Uri uri;
    private String label;

    public PhotoItem() {
    }

    public PhotoItem(Uri uri, String label) {
        this.uri = uri;
        this.label = label;
    }

    public Uri getUri() { return uri; }

    public String getLabel() { return label; }

}
