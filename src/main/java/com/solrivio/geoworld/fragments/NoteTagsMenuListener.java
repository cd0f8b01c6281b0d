/*
 * Tracks in hasPendingUpdate whether the tag screen's collapsible action item is expanded;
 * NoteTagsPlaceholderListener reads that flag to pick the placeholder state. Collapsing the item
 * ends the screen: the activity result is RESULT_OK if tags were changed, otherwise
 * RESULT_CANCELED, and then the activity finishes.
 */
package com.solrivio.geoworld.fragments;

import android.app.Activity;
import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

class NoteTagsMenuListener implements MenuItemCompat.OnActionExpandListener {
    final NoteTagsFragment fragment;

    NoteTagsMenuListener(NoteTagsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemActionExpand(final MenuItem item) {
        fragment.hasPendingUpdate = true;
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(final MenuItem item) {
        fragment.hasPendingUpdate = false;
        fragment.getActivity().setResult(fragment.changed ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        fragment.getActivity().finish();
        return true;
    }
}
