/*
 * A drawer group, built only through create, that keeps its entries in a list owned by the group.
 */
package com.solrivio.geoworld.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the navigation drawer and its child entries.
 */
public class GroupItem extends ListItem {

    /**
     * getChildren returns this list itself, so callers fill the group by adding to it.
     */
    private final List<ListItem> children = new ArrayList<>();

    private GroupItem(int id, String title, int iconRes) {
        super(id, title, iconRes);
    }

    /** The last argument, true at the one caller, is not used by the drawer. */
    public static GroupItem create(int id, String title, int iconRes, boolean enabled) {
        return new GroupItem(id, title, iconRes);
    }

    public List<ListItem> getChildren() {
        return children;
    }
}
