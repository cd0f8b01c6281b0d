package com.solrivio.geoworld.dao;

import de.greenrobot.dao.f;

/**
 * Ordinals 0 to 6 follow the album_entries column order. Only id is flagged true, matching the _id
 * primary key.
 */
public class AlbumEntryDao$Properties {

    public static final f id = new f(0, Long.class, "id", true, "_id");
    public static final f albumId = new f(1, long.class, "albumId", false, "ALBUM_ID");
    public static final f noteId = new f(2, long.class, "noteId", false, "NOTE_ID");
    public static final f group = new f(3, String.class, "group", false, "GROUP");
    public static final f createdAt = new f(4, long.class, "createdAt", false, "CREATED_AT");
    public static final f updatedAt = new f(5, long.class, "updatedAt", false, "UPDATED_AT");
    public static final f isDeleted = new f(6, boolean.class, "isDeleted", false, "IS_DELETED");
}
