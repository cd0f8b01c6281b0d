/*
 * Hosts a note editor fragment that is looked up by tag rather than created here. The intent's
 * extras are merged into that fragment's arguments, and its button and progress bar are controlled
 * from the activity. Attachment actions, activity results and permission results go first to an
 * AttachmentActionHandler, which exists only after the fragment calls onNoteCreated. The
 * fragment's callbacks open the album picker (150), the tags screen (200) and the properties
 * screen (300) for results, and onNoteUpdated finishes with RESULT_OK. Switching to a dual-pane
 * configuration forwards the intent to MultiPaneBrowseActivity.
 */
package com.solrivio.geoworld.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.fragments.AttachmentActionHandler;
import com.solrivio.geoworld.fragments.AttachmentActionListener;
import com.solrivio.geoworld.fragments.NestedAttachmentsFragment;
import com.solrivio.geoworld.fragments.NoteChangeListener;
import com.solrivio.geoworld.fragments.NoteEditFragment;
import com.solrivio.geoworld.model.AlbumEntry;
import com.solrivio.geoworld.model.Attachment;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.ui.ToggleListener;
import com.solrivio.geoworld.util.DisplayUtils;

import org.joda.time.DateTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class NoteEditActivity extends BaseNavActivity implements AttachmentActionListener, NoteChangeListener, ToggleListener {



    private NoteEditFragment noteEditFragment;
    private AttachmentActionHandler noteEditHandler;

    private MaterialProgressBar progressBar;
    private FloatingActionButton fabButton;
    private Note albumPickNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Canceled is the default result until onNoteUpdated replaces it with RESULT_OK.
        setResult(Activity.RESULT_CANCELED);

        Bundle args = getIntent().getExtras();
        if (args == null) {
            args = new Bundle();
            getIntent().putExtras(args);
        }

        // The fragment must already be registered under its tag once super.onCreate returns, and
        // must have an arguments bundle; otherwise the calls below throw NullPointerException.
        noteEditFragment = (NoteEditFragment) getSupportFragmentManager().findFragmentByTag(NoteEditFragment.TAG);

        Bundle arg = noteEditFragment.getArguments();
        arg.putAll(bundleFromIntent(getIntent()));

        // These are taken from the fragment and driven by setActive, setFabVisible and setLocked.
        fabButton = noteEditFragment.getFabButton();
        progressBar = noteEditFragment.getProgressBar();

        ButterKnife.bind(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Mirrors MultiPaneBrowseActivity's handoff: the copied intent keeps the noteId and
        // albumId extras, so the dual-pane screen reopens the same selection.
        if (MultiPaneBrowseActivity.isDualPaneLayout(getResources().getConfiguration(), getWindowManager().getDefaultDisplay())) {
            Intent intent = new Intent(getIntent());
            intent.setClass(this, MultiPaneBrowseActivity.class);
            startActivity(intent);
            finish();
        } else {
            recreate();
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The handler stays null until onNoteCreated, so permission results that arrive earlier
        // are not forwarded.
        if (noteEditHandler != null) {
            noteEditHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The attachment handler sees each result first. Codes it does not consume match the screens
     * started below: 150 is the album picker, 200 the tags screen and 300 the properties screen.
     * Code 300 marks the note changed whatever the result; 150 and 200 do so only on RESULT_OK.
     * A picked album gets the note as an entry.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requires noteEditHandler to exist, so onNoteCreated must have run before any result
        // arrives.
        if (!noteEditHandler.onActivityResult(requestCode, resultCode, data)) {
            switch (requestCode) {
                case 150: {
                    if (resultCode == Activity.RESULT_OK) {
                        DateTime now = DateTime.now();
                        // Links the picked album (-1 if the extra is missing) to albumPickNote,
                        // which onNoteDeleted stored when it launched the picker. Both timestamp
                        // arguments get the same instant.
                        GeoWorldApp.getDaoSession().getAlbumEntryDao().insert(new AlbumEntry(null,
                                data.getLongExtra("pickedAlbumId", -1), albumPickNote.getId(), null, now, now, false));
                        noteEditFragment.setChanged(true);
                        noteEditFragment.updateViews();
                        noteEditFragment.animateAlbumButton();
                    }
                    break;
                }
                case 200: {
                    if (resultCode == Activity.RESULT_OK) {
                        noteEditFragment.setChanged(true);
                        noteEditFragment.updateViews();
                        noteEditFragment.animateTagsButton();
                    }
                    break;
                }
                case 300: {
                    noteEditFragment.setChanged(true);
                    noteEditFragment.updateViews();


                    break;
                }
                default: {
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
                }
            }

        }
    }



    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_note_edit;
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
        // An open drawer consumes Back first. Otherwise super.onBackPressed is not called, so the
        // fragment decides whether and how the activity closes.
        if (hasOpenDrawer()) {
            closeDrawerOnBack();
            return;
        }

        noteEditFragment.handleBackPressed();
    }


    @Override
    public void onNoteCreated(Note note) {
        createAttachmentHandler(note);
    }


    private void createAttachmentHandler(Note note) {
        // The handler is bound to this note and to the fragment's coordinator layout; each
        // onNoteCreated call replaces it.
        noteEditHandler = new AttachmentActionHandler(this, note, noteEditFragment.getCoordinatorLayout());
    }

    @Override
    public void onNoteMoved(Note oldNote, Note newNote, boolean batch) {

    }

    @Override
    public void onNoteUpdated(Note note) {
        // The only path here that returns RESULT_OK to the caller.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onNoteDeleted(Note note) {
        // The note is kept so the code-150 result can insert the album entry for it.
        albumPickNote = note;
        Intent intent = new Intent(this, AlbumPickActivity.class);
        startActivityForResult(intent, 150);
    }

    @Override
    public void onNoteSelected(Note note) {
        Intent intent = new Intent(this, NoteTagsActivity.class);

        // The tags screen takes a list of ids even for one note; the list is passed as
        // Serializable.
        List<Long> noteIds = new ArrayList<>(1);
        noteIds.add(note.getId());
        intent.putExtra("noteIds", (Serializable) noteIds);

        startActivityForResult(
                intent,
                200);
    }

    @Override
    public void onNoteRefreshed(Note note) {
        // Copies the current intent so its extras go along, then sets noteId, which
        // NotePropertiesActivity needs, or else albumId.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, NotePropertiesActivity.class);
        intent.setAction(Intent.ACTION_EDIT);
        intent.putExtra("noteId", note.getId().longValue());
        startActivityForResult(intent, 300);
    }

    @Override
    public void configureFab(FloatingActionButton fab) {
        // Needs the handler from onNoteCreated.
        noteEditHandler.onAddClicked(fab);
    }


    @Override
    public void onAttachmentOptions(Attachment attachment, NestedAttachmentsFragment.AttachmentViewHolder holder) {

        noteEditHandler.viewItem(attachment);

    }

    @Override
    public boolean onMenuItemSelected(Attachment attachment, MenuItem item) {
        return noteEditHandler.onItemMenuAction(attachment, item.getItemId());
    }

    @Override
    public void setActive(boolean enabled) {
        if (fabButton != null) {
            fabButton.setEnabled(enabled);
        }
    }

    @Override
    public void setFabVisible(boolean visible) {
        if (fabButton != null) {
            fabButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setLocked(boolean locked) {
        if (progressBar != null) {
            // The progress bar is visible while the screen is locked and hidden when unlocked.
            DisplayUtils.setVisibleFlag(progressBar, locked);
        }
    }



}
