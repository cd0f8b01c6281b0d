/*
 * Maps the placeholder toggle to a switcher state: off gives 0; on gives 3 while hasPendingUpdate
 * is set and 2 otherwise.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.ui.widget.ToggleListener;

class NoteTagsPlaceholderListener implements ToggleListener {
    final NoteTagsFragment fragment;

    NoteTagsPlaceholderListener(NoteTagsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggled(boolean toggled) {
        fragment.mPlaceholderSwitcher.setState(toggled ? (fragment.hasPendingUpdate ? 3 : 2) : 0);
    }
}
