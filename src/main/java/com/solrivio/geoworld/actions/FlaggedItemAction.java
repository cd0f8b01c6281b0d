/*
 * Pairs an attachment with the name and flag kept by FlaggedNamedItem, passing both to its
 * constructor.
 */
package com.solrivio.geoworld.actions;

import com.solrivio.geoworld.model.Attachment;

public class FlaggedItemAction extends FlaggedNamedItem {
    private Attachment item;

    public FlaggedItemAction(boolean flagged, Attachment item, String name) {
        super(name, flagged);
        this.item = item;
    }
}
