/*
 * Holds one int id, set in the constructor and never changed afterwards.
 */
package com.solrivio.geoworld.ui;

/**
 * An entry of the navigation drawer, known by its id.
 */
public class SettingItem {

    private final int id;

    public SettingItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
