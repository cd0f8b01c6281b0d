// Stand-in for org.proj4.PJ of PROJ's Java (JNI) binding, not served by any registry: a replacement that hands the
// work on to org.osgeo:proj4j. Like the binding, transform() takes and gives geographic coordinates in decimal
// degrees, and errors are kept in one global last-error state (PROJ's error numbers where proj4j's failure has one).
// proj4j 0.1.0 reads no grids and carries no heights: a transform that names a datum shift or geoid grid fails as
// PROJ does when it cannot load the grid (-38), and z is handed back unchanged.
package org.proj4;

import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.CoordinateTransformFactory;
import org.osgeo.proj4j.Proj4jException;
import org.osgeo.proj4j.ProjCoordinate;
import org.osgeo.proj4j.UnsupportedParameterException;
import org.osgeo.proj4j.proj.LongLatProjection;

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
    private final List<String> grids = new ArrayList<String>();
    private String lastError;

    public PJ(String definition) throws IllegalArgumentException {
        Matcher m = GRIDS.matcher(definition);
        while (m.find()) {
            for (String grid : m.group(2).split(",")) {
                // '@' marks an optional grid; "null" is PROJ's built-in zero shift
                if (!grid.startsWith("@") && !grid.equals("null") && grid.length() > 0) {
                    grids.add(grid);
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
        List<String> needed = new ArrayList<String>(grids);
        needed.addAll(target.grids);
        if (!needed.isEmpty()) {
            String grid = needed.get(0);
            String where = findGrid(grid) == null ? "not found" : "found, but proj4j cannot apply grids";
            throw transformFailed(-38, "failed to load datum shift file (" + grid + ": " + where + ")");
        }
        boolean checkRange = crs.getProjection() instanceof LongLatProjection
            && !(target.crs.getProjection() instanceof LongLatProjection);
        org.osgeo.proj4j.CoordinateTransform transform = new CoordinateTransformFactory().createTransform(crs, target.crs);
        ProjCoordinate out = new ProjCoordinate();
        for (int i = offset; i < offset + dimension * numPts; i += dimension) {
            // PROJ's pj_fwd: |lat| beyond 90 degrees or |lon| beyond 10 radians
            if (checkRange && (Math.abs(coordinates[i + 1]) - 90 > 1e-12 || Math.abs(coordinates[i]) > Math.toDegrees(10))) {
                throw transformFailed(-14, "latitude or longitude exceeded limits");
            }
            try {
                transform.transform(new ProjCoordinate(coordinates[i], coordinates[i + 1]), out);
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

    private static synchronized File findGrid(String name) {
        if (new File(name).isAbsolute()) {
            return new File(name).exists() ? new File(name) : null;
        }
        for (String path : searchPaths) {
            File file = new File(path, name);
            if (file.exists()) {
                return file;
            }
        }
        return null;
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
