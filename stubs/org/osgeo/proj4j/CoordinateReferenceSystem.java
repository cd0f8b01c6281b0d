/*
 * Stand-in for the CoordinateReferenceSystem of the app's proj4j fork: the API of
 * org.osgeo:proj4j 0.1.0 (same package, replaces the jar's class) plus the fork's members that the
 * code calls: the SRID and authority the catalogue sets (the authority is not kept: nothing reads
 * it), the vertical unit (+vunits / +vto_meter) and the axis orientation (+axis).
 */
package org.osgeo.proj4j;

import org.osgeo.proj4j.datum.Datum;
import org.osgeo.proj4j.proj.Projection;
import org.osgeo.proj4j.units.Unit;
import org.osgeo.proj4j.units.Units;

public class CoordinateReferenceSystem {

    public static final CoordinateReferenceSystem CS_GEO = new CoordinateReferenceSystem("CS_GEO", null, null, null);

    private String name;
    private String[] params;
    private Datum datum;
    private Projection proj;
    private int srid;

    public CoordinateReferenceSystem(String name, String[] params, Datum datum, Projection proj) {
        this.name = name;
        this.params = params;
        this.datum = datum;
        this.proj = proj;
    }

    public String getName() {
        return name;
    }

    public Datum getDatum() {
        return datum;
    }

    public Projection getProjection() {
        return proj;
    }

    public String getParameterString() {
        if (params == null) return "";
        StringBuilder buf = new StringBuilder();
        for (String p : params) {
            buf.append(p).append(" ");
        }
        return buf.toString();
    }

    public int getSrid() {
        return srid;
    }

    public void setSrid(int srid) {
        this.srid = srid;
    }

    public void setAuthority(String authority) {
    }

    /** The vertical unit: +vunits=code, else +vto_meter=factor, else metres. */
    public Unit getVerticalUnit() {
        String vunits = getParameter("vunits");
        if (vunits != null && Units.findUnits(vunits) != null) {
            return Units.findUnits(vunits);
        }
        String vtoMeter = getParameter("vto_meter");
        if (vtoMeter != null) {
            return new Unit(vtoMeter + " m", vtoMeter + " m", vtoMeter + " m", Double.parseDouble(vtoMeter));
        }
        return Units.METRES;
    }

    /** The axis orientation: +axis=wsu gives WEST_SOUTH_UP, anything else EAST_NORTH_UP. */
    public AxisOrientation getAxisOrientation() {
        String axis = getParameter("axis");
        return axis != null && axis.startsWith("ws") ? AxisOrientation.WEST_SOUTH_UP : AxisOrientation.EAST_NORTH_UP;
    }

    /** The datum shift grids (+nadgrids), null for none. */
    public java.util.List<String> getDatumGrids() {
        String grids = getParameter("nadgrids");
        return grids == null ? null : new java.util.ArrayList<>(java.util.Arrays.asList(grids.split(",")));
    }

    /** The geoid grids (+geoidgrids), null for none. */
    public java.util.List<String> getGeoidGrids() {
        String grids = getParameter("geoidgrids");
        return grids == null ? null : new java.util.ArrayList<>(java.util.Arrays.asList(grids.split(",")));
    }

    private String getParameter(String key) {
        if (params == null) return null;
        for (String p : params) {
            String s = p.startsWith("+") ? p.substring(1) : p;
            if (s.startsWith(key + "=")) return s.substring(key.length() + 1);
        }
        return null;
    }

    public String toString() {
        return name;
    }
}
