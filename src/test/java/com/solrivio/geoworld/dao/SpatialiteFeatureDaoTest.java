/*
 * Builds a SpatiaLite database through an anonymous BaseDatabaseHelper, whose onCreate initialises
 * the spatial metadata, creates a places table, registers a point geometry column in SRID 4326,
 * and inserts one located row and one row without geometry. SpatialFeatureTypeDao reads the
 * table's description from that metadata. SQLiteFeatureDao then iterates the rows as Feature
 * objects in insertion order, exposing column values by name and the geometry as a JTS Point.
 */
package com.solrivio.geoworld.dao;

import android.app.Application;

import com.solrivio.geoworld.db.BaseDatabaseHelper;
import com.solrivio.geoworld.model.Feature;
import com.solrivio.geoworld.model.FeatureType;
import com.vividsolutions.jts.geom.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.spatialite.database.SQLiteDatabase;

import java.util.Iterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** A SpatiaLite table is described from its metadata and read back as features with their geometry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpatialiteFeatureDaoTest {
    @Test
    public void pointTableReadsBackAsFeatures() {
        SQLiteDatabase db = new BaseDatabaseHelper(RuntimeEnvironment.getApplication(), "features.sqlite", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // InitSpatialMetadata must run before AddGeometryColumn, which registers the
                // column in the tables it creates. Both are called as queries, so their cursors
                // are closed at once.
                db.rawQuery("SELECT InitSpatialMetadata()", null).close();
                db.execSQL("CREATE TABLE places (_id INTEGER PRIMARY KEY, name TEXT, height REAL)");
                db.rawQuery("SELECT AddGeometryColumn('places', 'geom', 4326, 'POINT', 'XY')", null).close();
                db.execSQL("INSERT INTO places (name, height, geom) VALUES (?, ?, "
                    + "Transform(MakePoint(391390.7313, 5817855.2408, 32633), 4326))", new Object[] {"Berlin", 34.5});
                // Only name is given, so height and geom stay NULL; the second feature must report
                // both as null.
                db.execSQL("INSERT INTO places (name) VALUES (?)", new Object[] {"Nowhere"});
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();

        // The feature type comes from the spatial metadata, which tells the DAO below which column
        // holds the geometry.
        FeatureType type = new SpatialFeatureTypeDao(db).findFeatureType("places");
        Iterator<Feature> features = new SQLiteFeatureDao(db, type).iterator();

        Feature berlin = features.next();
        // _id comes back as the Long 1L, the first rowid assigned.
        assertEquals(1L, berlin.getValue("_id"));
        assertEquals("Berlin", berlin.getValue("name"));
        // The REAL column must come back as a Double equal to 34.5 with zero tolerance.
        assertEquals(34.5, (Double) berlin.getValue("height"), 0);
        Point point = berlin.getPoint();
        assertEquals(13.4, point.getX(), 1e-8);
        assertEquals(52.5, point.getY(), 1e-8);
        Feature nowhere = features.next();
        assertNull(nowhere.getValue("height"));
        assertNull(nowhere.getPoint());
        // The table holds exactly two rows, so nothing follows the second feature.
        assertFalse(features.hasNext());
    }
}
