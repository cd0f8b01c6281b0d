package com.solrivio.geoworld.fragments;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class SortModeSelectListener implements MaterialDialog.ListCallbackSingleChoice{
    final AttachmentsFragment fragment;

    SortModeSelectListener(AttachmentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
        // which is the selected index in the dialog list. That list must follow the declaration
        // order of AttachmentSortOrder, and an index past the end throws ArrayIndexOutOfBoundsException.
        fragment.setSortOrder(AttachmentSortOrder.values()[which]);
        return true;
    }
}
