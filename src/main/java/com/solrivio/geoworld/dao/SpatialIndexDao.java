/*
 * Reads and writes rows of the SpatialIndex table as Labels objects. The three text columns,
 * f_table_name, f_geometry_column and search_frame, are filled from getPrimary, getSecondary and
 * getTertiary and read back through the matching setters. Each column may be NULL: bindValues
 * binds a value only when it is non-null, and readEntity checks isNull before reading. The column
 * order in Properties fixes both the bind positions and the cursor offsets.
 */
package com.solrivio.geoworld.dao;

import android.database.Cursor;

import com.solrivio.geoworld.model.Labels;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "SpatialIndex".
*/
public class SpatialIndexDao extends AbstractDao<Labels, Void> {

    /**
     * The key type is Void. readKey, getKey and updateKeyAfterInsert all give null, so rows have no
     * key this DAO can look up or write back.
     */
    public static final String TABLENAME = "SpatialIndex";

    /** Column properties of the "SpatialIndex" table, for use in queries. */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are the cursor offsets, and the bind positions are one higher; none of
         * these properties is a primary key.
         */
        public final static Property tableName = new Property(0, String.class, "tableName", false, "f_table_name");
        public final static Property geometryColumn = new Property(1, String.class, "geometryColumn", false, "f_geometry_column");
        public final static Property searchFrame = new Property(2, String.class, "searchFrame", false, "search_frame");
    }

    /**
     * Keeps no reference to the session, since this DAO does not pass it to its entities.
     */
    public SpatialIndexDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, Labels entity) {
        // All three positions can be skipped, so clearing is what makes a null field store NULL
        // instead of a string bound for an earlier entity.
        stmt.clearBindings();
 
        String tableName = entity.getPrimary();
        if (tableName != null) {
            stmt.bindString(1, tableName);
        }

        String geometryColumn = entity.getSecondary();
        if (geometryColumn != null) {
            stmt.bindString(2, geometryColumn);
        }

        String searchFrame = entity.getTertiary();
        if (searchFrame != null) {
            stmt.bindString(3, searchFrame);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public Labels readEntity(Cursor cursor, int offset) {
        // Each read adds the column index to offset: with offset 0 search_frame is read at 2, with
        // offset 3 at 5.
        Labels entity = new Labels( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // tableName
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // geometryColumn
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // searchFrame
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Labels entity, int offset) {
        // Refills an existing Labels in place with the same offsets and null checks as the
        // constructor path.
        entity.setPrimary(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSecondary(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTertiary(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected Void updateKeyAfterInsert(Labels entity, long rowId) {
        return null;
    }
    
    @Override
    public Void getKey(Labels entity) {
        return null;
    }

    /** greenDAO 3 binds through this overload when the raw database is Android's own SQLite. */
    @Override
    protected void bindValues(android.database.sqlite.SQLiteStatement stmt, Labels entity) {
        // Wraps the Android statement so both overloads share one binding routine.
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected boolean hasKey(Labels entity) {
        // Returns false for every entity, in keeping with the null keys.
        return false;
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
