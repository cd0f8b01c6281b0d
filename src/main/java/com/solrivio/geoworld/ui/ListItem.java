/*
 * Adds a fixed title and icon resource to the id that goes to SettingItem's constructor; both are
 * final and set only here.
 */
package com.solrivio.geoworld.ui;

/**
 * A drawer entry with its title and icon.
 */
public class ListItem extends SettingItem {

    private final String title;
    private final int iconRes;

    public ListItem(int id, String title, int iconRes) {
        super(id);
        this.title = title;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
