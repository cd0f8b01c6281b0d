/*
 * Plain holder for a name set once at construction; base of FlaggedNamedItem and SimpleNamedItem.
 */
package com.solrivio.geoworld.actions;

public class NamedItem {
    private String name;

    public NamedItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
