/*
 * Picasso target that receives the icon bitmap for a home-screen shortcut, then attaches it to the
 * shortcut intent and broadcasts the install request. Success and failure each end with a snackbar
 * on the album entries fragment. Picasso keeps only a weak reference to a Target, so this object
 * must be held elsewhere until loading ends.
 */
package com.solrivio.geoworld.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;

import com.solrivio.geoworld.util.GeoLog;

class ShortcutTarget implements com.squareup.picasso.Target {
    final AlbumEntriesFragment fragment;
    final Intent shortcutIntent;
    final Context context;

    ShortcutTarget(AlbumEntriesFragment fragment, Intent shortcutIntent, Context context) {
        this.fragment = fragment;
        this.shortcutIntent = shortcutIntent;
        this.context = context;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
        // Modifies the caller's intent in place, adding the bitmap as the shortcut icon and
        // setting the install action before sending.
        this.shortcutIntent.putExtra("android.intent.extra.shortcut.ICON", bitmap);
        this.shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        // The launcher installs the shortcut by receiving this broadcast; the snackbar follows
        // without waiting for any reply.
        this.context.sendBroadcast(this.shortcutIntent);
        Snackbar.make(this.fragment.getView(), "Shortcut has been added to Home Screen.", Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // Logged under the album entries fragment's tag so the failure appears with that screen's
        // messages.
        GeoLog.error(AlbumEntriesFragment.simpleName, "Failed to add shortcut to home screen");
        Snackbar.make(this.fragment.getView(), "Failed to add shortcut to home screen", Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
