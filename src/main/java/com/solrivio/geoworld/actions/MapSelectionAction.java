/*
 * Carries the same region Tag and NoteTag list as MapItemsAction, plus a selected flag fixed at
 * construction and read through isSelected; all three fields are final.
 */
package com.solrivio.geoworld.actions;

import com.solrivio.geoworld.model.NoteTag;
import com.solrivio.geoworld.model.Tag;

import java.util.List;

public class MapSelectionAction extends Action {
    private final Tag region;
    private final List<NoteTag> items;
    private final boolean selected;

    public MapSelectionAction(Tag region, List<NoteTag> items, boolean selected) {
        this.region = region;
        this.items = items;
        this.selected = selected;
    }

    public Tag getRegion() {
        return region;
    }

    public List<NoteTag> getItems() {
        return items;
    }

    public boolean isSelected() {
        return selected;
    }
}
