/*
 * Describes the deletion of one or more albums with an optional label, and builds the Snackbar
 * that reports it.
 */
package com.solrivio.geoworld.actions;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.solrivio.geoworld.model.Album;

import java.util.List;

public class DeleteAlbumsAction extends Action {
    private final List<Album> albums;
    private final String label;

    public DeleteAlbumsAction(List<Album> albums) {
        this(albums, null);
    }

    /**
     * Rejects an empty list so showDeletedSnackbar can always read the first album; a null label
     * means none, as hasLabel reports.
     */
    public DeleteAlbumsAction(List<Album> albums, String label) {
        if (albums.isEmpty())
            throw new IllegalArgumentException("Empty albums list");

        this.albums = albums;
        this.label = label;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public boolean hasLabel() {
        return label != null;
    }

    public String getLabel() {
        return label;
    }

    /**
     * One album gives its quoted name, e.g. "Album 'Trip' deleted!", while three give "3 albums
     * deleted!"; the Snackbar comes back unshown, so the caller must call show().
     */
    public Snackbar showDeletedSnackbar(View view){
        int size = albums.size();
        return Snackbar.make(view, size==1 ?
                "Album '" + albums.get(0).getName() + "' deleted!" : size + " albums deleted!",
                Snackbar.LENGTH_LONG);
    }
}
