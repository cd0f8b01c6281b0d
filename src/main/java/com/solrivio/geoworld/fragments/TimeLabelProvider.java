/*
 * Section title provider that labels each attachment by how long ago it was updated. The formatter
 * classifies the attachment's updatedAt into a relative time span, and the span's string resource
 * becomes the title. An attachment with no update time gets a null title.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.adapters.TitleProvider;
import com.solrivio.geoworld.model.Attachment;
import com.solrivio.geoworld.util.RelativeTimeClassifier;
import com.solrivio.geoworld.util.RelativeTimeSpan;

class TimeLabelProvider implements TitleProvider {

    private final RelativeTimeClassifier formatter;

    final AttachmentsFragment owner;

    public TimeLabelProvider(AttachmentsFragment fragment, RelativeTimeClassifier formatter) {
        this.owner=fragment;
        this.formatter = formatter;
    }

    @Override
    public String getTitle(int position) {
        Attachment  attach = owner.listAdapter.getItems().get(position);
        org.joda.time.DateTime updated = attach.getUpdatedAt();
        String caption = null;
        if (updated != null) {
            RelativeTimeSpan span = formatter.classify(updated);
            // Titles come from a fixed string resource per span, so attachments in the same span
            // share one label.
            caption = owner.getString(span.getStringResId());
        }
        return caption;
    }
}
