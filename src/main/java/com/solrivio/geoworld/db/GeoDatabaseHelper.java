/*
 * Opens the geoworld.sqlite SpatiaLite database at schema version 3000 and gives out greenDAO
 * access to it. On first creation, onCreate builds the greenDAO tables through a DatabaseAdapter
 * and registers the geometry columns and spatial indexes. It then inserts album category 1 and the
 * default album with id 0. onOpen creates whichever of the adapter, the DaoMaster (held in the
 * field named daoSession), the DaoSession (held in albumDao) and the feature type DAO are still
 * null. Before the database is opened, getAlbumDao throws and getFeatureTypeDao returns null.
 */
package com.solrivio.geoworld.db;

import android.content.Context;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.dao.DaoMaster;
import com.solrivio.geoworld.dao.DaoSession;
import com.solrivio.geoworld.dao.FeatureTypeLookup;
import com.solrivio.geoworld.dao.GeomDao;
import com.solrivio.geoworld.dao.SpatialFeatureTypeDao;
import com.solrivio.geoworld.dao.TransformationDao;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.model.AlbumCategory;
import com.solrivio.geoworld.util.DbUtils;
import com.solrivio.geoworld.util.GeoLog;

import org.joda.time.DateTime;
import org.spatialite.database.SQLiteDatabase;

public class GeoDatabaseHelper extends BaseDatabaseHelper
{
    private static final String TAG = GeoLog.tagFor(GeoDatabaseHelper.class);
    private org.greenrobot.greendao.database.Database databaseAdapter;
    private DaoMaster daoSession;
    private DaoSession albumDao;
    private SpatialFeatureTypeDao featureTypeDao;
    private final Context context;

    public GeoDatabaseHelper(Context context) {
        this(context,"geoworld.sqlite",null);
    }

    public GeoDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        // SQLiteOpenHelper compares 3000 with the version stored in the file, and a higher value
        // routes existing databases through onUpgrade.
        super(context, name, factory, 3000);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        GeoLog.info(TAG, "Creating DB with schema ver: 3000");

        // Need an adapter
        databaseAdapter = new DatabaseAdapter(sqLiteDatabase);

        // Create the mobile tables
        DaoMaster.createAllTables(databaseAdapter,false);

        // Create the spatial metadata and indexes
        setupSpatialMetadata(sqLiteDatabase);

        // Make sure we can get an album
        daoSession = new DaoMaster(databaseAdapter);
        albumDao = daoSession.newSession();
        // On a new database onCreate runs before onOpen, which reuses these fields. The default
        // album gets id 0, the id loadDefaultAlbum looks up, in album category 1.
        DateTime createdAt = DateTime.now();
        // Category id 1 is the category id that createDefaultAlbum gives the default album, so the
        // category must exist first.
        albumDao.getAlbumCategoryDao().insert(new AlbumCategory(1L, context.getString(R.string.default_album_category),
            false, createdAt, createdAt, false));
        // An explicit id of 0 lets loadDefaultAlbum find this album by that id later.
        createDefaultAlbum(0L);
    }

    /**
     * The order is required: InitSpatialMetadata creates the geometry_columns metadata,
     * RecoverGeometryColumn registers an existing column in it, and CreateSpatialIndex needs a
     * registered column. The geoms and transformations tables must already exist, as
     * createAllTables ensures in onCreate. Both use SRID 4326, typed GEOMETRY and POINTZ
     * respectively.
     */
    public static void setupSpatialMetadata(SQLiteDatabase db) {
        // Init metadata
        DbUtils.countRows(db,"SELECT InitSpatialMetadata()");

        // Need to recover geoms table
        DbUtils.countRows(db,"SELECT RecoverGeometryColumn('geoms', '" + GeomDao.Properties.geometry.columnName +
            "', 4326, 'GEOMETRY')");
        DbUtils.countRows(db,"SELECT CreateSpatialIndex('geoms', '" + GeomDao.Properties.geometry.columnName + "')");

        // Recover transformations table
        DbUtils.countRows(db,"SELECT RecoverGeometryColumn('transformations', '" + TransformationDao.Properties.Geometry.columnName +
            "', 4326, 'POINTZ')");
        DbUtils.countRows(db,"SELECT CreateSpatialIndex('transformations', '" + TransformationDao.Properties.Geometry.columnName + "')");


    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // When onCreate ran on this helper first, its fields are reused; only featureTypeDao is
        // always created here.
        super.onOpen(db);

        // Set up whatever onCreate has not already created
        if(databaseAdapter == null) {
            databaseAdapter = new DatabaseAdapter(db);
        }
        if(daoSession == null) {
            daoSession = new DaoMaster(databaseAdapter);
        }
        if(albumDao == null) {
            albumDao = daoSession.newSession();
        }
        if(featureTypeDao == null) {
            featureTypeDao = new SpatialFeatureTypeDao(db);
        }

    }

    public DaoSession getAlbumDao() {

        // albumDao is set only by onCreate or onOpen.
        if(albumDao == null) {
            throw new IllegalStateException("Database is not yet created/opened");
        }
        return albumDao;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only logs, so an older database keeps its schema unchanged.
        GeoLog.info(TAG,"Upgrading DB from schema ver " + oldVersion + " to " + newVersion);


    }

    public Album loadDefaultAlbum() {

        // Looks for the album with id 0 that onCreate inserts; if it is absent, a new default
        // album is inserted with a null id.
        Album defaultAlbum = albumDao.load(Album.class,0L);
        if(defaultAlbum == null) {
            defaultAlbum = createDefaultAlbum(null);
        }
        return defaultAlbum;
    }

    /**
     * Always inserts a new album in category 1, with its created and updated times set to the same
     * instant; a null idToUse leaves the id unset.
     */
    public Album createDefaultAlbum(Long idToUse) {
        DateTime createdAt = DateTime.now();
        Album defaultAlbum = new Album(idToUse, 1L, "My Album", "A default album automatically created for me.",
            null, null, false, createdAt, createdAt, false);
        albumDao.insert(defaultAlbum);
        return defaultAlbum;
    }

    public FeatureTypeLookup getFeatureTypeDao() {
        // Null until onOpen has run.
        return featureTypeDao;
    }
}
