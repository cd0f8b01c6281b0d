/*
 * Transforms coordinates between spatial reference systems and runs those transforms over whole
 * delimited text files. Single points go from SRID lookup (transformCoordinate) to proj4 text and
 * into projectCoordinate, which checks datum shift grids and then calls the native PJ bindings.
 * File work first validates options and grids (checkGrids), then exposes the file as a SpatiaLite
 * VirtualText table (createVirtualTxtCsvTable). Rows are then selected with
 * Transform(MakePoint(...)) columns and either returned as a cursor or written out through
 * exportQueryToFile and writeCursorCsv. The only shared state is the lazily created singleton,
 * which projectCoordinate also uses as its lock.
 */
package com.solrivio.geocoord.transform;

import android.database.Cursor;
import android.text.TextUtils;

import com.solrivio.emulator.GeoUtils;
import com.solrivio.geocoord.exceptions.InaccessibleGridException;
import com.solrivio.geocoord.exceptions.TransformException;
import com.solrivio.geocoord.provider.GridManager;
import com.solrivio.geocoord.provider.ProjectionDataHelper;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.data.Label;
import com.solrivio.geoworld.data.format.Formatter;
import com.solrivio.geoworld.data.format.FormatterProvider;
import com.solrivio.geoworld.data.format.FormatterRegistry;
import com.solrivio.geoworld.csv.options.CsvOptions;
import com.solrivio.geoworld.provider.CustomSrsUri;
import com.solrivio.geoworld.util.DbUtils;
import com.solrivio.geoworld.util.GeoLog;
import com.opencsv.CSVWriter;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Point;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.osgeo.proj4j.ProjCoordinate;
import org.proj4.PJ;
import org.proj4.PJException;
import org.spatialite.DatabaseUtils;
import org.spatialite.database.SQLiteDatabase;
import org.spatialite.database.SQLiteQueryBuilder;

public class TransformationApi {
    private static TransformationApi instance;

    private TransformationApi() {
    }

    /**
     * Singleton
     */
    public static TransformationApi getInstance() {
        // Lazily creates the single instance on first call and returns that same object
        // afterwards.
        if (instance == null) instance = new TransformationApi();
        return instance;
    }

    /**
     * Runs SpatiaLite's ImportWFS as one SELECT. It returns the integer in the first column of the
     * first row, or -1 when the query yields no row.
     */
    public static int importWfsLayer(SQLiteDatabase db, String url, String layerName, String table, String pkColumn,
            boolean swapAxes, int pageSize, boolean withSpatialIndex) {
        Cursor cur = null;
        StringBuilder sql = new StringBuilder();
        ArrayList<Object> args = new ArrayList<Object>(7);

        // String arguments go through GeoUtils.quote, and the booleans become the literals 1 or 0,
        // so the whole call is inlined into the SQL text and the query runs with no bind
        // arguments.
        sql.append("SELECT ImportWFS(");
        sql.append(GeoUtils.quote(url));
        sql.append(", ");
        sql.append(GeoUtils.quote(layerName));
        sql.append(", ");
        sql.append(GeoUtils.quote(table));
        sql.append(", ");
        sql.append(GeoUtils.quote(pkColumn));
        sql.append(", ");

        sql.append(swapAxes ? "1" : "0");
        sql.append(", ");
        sql.append(String.valueOf(pageSize));
        sql.append(", ");
        sql.append(withSpatialIndex ? "1" : "0");
        sql.append(");");

        GeoLog.info("TransformationApi", "importWFS(): " + sql + ", args=" + args);

        try {
            cur = db.rawQuery(sql.toString(), null);
            if (!cur.moveToFirst()) {
                return -1;
            }
            return cur.getInt(0);
        } finally {
            // Runs on every exit path, including the early -1 return and exceptions from rawQuery.
            GeoUtils.closeCursorQuietly(cur);
        }
    }

    /**
     * Rejects empty or invalid points with IllegalArgumentException before any lookup. It then
     * projects X, Y and Z with transformCoordinate and returns a clone that carries the new SRID
     * and ordinates.
     */
    public Point transformGeometry(Point src, int destSrid) throws TransformException {
        if (src.isEmpty()) {
            throw new IllegalArgumentException("Empty source point " + src);
        }
        if (!src.isValid()) {
            throw new IllegalArgumentException("Invalid source point " + src);
        }
        // A NaN z on the source point is overwritten with 0 in place, before the clone, so both
        // the source and the result see 0 rather than NaN.
        if (Double.isNaN(src.getCoordinate().z)) src.getCoordinate().z = 0d;

        ProjCoordinate srcCoords = new ProjCoordinate(src.getX(), src.getY(), src.getCoordinate().z);
        ProjCoordinate destCoords = transformCoordinate(srcCoords, src.getSRID(), destSrid);

        // Cloning keeps the source geometry's other properties; only the SRID and the three
        // ordinates are replaced below.
        Point result = (Point) src.clone();
        Coordinate resultCs = result.getCoordinate();
        result.setSRID(destSrid);
        resultCs.setOrdinate(0, destCoords.x);
        resultCs.setOrdinate(1, destCoords.y);
        resultCs.setOrdinate(2, destCoords.z);
        return result;
    }

    /**
     * Performs coordinate transformation
     * 
     * @param src
     *            source point
     * @return point transformed to the target SRID
     */
    public ProjCoordinate transformCoordinate(ProjCoordinate src, int srcSrid, int destSrid) throws TransformException {
        // Source CRS
        GeoWorldApp app = GeoWorldApp.getInstance();
        // A new helper is built on each call, and each SRID is resolved through
        // CustomSrsUri.forSrid to its stored proj4 definition.
        ProjectionDataHelper projHelper = new ProjectionDataHelper(app);
        String srcProj4 = projHelper.getProj4Text(CustomSrsUri.forSrid(String.valueOf(srcSrid)));
        // A missing definition is reported as IllegalArgumentException, not TransformException, so
        // callers catching only TransformException will not see it.
        if (TextUtils.isEmpty(srcProj4)) {
            throw new IllegalArgumentException("Failed to read source proj4 text from SRID " + srcSrid);
        }
        // Destination CRS
        String destProj4 = projHelper.getProj4Text(CustomSrsUri.forSrid(String.valueOf(destSrid)));
        if (TextUtils.isEmpty(destProj4)) {
            throw new IllegalArgumentException("Failed to read target proj4 text from SRID " + destSrid);
        }
        // z is passed through unchanged, so a NaN z comes back as NaN per projectCoordinate's
        // contract.
        return projectCoordinate(src.x, src.y, src.z, srcProj4, destProj4);
    }

    /**
     * Transforms the specified coordinates from the source coordinate reference system to the target
     * one, both defined by the provided proj4 texts.
     * 
     * @param x
     *            x-coordinate (theoretically, easting, longitude)
     * @param y
     *            y-coordinates (theoretically, northing, latitude)
     * @param z
     *            z-coordinate (theoretically, height/depth above the zero level). May be a {@link Double#NaN NaN} value
     * @param sProj4
     *            proj4 text of the source coordinate reference system
     * @param tProj4
     *            proj4 text of the target coordinate reference system
     * @return resulting coordinates; z is {@link Double#NaN NaN} if the given z was NaN
     * @throws TransformException
     *             if a datum shift grid is inaccessible or proj4 reports an error
     */
    public ProjCoordinate projectCoordinate(double x, double y, double z, String sProj4,
            String tProj4) throws TransformException {
        // x and y must be finite. z may be NaN but not infinite.
        if (Double.isNaN(x) || Double.isInfinite(x)) throw new IllegalArgumentException("coords.x is NaN or infinite");
        if (Double.isNaN(y) || Double.isInfinite(y)) throw new IllegalArgumentException("coords.y is NaN or infinite");
        if (Double.isInfinite(z)) throw new IllegalArgumentException("coords.z is infinite");
        // proj4 is fed 0 in place of an undefined z, and the flag restores NaN in the result. For
        // example, z=NaN is transformed as 0, and the returned z is NaN whatever height proj4
        // computed.
        boolean zUndefined = Double.isNaN(z);
        if (zUndefined) {
            z = 0d;
        }
        if (TextUtils.isEmpty(sProj4)) throw new IllegalArgumentException("Empty sourceProj4");
        if (TextUtils.isEmpty(tProj4)) throw new IllegalArgumentException("Empty targetProj4");
        // verify if we have all needed datum shift grids
        GridManager gm = GridManager.getInstance();
        // Both definitions are checked before any PJ object is created. Any nonzero code from the
        // grid manager aborts with InaccessibleGridException carrying that code.
        int res = gm.checkProj4Grids(sProj4);
        if (res != 0) {
            throw new InaccessibleGridException(res);
        }
        res = gm.checkProj4Grids(tProj4);
        if (res != 0) {
            throw new InaccessibleGridException(res);
        }
        // do coordinate transformation
        ProjCoordinate result = null;
        // One point laid out as x,y,z. The transform call below uses dimension 3, offset 0 and a
        // count of 1, and updates this array in place.
        double[] coords = new double[] { x, y, z };
        try {
            int errorCode;
            String errorMessage;
            // The proj4 last-error state is global. Creating the PJ objects, transforming, reading
            // the error and clearing it under one lock keeps another caller on this instance from
            // interleaving and picking up or clearing this call's error.
            synchronized (this) {
                PJ ps = new PJ(sProj4);
                PJ pt = new PJ(tProj4);
                ps.transform(pt, 3, coords, 0, 1);
                errorCode = PJ.getGlobalLastErrorCode();
                errorMessage = PJ.getGlobalLastErrorString();
                // Clearing right after reading means the next transform starts with no stale
                // error.
                PJ.clearGlobalLastError();
            }
            // Either a nonzero code or a non-null message counts as failure, even if the other is
            // empty.
            if (errorCode != 0 || errorMessage != null) {
                throw new TransformException(errorCode, errorMessage);
            }
            // coords now holds the target values. z is reported as NaN when the input z was
            // undefined.
            result = new ProjCoordinate(coords[0], coords[1], zUndefined ? Double.NaN : coords[2]);
        } catch (PJException except) {
            // The PJ constructor or transform can throw without setting a global code. In that
            // case -200 is used so the TransformException still carries a nonzero code.
            int code = PJ.getGlobalLastErrorCode();
            PJ.clearGlobalLastError();
            if (code == 0) {
                // no proj4 error code available
                code = -200;
            }
            throw new TransformException(code, except.getMessage());
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException raised inside the try, for example by the PJ
            // constructors on bad proj4 text, is mapped to code -300.
            throw new TransformException(-300, e.getMessage());
        }
        return result;
    }

    /**
     * Reads the text file at txtCsvPath and writes a new CSV at targetCsvPath. The coordinate
     * columns are replaced by x, y and, when the label has a suffix, z, each transformed from
     * inSrid to outSrid. Validation and grid checks happen before the transaction starts.
     */
    public void transformTableToCsv(SQLiteDatabase db, String txtCsvPath,
            String targetCsvPath, CsvOptions options, Label labelFormat, int inSrid, int outSrid) throws TransformException, IOException {
        checkGrids(db, options, inSrid, outSrid);
        String primaryLabel = GeoUtils.quote(labelFormat.getPrimary());
        String secondaryLabel = GeoUtils.quote(labelFormat.getSecondary());
        String suffixLabel = null;
        if (labelFormat.hasSuffix()) suffixLabel = GeoUtils.quote(labelFormat.getSuffix());
        // All table work runs in one transaction. Only a completed export marks it successful, so
        // an exception rolls it back, while the finally block still drops the temporary table and
        // ends the transaction.
        try {
            db.beginTransaction();
            String txtCsvTableName = "input";

            final boolean haveZCoords = labelFormat.hasSuffix();
            // Create temporary VirtualTxtCsv table
            createVirtualTxtCsvTable(db, txtCsvTableName, txtCsvPath, options);
            // Prepare table query & selection parameters
            int minRowNo = options.getStartLine();
            // With a header the first data row number is one lower. For example, startLine=5,
            // header present and bodyLineCount=3 give minRowNo=4 and maxRowNo=4+3-1=6, so rows 4
            // through 6 are selected.
            if (options.hasHeader()) minRowNo--;
            int maxRowNo = 0;
            // A bodyLineCount of 0 means no upper bound; only the lower bound is applied.
            boolean filterRows = options.getBodyLineCount() > 0;
            String subQueryName = txtCsvTableName;
            String whereClause = null;
            String[] selectionArgs = null;
            if (filterRows) {
                maxRowNo = minRowNo + options.getBodyLineCount() - 1;
                // ROWNO is cast to REAL so the comparison with the bound arguments, which are
                // strings, is numeric.
                whereClause = "CAST(ROWNO AS REAL)>=? AND CAST(ROWNO AS REAL)<=?";
                selectionArgs = new String[] { String.valueOf(minRowNo), String.valueOf(maxRowNo) };
            } else {
                whereClause = "CAST(ROWNO AS REAL)>=?";
                selectionArgs = new String[] { String.valueOf(minRowNo) };
            }
            // The output keeps every source column except the row number and the coordinate
            // columns, which are removed here and appended at the end in transformed form.
            List<String> projection = DbUtils.getColumnNames(db, txtCsvTableName);
            // Remove excessive columns from projection
            projection.remove("ROWNO");
            // Remove original coordinate columns from projection
            projection.remove(labelFormat.getPrimary());
            projection.remove(labelFormat.getSecondary());
            if (labelFormat.hasSuffix()) projection.remove(labelFormat.getSuffix());

            // Each axis runs its own Transform over a point built from the quoted label columns,
            // with inSrid as the point's SRID and outSrid as the target.
            projection.add(DbUtils.bindPlaceholders("X(Transform(MakePoint(CAST(? AS REAL), CAST(? AS REAL), ?), ?)) as x", primaryLabel,
                    secondaryLabel, String.valueOf(inSrid), String.valueOf(outSrid)));
            projection.add(DbUtils.bindPlaceholders("Y(Transform(MakePoint(CAST(? AS REAL), CAST(? AS REAL), ?), ?)) as y", primaryLabel,
                    secondaryLabel, String.valueOf(inSrid), String.valueOf(outSrid)));
            if (haveZCoords) {
                projection.add(DbUtils.bindPlaceholders("Z(Transform(MakePoint(CAST(? AS REAL), CAST(? AS REAL), CAST(? AS REAL), ?), ?)) as z", primaryLabel,
                        secondaryLabel, suffixLabel, String.valueOf(inSrid), String.valueOf(outSrid)));
            }

            // Transform queried data in csv file
            exportQueryToFile(db, new File(targetCsvPath), options, subQueryName, projection, whereClause, selectionArgs, null);

            GeoLog.info("TransformationApi", "Transform completed successfully!");
            db.setTransactionSuccessful();
        } finally {
            // The temporary table uses the fixed name "input", the same name used to create it
            // above.
            DbUtils.dropTable(db, "input");
            db.endTransaction();
        }
    }

    /**
     * Same row selection and column layout as transformTableToCsv, but the transformed point is
     * returned as one geometry column named by targetSrid. The virtual table is created under
     * txtCsvTableName and left in place because the returned cursor reads from it.
     */
    public Cursor queryTransformed(SQLiteDatabase db, String txtCsvPath, CsvOptions options, Label labelFormat, String targetSrid, String txtCsvTableName, int inSrid, int outSrid)
            throws TransformException {
        // Unlike transformTableToCsv, this runs outside any transaction and drops nothing
        // afterwards.
        checkGrids(db, options, inSrid, outSrid);
        String primaryLabel = GeoUtils.quote(labelFormat.getPrimary());
        String secondaryLabel = GeoUtils.quote(labelFormat.getSecondary());
        String suffixLabel = null;
        if (labelFormat.hasSuffix()) suffixLabel = GeoUtils.quote(labelFormat.getSuffix());

        // Create temporary VirtualTxtCsv table
        createVirtualTxtCsvTable(db, txtCsvTableName, txtCsvPath, options);
        // Prepare table query & selection parameters
        int minRowNo = options.getStartLine();
        if (options.hasHeader()) minRowNo--;
        int maxRowNo = 0;
        boolean filterRows = options.getBodyLineCount() > 0;
        String subQueryName = txtCsvTableName;
        String selection = null;
        if (filterRows) {
            maxRowNo = minRowNo + options.getBodyLineCount() - 1;
            // The bounds are ints built from options, so they are concatenated into the selection
            // and no selection arguments are passed.
            selection = "ROWNO >= " + minRowNo + " AND ROWNO <= " + maxRowNo;
        } else {
            selection = "ROWNO >= " + minRowNo;
        }
        List<String> projection = DbUtils.getColumnNames(db, txtCsvTableName);
        // Remove excessive columns from projection
        projection.remove("ROWNO");
        // Remove original coordinate columns from projection
        projection.remove(labelFormat.getPrimary());
        projection.remove(labelFormat.getSecondary());
        if (labelFormat.hasSuffix()) projection.remove(labelFormat.getSuffix());

        // Without a suffix the point is built from two coordinates. With one, the suffix column
        // supplies a third coordinate.
        if (!labelFormat.hasSuffix()) {
            projection.add(DbUtils.bindPlaceholders("Transform(MakePoint(CAST(? AS REAL), CAST(? AS REAL), ?), ?)", primaryLabel, secondaryLabel,
                    String.valueOf(inSrid), String.valueOf(outSrid)) + " as " + quoteIdentifier(targetSrid));
        } else {
            projection.add(DbUtils.bindPlaceholders("Transform(MakePoint(CAST(? AS REAL), CAST(? AS REAL), CAST(? AS REAL), ?), ?)",
                        primaryLabel,
                        secondaryLabel,
                        suffixLabel,
                        String.valueOf(inSrid), String.valueOf(outSrid)) + " as " + quoteIdentifier(targetSrid));
        }

        // The table name is identifier-quoted here, while the returned column alias is quoted the
        // same way through quoteIdentifier.
        return db.query(quoteIdentifier(subQueryName),
                projection.toArray(new String[projection.size()]),
                selection, null, null, null, null, null);
    }

    /**
     * Negative startLine or bodyLineCount values are rejected first. Then both SRIDs are checked
     * against the database for datum shift grids, and the nonzero code from either check becomes
     * the TransformException code.
     */
    private void checkGrids(SQLiteDatabase db, CsvOptions options, int inSrid, int outSrid) throws TransformException {
        if (options.getStartLine() < 0) throw new IllegalArgumentException("Invalid value of startLine");
        if (options.getBodyLineCount() < 0) throw new IllegalArgumentException("Invalid value of bodyLineCount");
        // verify if we have all needed datum shift grids
        GridManager gm = GridManager.getInstance();
        int res = gm.checkSridGrids(db, inSrid);
        if (res != 0) {
            throw new TransformException(res, "Inaccessible grids in source proj4 definition");
        }
        res = gm.checkSridGrids(db, outSrid);
        if (res != 0) {
            throw new TransformException(res, "Inaccessible grids in target proj4 definition");
        }
    }

    /**
     * Replaces any table of that name with a VirtualText table over the file. The dropped table
     * must not be in use, since DROP IF EXISTS removes it unconditionally.
     */
    private void createVirtualTxtCsvTable(SQLiteDatabase db, String tableName,
            String txtCsvPath, CsvOptions options) {
        StringBuilder sql = new StringBuilder();

        // Drop previous version of table
        sql.append("DROP TABLE ");
        sql.append("IF EXISTS ");
        sql.append(quoteIdentifier(tableName));
        sql.append(";");
        GeoLog.debugIfLoggable("TransformationApi", "createVirtualTxtCsvTable(): " + sql);
        db.execSQL(sql.toString());

        // Create table
        sql.setLength(0);
        sql.append("CREATE VIRTUAL TABLE ");
        sql.append(quoteIdentifier(tableName));
        sql.append(" ");
        sql.append("USING VirtualText");
        sql.append("(");
        // The path is embedded as an escaped SQL string literal. The remaining arguments follow in
        // the positional order VirtualText expects: charset, header flag, decimal separator, text
        // separator and field separator.
        DatabaseUtils.appendEscapedSQLString(sql, txtCsvPath);
        sql.append(", ");
        sql.append(GeoUtils.toCpCharset(options.getCharset()));
        sql.append(", ");
        sql.append(options.hasHeader() ? "1" : "0");
        sql.append(", ");
        sql.append(options.getDecimalSeparator().getSqlValue());
        sql.append(", ");
        sql.append(options.getTextSeparator().getSqlValue());
        sql.append(", ");
        sql.append(options.getFieldSeparator().getSqlValue());
        sql.append(");");

        GeoLog.debugIfLoggable("TransformationApi", "createVirtualTxtCsvTable(): " + sql);
        db.execSQL(sql.toString());
    }

    private static String quoteIdentifier(String name) {
        // Wraps the name in double quotes and doubles any embedded quote, so a"b becomes "a""b".
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Queries subQueryName with the given projection and selection, then writes the rows with a
     * fresh FormatterRegistry. The cursor is closed on every path.
     */
    public void exportQueryToFile(SQLiteDatabase db, File csvFile, CsvOptions options,
            String subQueryName, List<String> projection, String selection,
            String[] selectionArgs, Formatter formatter) throws IOException {
        org.spatialite.Cursor cursor = null;
        try {
            // Retrieve transformed data in cursor
            SQLiteQueryBuilder sql = new SQLiteQueryBuilder();
            sql.setTables(subQueryName);
            cursor = sql.query(db,
                    projection.toArray(new String[projection.size()]),
                    selection, selectionArgs, null, null, null, null);

            // Write transformed data into the csv file
            csvFile.createNewFile();
            writeCursorCsv(cursor, new FileWriter(csvFile), options, new FormatterRegistry());
        } finally {
            GeoUtils.closeCursorQuietly(cursor);
        }
    }

    /**
     * Writes the cursor's remaining rows as CSV, using the options' field and text separator
     * characters. Each cell is formatted by the formatter the provider returns for its column
     * index, name and storage type.
     */
    public void writeCursorCsv(Cursor cursor, FileWriter writer,
            CsvOptions options, FormatterProvider formatters) {
        int colCount = cursor.getColumnCount();
        String[] colNames = cursor.getColumnNames();
        String[] lineValues = new String[colCount];
        CSVWriter csvWriter = null;
        int i = 0;
        try {
            csvWriter = new CSVWriter(writer, options.getFieldSeparator().getChar(),
                    options.getTextSeparator().getChar());
            // Write header
            if (options.hasHeader() && colNames != null) {
                csvWriter.writeNext(colNames);
            }
            // Write rows
            while (cursor.moveToNext()) {
                // lineValues is reused across rows; every column is reassigned each row, so no
                // value carries over.
                for (i = 0; i < colCount; i++) {
                    int fieldType = cursor.getType(i);
                    Formatter formatter = formatters.getFormatter(i, colNames[i],
                            fieldType);
                    switch (fieldType) {
                    case Cursor.FIELD_TYPE_NULL:
                        lineValues[i] = formatter.format(null, i, colNames[i]);
                        break;
                    case Cursor.FIELD_TYPE_INTEGER:
                        lineValues[i] =
                                formatter.format(cursor.getLong(i), i, colNames[i]);
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        lineValues[i] = formatter.format(cursor.getDouble(i), i,
                                colNames[i]);
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        lineValues[i] = formatter.format(cursor.getString(i), i,
                                colNames[i]);
                        break;
                    // Storage types outside the four handled ones, such as blobs, abort the whole
                    // export with UnsupportedOperationException.
                    default:
                        throw new UnsupportedOperationException("Unsupported field type");
                    }
                }
                // Passing false disables CSVWriter's quote-all mode for data rows, while the
                // header above uses the default, which quotes all.
                csvWriter.writeNext(lineValues, false);
            }
        } finally {
            // Closing the CSVWriter also flushes and closes the FileWriter it wraps.
            GeoUtils.closeQuietly(csvWriter);
        }
    }
}
