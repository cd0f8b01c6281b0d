/*
 * Maps the placeholder toggle to a switcher state: off gives 0; on gives 3 while search is
 * expanded and 2 otherwise.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.ui.widget.ToggleListener;

class NotesPlaceholderListener implements ToggleListener {
    final NotesFragment fragment;

    NotesPlaceholderListener(NotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggled(boolean toggled) {
        fragment.mPlaceholderSwitcher.setState(toggled ? (fragment.searchExpanded ? 3 : 2) : 0);
    }
}
