package com.solrivio.geoworld.dao;

import android.database.Cursor;

import com.solrivio.geoworld.model.Labels;

import de.greenrobot.dao.AbstractDao;

/** 
 * DAO for table "SpatialIndex".
*/
public class SpatialIndexDao extends AbstractDao<Labels, Void> {

    /**
     * The key type is Void. readKey, keyOf and updateKeyAfterInsert all give null, so rows have no
     * key this DAO can look up or write back.
     */
    public static final String TABLENAME = "SpatialIndex";

    public SpatialIndexDao(de.greenrobot.dao.d.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(de.greenrobot.dao.b.b_2 stmt, Labels entity) {
        stmt.c();
 
        // getPrimary, getSecondary and getTertiary fill f_table_name, f_geometry_column and
        // search_frame at positions 1 to 3. A null value is simply not bound.
        String tableName = entity.getPrimary();
        if (tableName != null) {
            stmt.a(1, tableName);
        }

        String geometryColumn = entity.getSecondary();
        if (geometryColumn != null) {
            stmt.a(2, geometryColumn);
        }

        String searchFrame = entity.getTertiary();
        if (searchFrame != null) {
            stmt.a(3, searchFrame);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public Labels readEntity(Cursor cursor, int offset) {
        // All three columns are read null-safe. Offsets 0 to 2 are the bind positions in
        // bindValues minus one.
        Labels entity = new Labels( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // tableName
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // geometryColumn
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // searchFrame
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Labels entity, int offset) {
        entity.setPrimary(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSecondary(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTertiary(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected Void updateKeyAfterInsert(Labels entity, long rowId) {
        // The inserted row id is discarded.
        return null;
    }
    
    @Override
    public Void keyOf(Labels entity) {
        return null;
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
