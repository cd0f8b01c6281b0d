/*
 * Toggles playback through the audio player activity's onPlayPauseClicked; the Butter Knife
 * debouncing base class drops a click that arrives right on the heels of another.
 */
package com.solrivio.geoworld.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AudioPlayClickListener extends DebouncingOnClickListener {

    final AudioPlayActivity$$ViewBinder binder;
    final AudioPlayActivity activity;

    AudioPlayClickListener(AudioPlayActivity$$ViewBinder binder, AudioPlayActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onPlayPauseClicked();
    }
}
