package com.solrivio.geocoord.activities;

import android.support.v4.view.ec;

class BatchPageChangeListener extends ec {
  final BatchTransformActivity activity;

  BatchPageChangeListener(BatchTransformActivity parent) {
    this.activity = parent;
  }

  @Override
  public void b(int newStepPos) {

    activity.stepStrip.setCurrentPage(newStepPos);

    if (activity.jumpRequested) {
      activity.jumpRequested = false;
    } else {
      activity.reviewMode = false;
      activity.startIabSetup();
    }
  }
}
