/*
 * Reads and writes projections, ellipsoids, datums, grids and custom spatial reference systems
 * through the app's content providers, turning cursor rows into proj4j objects and model objects
 * and back into ContentValues. Ellipsoids, datums and custom SRS rows store proj4 parameter text;
 * parseDatum rebuilds proj4j objects by parsing that text as a lon/lat system. getCrs fills a
 * static cache that all instances share, and updateEllipsoid, updateDatum and updateSrs empty it
 * before writing. Built-in ellipsoids and datums can't be changed: an update first checks the
 * row's custom flag.
 */
package com.solrivio.geocoord.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.solrivio.emulator.GeoUtils;
import com.solrivio.geocoord.R;
import com.solrivio.geocoord.data.Grid;
import com.solrivio.geocoord.data.ProjectionCategory;
import com.solrivio.geocoord.data.ProjectionInfo;
import com.solrivio.geocoord.data.SpheroidType;
import com.solrivio.geocoord.data.SrsInfo;
import com.solrivio.geoworld.provider.CustomSrsUri;
import com.solrivio.geoworld.util.DbUtils;
import com.solrivio.geoworld.util.GeoLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.datum.Datum;
import org.osgeo.proj4j.datum.Ellipsoid;
import org.spatialite.database.SQLiteDatabase;

/**
 * A helper class for projection, ellipsoid, datum, grid and custom SRS queries and data
 * manipulation. Coordinate reference systems read through it are cached in a shared cache.
 */
public class ProjectionDataHelper {
  /**
   * Used only to reach the ContentResolver and string resources.
   */
  private final Context context;

  /**
   * Static, so every helper instance shares it. Keys are the Uris passed to getCrs as given, so
   * two Uris with the same last segment are cached separately. The whole map is emptied by
   * clearCache, which only the three update methods call.
   */
  private static final Map<Uri, CoordinateReferenceSystem> projectionCache =
      new HashMap<Uri, CoordinateReferenceSystem>();


  public ProjectionDataHelper(Context context) {
    this.context = context;
  }

  /**
   * Sends the grid details as a Bundle to the provider's "ImportGrid" call. The result is the Uri
   * under the "uri" key, or null if the provider returns no Bundle.
   */
  public static Uri importGrid(ContentResolver cr, Uri srcGridUri, String gridFileName,
      String gridName, String gridType) {
    Bundle params = new Bundle();
    params.putParcelable("gridUri", srcGridUri);
    params.putString("gridName", gridName);
    params.putString("gridType", gridType);
    params.putString("gridFileName", gridFileName);
    Bundle resultBundle = cr.call(GeoCoordContract.BASE_URI, "ImportGrid", null, params);
    return resultBundle != null ? (Uri)resultBundle.getParcelable("uri") : null;
  }

  /**
   * Collects one string column from every row and closes the cursor once it has rows. Only the
   * first row's type is checked, so a null in that row is not a string type and throws
   * IllegalArgumentException. An empty or null cursor gives an empty list.
   */
  private static List<String> readStringColumn(Cursor c, String columnName) {
    List<String> results = new ArrayList<String>();
    if (c != null && c.moveToFirst()) {
      try {
        int columnIndex = c.getColumnIndexOrThrow(columnName);
        if (c.getType(columnIndex) != Cursor.FIELD_TYPE_STRING)
          throw new IllegalArgumentException("column must be of string type");
        while (!c.isAfterLast()) {
          results.add(c.getString(columnIndex));
          c.moveToNext();
        }
      } finally {
        c.close();
      }
    }
    return results;
  }

  /**
   * Only the codes -14, -48 and -1006 get their own message, and any other code falls back to the
   * generic transform error. For example, -48 gives the proj4_error_48 text followed by " (#-48)".
   */
  public String describeError(int errorCode) {
    int msgId = R.string.transform_error;
    if (errorCode == -14)
      msgId = R.string.proj4_error_14;
    else if (errorCode == -48)
      msgId = R.string.proj4_error_48;
    else if (errorCode == -1006)
      msgId = R.string.inf_nan_result;
    return context.getString(msgId) + " (#" + errorCode + ")";
  }

  /*
   * Projections
   */
  public ProjectionInfo getProjection(Uri projUri) {
    if (projUri == null) throw new IllegalArgumentException("Null uri");
    return readProjection(context.getContentResolver().query(projUri, null, null, null, null));
  }

  /**
   * Returns null for a null or empty cursor and reads only the first row. The cursor is closed in
   * every case.
   */
  private ProjectionInfo readProjection(Cursor c) {
    try {
      if (c != null && c.moveToFirst()) {
        ProjectionInfo info = new ProjectionInfo();
        info.id = c.getLong(c.getColumnIndexOrThrow("proj_id"));
        info.name = c.getString(c.getColumnIndexOrThrow("proj_short_name"));
        info.description = c.getString(c.getColumnIndexOrThrow("proj_name"));
        info.datum = SpheroidType.parse(c.getString(
            c.getColumnIndexOrThrow("proj_ellipsoid_shape")));
        info.projection = ProjectionCategory.parse(c.getString(
            c.getColumnIndexOrThrow("proj_category")));
        // The four flag columns may be null, and a null leaves the field at the ProjectionInfo
        // default. Any nonzero integer counts as true.
        int i = c.getColumnIndexOrThrow("proj_inverse");
        if (!c.isNull(i)) info.enabled = (c.getInt(i) != 0);
        i = c.getColumnIndexOrThrow("proj_rectilinear");
        if (!c.isNull(i)) info.rectilinear = (c.getInt(i) != 0);
        i = c.getColumnIndexOrThrow("proj_conformal");
        if (!c.isNull(i)) info.conformal = (c.getInt(i) != 0);
        i = c.getColumnIndexOrThrow("proj_equal_area");
        if (!c.isNull(i)) info.equalArea = (c.getInt(i) != 0);
        return info;
      }
    } finally {
      if (c != null) c.close();
    }
    return null;
  }

  /*
   * Ellipsoids
   */

  /** @return Ellipsoid Uri */
  public Uri insertEllipsoid(Ellipsoid ellipsoid) {
    ContentResolver cr = context.getContentResolver();
    ContentValues values = new ContentValues();
    values.put("ellipsoid_name", ellipsoid.getName());
    // Stored as 1 when the two radii differ, and 0 when they are equal.
    values.put("ellipsoid_shape", (ellipsoid.getA() != ellipsoid.getB()) ? 1 : 0);
    values.put("ellipsoid_proj4text", ellipsoidProj4(ellipsoid));
    // The custom flag is what later lets updateEllipsoid change this row.
    values.put("ellipsoid_custom", 1);
    return cr.insert(EllipsoidContract.ELLIPSOIDS_URI, values);
  }

  public Ellipsoid getEllipsoid(Uri ellipsoidUri) {
    if (ellipsoidUri == null) throw new IllegalArgumentException("Null uri");
    return readEllipsoid(context.getContentResolver().query(ellipsoidUri, null, null, null, null));
  }

  /**
   * Case-insensitive name check; an empty or null name gives false without a query.
   */
  public boolean ellipsoidExists(String name) {
    return existsMatching(EllipsoidContract.ELLIPSOIDS_URI, "ellipsoid_name", name);
  }

  /**
   * Finds the names of the datums whose ellipsoid_id equals the id parsed from the ellipsoid Uri.
   * An empty list means no datum uses the ellipsoid.
   */
  public List<String> listDatumNames(Uri ellipsoidUri) {
    String ellipsoidId = EllipsoidContract.parseEllipsoidId(ellipsoidUri);
    ContentResolver cr = context.getContentResolver();
    Cursor c = cr.query(DatumContract.DATUMS_URI,
        new String[] {"datum_name", "datums.ellipsoid_id"},
        "datums.ellipsoid_id=?", new String[] {ellipsoidId}, null);
    return readStringColumn(c, "datum_name");
  }

  public int updateEllipsoid(Uri ellipsoidUri, Ellipsoid ellipsoid) {
    // Fails with IllegalArgumentException for a built-in ellipsoid. It also fails, via
    // getBooleanColumn, when the Uri has no row.
    if (!isEllipsoidCustom(ellipsoidUri))
      throw new IllegalArgumentException("Changing built-in ellipsoids is not allowed");
    ContentResolver cr = context.getContentResolver();
    ContentValues values = new ContentValues();

    // A null name leaves the stored name unchanged, but the radii are always rewritten. The shape
    // column is not updated here.
    String s = ellipsoid.getName();
    if (s != null) values.put("ellipsoid_name", s);

    values.put("ellipsoid_proj4text", ellipsoidProj4(ellipsoid));

    values.put("ellipsoid_custom", 1);
    // Cached systems are emptied before the write, even if the update then changes no row.
    clearCache();
    return cr.update(ellipsoidUri, values, null, null);
  }

  /** @return Number of deleted entries (may be 0). */
  public int deleteEllipsoid(Uri ellipsoidUri) {
    return context.getContentResolver().delete(ellipsoidUri, null, null);
  }

  public boolean isEllipsoidCustom(Uri ellipsoidUri) {
    return getBooleanColumn(ellipsoidUri, "ellipsoid_custom");
  }

  /**
   * Needs exactly one row, otherwise it returns null. The id column is stored as the ellipsoid's
   * short name and the row's name replaces the parsed one.
   */
  protected Ellipsoid readEllipsoid(Cursor c) {
    Ellipsoid result = null;
    try {
      if (c != null && c.getCount() == 1 && c.moveToFirst()) {
        String id = c.getString(c.getColumnIndex("ellipsoid_id"));
        String name = c.getString(c.getColumnIndex("ellipsoid_name"));
        String proj4Params = c.getString(c.getColumnIndex("ellipsoid_proj4text"));
        // proj4 text is split on runs of whitespace. For example, "+a=6378137  +rf=298.25" gives
        // two tokens; proj4j's parser reads them as the ellipsoid of a lon/lat system.
        result = (Ellipsoid) parseDatum(proj4Params).getEllipsoid().clone();

        result.shortName = id;
        result.setName(name);

      }
    } finally {
      if (c != null) c.close();
    }
    return result;
  }

  /*
   * Datums
   */
  public Uri insertDatum(Datum datum, Uri ellipsoidUri) {
    ContentResolver cr = context.getContentResolver();
    if (ellipsoidUri == null) throw new IllegalArgumentException("Null ellipsoidUri");
    ContentValues values = new ContentValues();
    values.put("ellipsoid_id", EllipsoidContract.parseEllipsoidId(ellipsoidUri));
    values.put("datum_name", datum.getName());
    values.put("datum_type", "geodetic");
    values.put("datum_parameters", datumParameters(datum));
    values.put("datum_proj4text", "");

    values.put("datum_custom", 1);
    return cr.insert(DatumContract.DATUMS_URI, values);
  }

  public Datum getDatum(Uri datumUri) {
    if (datumUri == null) throw new IllegalArgumentException("Null uri");
    return readDatum(context.getContentResolver().query(datumUri, null, null, null, null));
  }

  /**
   * Needs exactly one row, otherwise it returns null. The cursor must carry the joined
   * ellipsoid_id and ellipsoid_name columns besides the datum's own columns.
   */
  protected Datum readDatum(Cursor c) {
    Datum result = null;
    try {
      if (c != null && c.getCount() == 1 && c.moveToFirst()) {
        String id = String.valueOf(c.getLong(c.getColumnIndex("datum_id")));
        String ellipsoidId = String
            .valueOf(c.getLong(c.getColumnIndex("ellipsoid_id")));
        String datumName = c.getString(c.getColumnIndex("datum_name"));
        String ellipsoidName = c.getString(c.getColumnIndex("ellipsoid_name"));
        String proj4Params = c.getString(c.getColumnIndex("datum_proj4text"));
        // The parsed datum gives the ellipsoid and the shift to WGS84; id and name come from the row.
        Datum parsed = parseDatum(proj4Params);
        Ellipsoid ellipsoid = (Ellipsoid) parsed.getEllipsoid().clone();
        // The new Datum takes the row's id and name, while the shift values come from the parsed
        // text.
        result = new Datum(id, parsed.getTransformToWGS84(), ellipsoid, datumName);

        ellipsoid.shortName = String.valueOf(ellipsoidId);
        ellipsoid.setName(ellipsoidName);

      }
    } finally {
      if (c != null) c.close();
    }
    return result;
  }

  public boolean datumExists(String name) {
    return existsMatching(DatumContract.DATUMS_URI, "datum_name", name);
  }

  /**
   * Lists the names of custom SRS rows whose datum_id equals the id in the Uri, for example to
   * show what would be affected before the datum is deleted.
   */
  public List<String> listSrsNamesForDatum(Uri datumUri) {
    String datumId = DatumContract.parseDatumId(datumUri);
    ContentResolver cr = context.getContentResolver();
    Cursor c = cr.query(CustomSrsContract.CUSTOM_SRS_URI, null, "datum_id=?",
        new String[] {datumId}, null);
    return readStringColumn(c, "srs_name");
  }

  /**
   * Same guard as updateEllipsoid. The ellipsoid link changes only when ellipsoidUri is non-null,
   * so passing null keeps the current ellipsoid.
   */
  public int updateDatum(Uri datumUri, Datum datum, Uri ellipsoidUri) {
    if (!isDatumCustom(datumUri))
      throw new IllegalArgumentException("Changing built-in datums is not allowed");
    ContentResolver cr = context.getContentResolver();
    ContentValues values = new ContentValues();
    String s = datum.getName();
    if (s != null) values.put("datum_name", s);
    values.put("datum_parameters", datumParameters(datum));
    values.put("datum_custom", 1);
    if (ellipsoidUri != null)
      values.put("ellipsoid_id", EllipsoidContract.parseEllipsoidId(ellipsoidUri));
    clearCache();
    return cr.update(datumUri, values, null, null);
  }

  /** @return Number of deleted entries (may be 0). */
  public int deleteDatum(Uri datumUri) {
    return context.getContentResolver().delete(datumUri, null, null);
  }

  public boolean isDatumCustom(Uri datumUri) {
    return getBooleanColumn(datumUri, "datum_custom");
  }

  /*
   * Grids
   */
  public Grid getGrid(Uri gridUri) {
    if (gridUri == null) throw new IllegalArgumentException("Null uri");
    return Grid.fromSingleCursor(context.getContentResolver().query(gridUri, null, null, null, null));
  }

  public boolean gridExists(String name, String filename) {
    ContentResolver cr = context.getContentResolver();
    Cursor c = null;
    try {
      // Matches a case-insensitive grid name, or a stored _filename that ends in "/" followed by
      // the file name. For example, "ntv2.gsb" matches "/data/grids/ntv2.gsb". String.valueOf
      // turns a null argument into the text "null".
      c = cr.query(GridContract.GRIDS_URI, null,
          "lower(grid_name)=? OR _filename LIKE '%/' || ?",
          new String[] {String.valueOf(name).toLowerCase(Locale.getDefault()),
              String.valueOf(filename)}, null);
      return c != null && (c.getCount() != 0);
    } finally {
      if (c != null) c.close();
    }
  }

  /**
   * Returns null when the grid Uri has no row. Otherwise the grid's file name without its
   * directory is searched as a substring of both the datum-grid and geoid-grid lists of every
   * custom SRS.
   */
  public List<String> listSrsNamesForGrid(Uri gridUri) {
    Grid grid = getGrid(gridUri);
    if (grid != null) {
      String filename = new File(grid.getFilename()).getName();
      ContentResolver cr = context.getContentResolver();
      // The set means an SRS that names the grid in both lists appears once; the returned list has
      // no set order.
      Set<String> resultsSet = new HashSet<String>();
      Cursor c = cr.query(CustomSrsContract.CUSTOM_SRS_URI, null,
          "srs_nad_grids LIKE '%' || ? || '%'",
          new String[] {filename}, null);
      resultsSet.addAll(readStringColumn(c, "srs_name"));
      c = cr.query(CustomSrsContract.CUSTOM_SRS_URI, null,
          "srs_geoid_grids LIKE '%' || ? || '%'",
          new String[] {filename}, null);
      resultsSet.addAll(readStringColumn(c, "srs_name"));
      return new ArrayList<String>(resultsSet);
    }
    return null;
  }

  public int deleteGrid(Uri gridUri) {
    return context.getContentResolver().delete(gridUri, null, null);
  }

  public boolean isGridCustom(Uri gridUri) {
    return getBooleanColumn(gridUri, "grid_custom");
  }

  /*
   * Custom SRS
   */

  /** @return The result of {@link ContentResolver#insert ContentResolver.insert()}. */
  public Uri insertSrs(SrsInfo srsInfo) {
    ContentValues values = buildSrsValues(srsInfo);
    return context.getContentResolver().insert(CustomSrsContract.CUSTOM_SRS_URI, values);
  }

  /** @return Number of updated entries (may be 0). */
  public int updateSrs(Uri uri, SrsInfo srsInfo) {
    if (uri == null) throw new IllegalArgumentException("Null srsUri");
    // Only the last path segment of the given Uri is kept, and it is rebuilt as a custom SRS Uri,
    // so any Uri ending in the SRS id addresses the same row.
    Uri srsUri = CustomSrsContract.buildCustomSrsUri(uri.getLastPathSegment());
    ContentValues values = buildSrsValues(srsInfo);
    ContentResolver cr = context.getContentResolver();
    clearCache();
    return cr.update(srsUri, values, null, null);
  }

  /**
   * Grid lists are stored as proj4 options, for example [a.gsb, b.gsb] becomes
   * "+nadgrids=a.gsb,b.gsb". A null or empty list stores null, as does a missing datum Uri for
   * datum_id. readSrsInfo reverses this.
   */
  private ContentValues buildSrsValues(SrsInfo srsInfo) {
    ContentValues values = new ContentValues();
    values.put("srs_name", srsInfo.name);
    values.put("srs_description", srsInfo.description);
    values.put("srs_projection", srsInfo.projection);
    values.put("datum_id", 
        srsInfo.datumUri != null ? DatumContract.parseDatumId(srsInfo.datumUri) : null);
    values.put("srs_nad_grids",
        ((srsInfo.datumGrids != null) && !srsInfo.datumGrids.isEmpty()) ? "+nadgrids="
            + TextUtils.join(",", srsInfo.datumGrids.toArray()) : null);
    values.put("srs_geoid_grids",
        ((srsInfo.geoidGrids != null) && !srsInfo.geoidGrids.isEmpty()) ? "+geoidgrids="
            + TextUtils.join(",", srsInfo.geoidGrids.toArray()) : null);
    values.put("srs_horiz_units", srsInfo.horizUnits);
    values.put("srs_vert_units", srsInfo.vertUnits);
    values.put("srs_axis", srsInfo.axis);
    values.put("srs_misc_parameters", srsInfo.miscParams);
    values.put("srs_proj4text", srsInfo.proj4Text);
    return values;
  }

  public String getProj4Text(Uri uri) {
    if (uri == null) throw new IllegalArgumentException("Null uri");
    ContentResolver cr = context.getContentResolver();
    // Reads the "proj4text" column through the CustomSrsUri view rather than the custom SRS table.
    // The result is null unless exactly one row matches.
    Uri customSrsUri = CustomSrsUri.buildUri(uri.getLastPathSegment());
    Cursor c = null;
    String text = null;
    try {
      c = cr.query(customSrsUri, null, null, null, null);
      if (c == null) {
        return null;
      } else if (c.getCount() != 1 || !c.moveToFirst()) {
        return null;
      }
      text = c.getString(c.getColumnIndexOrThrow("proj4text"));
    } finally {
      if (c != null)
        c.close();
    }
    return text;
  }

  /**
   * On a cache miss it builds the CRS from the row; a null result from readCrs returns null
   * without caching.
   */
  public CoordinateReferenceSystem getCrs(Uri uri) {
    if (uri == null) {
      throw new IllegalArgumentException("Null uri");
    }
    CoordinateReferenceSystem crs = cachedCrs(uri);
    if (crs == null) {
      ContentResolver cr = context.getContentResolver();
      Uri customSrsUri = CustomSrsUri.buildUri(uri.getLastPathSegment());
      Cursor c = null;
      try {
        c = cr.query(customSrsUri, null, null, null, null);
        crs = readCrs(c);
        if (crs == null)
          return null;
        Datum datum = crs.getDatum();
        // Set datum and ellipsoid names for a custom SRS
        if (CustomSrsUri.isCustom(uri)) {
          SrsInfo srs = null;
          try {
            srs = readCustomSrs(uri);
            if (srs.datumUri != null) {
              Datum customDatum = getDatum(srs.datumUri);
              // proj4j 0.1.0's Datum has no setters, and the parsed datum may be one of proj4j's
              // shared constants: its names are left as parsed.
              if (customDatum != null) {
                GeoLog.debugIfLoggable("GeoCoordHelper", "custom SRS datum " + customDatum.getName() + " for " + datum.getName());
              }
            }
          } catch (Exception e) {
            // Any exception in this block, including a missing SRS row, is logged here, so the CRS
            // is still cached and returned.
            GeoLog.error("GeoCoordHelper", "Failed to set datum and ellipsoid names of a custom SRS: "
                + srs, e);
          }
        }
        projectionCache.put(uri, crs);
      } finally {
        if (c != null)
          c.close();
      }
    }
    return crs;
  }

  /**
   * Fails with IllegalArgumentException for a null or non-custom Uri. Returns null unless exactly
   * one row matches.
   */
  public SrsInfo readCustomSrs(Uri uri) {
    if (uri == null) {
      throw new IllegalArgumentException("Null uri");
    }
    if (!CustomSrsUri.isCustom(uri))
      throw new IllegalArgumentException("Attempt to read non-custom SRS with readCustomSRS()");
    ContentResolver cr = context.getContentResolver();
    Uri srsUri = CustomSrsContract.buildCustomSrsUri(uri.getLastPathSegment());
    Cursor c = null;
    try {
      c = cr.query(srsUri, null, null, null, null);
      return readSrsInfo(c);
    } finally {
      if (c != null)
        c.close();
    }
  }

  /** @return Number of rows deleted (may be 0), or -1 if the SRS is not a custom one. */
  public int deleteCustomSrs(Uri uri) {
    // A non-custom Uri returns -1 without querying the provider.
    if (!CustomSrsUri.isCustom(uri))
      return -1;
    return context.getContentResolver().delete(
        CustomSrsContract.buildCustomSrsUri(uri.getLastPathSegment()), null, null);
  }

  /*
   * Creating objects from Cursor
   */
  protected CoordinateReferenceSystem readCrs(Cursor c) {
    CoordinateReferenceSystem crs = null;
    if (c != null && c.getCount() == 1 && c.moveToFirst()) {
      int k = c.getColumnIndex("ref_sys_name");
      String refSysName = c.getString(k != -1 ? k
          : c.getColumnIndexOrThrow("srs_name"));
      String proj4params = c.getString(
          (k = c.getColumnIndex("proj4text")) != -1 ? k
          : c.getColumnIndex("srs_proj4text"));
      crs = (new CRSFactory()).createFromParameters(refSysName, proj4params);
      int authColumnIndex = c.getColumnIndex("auth_name");
      if (authColumnIndex != -1)
        crs.setAuthority(c.getString(authColumnIndex));
      int sridColumnIndex = c.getColumnIndex("srid");
      if (sridColumnIndex != -1)
        crs.setSrid(c.getInt(sridColumnIndex));
    }
    return crs;
  }

  /**
   * Needs exactly one row, otherwise it returns null, and it doesn't close the cursor. Grid
   * columns are split back into lists, for example "+geoidgrids=g1.gtx,g2.gtx" gives [g1.gtx,
   * g2.gtx], while empty columns leave the lists as SrsInfo leaves them.
   */
  protected SrsInfo readSrsInfo(Cursor c) {
    SrsInfo srsInfo = null;
    if (c != null && c.getCount() == 1 && c.moveToFirst()) {
      srsInfo = new SrsInfo();
      srsInfo.srsUri = CustomSrsContract.buildCustomSrsUri(c.getString(c
          .getColumnIndexOrThrow("srs_id")));
      srsInfo.name = c.getString(c.getColumnIndexOrThrow("srs_name"));
      srsInfo.description = c
          .getString(c.getColumnIndexOrThrow("srs_description"));
      srsInfo.projection = c.getString(c.getColumnIndexOrThrow("srs_projection"));
      srsInfo.datumUri = DatumContract.buildDatumUri(c.getString(c
          .getColumnIndexOrThrow("datum_id")));
      String grids = c.getString(c.getColumnIndexOrThrow("srs_nad_grids"));
      if (!(TextUtils.isEmpty(grids))) {
        grids = grids.replace("+nadgrids=", "");
        srsInfo.datumGrids = new ArrayList<String>(Arrays.asList(grids.split(",")));
      }
      grids = c.getString(c.getColumnIndexOrThrow("srs_geoid_grids"));
      if (!(TextUtils.isEmpty(grids))) {
        grids = grids.replace("+geoidgrids=", "");
        srsInfo.geoidGrids = new ArrayList<String>(Arrays.asList(grids.split(",")));
      }
      srsInfo.horizUnits = c.getString(c.getColumnIndexOrThrow("srs_horiz_units"));
      srsInfo.vertUnits = c
          .getString(c.getColumnIndexOrThrow("srs_vert_units"));
      srsInfo.axis = c.getString(c.getColumnIndexOrThrow("srs_axis"));
      srsInfo.miscParams = c.getString(c
          .getColumnIndexOrThrow("srs_misc_parameters"));
      srsInfo.proj4Text = c.getString(c
          .getColumnIndexOrThrow("srs_proj4text"));
    }
    return srsInfo;
  }

  /**
   * Copies the first custom SRS row with this srid into the target database's spatial_ref_sys
   * table, minus the _srid and srs_starred columns. CONFLICT_REPLACE overwrites an existing row
   * with the same key. Failures are logged and not thrown, so the caller can't tell whether the
   * copy happened.
   */
  public void copyCustomSrsInto(int srid, SQLiteDatabase targetDb) {
    ContentResolver cr = context.getContentResolver();
    Cursor cursor = null;
    try {
      cursor = cr.query(CustomSrsUri.CONTENT_URI, null,
          "srid=?", new String[] { String.valueOf(srid) }, null);
      if ((cursor != null) && cursor.moveToFirst()) {
        ContentValues cv = DbUtils.cursorToContentValues(cursor);
        cv.remove("_srid");
        cv.remove("srs_starred");
        targetDb.insertWithOnConflict("spatial_ref_sys", null, cv, 
            SQLiteDatabase.CONFLICT_REPLACE);
      }
    } catch (Exception e) {
      Log.e("GeoCoordHelper", "copyCustomSrsRowsInto: Failed", e);
    } finally {
      GeoUtils.closeCursorQuietly(cursor);
    }
  }

  /**
   * True only for exactly one row; a null cursor, no rows or several rows give false.
   */
  public boolean hasSingleRow(ContentResolver cr, Uri uri) {
    Cursor c = null;
    try {
      c = cr.query(uri, null, null, null, null);
      if (c != null && c.getCount() == 1)
        return true;
    } finally {
      GeoUtils.closeCursorQuietly(c);
    }
    return false;
  }

  /*
   * Common utility methods
   */


  private boolean existsMatching(Uri uri, String matchColumn, String matchValue) {
    if (TextUtils.isEmpty(matchColumn))
      throw new IllegalArgumentException();
    if (TextUtils.isEmpty(matchValue))
      return false;
    ContentResolver cr = context.getContentResolver();
    Cursor c = null;
    try {
      // Case-insensitive match
      String matchClause = "lower(" + matchColumn + ")=?";
      c = cr.query(uri, null, matchClause,
          new String[] { matchValue.toLowerCase(Locale.getDefault()) }, null);
      return c != null && (c.getCount() != 0);
    } finally {
      if (c != null)
        c.close();
    }
  }

  /**
   * Reads the column from the first row and treats any nonzero value as true. When the Uri yields
   * no row, IllegalArgumentException is thrown instead of returning false.
   */
  protected boolean getBooleanColumn(Uri uri, String boolColumn) {
    Cursor c = null;
    try {
      c = context.getContentResolver().query(uri, null, null, null, null);
      if (c != null && c.moveToFirst()) {
        return c.getInt(c.getColumnIndexOrThrow(boolColumn)) != 0;
      }
    } finally {
      if (c != null)
        c.close();
    }
    throw new IllegalArgumentException("Invalid uri " + uri);
  }

  /*
   * Cache methods
   */
  private CoordinateReferenceSystem cachedCrs(Uri uri) {
    return projectionCache.get(uri);
  }

  private void clearCache() {
    projectionCache.clear();
  }

  /*
   * proj4 text of proj4j objects
   */
  private static Datum parseDatum(String proj4Params) {
    return new CRSFactory().createFromParameters(null, "+proj=longlat " + proj4Params).getDatum();
  }

  /**
   * Uses Java's default double formatting, so a=6378137 becomes "+a=6378137.0 +b=..." and
   * parseDatum can read it back.
   */
  private static String ellipsoidProj4(Ellipsoid ellipsoid) {
    return "+a=" + ellipsoid.getA() + " +b=" + ellipsoid.getB();
  }

  /** "+towgs84=dx,dy,dz[,rx,ry,rz,s]", or "" for a datum without a shift to WGS84. */
  private static String datumParameters(Datum datum) {
    double[] towgs84 = datum.getTransformToWGS84();
    if (towgs84 == null) return "";
    StringBuilder sb = new StringBuilder("+towgs84=");
    for (int i = 0; i < towgs84.length; i++) {
      if (i > 0) sb.append(',');
      sb.append(towgs84[i]);
    }
    return sb.toString();
  }

}
