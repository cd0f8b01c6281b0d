/*
 * Carries an album edit as one action: the new title, public flag, target album and its entries,
 * all set in the constructor; only the title and public flag can be read back through getters.
 */
package com.solrivio.geoworld.actions;

import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.model.AlbumEntry;

import java.util.List;

public class AlbumEditAction extends Action {
    private final String title;
    private final List<AlbumEntry> entries;
    private boolean isPublic;
    private final Album album;

    public AlbumEditAction(String title, boolean isPublic, Album album, List<AlbumEntry> entries) {
        this.title = title;
        this.isPublic = isPublic;
        this.album = album;
        this.entries = entries;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPublic() {
        return isPublic;
    }
}
