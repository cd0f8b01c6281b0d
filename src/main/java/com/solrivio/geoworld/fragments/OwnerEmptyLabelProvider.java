/*
 * Section title provider for AttachmentsFragment that returns an empty string for every position.
 * It still looks up the attachment, so the position must be valid in the list adapter's items.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.adapters.TitleProvider;
import com.solrivio.geoworld.model.Attachment;

class OwnerEmptyLabelProvider implements TitleProvider {

    final AttachmentsFragment owner;

    OwnerEmptyLabelProvider(AttachmentsFragment owner) {
        this.owner=owner;
    }

    @Override
    public String getTitle(int position) {
        Attachment attach = owner.listAdapter.getItems().get(position);
        attach.getCachedFileSize();
        return "";
    }
}
