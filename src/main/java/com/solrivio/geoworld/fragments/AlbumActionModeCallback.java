/*
 * Drives the contextual action bar used to multi-select albums in AlbumsFragment. Creating the
 * mode inflates the album menu, hides the floating button and shows the selection count.
 * Destroying it clears the selection, forces the selector out of selectable state, and brings the
 * button back unless the list is empty. Select all toggles every non-header row. Delete opens a
 * typed-confirmation dialog, and deleteSelected turns the selected adapter positions into data
 * positions for DeleteAlbumsTask.
 */
package com.solrivio.geoworld.fragments;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.geocoord.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

class AlbumActionModeCallback extends com.bignerdranch.android.multiselector.ModalMultiSelectorCallback {
    final AlbumsFragment fragment;
    /**
     * Set when the mode is created and nulled when it is destroyed; null means no action mode is
     * showing, and both updateSelectionCount and deleteSelected check it.
     */
    android.support.v7.view.ActionMode actionMode;

    public AlbumActionModeCallback(AlbumsFragment fragment, com.bignerdranch.android.multiselector.MultiSelector wrapped) {
        super(wrapped);
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(android.support.v7.view.ActionMode actionMode, Menu menu) {
        super.onCreateActionMode(actionMode, menu);
        MenuInflater inf = fragment.getActivity().getMenuInflater();
        inf.inflate(R.menu.context_albums, menu);
        // Stored before updateSelectionCount runs, because that method does nothing while
        // actionMode is null.
        this.actionMode = actionMode;

        fragment.viewCallbacks.setFabVisible(false);
        updateSelectionCount();
        return true;
    }

    @Override
    public void onDestroyActionMode(android.support.v7.view.ActionMode mode) {
        fragment.selection.clearSelections();
        // Reflection failures are only printed, so destruction still goes on to reset actionMode
        // and the floating button.
        try {
            // force-reset the selector's private mIsSelectable flag via reflection
            Field f = fragment.selection.getClass().getDeclaredField("mIsSelectable");
            if(f != null) {
                if(!f.isAccessible())
                    f.setAccessible(true);
                f.set(fragment.selection, false);
            }
        } catch (IllegalAccessException err) {
            err.printStackTrace();
        } catch (NoSuchFieldException err) {
            err.printStackTrace();
        }

        actionMode = null;
        // In the empty state the floating button stays hidden.
        if(!fragment.emptyState)
            fragment.viewCallbacks.setFabVisible(true);
    }

    @Override
    public boolean onActionItemClicked(android.support.v7.view.ActionMode actionMode, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_select_all:
                selectAll();
                break;
            // The dialog is built with autoDismiss off, so neither button closes it by itself; the
            // negative button dismisses it through DismissDialogCallback, and the input may not be
            // left empty.
            case R.id.action_delete:
                // Deletion starts only from DeleteSelectedAlbumsConfirmCallback, once the typed text matches
                // "delete".
                new MaterialDialog.Builder(fragment.getActivity())
                        .iconRes(R.drawable.ic_warning_white_24dp)
                        .title("Warning")
                        .titleColorRes(R.color.warning_btn_text)
                        .content("Do you really want to delete selected album(s) and all their contents?")
                        .inputType(1)
                        .input("Type delete to confirm", null, false, new EmptyInputCallback(this))
                        .positiveText("Delete")
                        .positiveColorRes(R.color.warning_btn_text)
                        .negativeText(android.R.string.cancel)
                        .autoDismiss(false)
                        .onPositive(new DeleteSelectedAlbumsConfirmCallback(this))
                        .onNegative(new DismissDialogCallback(this))
                        .show();
                break;
            default:
        }
        return false;
    }

    /**
     * Toggles every item row at once, and only while the selector is selectable. The flag is true
     * while fewer positions are selected than there are albums, so with 3 of 5 selected all five
     * become selected, and with 5 of 5 all are cleared. Header rows are skipped, and each item row
     * is marked by its adapter position and the id of the album at its wrapped data position.
     */
    private void selectAll() {
        if(fragment.selection.isSelectable()) {
            boolean allAreSelected = fragment.selection.getSelectedPositions().size() < fragment.albums.size();
            for(int p=0; p<fragment.sectionAdapter.getItemCount(); p++) {
                if(!fragment.sectionAdapter.isHeaderPosition(p)) {
                    int ip = fragment.sectionAdapter.toWrappedPosition(p);
                    fragment.selection.setSelected(p, fragment.albums.get(ip).getId(), allAreSelected);
                }
            }
            updateSelectionCount();
        }
    }

    /**
     * The selected positions are read before the mode is finished, because finishing runs
     * onDestroyActionMode, which clears the selection.
     */
    final void deleteSelected() {
        List<Integer> selection = fragment.selection.getSelectedPositions();
        List<Integer> dataPositions = new ArrayList<>(selection.size());
        if(actionMode != null)
            actionMode.finish();

        for(int p : selection)
            dataPositions.add(fragment.sectionAdapter.toWrappedPosition(p));
        // With nothing selected, DeleteAlbumsTask's constructor throws IllegalArgumentException;
        // updateSelectionCount keeps the delete item disabled at zero.
        DeleteAlbumsTask task = new DeleteAlbumsTask(fragment, dataPositions);
        task.execute();
    }

    /**
     * Shows the number of selected positions as the mode title and enables delete only when at
     * least one is selected; 0 selected gives the title "0" and a disabled delete item.
     */
    final void updateSelectionCount() {
        if(actionMode != null) {
            int selectionCount = fragment.selection.getSelectedPositions().size();
            actionMode.setTitle(String.valueOf(selectionCount));
            MenuItem deleteItem = actionMode.getMenu().findItem(R.id.action_delete);
            if(deleteItem != null)
                deleteItem.setEnabled(selectionCount > 0);
        }
    }
}
