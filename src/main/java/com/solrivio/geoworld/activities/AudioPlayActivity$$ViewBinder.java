/*
 * Binds AudioPlayActivity's title view and its two buttons by id, then gives each button its own
 * click listener. unbind clears the same three fields. findRequiredView fails with an error that
 * includes the description string when a view is missing from the layout.
 */
package com.solrivio.geoworld.activities;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solrivio.geocoord.R;

public class AudioPlayActivity$$ViewBinder<T extends AudioPlayActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.audio_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.audio_title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.btn_play_pause, "field 'mPlayPauseButton' and method 'onPlayPauseClicked'");
    target.mPlayPauseButton = finder.castView(view, R.id.btn_play_pause, "field 'mPlayPauseButton'");
    // The listener is attached to the found view before the next lookup reuses the local variable.
    // It gets both this binder and the activity.
    view.setOnClickListener(new AudioPlayClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_stop, "field 'mStopButton' and method 'onStopClicked'");
    target.mStopButton = finder.castView(view, R.id.btn_stop, "field 'mStopButton'");
    view.setOnClickListener(new AudioPlayStopClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.mTitleView = null;
    target.mPlayPauseButton = null;
    target.mStopButton = null;
  }
}
