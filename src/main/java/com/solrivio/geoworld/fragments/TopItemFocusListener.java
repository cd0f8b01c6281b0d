/*
 * Focus listener for the group picker's top row that passes each focus change to
 * holder.setKeyboardVisible, so keyboard visibility follows whether the view has focus.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

class TopItemFocusListener implements View.OnFocusChangeListener {
    final GroupPickFragment.TopItemViewHolder holder;
    final GroupPickFragment fragment;

    TopItemFocusListener(GroupPickFragment.TopItemViewHolder holder, GroupPickFragment fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        holder.setKeyboardVisible(hasFocus);
    }
}
