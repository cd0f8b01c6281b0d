/*
 * Keeps the step strip in line with the pager and, on a page change not flagged as a jump, leaves
 * review mode and calls startIabSetup.
 */
package com.solrivio.geocoord.activities;

import android.support.v4.view.ViewPager;

class BatchPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
  final BatchTransformActivity activity;

  BatchPageChangeListener(BatchTransformActivity parent) {
    this.activity = parent;
  }

  @Override
  public void onPageSelected(int newStepPos) {

    activity.stepStrip.setCurrentPage(newStepPos);

    // The flag is cleared here, so a set jumpRequested skips the reset for the next selection
    // only.
    if (activity.jumpRequested) {
      activity.jumpRequested = false;
    } else {
      activity.reviewMode = false;
      activity.startIabSetup();
    }
  }
}
