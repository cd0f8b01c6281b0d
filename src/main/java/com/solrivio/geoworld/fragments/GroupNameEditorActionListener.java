/*
 * Creates a group from the name typed in the group picker's top row when the keyboard's done
 * action or an Enter key press arrives, and clears the field only if creation succeeds.
 */
package com.solrivio.geoworld.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

class GroupNameEditorActionListener implements TextView.OnEditorActionListener {
    final GroupPickFragment.TopItemViewHolder holder;
    final GroupPickFragment fragment;

    GroupNameEditorActionListener(GroupPickFragment.TopItemViewHolder holder, GroupPickFragment fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Because && binds tighter than ||, the done action alone is enough, while a key event
        // counts only on ACTION_DOWN; the matching key-up falls through to return false.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            final EditText editText = (EditText) v;
            final String groupName = editText.getText().toString();
            boolean groupCreated = holder.fragment.createGroup(groupName);
            if (groupCreated) {
                holder.mEditText.clearFocus();
                holder.mEditText.setText(null);
            }
            // The action is consumed even when creation fails, and the typed name then stays in
            // the field.
            return true;
        }
        return false;
    }
}
