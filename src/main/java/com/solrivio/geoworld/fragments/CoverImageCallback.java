/*
 * Picasso load callback for the album cover: on either outcome it optionally starts the postponed
 * shared-element transition, then shows the placeholder icon. On success it shows an image glyph
 * and fades it out; on error it leaves an error glyph in place.
 */
package com.solrivio.geoworld.fragments;

import android.annotation.SuppressLint;
import android.view.View;

import com.solrivio.geoworld.util.TransitionStarter;

class CoverImageCallback implements com.squareup.picasso.Callback {
    final AlbumEntriesFragment fragment;
    /**
     * When true the cover is a shared-element transition target and the enter transition waits for
     * the image.
     */
    final boolean animateCover;

    CoverImageCallback(AlbumEntriesFragment fragment, boolean animateCover) {
        this.fragment = fragment;
        this.animateCover = animateCover;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onSuccess() {
        // Started once the cover view next draws, so the transition runs with the loaded image in
        // place.
        if (this.animateCover)
            TransitionStarter.startTransitionOnDraw(this.fragment.getActivity(), this.fragment.mCoverImageView);
        this.fragment.mPlaceholderIcon.setVisibility(View.VISIBLE);
        this.fragment.mPlaceholderIcon.setText("{md-image}");
        // Fades to alpha 0 over 300 ms; the view stays VISIBLE, only transparent, so the loaded
        // cover shows through.
        this.fragment.mPlaceholderIcon.animate().alpha(0.0F).setDuration(300L).start();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onError() {
        // On failure the error icon stays visible, with no fade. A postponed transition still
        // starts, or the screen would never show.
        if (this.animateCover)
            TransitionStarter.startTransitionOnDraw(this.fragment.getActivity(), this.fragment.mCoverImageView);
        this.fragment.mPlaceholderIcon.setVisibility(View.VISIBLE);
        this.fragment.mPlaceholderIcon.setText("{md-error-outline}");
    }
}
