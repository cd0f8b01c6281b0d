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
class NoteActionModeCallback extends com.a.a.a.a_2 {
    final NotesFragment fragment;
    /**
     * Set when the mode is created and cleared when it is destroyed. Every method that uses it
     * checks for null first.
     */
    android.support.v7.view.b_2 actionMode;

    public NoteActionModeCallback(NotesFragment fragment, com.a.a.a.b_2 multiSelector) {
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
    public boolean a(android.support.v7.view.b_2 mode, Menu menu) {
        super.a(mode, menu);
        fragment.getActivity().getMenuInflater().inflate(R.menu.context_notes, menu);
        actionMode = mode;
        fragment.mFabButton.b();
        updateMenu();
        return true;
    }

    /**
     * Called when an action mode is about to be exited and destroyed.
     *
     * @param mode ActionMode being destroyed.
     */
    @Override
    public void a(android.support.v7.view.b_2 mode) {
        // getDeclaredField looks only at the selector's exact runtime class, not its superclasses.
        // If the field is missing or not accessible, the stack trace is printed and teardown
        // continues.
        fragment.selector.b();
        try {
            Field isSelectable = fragment.selector.getClass().getDeclaredField("mIsSelectable");
            if (isSelectable != null) {
                if (!isSelectable.isAccessible()) {
                    isSelectable.setAccessible(true);
                }
                isSelectable.set(fragment.selector, false);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        actionMode = null;
        // The FAB call runs only when keepFabHidden is false.
        if (!fragment.keepFabHidden) {
            fragment.mFabButton.a();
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
    public boolean a(android.support.v7.view.b_2 mode, MenuItem item) {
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
                new com.afollestad.materialdialogs.q(fragment.getContext())
                        .d(R.drawable.ic_warning_white_24dp)
                        .a("Warning")
                        .b("Are you sure you want to delete the selected note(s)?")
                        .c("Delete")
                        .i(R.color.warning_btn_text)
                        .j(android.R.string.cancel)
                        .a(new DeleteDialogCallback(this))
                        .c()
                        .show();
                break;
            }
        }
        return false;
    }

    private void selectAll() {
        if (fragment.selector.a()) {
            // Acts as a toggle. With fewer selected than notes, every note row is selected;
            // otherwise all are deselected. For example, 3 of 10 selects all 10, and 10 of 10
            // clears them. Header rows are skipped, and i stays an adapter position; only the note
            // lookup uses the dataset index.
            boolean isSelectAction = fragment.selector.c().size() < fragment.notes.size();
            for (int i = 0; i < fragment.headerAdapter.getItemCount(); i++) {
                if (!fragment.headerAdapter.isSectionHeader(i)) {
                    int datasetIdx = fragment.headerAdapter.toDatasetPosition(i);
                    Note note = fragment.notes.get(datasetIdx);
                    fragment.selector.a(i, note.getId(), isSelectAction);
                }
            }
            updateMenu();
        }
    }

    private void openTags() {
        // The ids are stored in fragment.selectedNoteIds before actionMode.c() runs, while the
        // selector still holds the selection.
        saveSelectedIds();
        Intent intent = new Intent(fragment.getContext(), NoteTagsActivity.class);
        // The cast works because getSelectedNoteIds returns an ArrayList.
        intent.putExtra("noteIds", (Serializable) fragment.selectedNoteIds);
        fragment.startActivityForResult(intent, 1);
    }

    private void addToAlbum() {
        List<Integer> selectedPositions = fragment.selector.c();
        if (selectedPositions.isEmpty()) {
            Snackbar.make(fragment.getView(), "Select one or more notes", Snackbar.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(fragment.getContext(), AlbumPickActivity.class);
            // Request code 3 is for the album pick, and openTags uses 1.
            fragment.startActivityForResult(intent, 3);
        }
    }

    final void deleteSelected() {
        // The selection is read and converted before actionMode.c(). DeleteNotesTask gets dataset
        // indices, not adapter positions that count header rows.
        final List<Integer> selectedPositions = fragment.selector.c();
        List<Integer> datasetIndices = fragment.headerAdapter.toDatasetPositions(selectedPositions);
        if (actionMode != null) {
            actionMode.c();
        }

        new DeleteNotesTask(fragment, datasetIndices).execute();
    }

    private List<Long> getSelectedNoteIds() {
        List<Integer> selectedPositions = fragment.selector.c();
        List<Integer> noteIndices = fragment.headerAdapter.toDatasetPositions(selectedPositions);
        List<Long> noteIds = new ArrayList<>(noteIndices.size());
        // Re-fetch notes from dataset
        for (int noteIdx : noteIndices) {
            // Indexed by dataset index, since header rows were removed by toDatasetPositions.
            Note note = fragment.noteList.getItems().get(noteIdx);
            noteIds.add(note.getId());
        }
        return noteIds;
    }

    private void saveSelectedIds() {
        fragment.selectedNoteIds = getSelectedNoteIds();
        if (actionMode != null) {
            actionMode.c();
        }
    }

    /**
     * The title shows the selected count, and tags and delete are disabled at 0. Menu items that
     * are not found are skipped.
     */
    final void updateMenu() {
        if (actionMode != null) {
            int count = fragment.selector.c().size();
            actionMode.b(String.valueOf(count));
            Menu menu = actionMode.b();
            MenuItem tagMenu = menu.findItem(R.id.action_tags);
            if (tagMenu != null)
                tagMenu.setEnabled(count > 0);
            MenuItem deleteMenu = menu.findItem(R.id.action_delete);
            if (deleteMenu != null)
                deleteMenu.setEnabled(count > 0);
        }
    }
}
