package com.solrivio.geoworld.actions;

/**
 * Simple item with name.
 */
public class NamedItemDefault extends SimpleNamedItem {
    /**
     * Adds nothing to SimpleNamedItem; the name passes straight through.
     */
    public NamedItemDefault(String name) {
        super(name);
    }
}
