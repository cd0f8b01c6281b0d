/*
 * Drives the contextual action mode for multi-selecting attachments in AttachmentsFragment.
 * Creating the mode inflates the context menu and hides the fab. A menu click either toggles
 * select-all or opens a delete confirmation dialog, and ending the mode clears the selector and
 * shows the fab again unless the fragment is pending. A confirmed delete comes back through
 * DeleteConfirmListener into onDeleteConfirmed, which flags the selected attachments as deleted in
 * one DAO transaction and posts their positions on the EventBus. activeMode is non-null only while
 * the mode is alive, so count updates and finishing are skipped outside it.
 */
package com.solrivio.geoworld.fragments;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;
import com.solrivio.geocoord.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.actions.IdListAction;
import com.solrivio.geoworld.model.Attachment;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

class AttachmentsActionModeCallback extends ModalMultiSelectorCallback {

    /**
     * The fragment whose selector, adapters, attachments list and fab this callback reads and
     * changes.
     */
    final AttachmentsFragment owner;

    public AttachmentsActionModeCallback(AttachmentsFragment fragment, MultiSelector callback) {
        super(callback);

        owner=fragment;
    }

    /**
     * Set in onCreateActionMode and nulled in onDestroyActionMode, so null means no mode is
     * showing.
     */
    ActionMode activeMode;

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        super.onCreateActionMode(mode, menu);
        owner.getActivity().getMenuInflater().inflate(R.menu.context_attachments, menu);
        activeMode = mode;
        if (owner.mFabButton != null) {
            owner.mFabButton.hide();
        }
        // Runs after activeMode is assigned, otherwise the update would be skipped. It sets the
        // title to the current count and disables delete when nothing is selected yet.
        updateSelectionCount();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        owner.selection.clearSelections();
        // reset the selector's private selectable flag via reflection
        try {
            // A missing or inaccessible field is only printed with printStackTrace, and teardown
            // continues either way.
            Field field = owner.selection.getClass().getDeclaredField("mIsSelectable");
            if (field != null) {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                field.set(owner.selection, false);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        activeMode = null;
        // The fab comes back only when the fragment is not pending.
        if (!owner.pending && owner.mFabButton != null) {
            owner.mFabButton.show();
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Any id other than select-all and delete falls through with no action.
        switch (item.getItemId()) {
            case R.id.action_select_all:
                selectAll();
                break;
            case R.id.action_delete:
                // Deletion waits for the positive button, after which DeleteConfirmListener calls
                // onDeleteConfirmed. The neutral cancel button has no handler, so the selection
                // and mode stay as they are.
                new MaterialDialog.Builder(owner.getContext())
                        .iconRes(R.drawable.ic_warning_white_24dp)
                        .title("Warning")
                        .content("Are you sure you want to delete the selected attachment(s)?")
                        .positiveText("Delete")
                        .positiveColorRes(R.color.warning_btn_text)
                        .neutralText(android.R.string.cancel)
                        .callback(new DeleteConfirmListener(this))
                        .build()
                        .show();
                break;
        }
        // Returns false for every item, including the two handled ones.
        return false;
    }

    /**
     * Acts as a toggle. If fewer items are selected than there are attachments, all get selected;
     * otherwise all get cleared. With 3 of 5 selected it selects all 5, and with 5 of 5 it clears
     * them. Does nothing unless selection.isSelectable() is true.
     */
    private void selectAll() {
        if (owner.selection.isSelectable()) {
            boolean select = owner.selection.getSelectedPositions().size() < owner.attachments.size();
            // With sections, adapter positions include header rows. Headers are skipped, and each
            // other adapter position i is mapped with toWrappedPosition to an index into
            // attachments. The selector itself is still keyed by the adapter position i.
            if (owner.hasSections()) {
                for (int i = 0; i < owner.sectionAdapter.getItemCount(); i++) {
                    if (!owner.sectionAdapter.isHeaderPosition(i)) {
                        int pos = owner.sectionAdapter.toWrappedPosition(i);
                        owner.selection.setSelected(i, owner.attachments.get(pos).getId(), select);
                    }
                }
            } else {
                // Without sections, adapter position i and attachments index i are treated as the
                // same.
                for (int i = 0; i < owner.listAdapter.getItemCount(); i++) {
                    owner.selection.setSelected(i, owner.attachments.get(i).getId(), select);
                }
            }
            updateSelectionCount();
        }
    }

    /**
     * Moves the selected attachments to the trash (their deleted flag), ends the action mode and
     * posts their list positions, in ascending order, for the fragment to remove.
     */
    final void onDeleteConfirmed() {
        // These are adapter positions. With sections they are converted to attachment indices
        // before they are used to index attachments.
        List<Integer> positions = owner.selection.getSelectedPositions();
        if (owner.hasSections()) {
            positions = owner.sectionAdapter.toWrappedPositions(positions);
        }
        // Sorted ascending so the posted list is in order; for example, selected [4, 1, 3] becomes
        // [1, 3, 4].
        Collections.sort(positions);
        List<Attachment> deleted = new ArrayList<Attachment>(positions.size());
        for (int position : positions) {
            Attachment attachment = owner.attachments.get(position);
            // Only the deleted flag and updatedAt change. The rows are written back in one
            // updateInTx call rather than removed from the database.
            attachment.setDeleted(true);
            attachment.setUpdatedAt(DateTime.now());
            deleted.add(attachment);
        }
        GeoWorldApp.getDaoSession().getAttachmentDao().updateInTx(deleted);
        if (activeMode != null) {
            // Finishing triggers onDestroyActionMode, which clears the selection and shows the fab
            // again.
            activeMode.finish();
        }
        EventBus.getDefault().post(new IdListAction(positions));
    }

    /**
     * Shows the selection count as the mode title, for example "3", and enables delete only when
     * the count is above zero. Does nothing outside an active mode.
     */
    final void updateSelectionCount() {
        if (activeMode != null) {
            int count = owner.selection.getSelectedPositions().size();
            activeMode.setTitle(String.valueOf(count));

            // Guarded because findItem returns null when the menu has no delete item.
            MenuItem item = activeMode.getMenu().findItem(R.id.action_delete);
            if (item != null) {
                item.setEnabled(count > 0);
            }
        }
    }
}
