package com.solrivio.geoworld.dao;

import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.model.AlbumCategory;
import com.solrivio.geoworld.model.AlbumEntry;
import com.solrivio.geoworld.model.Attachment;
import com.solrivio.geoworld.model.Labels;
import com.solrivio.geoworld.model.Location2;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.model.NoteCategory;
import com.solrivio.geoworld.model.NoteTag;
import com.solrivio.geoworld.model.Tag;
import com.solrivio.geoworld.model.Transformation2;

import java.util.Map;

/**
 * Holds one DAO instance per entity type. The DAOs are created once in the constructor and never
 * replaced.
 */
public class DaoSession extends de.greenrobot.dao.c_2 {

    private final de.greenrobot.dao.d.a_2 albumCategoryDaoConfig;
    private final de.greenrobot.dao.d.a_2 albumDaoConfig;
    private final de.greenrobot.dao.d.a_2 noteCategoryDaoConfig;
    private final de.greenrobot.dao.d.a_2 noteDaoConfig;
    private final de.greenrobot.dao.d.a_2 attachmentDaoConfig;
    private final de.greenrobot.dao.d.a_2 geomDaoConfig;
    private final de.greenrobot.dao.d.a_2 tagDaoConfig;
    private final de.greenrobot.dao.d.a_2 noteTagDaoConfig;
    private final de.greenrobot.dao.d.a_2 albumEntryDaoConfig;
    private final de.greenrobot.dao.d.a_2 transformationDaoConfig;
    private final de.greenrobot.dao.d.a_2 spatialIndexDaoConfig;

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

    public DaoSession(de.greenrobot.dao.b.a_2 db, de.greenrobot.dao.c.d type,
            Map<Class<? extends de.greenrobot.dao.a_2<?, ?>>, de.greenrobot.dao.d.a_2> daoConfigMap) {
        super(db);

        // If the map has no entry for a DAO class, get returns null and this call throws
        // NullPointerException.
        albumCategoryDaoConfig = daoConfigMap.get(AlbumCategoryDao.class).a();
        albumCategoryDaoConfig.a(type);

        albumDaoConfig = daoConfigMap.get(AlbumDao.class).a();
        albumDaoConfig.a(type);

        noteCategoryDaoConfig = daoConfigMap.get(NoteCategoryDao.class).a();
        noteCategoryDaoConfig.a(type);

        noteDaoConfig = daoConfigMap.get(NoteDao.class).a();
        noteDaoConfig.a(type);

        attachmentDaoConfig = daoConfigMap.get(AttachmentDao.class).a();
        attachmentDaoConfig.a(type);

        geomDaoConfig = daoConfigMap.get(GeomDao.class).a();
        geomDaoConfig.a(type);

        tagDaoConfig = daoConfigMap.get(TagDao.class).a();
        tagDaoConfig.a(type);

        noteTagDaoConfig = daoConfigMap.get(NoteTagDao.class).a();
        noteTagDaoConfig.a(type);

        albumEntryDaoConfig = daoConfigMap.get(AlbumEntryDao.class).a();
        albumEntryDaoConfig.a(type);

        transformationDaoConfig = daoConfigMap.get(TransformationDao.class).a();
        transformationDaoConfig.a(type);

        spatialIndexDaoConfig = daoConfigMap.get(SpatialIndexDao.class).a();
        spatialIndexDaoConfig.a(type);

        // All configs are prepared before any DAO is built, because each DAO constructor takes its
        // config and this session.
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

        a(AlbumCategory.class, albumCategoryDao);
        a(Album.class, albumDao);
        a(NoteCategory.class, noteCategoryDao);
        a(Note.class, noteDao);
        a(Attachment.class, attachmentDao);
        // Some entity classes pair with DAOs of a different name: Location2 with geomDao, and
        // Labels with spatialIndexDao.
        a(Location2.class, geomDao);
        a(Tag.class, tagDao);
        a(NoteTag.class, noteTagDao);
        a(AlbumEntry.class, albumEntryDao);
        a(Transformation2.class, transformationDao);
        a(Labels.class, spatialIndexDao);
    }
    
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

}
