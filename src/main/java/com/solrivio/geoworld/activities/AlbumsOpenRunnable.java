/*
 * Opens the entries screen for one album, passing its id as the "albumId" extra, and plays a
 * shared element transition when the album's view holder supplies shared views.
 */
package com.solrivio.geoworld.activities;

import android.content.Intent;
import android.support.v4.util.Pair;
import android.view.View;

import com.solrivio.geoworld.fragments.AlbumViewHolder;
import com.solrivio.geoworld.util.TransitionPairs;

class AlbumsOpenRunnable implements Runnable {
    final AlbumsActivity activity;
    final long albumId;
    final AlbumViewHolder fragment;

    AlbumsOpenRunnable(AlbumsActivity activity, long albumId, AlbumViewHolder fragment) {
        this.activity = activity;
        this.albumId = albumId;
        this.fragment = fragment;
    }

    @Override
    public void run() {

        Intent entriesIntent = new Intent(activity, AlbumEntriesActivity.class);
        entriesIntent.putExtra("albumId", albumId);

        Pair[] transitionPairs = null;

        // A null holder or a null list of shared elements leaves transitionPairs null, which falls
        // back to a plain startActivity with no transition.
        if (fragment != null) {
            Pair<View, String>[] pairs = fragment.getSharedElements();
            if (pairs != null) {
                transitionPairs = TransitionPairs.createTransitionPairs(activity, false, pairs);
            }
        }

        // Only a pair array built from the holder's shared elements selects the transition path.
        if (transitionPairs != null) {
                activity.startActivityWithTransition(entriesIntent, transitionPairs);
        } else {
            activity.startActivity(entriesIntent);
        }
    }
}
