package com.solrivio.geoworld.actions;

/**
 * Simple item with name only.
 */
public class SimpleNamedItem extends NamedItem {
    /**
     * Adds nothing to NamedItem; the name passes straight through.
     */
    public SimpleNamedItem(String name) {
        super(name);
    }
}
