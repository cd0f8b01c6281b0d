package com.solrivio.geoworld.fragments;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.view.Menu;
import android.view.MenuItem;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.activities.AlbumPickActivity;
import com.solrivio.geoworld.activities.NoteTagsActivity;
import com.solrivio.geoworld.model.Note;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Callback for the Contextual Action Bar of the note list.
 */
public class NoteActionModeCallback extends com.bignerdranch.android.multiselector.ModalMultiSelectorCallback {
    final NotesFragment fragment;
    /**
     * Set when the mode is created and cleared when it is destroyed. Every method that uses it
     * checks for null first.
     */
    android.support.v7.view.ActionMode actionMode;

    public NoteActionModeCallback(NotesFragment fragment, com.bignerdranch.android.multiselector.MultiSelector multiSelector) {
        super(multiSelector);
        this.fragment = fragment;
    }

    /**
     * Called when action mode is first created. The menu supplied will be used to
     * generate action buttons for the action mode.
     *
     * @param mode ActionMode being created.
     * @param menu Menu used to populate action buttons.
     * @return True if the action mode should be created, false if entering this
     * mode should be aborted.
     */
    @Override
    public boolean onCreateActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
        super.onCreateActionMode(mode, menu);
        fragment.getActivity().getMenuInflater().inflate(R.menu.context_notes, menu);
        actionMode = mode;
        fragment.mFabButton.hide();
        updateMenu();
        return true;
    }

    /**
     * Called when an action mode is about to be exited and destroyed.
     *
     * @param mode ActionMode being destroyed.
     */
    @Override
    public void onDestroyActionMode(android.support.v7.view.ActionMode mode) {
        // getDeclaredField looks only at the selector's exact runtime class, not its superclasses.
        // If the field is missing or not accessible, the stack trace is printed and teardown
        // continues.
        fragment.mSelectionTracker.clearSelections();
        try {
            Field isSelectable = fragment.mSelectionTracker.getClass().getDeclaredField("mIsSelectable");
            if (isSelectable != null) {
                if (!isSelectable.isAccessible()) {
                    isSelectable.setAccessible(true);
                }
                isSelectable.set(fragment.mSelectionTracker, false);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        actionMode = null;
        // The FAB is shown again only while the search view is collapsed.
        if (!fragment.searchExpanded) {
            fragment.mFabButton.show();
        }
    }

    /**
     * Called to report a user click on an action button.
     *
     * @param mode The current ActionMode.
     * @param item The item that was clicked.
     * @return True if this callback handled the event, false if the standard MenuItem
     * invocation should continue.
     */
    @Override
    public boolean onActionItemClicked(android.support.v7.view.ActionMode mode, MenuItem item) {
        // Returns false for every item, handled or not.
        switch (item.getItemId()) {
            case R.id.action_select_all:
                selectAll();
                break;
            case R.id.action_tags:
                openTags();
                break;
            case R.id.action_add_to_album:
                addToAlbum();
                break;
            case R.id.action_delete: {
                // Delete asks for confirmation first. The positive button reaches deleteSelected
                // through DeleteDialogCallback.
                new com.afollestad.materialdialogs.MaterialDialog.Builder(fragment.getContext())
                        .iconRes(R.drawable.ic_warning_white_24dp)
                        .title("Warning")
                        .content("Are you sure you want to delete the selected note(s)?")
                        .positiveText("Delete")
                        .positiveColorRes(R.color.warning_btn_text)
                        .neutralText(android.R.string.cancel)
                        .callback(new DeleteDialogCallback(this))
                        .build()
                        .show();
                break;
            }
        }
        return false;
    }

    private void selectAll() {
        if (fragment.mSelectionTracker.isSelectable()) {
            // Acts as a toggle. With fewer selected than notes, every note row is selected;
            // otherwise all are deselected. For example, 3 of 10 selects all 10, and 10 of 10
            // clears them. Header rows are skipped, and i stays an adapter position; only the note
            // lookup uses the dataset index.
            boolean isSelectAction = fragment.mSelectionTracker.getSelectedPositions().size() < fragment.mNotes.size();
            for (int i = 0; i < fragment.mAdapter.getItemCount(); i++) {
                if (!fragment.mAdapter.isHeaderPosition(i)) {
                    int datasetIdx = fragment.mAdapter.toWrappedPosition(i);
                    Note note = fragment.mNotes.get(datasetIdx);
                    fragment.mSelectionTracker.setSelected(i, note.getId(), isSelectAction);
                }
            }
            updateMenu();
        }
    }

    private void openTags() {
        // The ids are stored in fragment.mNoteIdsToDelete before actionMode.finish() runs, while the
        // selector still holds the selection.
        saveSelectedIds();
        Intent intent = new Intent(fragment.getContext(), NoteTagsActivity.class);
        // The cast works because getSelectedNoteIds returns an ArrayList.
        intent.putExtra("noteIds", (Serializable) fragment.mNoteIdsToDelete);
        fragment.startActivityForResult(intent, 1);
    }

    private void addToAlbum() {
        List<Integer> selectedPositions = fragment.mSelectionTracker.getSelectedPositions();
        if (selectedPositions.isEmpty()) {
            Snackbar.make(fragment.getView(), "Select one or more notes", Snackbar.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(fragment.getContext(), AlbumPickActivity.class);
            // Request code 3 is for the album pick, and openTags uses 1.
            fragment.startActivityForResult(intent, 3);
        }
    }

    final void deleteSelected() {
        // The selection is read and converted before actionMode.finish(). DeleteNotesTask gets dataset
        // indices, not adapter positions that count header rows.
        final List<Integer> selectedPositions = fragment.mSelectionTracker.getSelectedPositions();
        List<Integer> datasetIndices = fragment.mAdapter.toWrappedPositions(selectedPositions);
        if (actionMode != null) {
            actionMode.finish();
        }

        new DeleteNotesTask(fragment, datasetIndices).execute();
    }

    private List<Long> getSelectedNoteIds() {
        List<Integer> selectedPositions = fragment.mSelectionTracker.getSelectedPositions();
        List<Integer> noteIndices = fragment.mAdapter.toWrappedPositions(selectedPositions);
        List<Long> noteIds = new ArrayList<>(noteIndices.size());
        // Re-fetch notes from dataset
        for (int noteIdx : noteIndices) {
            // Indexed by dataset index, since header rows were removed by toDatasetPositions.
            Note note = fragment.mItemsAdapter.getItems().get(noteIdx);
            noteIds.add(note.getId());
        }
        return noteIds;
    }

    private void saveSelectedIds() {
        fragment.mNoteIdsToDelete = getSelectedNoteIds();
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Ends the action mode, if one is running.
     */
    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * The title shows the selected count, and tags and delete are disabled at 0. Menu items that
     * are not found are skipped.
     */
    final void updateMenu() {
        if (actionMode != null) {
            int count = fragment.mSelectionTracker.getSelectedPositions().size();
            actionMode.setTitle(String.valueOf(count));
            Menu menu = actionMode.getMenu();
            MenuItem tagMenu = menu.findItem(R.id.action_tags);
            if (tagMenu != null)
                tagMenu.setEnabled(count > 0);
            MenuItem deleteMenu = menu.findItem(R.id.action_delete);
            if (deleteMenu != null)
                deleteMenu.setEnabled(count > 0);
        }
    }
}
