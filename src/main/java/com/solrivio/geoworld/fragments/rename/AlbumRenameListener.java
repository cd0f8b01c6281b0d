package com.solrivio.geoworld.fragments.rename;

import com.solrivio.geoworld.model.Album;

/**
 * Implemented by the hosting activity; AlbumRenameDialog.onAttach rejects hosts that do not
 * implement it.
 */
public interface AlbumRenameListener {
    /**
     * Fires when Album was renamed by user. <br />
     * <u>Note</u>: <br />
     * Old name is {@code album.getName()} excluding rename operation. <br />
     *
     * @param album   Album object with new Name
     * @param oldName Old Name of Album with new Name
     */
    void onAlbumRenamed(Album album, String oldName);
}
