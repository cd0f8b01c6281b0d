/*
 * Tests the app's content provider through a ContentResolver: queries of built-in catalogue rows
 * by URI, insert, update and delete of custom systems, datums and grids, and the call methods that
 * transform one point or a CSV file. setUp registers GeoCoordProvider under the demo authority for
 * each test, so cr routes the contract URIs there. one reads a column of the first row and closes
 * the cursor; transform adds the same point, 13.4, 52.5, 0, to its arguments before calling a
 * method, so its expected results recur across tests.
 */
package com.solrivio.geocoord.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.solrivio.geoworld.provider.CustomSrsUri;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SRS / datum / ellipsoid / projection / grid catalogue, as the app reads and writes it through its provider. */
@RunWith(RobolectricTestRunner.class)
public class CatalogProviderTest {
    private ContentResolver cr;

    @Before
    public void setUp() {
        // Registered under the authority the contract URIs use, so resolver calls reach this
        // provider.
        Robolectric.setupContentProvider(GeoCoordProvider.class, "com.solrivio.geocoord.demo.provider");
        cr = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static String one(Cursor c, String column) {
        try {
            // Fails on an empty cursor; the finally block closes the cursor even when the
            // assertion fails.
            assertTrue("no row", c.moveToFirst());
            return c.getString(c.getColumnIndexOrThrow(column));
        } finally {
            c.close();
        }
    }

    private Bundle transform(String method, Bundle args) {
        // Adds or overwrites x, y and z, so every transform call uses this same point.
        args.putDouble("x", 13.4);
        args.putDouble("y", 52.5);
        args.putDouble("z", 0.0);
        // Methods take no string argument; everything goes in the Bundle.
        return cr.call(GeoCoordContract.BASE_URI, method, null, args);
    }

    @Test
    public void queriesTheCatalogue() throws Exception {
        // A built-in EPSG system, queried by SRID through CustomSrsUri, yields its full proj4text.
        assertEquals("+proj=utm +zone=33 +datum=WGS84 +units=m +no_defs",
                one(cr.query(CustomSrsUri.buildUri("32633"), null, null, null, null), "proj4text"));
        assertEquals("WGS 84", one(cr.query(DatumContract.DATUM_6326_URI, null, null, null, null), "ellipsoid_name"));
        assertEquals("+a=6377563.396 +b=6356256.909237 +rf=299.3249646", one(cr.query(EllipsoidContract.buildEllipsoidUri("7001"), null, null, null, null), "ellipsoid_proj4text"));
        assertEquals("1", one(cr.query(ProjectionContract.buildProjectionShortnameUri("utm"), null, null, null, null), "proj_id"));
        assertEquals("Paris", one(cr.query(PrimeMeridianContract.buildPrimeMeridianUri("8903"), null, null, null, null), "prime_meridian_name"));
        // the two custom systems the database starts with, in table srs and among all systems
        assertEquals("+proj=longlat +datum=WGS84 +no_defs",
                one(cr.query(CustomSrsContract.buildCustomSrsUri("100001"), null, null, null, null), "srs_proj4text"));
        assertEquals("Custom UTM", one(cr.query(CustomSrsUri.buildUri("100002"), null, null, null, null), "ref_sys_name"));
        // a grid whose file is in the grids folder stays listed
        File gridFile = new File(GridManager.getInstance().getGridsFolder(), "ntv2_0.gsb");
        new FileOutputStream(gridFile).close();
        ContentValues grid = new ContentValues();
        grid.put("_filename", "ntv2_0.gsb");
        grid.put("grid_name", "Canada NTv2");
        grid.put("grid_type", "nadgrid");
        Uri gridUri = cr.insert(GridContract.GRIDS_URI, grid);
        assertEquals("Canada NTv2", one(cr.query(gridUri, null, null, null, null), "grid_name"));
        // gridExists is true for the inserted grid's name even though the file name passed is
        // another one.
        assertTrue(new ProjectionDataHelper(RuntimeEnvironment.getApplication()).gridExists("Canada NTv2", "other.gsb"));
        // deleting the grid takes its file along
        assertEquals(1, cr.delete(gridUri, null, null));
        // Deleting the row reports one row gone and removes the file as well.
        assertFalse(gridFile.exists());
        assertEquals("World", one(cr.query(AreaContract.AREA_1262_URI, null, null, null, null), "area_name"));
    }

    @Test
    public void insertsUpdatesAndDeletesACustomSrs() {
        ContentValues srs = new ContentValues();
        srs.put("srs_name", "Lambert 93 on ED50");
        srs.put("srs_projection", "+proj=lcc +lat_1=49 +lat_2=44 +lat_0=46.5 +lon_0=3 +x_0=700000 +y_0=6600000");
        // The assertion below shows the stored system's proj4text gains the ellipsoid and towgs84
        // terms of datum 6230, then the units and +no_defs.
        srs.put("datum_id", 6230);
        srs.put("srs_horiz_units", "+units=m");
        Uri uri = cr.insert(CustomSrsContract.CUSTOM_SRS_URI, srs);
        // The new row's id is the last path segment of the returned URI.
        String id = uri.getLastPathSegment();
        assertEquals("+proj=lcc +lat_1=49 +lat_2=44 +lat_0=46.5 +lon_0=3 +x_0=700000 +y_0=6600000 +ellps=intl +towgs84=-87,-98,-121,0,0,0,0 +units=m +no_defs",
                one(cr.query(CustomSrsUri.buildUri(id), null, null, null, null), "proj4text"));

        ContentValues change = new ContentValues();
        change.put("srs_projection", "+proj=utm +zone=31");
        // Only the projection changes; the datum and units terms stay in the rebuilt proj4text.
        assertEquals(1, cr.update(uri, change, null, null));
        assertEquals("+proj=utm +zone=31 +ellps=intl +towgs84=-87,-98,-121,0,0,0,0 +units=m +no_defs",
                one(cr.query(CustomSrsUri.buildUri(id), null, null, null, null), "proj4text"));

        assertEquals(1, cr.delete(uri, null, null));
        Cursor gone = cr.query(CustomSrsUri.buildUri(id), null, null, null, null);
        // A deleted id gives an empty cursor rather than null.
        assertEquals(0, gone.getCount());
        gone.close();
    }

    @Test
    public void transformsAPointByProj4AndBySrid() {
        Bundle args = new Bundle();
        args.putString("sourceProj4", "+proj=longlat +datum=WGS84 +no_defs");
        args.putString("targetProj4", "+proj=utm +zone=33 +datum=WGS84 +units=m +no_defs");
        // The same point goes through proj4 strings here and SRIDs below, and both must reach the
        // same easting and northing within 0.01.
        Bundle result = transform("TransformPointProj4", args);
        assertEquals(0, result.getInt("resultErrorCode"));
        assertEquals(391390.73, result.getDouble("resultX"), 0.01);
        assertEquals(5817855.24, result.getDouble("resultY"), 0.01);

        args = new Bundle();
        args.putInt("sourceSRID", 4326);
        args.putInt("targetSRID", 32633);
        result = transform("TransformPointSRID", args);
        assertEquals(0, result.getInt("resultErrorCode"));
        assertEquals(391390.73, result.getDouble("resultX"), 0.01);
        assertEquals(5817855.24, result.getDouble("resultY"), 0.01);
    }

    /** Custom systems transform by their proj4text as their EPSG twins do: the seeded UTM one, one made here, a CSV file. */
    @Test
    public void transformsToCustomSystemsAsToTheirEpsgTwins() throws Exception {
        ContentValues zone = new ContentValues();
        zone.put("srs_projection", "+proj=utm +zone=33");
        // The seeded custom system 100002 is set to zone 33, so it pairs with EPSG 32633.
        assertEquals(1, cr.update(CustomSrsContract.buildCustomSrsUri("100002"), zone, null, null));
        ContentValues srs = new ContentValues();
        srs.put("srs_name", "Lat/lon on ED50");
        srs.put("srs_projection", "+proj=longlat");
        srs.put("datum_id", 6230);
        int custom = Integer.parseInt(cr.insert(CustomSrsContract.CUSTOM_SRS_URI, srs).getLastPathSegment());
        // Pairs in order, 100002 with 32633 and the new system with 4230; the loop steps by two
        // and compares each pair to 1e-6.
        double[][] twins = {pointSrid(100002), pointSrid(32633), pointSrid(custom), pointSrid(4230)};
        for (int i = 0; i < twins.length; i += 2) {
            assertEquals(twins[i + 1][0], twins[i][0], 1e-6);
            assertEquals(twins[i + 1][1], twins[i][1], 1e-6);
        }

        File input = new File(RuntimeEnvironment.getApplication().getFilesDir(), "points.csv");
        // One header line and one data row.
        Files.write(input.toPath(), "lon,lat,name\n13.4,52.5,a\n".getBytes(StandardCharsets.UTF_8));
        File output = new File(input.getParent(), "points.txt");
        Bundle args = new Bundle();
        args.putString("inputFilePath", input.getPath());
        args.putString("outputFilePath", output.getPath());
        args.putString("fileEncoding", "UTF-8");
        args.putChar("fieldSeparator", ',');
        // Start at row 0 and take one row, the single data row under the header.
        args.putInt("startRow", 0);
        args.putInt("numRows", 1);
        args.putBoolean("hasColumnNames", true);
        args.putInt("sourceSRID", 4326);
        args.putInt("targetSRID", custom);
        args.putString("xColumnName", "lon");
        args.putString("yColumnName", "lat");
        assertFalse(cr.call(GeoCoordContract.BASE_URI, "TransformTxtCsv", null, args).containsKey("exception"));
        String[] row = Files.readAllLines(output.toPath(), StandardCharsets.UTF_8).get(1).split("\t");
        assertEquals(twins[2][0], Double.parseDouble(row[1]), 1e-6);
        assertEquals(twins[2][1], Double.parseDouble(row[2]), 1e-6);
    }

    private double[] pointSrid(int targetSrid) {
        Bundle args = new Bundle();
        args.putInt("sourceSRID", 4326);
        args.putInt("targetSRID", targetSrid);
        Bundle result = transform("TransformPointSRID", args);
        // Every point transform here must report error code 0.
        assertEquals(0, result.getInt("resultErrorCode"));
        return new double[] {result.getDouble("resultX"), result.getDouble("resultY")};
    }

    @Test
    public void aFailedProj4TransformDoesNotSpoilTheNextOne() {
        Bundle bad = new Bundle();
        bad.putString("sourceProj4", "+proj=longlat +datum=WGS84 +no_defs");
        bad.putString("targetProj4", "+proj=utm +zone=33 +datum=WGS84 +units=m +no_defs");
        bad.putDouble("x", 13.4);
        // A latitude of 95 is outside -90 to 90, so this call must fail.
        bad.putDouble("y", 95.0);
        bad.putDouble("z", 0.0);
        Bundle result = cr.call(GeoCoordContract.BASE_URI, "TransformPointProj4", null, bad);
        assertEquals(-14, result.getInt("resultErrorCode"));

        Bundle args = new Bundle();
        args.putString("sourceProj4", "+proj=longlat +datum=WGS84 +no_defs");
        args.putString("targetProj4", "+proj=utm +zone=33 +datum=WGS84 +units=m +no_defs");
        // The same proj4 pair must then succeed, so the failure leaves no state behind for the
        // next call.
        result = transform("TransformPointProj4", args);
        assertEquals(0, result.getInt("resultErrorCode"));
        assertEquals(391390.73, result.getDouble("resultX"), 0.01);
    }

    @Test
    public void anUnknownSridIsReportedNotTransformed() {
        Bundle args = new Bundle();
        args.putInt("sourceSRID", 4326);
        args.putInt("targetSRID", 999999);
        Bundle result = transform("TransformPointSRID", args);
        assertEquals(-1003, result.getInt("resultErrorCode"));
        // On an error the result carries no coordinates.
        assertFalse(result.containsKey("resultX"));
    }

    @Test
    public void aCustomDatumGetsItsProj4TextAndBuiltInsStayReadOnly() {
        ContentValues datum = new ContentValues();
        datum.put("ellipsoid_id", 7004);
        datum.put("datum_name", "Hermannskogel");
        datum.put("datum_parameters", "+towgs84=577.326,90.129,463.919,5.137,1.474,5.297,2.4232");
        // datum_custom set to 1 marks the datum as a user row.
        datum.put("datum_custom", 1);
        Uri uri = cr.insert(DatumContract.DATUMS_URI, datum);
        ProjectionDataHelper helper = new ProjectionDataHelper(RuntimeEnvironment.getApplication());
        // getDatum parses the stored towgs84 parameters; the first value must read back exactly.
        assertEquals(577.326, helper.getDatum(uri).getTransformToWGS84()[0], 1e-9);

        // Deleting built-in 4326 returns -1, and the next line shows its row is still there.
        assertEquals(-1, helper.deleteCustomSrs(CustomSrsUri.buildUri("4326")));
        assertNotNull(one(cr.query(CustomSrsUri.buildUri("4326"), null, null, null, null), "proj4text"));
        try {
            // The AssertionError is not an IllegalArgumentException, so it escapes the catch and
            // fails the test if the update goes through.
            helper.updateEllipsoid(EllipsoidContract.ELLIPSOID_7030_URI, org.osgeo.proj4j.datum.Ellipsoid.GRS80);
            throw new AssertionError("built-in ellipsoid changed");
        } catch (IllegalArgumentException expected) {
            // built-in rows are refused
        }
    }
}
