/*
 * Hosts a note properties fragment that is looked up by tag. It checks that the intent names a
 * note or an album, and merges the intent's extras into the fragment's arguments. On a tablet the
 * window is sized as a floating window, and it slides in when checkPlayServices returns true. A
 * merge posts a LocationPairAction when merged is true, then finishes with RESULT_OK and the
 * source note's id; a save finishes with RESULT_CANCELED. Both exits slide out to the right.
 */
package com.solrivio.geoworld.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.actions.LocationPairAction;
import com.solrivio.geoworld.fragments.NotePropertiesListener;
import com.solrivio.geoworld.fragments.NotePropertiesFragment;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.model.NoteCategory;
import com.solrivio.geoworld.util.DisplayUtils;

import org.greenrobot.eventbus.EventBus;

public class NotePropertiesActivity extends BaseNavActivity implements NotePropertiesListener {


    private NotePropertiesFragment notePropertiesFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The floating size is applied before super.onCreate, and only on tablet devices.
        if (DisplayUtils.isTabletDevice(this)) {
            DisplayUtils.applyFloatingWindowSize(getWindow(), getResources());
        }
        super.onCreate(savedInstanceState);

        setResult(Activity.RESULT_CANCELED);

        Bundle args = getIntent().getExtras();
        // Unlike the other screens, the empty bundle is not attached to the intent; it only makes
        // the two reads below return -1.
        if (args == null) {
            args = new Bundle();
        }

        long noteId = args.getLong("noteId", -1);
        long albumId = args.getLong("albumId", -1);

        // A launch with neither extra fails at once with IllegalArgumentException.
        if (noteId == -1 && albumId == -1) {
            throw new IllegalArgumentException("noteId or albumId must be defined");
        }

        ButterKnife.bind(this);

        // As in NoteEditActivity, the fragment must already exist under its tag with an arguments
        // bundle.
        notePropertiesFragment = (NotePropertiesFragment) getSupportFragmentManager().findFragmentByTag(NotePropertiesFragment.TAG);

        Bundle arg = notePropertiesFragment.getArguments();
        arg.putAll(bundleFromIntent(getIntent()));

        if (checkPlayServices()) {
            overridePendingTransition(R.anim.enter, R.anim.noop);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_note_properties;
    }

    @Override
    protected int checkAppState() {
        return 160;
    }

    @Override
    protected int getNavChildId() {
        return -1;
    }

    @Override
    protected void refreshUi() {
        refreshFragments(false);
    }

    @Override
    public void onBackPressed() {
        if (hasOpenDrawer()) {
            closeDrawerOnBack();
            return;
        }

        notePropertiesFragment.handleClose();
    }

    @Override
    public void onNotesMerged(Note sourceNote, Note targetNote, boolean merged) {
        // The event is posted only for an actual merge, but the caller receives RESULT_OK with the
        // source note's id either way.
        if (merged) {
            EventBus.getDefault().post(new LocationPairAction(sourceNote, targetNote));
        }

        Intent intent = new Intent();
        intent.putExtra("noteId", sourceNote.getId());
        setResult(Activity.RESULT_OK, intent);
        finish();

        applyExitTransition();
    }

    @Override
    public void onNoteSaved(Note note) {
        // Saving reports RESULT_CANCELED; NoteEditActivity's code-300 branch still marks the note
        // changed on any result.
        setResult(Activity.RESULT_CANCELED);
        finish();

        applyExitTransition();
    }

    @Override
    public void onTagSelected(NoteCategory tag) {
    }

    @Override
    public void onTagAssigned(Note note, NoteCategory tag) {
    }


    private void applyExitTransition() {
        // Runs after finish() so the exit slide applies to this activity closing.
        overridePendingTransition(R.anim.noop, R.anim.slide_out_to_right);
    }

}
