/*
 * Forwards each click on the bound stop view to AudioPlayActivity.onStopClicked;
 * DebouncingOnClickListener drops further clicks that arrive in quick succession.
 */
package com.solrivio.geoworld.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AudioPlayStopClickListener extends DebouncingOnClickListener {
  final AudioPlayActivity$$ViewBinder binder;
  final AudioPlayActivity activity;

  AudioPlayStopClickListener(AudioPlayActivity$$ViewBinder binder, AudioPlayActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View v) {
    activity.onStopClicked();
  }
}
