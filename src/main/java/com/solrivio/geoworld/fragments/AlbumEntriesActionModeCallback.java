/*
 * Drives the contextual action bar used to multi-select album entries. When the mode starts, it
 * fills the menu and hides the host fragment's FAB. Each menu action reads the selector's chosen
 * positions, maps them through the section adapter to indexes in the unsectioned entry list, and
 * passes the ids on to another activity or to a delete task. Actions that leave the screen finish
 * the mode first, which runs onDestroyActionMode: it clears the selection, switches selection off
 * and brings the FAB back unless a reload is pending. The fragment's selector, sectionAdapter,
 * adapter, entries and pendingNoteIds are shared state that these methods read and write directly.
 */
package com.solrivio.geoworld.fragments;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.view.Menu;
import android.view.MenuItem;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.activities.AlbumPickActivity;
import com.solrivio.geoworld.activities.GroupPickActivity;
import com.solrivio.geoworld.activities.NoteTagsActivity;
import com.solrivio.geoworld.model.AlbumEntry;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Album Entry selection callback
 */
class AlbumEntriesActionModeCallback extends com.bignerdranch.android.multiselector.ModalMultiSelectorCallback {
    /**
     * Host fragment; its package-visible selector, adapters, entries and pending ids are read and
     * written directly by the actions below.
     */
    private final AlbumEntriesFragment fragment;
    /**
     * Set in onCreateActionMode and cleared in onDestroyActionMode. The null checks below turn finishing and title
     * updates into no-ops outside that window.
     */
    android.support.v7.view.ActionMode actionMode;

    /**
     * The selector goes to the library superclass; only the fragment is kept here.
     */
    public AlbumEntriesActionModeCallback(final AlbumEntriesFragment fragment, com.bignerdranch.android.multiselector.MultiSelector entryClickCallback) {
        super(entryClickCallback);
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
        super.onCreateActionMode(mode, menu);
        // Inflates the context menu, stores the mode and hides the host FAB. The
        // title then shows the current selection count.
        fragment.getActivity().getMenuInflater().inflate(R.menu.context_album_entries, menu);
        this.actionMode = mode;
        fragment.contentController.setFabVisible(false);
        updateActionModeTitle();
        // Returning true lets the action mode be shown.
        return true;
    }

    @Override
    public void onDestroyActionMode(android.support.v7.view.ActionMode mode) {
        // After clearSelections(), the selector's private "mIsSelectable" field is forced to false by
        // reflection. If the field is missing or access fails, the stack trace is printed and the
        // method carries on.
        fragment.selector.clearSelections();
        try {
            // getClass() gives the runtime class, and getDeclaredField searches only that exact
            // class, not its superclasses.
            Field field = fragment.selector.getClass().getDeclaredField("mIsSelectable");
            if (field != null) {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                field.set(fragment.selector, false);
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        actionMode = null;
        // The FAB stays hidden while a reload is pending.
        if (!fragment.reloadPending) {
            fragment.contentController.setFabVisible(true);
        }
    }

    @Override
    public boolean onActionItemClicked(final android.support.v7.view.ActionMode mode, final MenuItem item) {
        // Each case handles one item of context_album_entries; an id not listed here does nothing.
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
            case R.id.action_set_group:
                setGroup();
                break;
            case R.id.action_delete:
                // Deletion starts only after the user confirms, when DeleteSelectedEntriesConfirmCallback calls
                // deleteSelected.
                new com.afollestad.materialdialogs.MaterialDialog.Builder(fragment.getContext()).iconRes(R.drawable.ic_warning_white_24dp)
                        .title("Warning")
                        .content("Are you sure you want to delete the selected note(s)?")
                        .positiveText("Delete")
                        .positiveColorRes(R.color.warning_btn_text)
                        .neutralText(android.R.string.cancel)
                        .callback(new DeleteSelectedEntriesConfirmCallback(this)).build().show();
                break;
        }
        return false;
    }

    private void selectAll() {
        if (fragment.selector.isSelectable()) {
            // If fewer positions are selected than there are entries, every entry gets selected;
            // otherwise every entry is deselected. Example: 3 of 5 selected gives true and selects
            // all 5, while 5 of 5 gives false and clears them.
            boolean selectAll = (fragment.selector.getSelectedPositions().size() < fragment.entries.size());
            // Adapter positions include section headers, so headers are skipped. Each other
            // position is mapped to its index in entries, so the right id goes with the adapter
            // position.
            for (int position = 0; position < fragment.sectionAdapter.getItemCount(); position++) {
                if (!fragment.sectionAdapter.isHeaderPosition(position)) {
                    int pos = fragment.sectionAdapter.toWrappedPosition(position);
                    fragment.selector.setSelected(position, fragment.entries.get(pos).getId(), selectAll);
                }
            }

            // Title and menu enablement follow the new count.
            updateActionModeTitle();
        }
    }

    private void openTags() {
        // Ids are stored on the fragment before the mode is finished, because finishing clears the
        // selection they are read from.
        saveSelectedIds();
        Intent intent = new Intent(fragment.getContext(), NoteTagsActivity.class);
        // The List is passed as a Serializable extra; collectNoteIds builds it as an ArrayList.
        intent.putExtra("noteIds", (Serializable)fragment.pendingNoteIds);
        // Request code 1 tells this result apart from the album pick, which uses 2.
        fragment.startActivityForResult(intent, 1);
    }

    private void setGroup() {
        // These are album entry ids, not note ids as in collectNoteIds. They are read before
        // finish() because finishing clears the selection.
        List<Integer> itemPositions = fragment.selector.getSelectedPositions();
        List<Integer> wrappedPositions = fragment.sectionAdapter.toWrappedPositions(itemPositions);
        List<Long> albumEntryIds = new ArrayList<>(wrappedPositions.size());
        for (Integer wrappedPosition : wrappedPositions) {
            albumEntryIds.add(fragment.adapter.getItems().get(wrappedPosition).getId());
        }
        if (actionMode != null) {
            actionMode.finish();
        }
        Intent intent = new Intent(fragment.getContext(), GroupPickActivity.class);
        intent.putExtra("albumId", fragment.album.getId());
        intent.putExtra("albumEntryIds", (Serializable)albumEntryIds);
        // Started without expecting a result, unlike the tags and album pick screens.
        fragment.startActivity(intent);
    }

    private void addToAlbum() {
        List<Integer> positions = fragment.selector.getSelectedPositions();
        // Only emptiness is checked here; the selection is neither read nor cleared before the
        // picker opens, so the mode stays active.
        if (positions.isEmpty()) {
            Snackbar.make(fragment.getView(), "Select one or more notes", Snackbar.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(fragment.getContext(), AlbumPickActivity.class);
        intent.setAction(android.content.Intent.ACTION_PICK);
        // Request code 2 identifies the album pick result.
        fragment.startActivityForResult(intent, 2);
    }

    /**
     * Called from DeleteSelectedEntriesConfirmCallback. Positions are captured before actionMode.finish() runs, and
     * the deletion itself happens in DeleteAlbumEntriesTask.
     */
    final void deleteSelected() {
        List<Integer> itemPositions = fragment.selector.getSelectedPositions();
        // Wrapped positions index the unsectioned entry list, and that form is what
        // DeleteAlbumEntriesTask receives.
        List<Integer> wrappedPositions = fragment.sectionAdapter.toWrappedPositions(itemPositions);

        if (actionMode != null) {
            actionMode.finish();
        }
        new DeleteAlbumEntriesTask(fragment, wrappedPositions).execute();
    }

    /**
     * Maps each selected entry to the id of its note, giving one id per entry. Two selected
     * entries on the same note therefore give that id twice, and an empty selection gives an empty
     * list.
     */
    private List<Long> collectNoteIds() {
        List<Integer> itemPositions = fragment.selector.getSelectedPositions();
        List<Integer> wrappedPositions = fragment.sectionAdapter.toWrappedPositions(itemPositions);
        List<Long> noteIds = new ArrayList<>(wrappedPositions.size());
        for (Integer wrappedPosition : wrappedPositions) {
            AlbumEntry entry = fragment.adapter.getItems().get(wrappedPosition);
            noteIds.add(entry.getNote().getId());
        }
        return noteIds;
    }

    private void saveSelectedIds() {
        fragment.pendingNoteIds = collectNoteIds();

        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Shows the selected count as the title, e.g. "3", and enables Tags and Delete only when at
     * least one item is selected. The null checks allow for a menu without those items; the other
     * actions stay enabled.
     */
    final void updateActionModeTitle() {
        if (actionMode != null) {
            int selectedCount = fragment.selector.getSelectedPositions().size();

            actionMode.setTitle(String.valueOf(selectedCount));

            Menu menu = actionMode.getMenu();

            MenuItem menuTags = menu.findItem(R.id.action_tags);
            if (menuTags != null) {
                menuTags.setEnabled(selectedCount > 0);
            }
            MenuItem menuDelete = menu.findItem(R.id.action_delete);
            if (menuDelete != null) {
                menuDelete.setEnabled(selectedCount > 0);
            }
        }
    }
}
