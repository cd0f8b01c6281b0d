/*
 * Builds the per-session set of DAOs from the master's config map. For each DAO class it copies
 * the registered config, gives the copy an identity scope of the requested type, and constructs
 * the DAO on that copy with this session as owner. It then registers each DAO under its entity
 * class so the base session can route generic entity calls. Getters hand out the same DAO
 * instances for the session's lifetime, and runInTransaction wraps work in one database
 * transaction.
 */
package com.solrivio.geoworld.dao;

import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.model.AlbumCategory;
import com.solrivio.geoworld.model.AlbumEntry;
import com.solrivio.geoworld.model.Attachment;
import com.solrivio.geoworld.model.Labels;
import com.solrivio.geoworld.model.Geom;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.model.NoteCategory;
import com.solrivio.geoworld.model.NoteTag;
import com.solrivio.geoworld.model.Tag;
import com.solrivio.geoworld.model.Transformation;

import java.util.Map;

public class DaoSession extends org.greenrobot.greendao.AbstractDaoSession {

    /**
     * Per-session copies of the master configs; each carries this session's identity scope.
     */
    private final org.greenrobot.greendao.internal.DaoConfig albumCategoryDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig albumDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig noteCategoryDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig noteDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig attachmentDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig geomDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig tagDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig noteTagDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig albumEntryDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig transformationDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig spatialIndexDaoConfig;

    /**
     * One DAO per table, created once in the constructor and shared by every caller of the
     * matching getter.
     */
    private final AlbumCategoryDao albumCategoryDao;
    private final AlbumDao albumDao;
    private final NoteCategoryDao noteCategoryDao;
    private final NoteDao noteDao;
    private final AttachmentDao attachmentDao;
    private final GeomDao geomDao;
    private final TagDao tagDao;
    private final NoteTagDao noteTagDao;
    private final AlbumEntryDao albumEntryDao;
    private final TransformationDao transformationDao;
    private final SpatialIndexDao spatialIndexDao;

    /**
     * The map must hold an entry for every DAO class used below; a missing class makes get return
     * null and the clone call throw a NullPointerException.
     */
    public DaoSession(org.greenrobot.greendao.database.Database db, org.greenrobot.greendao.identityscope.IdentityScopeType type,
            Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up on the next line on this session's copy, so two
        // sessions built from one master do not share cached entities.
        albumCategoryDaoConfig = daoConfigMap.get(AlbumCategoryDao.class).clone();
        // With IdentityScopeType.Session, loading the same key twice through this session returns
        // the same object instance; None turns that cache off.
        albumCategoryDaoConfig.initIdentityScope(type);

        albumDaoConfig = daoConfigMap.get(AlbumDao.class).clone();
        albumDaoConfig.initIdentityScope(type);

        noteCategoryDaoConfig = daoConfigMap.get(NoteCategoryDao.class).clone();
        noteCategoryDaoConfig.initIdentityScope(type);

        noteDaoConfig = daoConfigMap.get(NoteDao.class).clone();
        noteDaoConfig.initIdentityScope(type);

        attachmentDaoConfig = daoConfigMap.get(AttachmentDao.class).clone();
        attachmentDaoConfig.initIdentityScope(type);

        geomDaoConfig = daoConfigMap.get(GeomDao.class).clone();
        geomDaoConfig.initIdentityScope(type);

        tagDaoConfig = daoConfigMap.get(TagDao.class).clone();
        tagDaoConfig.initIdentityScope(type);

        noteTagDaoConfig = daoConfigMap.get(NoteTagDao.class).clone();
        noteTagDaoConfig.initIdentityScope(type);

        albumEntryDaoConfig = daoConfigMap.get(AlbumEntryDao.class).clone();
        albumEntryDaoConfig.initIdentityScope(type);

        transformationDaoConfig = daoConfigMap.get(TransformationDao.class).clone();
        transformationDaoConfig.initIdentityScope(type);

        spatialIndexDaoConfig = daoConfigMap.get(SpatialIndexDao.class).clone();
        spatialIndexDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is ready, and each takes this session so the
        // entities it loads can be attached to it.
        albumCategoryDao = new AlbumCategoryDao(albumCategoryDaoConfig, this);
        albumDao = new AlbumDao(albumDaoConfig, this);
        noteCategoryDao = new NoteCategoryDao(noteCategoryDaoConfig, this);
        noteDao = new NoteDao(noteDaoConfig, this);
        attachmentDao = new AttachmentDao(attachmentDaoConfig, this);
        geomDao = new GeomDao(geomDaoConfig, this);
        tagDao = new TagDao(tagDaoConfig, this);
        noteTagDao = new NoteTagDao(noteTagDaoConfig, this);
        albumEntryDao = new AlbumEntryDao(albumEntryDaoConfig, this);
        transformationDao = new TransformationDao(transformationDaoConfig, this);
        spatialIndexDao = new SpatialIndexDao(spatialIndexDaoConfig, this);

        // Registration ties each entity class to its DAO, which lets the base session's generic
        // insert, update, delete and load calls find the DAO from an entity's class.
        registerDao(AlbumCategory.class, albumCategoryDao);
        registerDao(Album.class, albumDao);
        registerDao(NoteCategory.class, noteCategoryDao);
        registerDao(Note.class, noteDao);
        registerDao(Attachment.class, attachmentDao);
        // One entity class pairs with a DAO of a different name:
        // Labels with spatialIndexDao.
        registerDao(Geom.class, geomDao);
        registerDao(Tag.class, tagDao);
        registerDao(NoteTag.class, noteTagDao);
        registerDao(AlbumEntry.class, albumEntryDao);
        registerDao(Transformation.class, transformationDao);
        registerDao(Labels.class, spatialIndexDao);
    }
    
    /**
     * Returns the DAO built in the constructor; repeated calls yield the same instance.
     */
    public AlbumCategoryDao getAlbumCategoryDao() {
        return albumCategoryDao;
    }

    public AlbumDao getAlbumDao() {
        return albumDao;
    }

    public NoteCategoryDao getNoteCategoryDao() {
        return noteCategoryDao;
    }

    public NoteDao getNoteDao() {
        return noteDao;
    }

    public AttachmentDao getAttachmentDao() {
        return attachmentDao;
    }

    public GeomDao getGeomDao() {
        return geomDao;
    }

    public TagDao getTagDao() {
        return tagDao;
    }

    public NoteTagDao getNoteTagDao() {
        return noteTagDao;
    }

    public AlbumEntryDao getAlbumEntryDao() {
        return albumEntryDao;
    }

    public TransformationDao getTransformationDao() {
        return transformationDao;
    }

    /** Runs the callable inside one database transaction and returns its result. */
    public <V> V runInTransaction(java.util.concurrent.Callable<V> callable) throws Exception {
        // If the callable throws, the exception propagates and the transaction ends without being
        // marked successful, so its writes roll back; otherwise its value is returned after
        // commit.
        return callInTx(callable);
    }

}
