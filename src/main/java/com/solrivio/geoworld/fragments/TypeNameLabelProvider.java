/*
 * Section title provider that labels each attachment by its type. The type number selects a
 * storage folder, and that folder's label string becomes the title, with "Unknown" used when the
 * label resolves to an empty string.
 */
package com.solrivio.geoworld.fragments;

import android.text.TextUtils;

import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.adapters.TitleProvider;
import com.solrivio.geoworld.model.Attachment;
import com.solrivio.geoworld.storage.StorageFolder;

class TypeNameLabelProvider implements TitleProvider {

    final AttachmentsFragment owner;

    TypeNameLabelProvider(AttachmentsFragment owner){
        this.owner=owner;
    }


    @Override
    public String getTitle(int position) {
        Attachment  attach = owner.listAdapter.getItems().get(position);
        // The attachment type is used directly as the folder key.
        int pos = attach.getType();
        StorageFolder f = GeoWorldApp.getStorage().getFolder(pos);
        String name = owner.getString(f.getLabelRes());

        return TextUtils.isEmpty(name) ? "Unknown" : name;
    }
}
