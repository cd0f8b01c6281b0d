/*
 * Shows NoteTagsFragment in the master container for the note ids passed in the intent. The
 * fragment is created from the intent's extras only when none is registered under its tag, so a
 * recreated activity keeps its restored one. Each time fragments resume, the fragment's toolbar,
 * if it has one, is installed with setupToolbar.
 */
package com.solrivio.geoworld.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.fragments.NoteTagsFragment;

public class NoteTagsActivity extends BaseNavActivity {


    private NoteTagsFragment noteTagsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getSupportFragmentManager();
        noteTagsFragment = (NoteTagsFragment) fm.findFragmentByTag(NoteTagsFragment.TAG);

        // After recreation the restored fragment is found by tag, and the intent is not checked
        // again.
        if (noteTagsFragment == null) {
            Intent intent = getIntent();
            if (intent.hasExtra("noteIds")) {

                noteTagsFragment = new NoteTagsFragment();

                Bundle arguments = bundleFromIntent(intent);
                noteTagsFragment.setArguments(arguments);

                fm.beginTransaction()
                        .replace(R.id.fragment_container_master, noteTagsFragment, NoteTagsFragment.TAG)
                        .commit();

            } else {
                // The tags screen cannot run without noteIds; NoteEditActivity always supplies a
                // one-element list.
                throw new IllegalStateException("EXTRA_NOTE_IDS is required");
            }
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Requires noteTagsFragment to be set, which the code above guarantees on both the fresh
        // and restored paths.
        Toolbar toolbar = noteTagsFragment.getToolbar();
        if (toolbar != null) {
            setupToolbar(toolbar);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_tags;
    }

    @Override
    protected int checkAppState() {
        return -1;
    }

    @Override
    protected int getNavChildId() {
        return -1;
    }

    @Override
    protected void refreshUi() {
        refreshFragments(false);
    }

}
