/*
 * Moves the pager when the user taps a page on the step strip, clamped to the last page the
 * adapter exposes.
 */
package com.solrivio.geocoord.activities;

class BatchWizardCallback implements com.example.android.wizardpager.wizard.ui.StepPagerStrip.OnPageSelectedListener {
  final BatchTransformActivity activity;

  BatchWizardCallback(BatchTransformActivity parent) {
    this.activity = parent;
  }

  @Override
  public void onPageStripSelected(int position) {
    // Example: with getCount 3, a tap on position 5 jumps to page 2.
    int jumpPos = Math.min(activity.pagerAdapter.getCount() - 1, position);

    if (activity.pager.getCurrentItem() != jumpPos) {
      activity.pager.setCurrentItem(jumpPos);
    }
  }
}
