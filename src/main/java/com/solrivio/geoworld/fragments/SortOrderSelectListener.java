package com.solrivio.geoworld.fragments;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class SortOrderSelectListener implements MaterialDialog.ListCallbackSingleChoice {
    final NestedAttachmentsFragment fragment;

    SortOrderSelectListener(NestedAttachmentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
        // which indexes NestedAttachmentSortOrder.values() directly, so the dialog items must be listed in enum
        // declaration order.
        NestedAttachmentSortOrder order = NestedAttachmentSortOrder.values()[which];
        fragment.setSortOrder(order);
        return true;
    }
}
