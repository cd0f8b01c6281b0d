/*
 * A click on the view this listener is set on expands the properties fragment's app bar layout,
 * using the default animation.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

class ExpandAppBarListener implements View.OnClickListener {

    final NotePropertiesFragment fragment;

    ExpandAppBarListener(NotePropertiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.mAppBarLayout.setExpanded(true);
    }
}
