// Stand-in for org.proj4.PJ of PROJ's Java (JNI) binding, not served by any registry: a replacement that hands the
// work on to org.osgeo:proj4j. Like the binding, transform() takes and gives geographic coordinates in decimal
// degrees, and errors are kept in one global last-error state (PROJ's error numbers where proj4j's failure has one).
// Grids named in a definition are looked up in the search paths and applied as PROJ 4's pj_transform applies them:
// a +nadgrids datum shift through org.locationtech.proj4j's grid reader (NTv1, NTv2, CTable2), a +geoidgrids height
// read from the GTX grid here. A grid that is not there fails as PROJ does (-38), an optional '@' grid is skipped.
// Without a geoid grid z is handed back unchanged.
package org.proj4;

import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.CoordinateTransformFactory;
import org.osgeo.proj4j.Proj4jException;
import org.osgeo.proj4j.ProjCoordinate;
import org.osgeo.proj4j.UnsupportedParameterException;
import org.osgeo.proj4j.proj.LongLatProjection;
import org.osgeo.proj4j.proj.Projection;
import org.locationtech.proj4j.datum.Grid;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PJ {
    private static final Pattern GRIDS = Pattern.compile("\\+(nadgrids|geoidgrids)=(\\S*)");
    private static final Pattern UNSUPPORTED = Pattern.compile("(\\S+) parameter is not supported");
    private static String[] searchPaths = new String[0];
    private static int lastErrorCode;
    private static String lastErrorString;

    private final CoordinateReferenceSystem crs;
    /** The grids named in +nadgrids and +geoidgrids, '@' kept on optional ones; PROJ's built-in "null" left out. */
    private final List<String> nadgrids = new ArrayList<String>();
    private final List<String> geoidgrids = new ArrayList<String>();
    private String lastError;

    public PJ(String definition) throws IllegalArgumentException {
        Matcher m = GRIDS.matcher(definition);
        while (m.find()) {
            for (String grid : m.group(2).split(",")) {
                // '@' marks an optional grid; "null" is PROJ's built-in zero shift
                if (!grid.equals("@null") && !grid.equals("null") && grid.length() > 0) {
                    (m.group(1).equals("nadgrids") ? nadgrids : geoidgrids).add(grid);
                }
            }
        }
        String params = definition;
        CoordinateReferenceSystem created = null;
        while (created == null) {
            try {
                created = new CRSFactory().createFromParameters(null, params);
            } catch (UnsupportedParameterException e) {
                // PROJ ignores parameters it does not use; proj4j refuses them (geoidgrids among them)
                Matcher u = UNSUPPORTED.matcher(String.valueOf(e.getMessage()));
                String stripped = u.matches() ? params.replaceAll("\\+" + Pattern.quote(u.group(1)) + "(=\\S*)?", "") : params;
                if (stripped.equals(params)) {
                    throw fail(0, e.getMessage());
                }
                params = stripped;
            } catch (RuntimeException e) {
                String message = String.valueOf(e.getMessage());
                int code = message.startsWith("Unknown projection") ? -5
                    : message.startsWith("Unknown ellipsoid") || message.startsWith("Unknown datum") ? -9 : 0;
                throw fail(code, message);
            }
        }
        crs = created;
    }

    private static IllegalArgumentException fail(int code, String message) {
        setGlobalLastError(code, message);
        return new IllegalArgumentException(message);
    }

    /**
     * Transforms in place numPts points of dimension 2 or 3 stored from offset on, from this system to target.
     */
    public void transform(PJ target, int dimension, double[] coordinates, int offset, int numPts) throws PJException {
        if (dimension < 2 || dimension > 3) {
            throw new IllegalArgumentException("Illegal dimension. Must be 2 or 3.");
        }
        if (offset < 0 || numPts < 0 || offset + dimension * numPts > coordinates.length) {
            throw new ArrayIndexOutOfBoundsException("Illegal offset or illegal number of points.");
        }
        List<Grid> sourceShift = shiftGrids(gridFiles(nadgrids));
        List<File> sourceGeoids = gridFiles(geoidgrids);
        List<Grid> targetShift = shiftGrids(gridFiles(target.nadgrids));
        List<File> targetGeoids = gridFiles(target.geoidgrids);
        boolean viaGrids = !nadgrids.isEmpty() || !geoidgrids.isEmpty() || !target.nadgrids.isEmpty() || !target.geoidgrids.isEmpty();
        boolean checkRange = crs.getProjection() instanceof LongLatProjection
            && !(target.crs.getProjection() instanceof LongLatProjection);
        CoordinateTransformFactory factory = new CoordinateTransformFactory();
        org.osgeo.proj4j.CoordinateTransform transform = factory.createTransform(crs, target.crs);
        // with grids, as pj_transform: to the source's lon/lat, its geoid height added and its grid shift to WGS84
        // applied; to the target's lon/lat (WGS84 if it names shift grids, found or not), its grid shift undone, its
        // geoid height taken off; then projected
        CoordinateReferenceSystem sourceGeographic = geographic(crs);
        CoordinateReferenceSystem targetGeographic = geographic(target.crs);
        CoordinateReferenceSystem wgs84 = new CRSFactory().createFromParameters(null, "+proj=longlat +datum=WGS84");
        org.osgeo.proj4j.CoordinateTransform toSourceGeographic = factory.createTransform(crs, sourceGeographic);
        org.osgeo.proj4j.CoordinateTransform betweenGeographic = factory.createTransform(
            nadgrids.isEmpty() ? sourceGeographic : wgs84, target.nadgrids.isEmpty() ? targetGeographic : wgs84);
        org.osgeo.proj4j.CoordinateTransform fromTargetGeographic = factory.createTransform(targetGeographic, target.crs);
        ProjCoordinate out = new ProjCoordinate();
        for (int i = offset; i < offset + dimension * numPts; i += dimension) {
            // PROJ's pj_fwd: |lat| beyond 90 degrees or |lon| beyond 10 radians
            if (checkRange && (Math.abs(coordinates[i + 1]) - 90 > 1e-12 || Math.abs(coordinates[i]) > Math.toDegrees(10))) {
                throw transformFailed(-14, "latitude or longitude exceeded limits");
            }
            try {
                if (!viaGrids) {
                    transform.transform(new ProjCoordinate(coordinates[i], coordinates[i + 1]), out);
                } else {
                    ProjCoordinate geographic = new ProjCoordinate();
                    toSourceGeographic.transform(new ProjCoordinate(coordinates[i], coordinates[i + 1]), geographic);
                    if (dimension == 3) {
                        coordinates[i + 2] += geoidHeight(sourceGeoids, geographic);
                    }
                    shift(sourceShift, false, geographic);
                    betweenGeographic.transform(new ProjCoordinate(geographic.x, geographic.y), geographic);
                    shift(targetShift, true, geographic);
                    if (dimension == 3) {
                        coordinates[i + 2] -= geoidHeight(targetGeoids, geographic);
                    }
                    fromTargetGeographic.transform(geographic, out);
                }
            } catch (Proj4jException e) {
                throw transformFailed(0, e.getMessage());
            }
            if (Double.isNaN(out.x) || Double.isNaN(out.y) || Double.isInfinite(out.x) || Double.isInfinite(out.y)) {
                throw transformFailed(0, "transformation gave no finite coordinate for point " + (i - offset) / dimension);
            }
            coordinates[i] = out.x;
            coordinates[i + 1] = out.y;
        }
    }

    /** The files of the grids that are there; one that is not fails the transform, unless it is optional. */
    private List<File> gridFiles(List<String> names) throws PJException {
        List<File> files = new ArrayList<File>();
        for (String name : names) {
            File file = gridFile(name.startsWith("@") ? name.substring(1) : name);
            if (file.exists()) {
                files.add(file);
            } else if (!name.startsWith("@")) {
                throw transformFailed(-38, "failed to load datum shift file (" + name + ": not found)");
            }
        }
        return files;
    }

    private List<Grid> shiftGrids(List<File> files) throws PJException {
        List<Grid> grids = new ArrayList<Grid>();
        for (File file : files) {
            try {
                Grid.mergeGridFile(file.getPath(), grids);
            } catch (IOException e) {
                throw transformFailed(-38, "failed to load datum shift file (" + file + ": " + e.getMessage() + ")");
            }
        }
        return grids;
    }

    /** The system's lon/lat on its own datum and ellipsoid. */
    private static CoordinateReferenceSystem geographic(CoordinateReferenceSystem crs) {
        Projection longLat = new LongLatProjection();
        longLat.setEllipsoid(crs.getProjection().getEllipsoid());
        longLat.initialize();
        return new CoordinateReferenceSystem("geographic", null, crs.getDatum(), longLat);
    }

    /** Applies the grid shift to WGS84 (inverse: from WGS84) to a lon/lat in degrees; a point no grid covers fails. */
    private void shift(List<Grid> grids, boolean inverse, ProjCoordinate point) throws PJException {
        if (grids.isEmpty()) {
            return;
        }
        org.locationtech.proj4j.ProjCoordinate radians =
            new org.locationtech.proj4j.ProjCoordinate(Math.toRadians(point.x), Math.toRadians(point.y));
        Grid.shift(grids, inverse, radians);
        // the grid reader leaves a point that no grid covers as it was
        if (radians.x == Math.toRadians(point.x) && radians.y == Math.toRadians(point.y)) {
            throw transformFailed(-48, "point not within available datum shift grids");
        }
        point.x = Math.toDegrees(radians.x);
        point.y = Math.toDegrees(radians.y);
    }

    /**
     * The geoid height at a lon/lat in degrees from the first GTX grid that covers it, interpolated bilinearly as
     * PROJ does; 0 without grids. A GTX file: south, west, latitude and longitude steps (big-endian doubles), rows
     * and columns (ints), then the heights (floats) row by row from the south-west corner.
     */
    private double geoidHeight(List<File> grids, ProjCoordinate point) throws PJException {
        for (File grid : grids) {
            try {
                RandomAccessFile file = new RandomAccessFile(grid, "r");
                try {
                    double south = file.readDouble();
                    double west = file.readDouble();
                    double latitudeStep = file.readDouble();
                    double longitudeStep = file.readDouble();
                    int rows = file.readInt();
                    int columns = file.readInt();
                    // a grid round the whole world joins its last column to its first
                    boolean aroundTheWorld = Math.abs(columns * longitudeStep - 360) < 1e-9;
                    double row = (point.y - south) / latitudeStep;
                    double column = ((point.x - west) % 360 + 360) % 360 / longitudeStep;
                    if (row < 0 || row > rows - 1 || (!aroundTheWorld && column > columns - 1)) {
                        continue;
                    }
                    int r = Math.min((int) row, rows - 2);
                    int c = Math.min((int) column, aroundTheWorld ? columns - 1 : columns - 2);
                    double northward = row - r;
                    double eastward = column - c;
                    int next = (c + 1) % columns;
                    double lowerRow = height(file, columns, r, c) * (1 - eastward) + height(file, columns, r, next) * eastward;
                    double upperRow = height(file, columns, r + 1, c) * (1 - eastward) + height(file, columns, r + 1, next) * eastward;
                    return lowerRow * (1 - northward) + upperRow * northward;
                } finally {
                    file.close();
                }
            } catch (IOException e) {
                throw transformFailed(-38, "failed to load geoid grid (" + grid + ": " + e.getMessage() + ")");
            }
        }
        if (grids.isEmpty()) {
            return 0;
        }
        throw transformFailed(-48, "point not within available geoid grids");
    }

    private static float height(RandomAccessFile file, int columns, int row, int column) throws IOException {
        file.seek(40 + 4L * ((long) row * columns + column));
        return file.readFloat();
    }

    private PJException transformFailed(int code, String message) {
        lastError = message;
        setGlobalLastError(code, message);
        return new PJException(message);
    }

    /** The error of this object's last failed transform, or null. */
    public String getLastError() {
        return lastError;
    }

    public static synchronized int getGlobalLastErrorCode() {
        return lastErrorCode;
    }

    public static synchronized String getGlobalLastErrorString() {
        return lastErrorString;
    }

    public static synchronized void clearGlobalLastError() {
        lastErrorCode = 0;
        lastErrorString = null;
    }

    private static synchronized void setGlobalLastError(int code, String message) {
        lastErrorCode = code;
        lastErrorString = message;
    }

    /** The folders where grid files named in definitions are looked up, in order. */
    public static synchronized void setSearchPaths(String[] paths) {
        searchPaths = paths.clone();
    }

    /**
     * Where a grid named in a definition is: in the first search folder that holds it, else (a file that is not
     * there) in the first search folder.
     */
    public static synchronized File gridFile(String name) {
        if (new File(name).isAbsolute() || searchPaths.length == 0) {
            return new File(name);
        }
        for (String path : searchPaths) {
            File file = new File(path, name);
            if (file.exists()) {
                return file;
            }
        }
        return new File(searchPaths[0], name);
    }

    /**
     * Reads a grid file's header as PROJ's grid reader does: NTv1 and NTv2 by their first record, GTX by the file
     * name, CTable 2 by its magic, anything else as a CTable whose size must be sane; format null if unreadable.
     */
    public static GridInfo readGridInfo(String path) throws PJException {
        GridInfo info = new GridInfo();
        info.fileName = path;
        byte[] header = new byte[192];
        int read;
        try {
            RandomAccessFile file = new RandomAccessFile(path, "r");
            try {
                read = file.read(header);
            } finally {
                file.close();
            }
        } catch (IOException e) {
            throw new PJException("Cannot read grid " + path + ": " + e.getMessage());
        }
        String text = new String(header, Charset.forName("ISO-8859-1"));
        if (read < 160) {
            return info;
        }
        if (text.startsWith("HEADER")) {
            info.format = GridInfo.Format.NTV1;
            info.gridName = "NTv1 Grid Shift File";
        } else if (text.startsWith("NUM_OREC")) {
            info.format = GridInfo.Format.NTV2;
            // the first sub-grid's SUB_NAME record follows the 11 records of the overview header
            info.gridName = read >= 192 ? text.substring(176 + 8, 176 + 16).trim() : null;
        } else if (path.endsWith("gtx") || path.endsWith("GTX")) {
            info.format = GridInfo.Format.GTX;
            info.gridName = "GTX Vertical Grid Shift File";
        } else if (text.startsWith("CTABLE V2")) {
            info.format = GridInfo.Format.CTABLE2;
            info.gridName = cString(text.substring(16, 96));
        } else {
            ByteBuffer limits = ByteBuffer.wrap(header, 112, 8).order(ByteOrder.LITTLE_ENDIAN);
            int cols = limits.getInt();
            int rows = limits.getInt();
            if (cols >= 1 && cols <= 100000 && rows >= 1 && rows <= 100000) {
                info.format = GridInfo.Format.CTABLE;
                info.gridName = cString(text.substring(0, 80));
            }
        }
        return info;
    }

    private static String cString(String s) {
        int end = s.indexOf('\0');
        return (end < 0 ? s : s.substring(0, end)).trim();
    }
}
