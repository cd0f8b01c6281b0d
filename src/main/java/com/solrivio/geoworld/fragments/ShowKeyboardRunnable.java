/*
 * Runnable that asks the input method manager to show the soft keyboard for the group picker's
 * edit text, and does nothing if the manager or the edit text is null.
 */
package com.solrivio.geoworld.fragments;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final GroupPickFragment.TopItemViewHolder holder;

    ShowKeyboardRunnable(GroupPickFragment.TopItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        final InputMethodManager imm = (InputMethodManager)holder.fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && holder.mEditText != null) {
            imm.showSoftInput(holder.mEditText, 0);
        }
    }
}
