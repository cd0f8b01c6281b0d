/*
 * Lists region tags through ListBase's two-argument constructor, so multiple selection is always
 * false.
 */
package com.solrivio.geoworld.actions;

import com.solrivio.geoworld.model.Tag;

import java.util.List;

public class RegionList extends ListBase<Tag> {
    public RegionList(List<Tag> items, boolean selectable) {
        super(items, selectable);
    }
}
