/*
 * Click handler that moves the batch wizard's pager back one page from its current item.
 */
package com.solrivio.geocoord.activities;

import android.view.View;

class PreviousClickListener implements View.OnClickListener {
  final BatchTransformActivity activity;

  PreviousClickListener(BatchTransformActivity parent) {
    this.activity = parent;
  }

  @Override
  public void onClick(View view) {
    activity.pager.setCurrentItem(activity.pager.getCurrentItem() - 1);
  }
}
