package com.solrivio.geoworld.dao;

/**
 * Master of DAO (schema version 3000): knows all DAOs.
*/
public class DaoMaster extends de.greenrobot.dao.b_2 {
    public static final int SCHEMA_VERSION = 3000;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(de.greenrobot.dao.b.a_2 db, boolean ifNotExists) {
        // Tables are created in this fixed order. The SQL shown for tags and transformations
        // declares no foreign keys.
        AlbumCategoryDao.createTable(db, ifNotExists);
        AlbumDao.createTable(db, ifNotExists);
        NoteCategoryDao.createTable(db, ifNotExists);
        NoteDao.createTable(db, ifNotExists);
        AttachmentDao.createTable(db, ifNotExists);
        GeomDao.createTable(db, ifNotExists);
        TagDao.createTable(db, ifNotExists);
        NoteTagDao.createTable(db, ifNotExists);
        AlbumEntryDao.createTable(db, ifNotExists);
        TransformationDao.createTable(db, ifNotExists);
    }

    public DaoMaster(de.greenrobot.dao.b.a_2 db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks up a config for each of these eleven classes, including
        // SpatialIndexDao, so the two lists must name the same classes.
        a(AlbumCategoryDao.class);
        a(AlbumDao.class);
        a(NoteCategoryDao.class);
        a(NoteDao.class);
        a(AttachmentDao.class);
        a(GeomDao.class);
        a(TagDao.class);
        a(NoteTagDao.class);
        a(AlbumEntryDao.class);
        a(TransformationDao.class);
        a(SpatialIndexDao.class);

    }
    
    public DaoSession newSession() {
        // Every call returns a new DaoSession, which builds its own DAO instances.
        return new DaoSession(a, de.greenrobot.dao.c.d.Session, c);
    }
    
}
