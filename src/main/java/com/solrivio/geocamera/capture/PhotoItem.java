package com.solrivio.geocamera.capture;

import android.net.Uri;

/**
 * Image URI plus display label. The no-arg constructor leaves both null.
 */
public class PhotoItem {
    private Uri uri;
    private String label;

    public PhotoItem() {
    }

    public Uri getUri() { return uri; }

    public String getLabel() { return label; }

}
