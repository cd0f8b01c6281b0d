/*
 * Sets up the greenDAO schema at version 3000. createAllTables runs each DAO's CREATE TABLE
 * statement against a given database. The constructor registers the DAO classes so the base class
 * can build one shared config per class, and newSession hands those configs to a fresh DaoSession.
 * Sessions must come from a constructed master, because DaoSession reads its configs from the map
 * filled here.
 */
package com.solrivio.geoworld.dao;

/**
 * Master of DAO (schema version 3000): knows all DAOs.
*/
public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 3000;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Tables are created in this fixed order; with ifNotExists true each statement skips a
        // table that already exists instead of failing.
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

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AlbumCategoryDao.class);
        registerDaoClass(AlbumDao.class);
        registerDaoClass(NoteCategoryDao.class);
        registerDaoClass(NoteDao.class);
        registerDaoClass(AttachmentDao.class);
        registerDaoClass(GeomDao.class);
        registerDaoClass(TagDao.class);
        registerDaoClass(NoteTagDao.class);
        registerDaoClass(AlbumEntryDao.class);
        registerDaoClass(TransformationDao.class);
        registerDaoClass(SpatialIndexDao.class);

    }
    
    public DaoSession newSession() {
        return new DaoSession(db, org.greenrobot.greendao.identityscope.IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(org.greenrobot.greendao.identityscope.IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
