/*
 * Sets the attachments fragment's placeholder switcher state each time the toggle changes.
 */
package com.solrivio.geoworld.fragments;

class AttachmentsPlaceholderStateListener implements com.solrivio.geoworld.ui.widget.ToggleListener {
    /**
     * Its pending flag is read at every toggle, so the flag's value at that moment decides the
     * state.
     */
    final AttachmentsFragment fragment;

    AttachmentsPlaceholderStateListener(AttachmentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggled(boolean toggled) {
        // State 0 when not toggled. When toggled, state 3 while pending, which is set during
        // search, and state 2 otherwise.
        fragment.mPlaceholderSwitcher.setState(toggled ? fragment.pending ?  3 : 2 : 0);
    }
}
