package com.solrivio.geoworld.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the navigation drawer and its child entries.
 */
public class GroupItem extends ListItem {

    private final List<ListItem> children = new ArrayList<>();
    private final boolean enabled;

    private GroupItem(int id, String title, int iconRes, boolean enabled) {
        super(id, title, iconRes);
        this.enabled = enabled;
    }

    public static GroupItem create(int id, String title, int iconRes, boolean enabled) {
        return new GroupItem(id, title, iconRes, enabled);
    }

    public List<ListItem> getChildren() {
        return children;
    }
}
