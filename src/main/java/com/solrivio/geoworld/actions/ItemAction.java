/*
 * Wraps a single attachment as an action, stored at construction and returned unchanged by
 * getItem.
 */
package com.solrivio.geoworld.actions;

import com.solrivio.geoworld.model.Attachment;

public class ItemAction extends Action {
    private final Attachment item;

    public ItemAction(Attachment item) {
        this.item = item;
    }

    public Attachment getItem() {
        return item;
    }
}
