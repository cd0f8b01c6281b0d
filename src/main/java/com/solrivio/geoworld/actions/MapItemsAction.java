/*
 * Pairs a Tag named region with a list of NoteTag items as one action; both references are final
 * and returned through getRegion and getItems.
 */
package com.solrivio.geoworld.actions;

import com.solrivio.geoworld.model.NoteTag;
import com.solrivio.geoworld.model.Tag;

import java.util.List;

public class MapItemsAction extends Action {
    private final Tag region;
    private final List<NoteTag> items;

    public MapItemsAction(Tag region, List<NoteTag> items) {
        this.region = region;
        this.items = items;
    }

    public Tag getRegion() {
        return region;
    }

    public List<NoteTag> getItems() {
        return items;
    }
}
