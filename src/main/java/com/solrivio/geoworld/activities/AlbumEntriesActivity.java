/*
 * Hosts the album's entries fragment and acts on its callbacks: the FAB starts a new note, a note
 * click opens it in NoteEditActivity, opening the album goes to its properties, and rename and
 * delete show a dialog or a snackbar. The fragment is reached through entriesFragment, whose view
 * may be absent, so every FAB access checks getView first.
 */
package com.solrivio.geoworld.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.fragments.AlbumEntriesCallbacks;
import com.solrivio.geoworld.fragments.AlbumEntriesFragment;
import com.solrivio.geoworld.fragments.rename.AlbumRenameDialog;
import com.solrivio.geoworld.fragments.rename.AlbumRenameListener;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.ui.ToggleListener;

/**
 * The notes of one album (extra "albumId"), single pane.
 */
public class AlbumEntriesActivity extends BaseNavActivity implements AlbumEntriesCallbacks, ToggleListener, AlbumRenameListener {

    AlbumEntriesFragment entriesFragment;
    long albumId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives -1, which is passed on unchanged to the fragment and to new notes.
        albumId = getIntent().getLongExtra("albumId", -1);
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragment under its tag, so it is
        // reused instead of adding a second copy.
        entriesFragment = (AlbumEntriesFragment) fm.findFragmentByTag(AlbumEntriesFragment.TAG);
        if (entriesFragment == null) {
            entriesFragment = AlbumEntriesFragment.newInstance(albumId);
            // commitNow attaches the fragment before onCreate returns, so entriesFragment is
            // already in the manager by onStart.
            fm.beginTransaction()
                    .replace(R.id.fragment_container_master, entriesFragment, AlbumEntriesFragment.TAG)
                    .commitNow();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (entriesFragment.getView() != null) {
            // The listener is set again on every start.
            entriesFragment.getFab().setOnClickListener(new AlbumEntriesClickListener(this));
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_album_entries;
    }

    /**
     * The FAB: a new note in this album.
     */
    void onActionClicked() {
        Intent intent = new Intent(this, NoteEditActivity.class);
        // The extras for a new note: noteId -1 as a long, this album's id and edit mode on.
        intent.putExtra("noteId", -1L);
        intent.putExtra("albumId", albumId);
        intent.putExtra("isEditMode", true);
        startActivity(intent);
    }

    @Override
    public void onAlbumOpened(Album album) {
        Intent intent = new Intent(this, AlbumPropertiesActivity.class);
        // ACTION_EDIT with the album's id opens that album's properties.
        intent.setAction(Intent.ACTION_EDIT);
        intent.putExtra("albumId", album.getId());
        startActivity(intent);
    }

    @Override
    public void onNoteClicked(Note note, RecyclerView.ViewHolder holder) {
        Intent intent = new Intent(this, NoteEditActivity.class);
        intent.putExtra("noteId", note.getId());
        startActivity(intent);
    }

    @Override
    public void onAlbumEdit(Album album) {
        // The tag lookup keeps a second tap from stacking another rename dialog.
        if (getSupportFragmentManager().findFragmentByTag(AlbumRenameDialog.TAG) == null) {
            AlbumRenameDialog.newInstance(album).show(getSupportFragmentManager(), AlbumRenameDialog.TAG);
        }
    }

    @Override
    public void onAlbumDelete(Album album) {
        // Only a snackbar with the album's name is shown here; AlbumEntriesSnackbarCallback
        // receives its shown and dismissed events.
        Snackbar.make(findViewById(R.id.fragment_container_master), "Album '" + album.getName() + "' deleted", Snackbar.LENGTH_SHORT)
                .setCallback(new AlbumEntriesSnackbarCallback(this)).show();
    }

    @Override
    public void onAlbumRenamed(Album album, String oldName) {
        // The list is reloaded so that the new name appears.
        entriesFragment.refresh();
    }

    @Override
    public void setActive(boolean active) {
        if (entriesFragment.getView() != null) {
            entriesFragment.getFab().setEnabled(active);
        }
    }

    @Override
    public void setFabVisible(boolean visible) {
        if (entriesFragment.getView() != null) {
            if (visible) {
                entriesFragment.getFab().show();
            } else {
                entriesFragment.getFab().hide();
            }
        }
    }

    @Override
    public void setLocked(boolean locked) {
    }
}
