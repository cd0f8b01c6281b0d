/*
 * Caches a list row's title and thumbnail views so that recycled rows skip the lookups.
 */
package com.solrivio.geocamera.capture;

import android.widget.ImageView;
import android.widget.TextView;

class ThumbnailViewHolder {
    TextView title; ImageView thumbnail;
}
