/*
 * Converts Note objects to rows of the thirteen-column notes table and back for greenDAO's
 * AbstractDao. The Note accessors differ from the column names: getSourceId fills GEOM_ID, getBody
 * DESCRIPTION, getPriority TYPE, getColour PLACE, getAddress COVER, getSummary ATTRIBUTES,
 * isPinned IS_STARRED and isArchived IS_DELETED, and readEntity uses the matching setters. Insert
 * binds all values and writes the new row id back into the entity; load builds or refills a Note
 * from a cursor and attaches the session. One column order ties createTable, bindValues,
 * readEntity and Properties together.
 */
package com.solrivio.geoworld.dao;

import android.database.Cursor;

import com.solrivio.geoworld.data.converter.TimestampConverter;
import com.solrivio.geoworld.model.Note;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "notes".
*/
public class NoteDao extends AbstractDao<Note, Long> {

    public static final String TABLENAME = "notes";

    /** Column properties of the "notes" table, for use in queries. */
    public static class Properties {
        /**
         * Property names follow the columns, not the Note members, so a query on Properties.place
         * filters on the value that getColour supplied at insert.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * geomId, categoryId and type are boxed (Long, Integer) because their columns accept NULL;
         * the flags and timestamps are primitives because their columns are NOT NULL.
         */
        public final static Property geomId = new Property(1, Long.class, "geomId", false, "GEOM_ID");
        public final static Property categoryId = new Property(2, Long.class, "categoryId", false, "CATEGORY_ID");
        public final static Property title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property type = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property place = new Property(6, String.class, "place", false, "PLACE");
        public final static Property cover = new Property(7, String.class, "cover", false, "COVER");
        public final static Property attributes = new Property(8, String.class, "attributes", false, "ATTRIBUTES");
        public final static Property isStarred = new Property(9, boolean.class, "isStarred", false, "IS_STARRED");
        public final static Property createdAt = new Property(10, long.class, "createdAt", false, "CREATED_AT");
        public final static Property updatedAt = new Property(11, long.class, "updatedAt", false, "UPDATED_AT");
        public final static Property isDeleted = new Property(12, boolean.class, "isDeleted", false, "IS_DELETED");
    }

    /**
     * Kept so that attachEntity can pass it to each Note this DAO attaches.
     */
    private DaoSession daoSession;

    /**
     * Each converter serves one column only, in bindValues and in both readEntity overloads.
     */
    private final TimestampConverter createdAtConverter = new TimestampConverter();
    private final TimestampConverter updatedAtConverter = new TimestampConverter();

    public NoteDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS, so an existing table is
        // left alone instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order fixes the cursor offsets, the bind positions (index plus one) and the
        // ordinals in NoteDao.Properties. Columns 1 to 8 are nullable; only the flags and
        // timestamps are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"notes\" (" + //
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
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, Note entity) {
        // Clearing resets every parameter to NULL. Nine positions here can be skipped, so without
        // it a title bound for an earlier entity would stay on position 4 when the next entity's
        // title is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves "_id" NULL so SQLite assigns the row id, which updateKeyAfterInsert
        // then stores in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Each nullable column from here to ATTRIBUTES is bound only when its value is non-null; a
        // skipped position stays NULL because of clearBindings.
        Long geomId = entity.getSourceId();
        if (geomId != null) {
            stmt.bindLong(2, geomId);
        }

        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(3, categoryId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String description = entity.getBody();
        if (description != null) {
            stmt.bindString(5, description);
        }

        Integer type = entity.getPriority();
        if (type != null) {
            // The Integer from getPriority is widened to long for binding; readEntity reads TYPE
            // back with getInt.
            stmt.bindLong(6, type);
        }

        String place = entity.getColour();
        if (place != null) {
            stmt.bindString(7, place);
        }

        String cover = entity.getAddress();
        if (cover != null) {
            stmt.bindString(8, cover);
        }

        String attributes = entity.getSummary();
        if (attributes != null) {
            stmt.bindString(9, attributes);
        }
        // The last four positions are always bound, matching their NOT NULL columns: flags as 1 or
        // 0, timestamps as the converters' toDatabaseValue results.
        stmt.bindLong(10, entity.isPinned() ? 1L: 0L);
        stmt.bindLong(11, createdAtConverter.toDatabaseValue(entity.getCreatedAt()));
        stmt.bindLong(12, updatedAtConverter.toDatabaseValue(entity.getUpdatedAt()));
        stmt.bindLong(13, entity.isArchived() ? 1L: 0L);
    }

    @Override
    protected void attachEntity(Note entity) {
        super.attachEntity(entity);
        // The base class attaches first; the entity then receives this DAO's session.
        entity.attachDao(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 counted from offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Note readEntity(Cursor cursor, int offset) {
        // Every nullable column is checked with isNull before it is read, so a NULL becomes a null
        // field. With offset 0, for example, a NULL in TYPE (index 5) gives a null priority, and
        // otherwise getInt(5) supplies it.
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
        // Refills an existing Note in place, with the same offsets, null checks and conversions as
        // the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSourceId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCategoryId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBody(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPriority(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setColour(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSummary(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // IS_STARRED goes to setPinned and IS_DELETED to setArchived, each read as getShort != 0.
        entity.setPinned(cursor.getShort(offset + 9) != 0);
        entity.setCreatedAt(createdAtConverter.convertToEntityProperty(cursor.getLong(offset + 10)));
        entity.setUpdatedAt(updatedAtConverter.convertToEntityProperty(cursor.getLong(offset + 11)));
        entity.setArchived(cursor.getShort(offset + 12) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(Note entity, long rowId) {
        // Writes the row id back so that later updates and getKey use it.
        entity.setId(rowId);
        // The returned row id becomes the entity's key.
        return rowId;
    }
    
    @Override
    public Long getKey(Note entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    /** greenDAO 3 binds through this overload when the raw database is Android's own SQLite. */
    @Override
    protected void bindValues(android.database.sqlite.SQLiteStatement stmt, Note entity) {
        // Wraps the Android statement so both overloads share one binding routine.
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected boolean hasKey(Note entity) {
        // True once an id is set by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
