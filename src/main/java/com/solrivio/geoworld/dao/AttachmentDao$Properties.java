package com.solrivio.geoworld.dao;

import de.greenrobot.dao.f;

/**
 * Properties of entity {@link com.solrivio.geoworld.model.Attachment}.
 * Can be used for QueryBuilder and for referencing column names.
 */
public class AttachmentDao$Properties {

    /**
     * Ordinals 0 to 7 follow the attachments column order and the cursor offsets in AttachmentDao.
     * Only id is flagged true, matching the _id primary key.
     */
    public static final f id = new f(0, Long.class, "id", true, "_id");
    public static final f noteId = new f(1, long.class, "noteId", false, "NOTE_ID");
    public static final f type = new f(2, int.class, "type", false, "TYPE");
    public static final f fileName = new f(3, String.class, "fileName", false, "FILE_NAME");
    public static final f physicalFileName = new f(4, String.class, "physicalFileName", false, "PHYSICAL_FILE_NAME");
    public static final f createdAt = new f(5, long.class, "createdAt", false, "CREATED_AT");
    public static final f updatedAt = new f(6, long.class, "updatedAt", false, "UPDATED_AT");
    public static final f isDeleted = new f(7, boolean.class, "isDeleted", false, "IS_DELETED");

}
