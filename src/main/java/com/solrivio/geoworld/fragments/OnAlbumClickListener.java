/*
 * Callback that receives a clicked album and the holder that displayed it.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.model.Album;

public interface OnAlbumClickListener {
    void onAlbumClicked(Album album, AlbumViewHolder holder);
}
