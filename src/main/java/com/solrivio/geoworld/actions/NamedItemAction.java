/*
 * Pairs an attachment with a name as one action, both final and returned as given by getItem and
 * getName.
 */
package com.solrivio.geoworld.actions;

import com.solrivio.geoworld.model.Attachment;

public class NamedItemAction extends Action {
    private final Attachment item;
    private final String name;

    public NamedItemAction(Attachment item, String name) {
        this.item = item;
        this.name = name;
    }

    public Attachment getItem() {
        return item;
    }

    public String getName() {
        return name;
    }
}
