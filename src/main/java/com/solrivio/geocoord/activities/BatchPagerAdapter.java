/*
 * Supplies the batch wizard's pages: one fragment per entry of the activity's step list, then a
 * review page after the last step. The page count depends on currentPosition, so the pager exposes
 * only the pages up to the reached position. getItemPosition works with setPrimaryItem so that the
 * visible page stays in place while the others are rebuilt after a data change.
 */
package com.solrivio.geocoord.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

public class BatchPagerAdapter extends FragmentStatePagerAdapter {
  private Fragment primaryFragment;
  private int currentPosition;
  final BatchTransformActivity activity;

  public BatchPagerAdapter(BatchTransformActivity parent, FragmentManager fm) {
    super(fm);
    this.activity = parent;
  }

  @Override
  public Fragment getItem(int position) {
    // One page past the last step is the review page
    return position >= activity.steps.size() ? new com.example.android.wizardpager.wizard.ui.ReviewFragment()
            : activity.steps.get(position).createFragment();
  }

  @Override
  public int getItemPosition(Object object) {

    // POSITION_NONE makes the pager drop and recreate every other page on notifyDataSetChanged, so
    // they pick up changed steps.
    if (object == primaryFragment) {
      return POSITION_UNCHANGED;
    } else {
      return POSITION_NONE;
    }
  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    super.setPrimaryItem(container, position, object);
    // Remembered so that getItemPosition can report this fragment as unchanged.
    primaryFragment = (Fragment) object;
  }

  @Override
  public int getCount()
  {
    // Example: with 3 steps, currentPosition 1 gives 2 pages, and currentPosition 5 gives min(6,
    // 4) = 4, which is the 3 steps plus the review page.
    return activity.steps == null ? 0
            : Math.min(currentPosition + 1, activity.steps.size() + 1);
  }

  public int getCurrentPosition() {
    return currentPosition;
  }

  public void setCurrentPosition(int currentPosition) {
    this.currentPosition = currentPosition < 0 ? Integer.MAX_VALUE
            : currentPosition;
  }
}
