/*
 * Hosts the notes fragment under the navigation base activity, connects the floating action button
 * to a notes click listener, and ends the fragment's action mode once the action bar is shown
 * again. The fragment is looked up by tag before a new one is created, so after recreation the
 * field refers to the instance already in the container.
 */
package com.solrivio.geoworld.activities;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.fragments.NotesFragment;

public class NotesActivity extends BaseNavActivity {

  NotesFragment notesFragment;
  @Bind(R.id.appbar) AppBarLayout mAppBarLayout;
  @Bind(R.id.fab) FloatingActionButton mFabButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FragmentManager fm = getSupportFragmentManager();
    // After a configuration change the fragment manager has already restored the fragment, so
    // looking it up by tag avoids adding a second copy.
    notesFragment = (NotesFragment) fm.findFragmentByTag(NotesFragment.TAG);

    if (notesFragment == null) {
      notesFragment = new NotesFragment();
      notesFragment.setArguments(bundleFromIntent(getIntent()));

      fm.beginTransaction()
          .replace(R.id.fragment_container_master, notesFragment, NotesFragment.TAG)
          .commit();
    }

    // Binding must come after super.onCreate so the layout views exist; mFabButton stays null
    // until then.
    ButterKnife.bind(this);

    mFabButton.setOnClickListener(new NotesClickListener(NotesActivity.this));
  }

  @Override protected int getContentLayoutId() {
    return R.layout.activity_notes;
  }

  @Override
  protected int checkAppState() {
    return 150;
  }

  @Override protected int getNavChildId() {
    return -1;
  }

  @Override
  protected void refreshUi() {
    refreshFragments(false);
  }

  @Override protected void onActionBarStateChanged(boolean hidden, boolean changed) {
    super.onActionBarStateChanged(hidden, changed);
    if (!hidden && notesFragment != null && notesFragment.getActionModeHelper() != null) {
      notesFragment.getActionModeHelper().finishActionMode();
    }
  }

}
