/*
 * Binds a list of albums to ListBase with explicit selectable and multiple-selection flags.
 */
package com.solrivio.geoworld.actions;

import com.solrivio.geoworld.model.Album;

import java.util.List;

public class AlbumList extends ListBase<Album> {
    public AlbumList(List<Album> items, boolean selectable, boolean multiple) {
        super(items, selectable, multiple);
    }
}
