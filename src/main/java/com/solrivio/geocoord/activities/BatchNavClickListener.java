/*
 * Click handler for the batch wizard's navigation button that calls one of two activity setup
 * methods, depending on the pager's current page.
 */
package com.solrivio.geocoord.activities;

import android.view.View;

class BatchNavClickListener implements View.OnClickListener {
  final BatchTransformActivity activity;

  BatchNavClickListener(BatchTransformActivity parent) {
    this.activity = parent;
  }

  @Override
  public void onClick(View view) {
    // Page index steps.size() is the review page that BatchPagerAdapter adds after the last step,
    // so only that page calls initLibrary.
    if (activity.pager.getCurrentItem() == activity.steps.size()) {
      activity.initLibrary();
    } else {
      activity.initLibraryOptions();
    }
  }
}
