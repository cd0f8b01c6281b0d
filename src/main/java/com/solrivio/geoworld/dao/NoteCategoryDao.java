package com.solrivio.geoworld.dao;

import android.database.Cursor;

import com.solrivio.geoworld.data.converter.TimestampConverter;
import com.solrivio.geoworld.model.NoteCategory;

import de.greenrobot.dao.AbstractDao;

/** 
 * DAO for table "note_categories".
*/
public class NoteCategoryDao extends AbstractDao<NoteCategory, Long> {

    public static final String TABLENAME = "note_categories";

    private DaoSession daoSession;

    private final TimestampConverter createdAtConverter = new TimestampConverter();
    private final TimestampConverter updatedAtConverter = new TimestampConverter();

    public NoteCategoryDao(de.greenrobot.dao.d.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(de.greenrobot.dao.b.a_2 db, boolean ifNotExists) {
        // With ifNotExists the statement reads CREATE TABLE IF NOT EXISTS, which SQLite skips
        // quietly when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the cursor offsets in readEntity, the positions in bindValues
        // and the ordinals in NoteCategoryDao$Properties. All four must change together.
        db.a("CREATE TABLE " + constraint + "\"note_categories\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"IS_STARRED\" INTEGER NOT NULL ," + // 2: isStarred
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 3: createdAt
                "\"UPDATED_AT\" INTEGER NOT NULL ," + // 4: updatedAt
                "\"IS_DELETED\" INTEGER NOT NULL );"); // 5: isDeleted
    }

    @Override
    protected void bindValues(de.greenrobot.dao.b.b_2 stmt, NoteCategory entity) {
        stmt.c();
 
        // Positions run one above the column index, so _id is 1 and IS_DELETED is 6. A null id is
        // not bound; updateKeyAfterInsert later copies the row id into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
        stmt.a(2, entity.getName());
        // isFavorite() is stored in IS_STARRED and isHidden() in IS_DELETED, each as 1 or 0.
        stmt.a(3, entity.isFavorite() ? 1L: 0L);
        stmt.a(4, createdAtConverter.toDatabaseValue(entity.getCreatedAt()));
        stmt.a(5, updatedAtConverter.toDatabaseValue(entity.getUpdatedAt()));
        stmt.a(6, entity.isHidden() ? 1L: 0L);
    }

    @Override
    protected void attachEntity(NoteCategory entity) {
        super.attachEntity(entity);
        entity.attachDao(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NoteCategory readEntity(Cursor cursor, int offset) {
        // Only _id is checked with isNull, since the other columns are NOT NULL. Any non-zero flag
        // value reads back as true.
        NoteCategory entity = new NoteCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getShort(offset + 2) != 0, // isStarred
            createdAtConverter.convertToEntityProperty(cursor.getLong(offset + 3)), // createdAt
            updatedAtConverter.convertToEntityProperty(cursor.getLong(offset + 4)), // updatedAt
            cursor.getShort(offset + 5) != 0 // isDeleted
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NoteCategory entity, int offset) {
        // Must read the same columns in the same order as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setFavorite(cursor.getShort(offset + 2) != 0);
        entity.setCreatedAt(createdAtConverter.convertToEntityProperty(cursor.getLong(offset + 3)));
        entity.setUpdatedAt(updatedAtConverter.convertToEntityProperty(cursor.getLong(offset + 4)));
        entity.setHidden(cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(NoteCategory entity, long rowId) {
        // Keeps the entity's id in step with the inserted row, so keyOf returns it afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long keyOf(NoteCategory entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
