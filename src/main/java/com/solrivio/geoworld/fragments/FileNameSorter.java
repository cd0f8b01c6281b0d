/*
 * Gives the title for a list position: the first character of the attachment's file name,
 * upper-cased in the default locale (for example "map.png" gives "M"), or an em dash for a null or
 * empty name.
 */
package com.solrivio.geoworld.fragments;

import android.text.TextUtils;

import java.util.Locale;

import com.solrivio.geoworld.adapters.TitleProvider;
import com.solrivio.geoworld.model.Attachment;

class FileNameSorter implements TitleProvider {
    final AttachmentsFragment fragment;

    FileNameSorter(AttachmentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getTitle(int position) {
        String name = fragment.listAdapter.getItems().get(position).getFileName();
        return !TextUtils.isEmpty(name)
                ? name.substring(0, 1).toUpperCase(Locale.getDefault()) : "\u2014";
    }
}
