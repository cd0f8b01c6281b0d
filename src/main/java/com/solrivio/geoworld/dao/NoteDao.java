package com.solrivio.geoworld.dao;

import android.database.Cursor;

import com.solrivio.geoworld.data.converter.TimestampConverter;
import com.solrivio.geoworld.model.Note;

import de.greenrobot.dao.AbstractDao;

/** 
 * DAO for table "notes".
*/
public class NoteDao extends AbstractDao<Note, Long> {

    public static final String TABLENAME = "notes";

    private DaoSession daoSession;

    private final TimestampConverter createdAtConverter = new TimestampConverter();
    private final TimestampConverter updatedAtConverter = new TimestampConverter();

    public NoteDao(de.greenrobot.dao.d.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(de.greenrobot.dao.b.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order fixes the cursor offsets, the bind positions (index plus one) and the
        // ordinals in NoteDao$Properties. Columns 1 to 8 are nullable; only the flags and
        // timestamps are NOT NULL.
        db.a("CREATE TABLE " + constraint + "\"notes\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GEOM_ID\" INTEGER," + // 1: geomId
                "\"CATEGORY_ID\" INTEGER," + // 2: categoryId
                "\"TITLE\" TEXT," + // 3: title
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"TYPE\" INTEGER," + // 5: type
                "\"PLACE\" TEXT," + // 6: place
                "\"COVER\" TEXT," + // 7: cover
                "\"ATTRIBUTES\" TEXT," + // 8: attributes
                "\"IS_STARRED\" INTEGER NOT NULL ," + // 9: isStarred
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 10: createdAt
                "\"UPDATED_AT\" INTEGER NOT NULL ," + // 11: updatedAt
                "\"IS_DELETED\" INTEGER NOT NULL );"); // 12: isDeleted
    }

    @Override
    protected void bindValues(de.greenrobot.dao.b.b_2 stmt, Note entity) {
        stmt.c();
 
        // Each nullable field is bound only when non-null, so positions 2 to 9 may be left out.
        // Positions still follow column order, e.g. CATEGORY_ID is always 3.
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }

        // getSourceId() fills GEOM_ID. The getters below map to CATEGORY_ID, TITLE, DESCRIPTION,
        // TYPE, PLACE, COVER and ATTRIBUTES by position, not by name.
        Long geomId = entity.getSourceId();
        if (geomId != null) {
            stmt.a(2, geomId);
        }

        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.a(3, categoryId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.a(4, title);
        }

        String description = entity.getBody();
        if (description != null) {
            stmt.a(5, description);
        }

        Integer type = entity.getPriority();
        if (type != null) {
            stmt.a(6, type);
        }

        String place = entity.getColour();
        if (place != null) {
            stmt.a(7, place);
        }

        String cover = entity.getAddress();
        if (cover != null) {
            stmt.a(8, cover);
        }

        String attributes = entity.getSummary();
        if (attributes != null) {
            stmt.a(9, attributes);
        }
        // isPinned() goes to IS_STARRED and isArchived() to IS_DELETED, each as 1 or 0.
        stmt.a(10, entity.isPinned() ? 1L: 0L);
        stmt.a(11, createdAtConverter.toDatabaseValue(entity.getCreatedAt()));
        stmt.a(12, updatedAtConverter.toDatabaseValue(entity.getUpdatedAt()));
        stmt.a(13, entity.isArchived() ? 1L: 0L);
    }

    @Override
    protected void attachEntity(Note entity) {
        super.attachEntity(entity);
        entity.attachDao(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Note readEntity(Cursor cursor, int offset) {
        // Columns 0 to 8 are tested with isNull so that a stored NULL comes back as null. For the
        // flags, any non-zero value reads as true.
        Note entity = new Note( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // geomId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // categoryId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // place
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cover
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // attributes
            cursor.getShort(offset + 9) != 0, // isStarred
            createdAtConverter.convertToEntityProperty(cursor.getLong(offset + 10)), // createdAt
            updatedAtConverter.convertToEntityProperty(cursor.getLong(offset + 11)), // updatedAt
            cursor.getShort(offset + 12) != 0 // isDeleted
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Note entity, int offset) {
        // Must match the constructor call above column for column. setSourceId takes GEOM_ID and
        // setArchived takes IS_DELETED.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSourceId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCategoryId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBody(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPriority(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setColour(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSummary(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPinned(cursor.getShort(offset + 9) != 0);
        entity.setCreatedAt(createdAtConverter.convertToEntityProperty(cursor.getLong(offset + 10)));
        entity.setUpdatedAt(updatedAtConverter.convertToEntityProperty(cursor.getLong(offset + 11)));
        entity.setArchived(cursor.getShort(offset + 12) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(Note entity, long rowId) {
        // Writes the row id back so that later updates and keyOf use it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long keyOf(Note entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
