/*
 * Extends a named item with a flag set at construction; the field is protected, so subclasses may
 * write it directly.
 */
package com.solrivio.geoworld.actions;

public class FlaggedNamedItem extends NamedItem {
    protected boolean flagged;

    public FlaggedNamedItem(String name, boolean flagged) {
        super(name);
        this.flagged = flagged;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
