/*
 * Binds a list of attachments to ListBase with explicit selectable and multiple-selection flags.
 */
package com.solrivio.geoworld.actions;

import com.solrivio.geoworld.model.Attachment;

import java.util.List;

public class ItemList extends ListBase<Attachment> {
    public ItemList(List<Attachment> items, boolean selectable, boolean multiple) {
        super(items, selectable, multiple);
    }
}
