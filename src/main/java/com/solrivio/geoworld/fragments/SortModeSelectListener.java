package com.solrivio.geoworld.fragments;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.v;

class SortModeSelectListener implements v{
    final AttachmentsFragment fragment;

    SortModeSelectListener(AttachmentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean a(MaterialDialog dialog, View view, int which, CharSequence text) {
        // which is the selected index in the dialog list. That list must follow the declaration
        // order of SortOrder2, and an index past the end throws ArrayIndexOutOfBoundsException.
        fragment.saveState(SortOrder2.values()[which]);
        return true;
    }
}
