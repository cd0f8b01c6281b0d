/*
 * Base for actions that carry a typed list plus two flags, selectable and multiple, all fixed at
 * construction and returned as given.
 */
package com.solrivio.geoworld.actions;

import java.util.List;

public abstract class ListBase<T> extends Action {
    private final List<T> items;
    private final boolean selectable;
    private final boolean multiple;

    /**
     * Two-argument form for lists without multiple selection: multiple defaults to false, which is
     * how RegionList and NameList are built.
     */
    public ListBase(List<T> items, boolean selectable) {
        this(items, selectable, false);
    }

    public ListBase(List<T> items, boolean selectable, boolean multiple) {
        this.items = items;
        this.selectable = selectable;
        this.multiple = multiple;
    }

    public List<T> getItems() {
        return items;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public boolean isMultiple() {
        return multiple;
    }
}
