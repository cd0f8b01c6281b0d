/*
 * Groups deleted album entries with their integer ids, the albums involved and a label, and builds
 * the Snackbar that reports how many notes were deleted.
 */
package com.solrivio.geoworld.actions;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.model.AlbumEntry;

import java.util.List;

public class DeleteNotesAction extends Action {
    private final List<AlbumEntry> notes;
    private final List<Integer> ids;
    private final List<Album> albums;
    private final String label;

    public DeleteNotesAction(List<AlbumEntry> notes, List<Integer> ids, List<Album> albums, String label) {
        this.notes = notes;
        this.ids = ids;
        this.albums = albums;
        this.label = label;
    }

    public List<AlbumEntry> getNotes() {
        return notes;
    }

    public List<Integer> getIds() {
        return ids;
    }

    public String getLabel() {
        return label;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    /**
     * One entry shows its note's title, e.g. "Note 'Bridge' deleted!"; any other count, including
     * zero since the list is not checked here, shows e.g. "2 notes deleted!". The Snackbar is
     * returned unshown.
     */
    public Snackbar showDeletedSnackbar(View view){
        int size = notes.size();
        return Snackbar.make(view, size==1 ?
                "Note '" + notes.get(0).getNote().getTitle() + "' deleted!" : size + " notes deleted!",
                Snackbar.LENGTH_LONG);
    }
}
