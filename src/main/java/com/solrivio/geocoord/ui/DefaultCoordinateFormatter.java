/*
 * Implements CoordinateFormatter by turning angles, projected points, Location readings and
 * projection objects into display text, with labels drawn from string resources. Lengths and
 * elevations are printed through one shared DecimalFormat built from the app's rounding precision,
 * which is rebuilt whenever this object is notified that the rounding_precision preference
 * changed. Angles go through formatDegrees, which reshapes GeoUtils' colon-separated output and
 * appends a hemisphere letter. Point formatting branches on the projection type: geographic
 * systems reuse the latitude and longitude path, others print easting and northing in projection
 * units, and formatGeometry transforms a point into each requested system before printing it as
 * HTML.
 */
package com.solrivio.geocoord.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.data.GpsFixSummary;
import com.solrivio.geocoord.exceptions.TransformException;
import com.solrivio.geocoord.transform.TransformOutput;
import com.solrivio.geocoord.transform.TransformationApi;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.model.Feature;
import com.solrivio.geoworld.model.geo.GeoLatLng;
import com.solrivio.geoworld.model.geo.GeoLatLngConverter;
import com.solrivio.geoworld.util.GeoUtils;
import com.vividsolutions.jts.geom.Point;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.AxisOrientation;
import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.proj.LongLatProjection;
import org.osgeo.proj4j.proj.Projection;
import org.osgeo.proj4j.proj.ProjectionUnits;
import org.osgeo.proj4j.proj.TransverseMercatorProjection;
import org.osgeo.proj4j.units.Units;
import org.osgeo.proj4j.units.DegreeUnit;
import org.osgeo.proj4j.units.Unit;

public class DefaultCoordinateFormatter implements SharedPreferences.OnSharedPreferenceChangeListener, CoordinateFormatter {

    private Context context;
    private TransformationApi transformer;
    private final String integerFormat = "%.0f";
    private final String oneDecimalFormat = "%.1f";
    /**
     * Shared by formatPlainValue and formatValueWithUnit; it is replaced with a new instance, not
     * changed in place, when the rounding precision preference changes.
     */
    private DecimalFormat format;
    /**
     * Static, built with the default locale's symbols and at most one decimal digit; only
     * formatAccuracy uses it.
     */
    private static DecimalFormat shortFormat = new DecimalFormat("#.#");

    public DefaultCoordinateFormatter(Context context) {
        this.context = context;
        format = createFormat(GeoWorldApp.getInstance().getRoundingPrecision());
        transformer = TransformationApi.getInstance();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Other keys are ignored; the new precision is read from the app object, not from the
        // prefs argument.
        if ("rounding_precision".equals(key)){
            format = createFormat(GeoWorldApp.getInstance().getRoundingPrecision());
        }
    }

    /**
     * Builds a pattern of optional digits: precision 3 gives "#.###", so 12.34567 prints as 12.346
     * and 12.3 as 12.3 with no padding zeros; zero or negative precision gives "#", which rounds
     * to a whole number.
     */
    private static DecimalFormat createFormat(int roundingPrecision) {
        String format;
        if (roundingPrecision > 0) {
            format = "#" + '.';
            for (int i = 0; i < roundingPrecision; i++) {
                format += '#';
            }
        } else {
            format = "#";
        }
        // US symbols fix the decimal separator to a period whatever the device locale, and
        // grouping is off so no thousands separators appear.
        final DecimalFormat decimalFormat = new DecimalFormat(format, new DecimalFormatSymbols(Locale.US));
        decimalFormat.setGroupingUsed(false);
        return decimalFormat;
    }

    /**
     * Latitude gets an N/S suffix and longitude E/W via formatDegrees; eol separates the two
     * values, and with wgs84inline each is prefixed with its localized label.
     */
    public String formatLatLng(GeoLatLng loc, boolean wgs84inline, String eol) {
        String lat = formatLatitude(loc.latitude, false);
        String lng = formatCoordinate(loc.longitude, false);

        StringBuilder sb = new StringBuilder();
        if (wgs84inline)
            sb.append(context.getString(R.string.lat)).append(": ");
        sb.append(lat).append(eol);
        if (wgs84inline)
            sb.append(context.getString(R.string.lon)).append(": ");
        sb.append(lng);

        return sb.toString();
    }

    public String formatLocation(GeoLatLng loc, double elev, Unit unit, boolean wgs84inline, String eol, boolean showProjectionText) {
        StringBuilder sb = new StringBuilder();
        sb.append(formatLatLng(loc, wgs84inline, eol));
        sb.append(eol);
        if (wgs84inline)
            sb.append(context.getString(R.string.elev)).append(": ");
        // With showProjectionText the elevation number is replaced by the pro string, but the line
        // and its label are still written.
        sb.append(showProjectionText ? context.getString(R.string.pro) : formatPlainValue(elev, unit, false));
        return sb.toString();
    }

    @Override
    public String formatCoordinate(double value, boolean hideUnit) {
        return formatDegrees(value, false, hideUnit);
    }

    @Override
    public String formatLatitude(double lat, boolean hideUnit) {
        return formatDegrees(lat, true, hideUnit);
    }

    /**
     * Returns "" for NaN. Otherwise the value is formatted by GeoUtils in the app's chosen lat/lon
     * style, the minus sign is removed because the hemisphere letter carries the sign, and commas
     * become periods; for example a latitude result "-33:30" becomes "33° 30' S".
     */
    public String formatDegrees(double value, boolean lat, boolean hideUnit) {
        if (Double.isNaN(value))
            return "";
        final String coordinate = GeoUtils.formatCoordinate(value, GeoWorldApp.getInstance().getLatLonFormat());
        final String[] parts = coordinate.split(":");
        parts[0] = parts[0].replace("-", "");

        parts[0] = parts[0].replace(",", ".");

        final StringBuilder sb = new StringBuilder();
        // Each colon-separated field is read as the next smaller unit: the first gets a degree
        // sign, the second a minute mark and a third a second mark; hideUnit suppresses all three
        // marks.
        if (parts.length >= 1) {
            sb.append(parts[0]);
            if (!hideUnit)
                sb.append("\u00b0");
            if (parts.length >= 2) {

                parts[1] = parts[1].replace(",", ".");
                sb.append(" ").append(parts[1]);
                if (!hideUnit)
                    sb.append("'");
                if (parts.length == 3) {

                    parts[2] = parts[2].replace(",", ".");
                    sb.append(" ").append(parts[2]);
                    if (!hideUnit)
                        sb.append("\"");
                }
            }
        }
        // Only strictly positive values get N or E, so exactly 0 is labelled S or W.
        if (lat)
            sb.append(value > 0 ? " N" : " S");
        else
            sb.append(value > 0 ? " E" : " W");
        return sb.toString();
    }

    @Override
    public String formatValue(Double value, Unit unit, boolean hideUnit) {
        // Null, NaN and infinite values give null here, whereas formatPlainValue returns an empty
        // string for the same inputs.
        if (value == null || value.isNaN() || value.isInfinite())
            return null;
        // Degree units take the longitude path and get E/W suffixes; any other unit is printed as
        // a number followed by the unit's label.
        return unit instanceof DegreeUnit ? formatCoordinate(value, hideUnit) : formatValueWithUnit(value, unit, hideUnit);
    }

    @Override
    public String formatSignedValue(Double value, Unit unit, boolean hideUnit) {
        if (value == null || value.isNaN() || value.isInfinite())
            return null;
        // Same as formatValue except that degree values take the latitude path and get N/S
        // suffixes.
        return unit instanceof DegreeUnit ? formatLatitude(value, hideUnit) : formatValueWithUnit(value, unit, hideUnit);
    }

    @Override
    public String formatPlainValue(Double value, Unit unit, boolean hideUnit) {
        if (value == null || Double.isNaN(value) || Double.isInfinite(value))
            return "";
        // Uses the unit's abbreviation field directly, unlike formatValueWithUnit which asks
        // GeoUtils for a label; unit is not touched when hideUnit is set.
        return format.format(value) + (hideUnit ? "" : " " + unit.abbreviation);
    }

    /**
     * Performs no NaN or infinity check of its own; formatValue and formatSignedValue filter such
     * values before calling it.
     */
    public String formatValueWithUnit(double value, Unit unit, boolean hideUnit) {
        final String s = format.format(value);
        if (hideUnit)
            return s;
        else {
            return s + " " +
                    GeoUtils.getUnitLabel(context, unit);
        }
    }

    /**
     * Formats point on geographic or plane grid
     */
    @Override
    public String formatPoint(Point point, CoordinateReferenceSystem crs, boolean wgs84inline, String lineTerminator, boolean showProjectionText) {
        // An empty point returns "" before any coordinate is read, since an empty JTS point has no
        // coordinate to dereference.
        if (point.isEmpty())
            return "";

        final double z = point.getCoordinate().z;
        // A NaN z marks a two-dimensional point, so no elevation line is written.
        final boolean hasElev = !Double.isNaN(z);
        final Unit units = ProjectionUnits.getUnits(crs.getProjection());
        final Unit elevUnits = crs.getVerticalUnit();
        // West-south axis order switches the labels to westing and southing; the values themselves
        // are printed unchanged.
        final boolean reverse = crs.getAxisOrientation() == AxisOrientation.WEST_SOUTH_UP;
        // Geographic systems reuse the lat/lon formatting, with elevation appended only when z is
        // present.
        if (crs.getProjection() instanceof LongLatProjection) {
            if (hasElev) {
                return formatLocation(GeoLatLngConverter.toGeoLatLng(point), z, crs.getVerticalUnit(), wgs84inline, lineTerminator, showProjectionText);
            } else {
                return formatLatLng(GeoLatLngConverter.toGeoLatLng(point), wgs84inline, lineTerminator);
            }
        } else {
            final StringBuilder sb = new StringBuilder();
            String x, y;
            // Both axes use the projection's horizontal units, while elevation uses the system's
            // vertical unit.
            x = formatValueWithUnit(point.getX(), units, false);
            y = formatValueWithUnit(point.getY(), units, false);

            if (wgs84inline)
                sb.append(reverse ? context.getString(R.string.westing) : context.getString(R.string.easting)).append(": ");
            sb.append(x);

            sb.append(lineTerminator);

            if (wgs84inline)
                sb.append(reverse ? context.getString(R.string.southing) : context.getString(R.string.northing)).append(": ");
            sb.append(y);

            if (hasElev) {
                // The elevation line follows the same rule as formatLocation: showProjectionText
                // swaps the number for the pro string.
                final String v = showProjectionText ? context.getString(R.string.pro) : formatPlainValue(z, elevUnits, false);
                sb.append(lineTerminator);
                if (wgs84inline)
                    sb.append(context.getString(R.string.elev)).append(": ");
                sb.append(v);
            }
            return sb.toString();
        }
    }

    @Override
    public String formatGeometry(Point geom, CoordinateReferenceSystem srcCrs, CoordinateReferenceSystem locationCrs, boolean wgs84inline) {
        final StringBuilder sb = new StringBuilder();
        final int locationSrid = geom.getSRID();
        if (srcCrs != null) {
            final int srcCrsSrid = srcCrs.getSrid();
            sb.append("<b>").append(context.getString(R.string.source)).append("</b>").append(" (SRID: " + srcCrsSrid + ")");
            sb.append("<br/>");
            // loc stays null if the transform throws, which leaves the coordinate lines out of
            // that section.
            Point loc = locationSrid == srcCrsSrid ? geom : null;
            if (locationSrid != srcCrsSrid) {
                try {
                    loc = transformer.transformGeometry(geom, srcCrsSrid);
                } catch (TransformException e) {
                    // TransformException supplies its own error message after the localized
                    // prefix; any other exception falls back to getMessage.
                    sb.append(context.getString(R.string.transform_error)).append(e.getErrorMessage());
                } catch (Exception e) {
                    sb.append(e.getMessage());
                }
            }
            if (loc != null) {
                sb.append(formatPoint(loc, srcCrs, true, "<br/>", wgs84inline));
            }
            // Separates the two sections; it is written even when no target section follows.
            sb.append("<br/>");
        }
        if (locationCrs != null) {
            final int locationSrcSrid = locationCrs.getSrid();
            sb.append("<b>").append(context.getString(R.string.target)).append("</b>").append(" (SRID: " + locationSrcSrid + ")");
            sb.append("<br/>");
            Point loc = locationSrid == locationSrcSrid ? geom : null;
            if (locationSrid != locationSrcSrid) {
                try {
                    loc = transformer.transformGeometry(geom, locationSrcSrid);
                } catch (TransformException e) {
                    sb.append(context.getString(R.string.transform_error)).append(e.getErrorMessage());
                } catch (Exception e) {
                    sb.append(e.getMessage());
                }
            }
            if (loc != null) {
                sb.append(formatPoint(loc, locationCrs, true, "<br/>", wgs84inline));
            }
        }
        return sb.toString();
    }

    @Override
    public String formatFeature(Feature f) {
        // A feature without a string id gives ""; otherwise the id fills the feature_s template.
        final String key = f.getIdAsString();
        if (key != null) {
            return context.getString(R.string.feature_s, key);
        } else
            return "";
    }

    @Override
    public String formatTransformation(Feature f) {
        // Same pattern as formatFeature, using the transformation_s template.
        final String key = f.getIdAsString();
        if (key != null) {
            return context.getString(R.string.transformation_s, key);
        } else
            return "";
    }

    @Override
    public String formatAccuracy(Location l) {
        // A null location gives "" here, unlike formatLatitude and formatLongitude, which return
        // null.
        if (l == null) {
            return "";
        }
        if (l.hasAccuracy()) {
            final String unitLabel = context.getString(R.string.unit_m);
            // Accuracy is in metres with at most one decimal, e.g. 4.27 gives "±4.3" followed by
            // the metre label, and 5.0 gives "±5".
            return "\u00B1" + shortFormat.format(l.getAccuracy()) + " " + unitLabel;
        }
        else
            return context.getString(R.string.not_available_abbrev);
    }

    @Override
    public String formatLatitude(Location l) {
        return l != null ? formatLatitude(l.getLatitude(), false) : null;
    }

    @Override
    public String formatLongitude(Location l) {
        return l != null ? formatCoordinate(l.getLongitude(), false) : null;
    }

    @Override
    public String formatSpeed(Location l) {
        if (l == null)
            return null;
        else if (l.hasSpeed()) {
            // m/s to km/h
            final float kmh = l.getSpeed() * 3.6f;
            // Speeds under 10 km/h are printed without decimals and faster ones with one: 2 m/s is
            // 7.2 km/h shown as "7", and 5 m/s is shown as "18.0".
            final String format = kmh < 10f ? "%.0f" : oneDecimalFormat;
            return String.format(Locale.US, format, kmh) + " " + context.getString(R.string.kmh);
        } else
            return context.getString(R.string.not_available_abbrev);
    }

    @Override
    public String formatBearing(Location l) {
        if (l == null)
            return null;
        else if (l.hasBearing()) {
            // The result is rounded to a whole degree, so 359.6 prints as "360".
            final float bearing = l.getBearing();

            // The bearing is already relative to true north; normalize to [0, 360)
            float trueBearing = (bearing + 360f) % 360f;
            // Adding 360 before the modulo keeps the result non-negative, because Java's % keeps
            // the dividend's sign. For example, bearing 360 gives 0.
            return String.format(Locale.US, integerFormat, trueBearing);
        } else
            return context.getString(R.string.not_available_abbrev);
    }

    @Override
    public String formatCrs(TransformOutput r) {
        // Shows the z coordinate of a successful transform result in metres; a null or failed
        // result gives the not-available text.
        return r != null && r.getResult().isSuccess() ? formatPlainValue(r.getResult().getCoords().z, Units.METRES, false) : context.getString(R.string.not_available_abbrev);
    }

    @Override
    public String formatLocationDatum(Location location, TransformOutput transformOutput) {
        // A null location gives null, but transformOutput is dereferenced without a check and must
        // not be null.
        if (location == null)
            return null;

        if (transformOutput.getResult().isSuccess()) {
            // The UTM zone and latitude band come from the raw location, while the position values
            // come from the transform result.
            return GeoUtils.formatUtmPosition(transformOutput.getResult().getCoords(), GeoUtils.getUtmZone(location), GeoUtils.getLatitudeBand(location.getLatitude()));
        } else {
            return context.getString(R.string.unknown);
        }
    }

    @Override
    public String formatGpsFixSummary(GpsFixSummary s) {
        final StringBuilder sb = new StringBuilder();
        // Shows the GPS count, then the GLONASS count only when it is above zero, over the total:
        // 7, 3 and 12 give "7+3 / 12", and 7, 0 and 12 give "7 / 12".
        sb.append(s.getGpsCount());
        if (s.getGlonassCount() > 0)
            sb.append("+").append(s.getGlonassCount());
        sb.append(" / ").append(s.getSatelliteCount());
        return sb.toString();
    }

    @Override
    public String formatElapsed(long time) {
        // Positive values are elapsed seconds: under a minute they print as e.g. "45s", longer
        // spans use DateUtils' clock format, so 125 gives "02:05"; zero or less shows the
        // awaiting-GPS text.
        if (time > 0l) {
            String ago;
            if (time < 60)
                ago = context.getString(R.string.time_ago, String.valueOf(time) + "s");
            else
                ago = context.getString(R.string.time_ago, DateUtils.formatElapsedTime(time));
            return context.getString(R.string.last_fix) + ": "
                    + ago;
        } else
            return context.getString(R.string.awaiting_gps);
    }

    @Override
    public String formatProjection(Projection projection) {
        // The projection's string form serves as its title and getName as its short name; a title
        // of "None" is resolved by looking the short name up in a new proj4j registry, and an
        // unresolved name throws IllegalStateException.
        final String name = projection.getName();
        String title = projection.toString();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(title))
            throw new IllegalStateException("Projection with undefined name or short name");

        if ("None".equals(title)) {
            final Projection projection2 = new CRSFactory().getRegistry().getProjection(name);
            if (projection2 == null)
                throw new IllegalStateException("Unsupported projection (short name: " + name + ")");
            title = projection2.toString();
        }
        if (TextUtils.isEmpty(title) || "None".equals(title))
            throw new IllegalStateException("Cannot find projection " + name);

        // For utm the zone comes from the central meridian, e.g. 9° gives floor(189 / 6) + 1 = 32,
        // and the hemisphere flag adds S or N, giving the zone label and "32N"; the cast requires
        // any projection named utm to be a TransverseMercatorProjection.
        if ("utm".equals(name)) {
            final TransverseMercatorProjection utmProjection = (TransverseMercatorProjection) projection;
            final int zone = (int) Math.floor((utmProjection.getProjectionLongitudeDegrees() + 180) / 6) + 1;
            final boolean south = utmProjection.getSouthernHemisphere();
            if (zone != -1) {
                return context.getString(R.string.utm_zone) + " " + zone + (south ? "S" : "N");
            }
        }
        // Any other projection prints as its title followed by its short name in parentheses.
        return title + " (" + name + ")";
    }
}
