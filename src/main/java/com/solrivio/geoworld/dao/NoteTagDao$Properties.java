package com.solrivio.geoworld.dao;

import de.greenrobot.dao.Property;

/** Column properties of the "note_tags" table, for use in queries. */
public class NoteTagDao$Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * noteId is the column used by loadByNoteId. noteId and tagId are primitive long, matching
         * their NOT NULL columns and the unique index pair.
         */
        public final static Property noteId = new Property(1, long.class, "noteId", false, "NOTE_ID");
        public final static Property tagId = new Property(2, long.class, "tagId", false, "TAG_ID");
        public final static Property createdAt = new Property(3, long.class, "createdAt", false, "CREATED_AT");
        public final static Property updatedAt = new Property(4, long.class, "updatedAt", false, "UPDATED_AT");
        public final static Property isDeleted = new Property(5, boolean.class, "isDeleted", false, "IS_DELETED");
    }
