/*
 * Callback contract for reporting an opened album, a clicked note with its view holder, and album
 * edit or delete requests.
 */
package com.solrivio.geoworld.fragments;

import android.support.v7.widget.RecyclerView;

import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.model.Note;

public interface AlbumEntriesCallbacks {
    void onAlbumOpened(Album album);
    void onNoteClicked(Note note, RecyclerView.ViewHolder holder);
    void onAlbumEdit(Album album);
    void onAlbumDelete(Album album);
}
