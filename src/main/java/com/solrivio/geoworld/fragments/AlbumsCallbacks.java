package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.model.AlbumCategory;

/**
 * Callbacks for album related events.
 */
public interface AlbumsCallbacks {
    /**
     * Callback method for selected album.
     *
     * @param album
     *            Selected album.
     */
    void onAlbumSelected(Album album);

    /**
     * Callback method after an album was replaced by another one.
     *
     * @param newAlbum
     *            New album target.
     * @param oidAlbum
     *            Old album before move.
     * @param rebindEntries
     *            Flag passed on by the caller.
     */
    void onAlbumMoved(Album newAlbum, Album oidAlbum, boolean rebindEntries);

    /**
     * Callback method after changing album category.
     *
     * @param album    Album to change the category for.
     * @param category New category.
     */
    void onAlbumCategoryChanged(Album album, AlbumCategory category);

    /**
     * Callback method for selected category.
     *
     * @param category Selected category.
     */
    void onCategorySelected(AlbumCategory category);
}
