package com.solrivio.geoworld.fragments;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class AlbumSortListener implements com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice {
    final AlbumEntriesFragment fragment;

    AlbumSortListener(AlbumEntriesFragment paramAlbumEntriesFragment) {
        fragment = paramAlbumEntriesFragment;
    }

    @Override
    public boolean onSelection(MaterialDialog paramMaterialDialog, View paramView, int paramInt, CharSequence charSequence) {
        // The item position indexes SortOrder.values(), so dialog items must follow the enum
        // order; a larger position throws.
        this.fragment.setSortOrder(SortOrder.values()[paramInt]);
        return true;
    }
}
