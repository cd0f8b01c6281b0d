/*
 * Declares the text-formatting operations the UI uses to turn coordinates, projected points,
 * projections, GPS fix data, features and Location readings into display strings;
 * DefaultCoordinateFormatter in this package implements it.
 */
package com.solrivio.geocoord.ui;

import android.location.Location;

import com.solrivio.geocoord.data.GpsFixSummary;
import com.solrivio.geocoord.transform.TransformOutput;
import com.solrivio.geoworld.model.Feature;
import com.vividsolutions.jts.geom.Point;

import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.proj.Projection;
import org.osgeo.proj4j.units.Unit;

public interface CoordinateFormatter {
    String formatCoordinate(double value, boolean hideUnit);

    String formatElapsed(long now);

    String formatAccuracy(Location location);

    String formatLocationDatum(Location location, TransformOutput transformOutput);

    String formatCrs(TransformOutput transformOutput);

    String formatGpsFixSummary(GpsFixSummary gpsFixSummary);

    String formatFeature(Feature feature);

    String formatGeometry(Point geometry, CoordinateReferenceSystem sourceCrs, CoordinateReferenceSystem targetCrs, boolean labels);

    /**
     * lineTerminator separates the output lines, so a caller can pass a newline for plain text or
     * a break tag when the result is shown as HTML.
     */
    String formatPoint(Point geometry, CoordinateReferenceSystem crs, boolean wgs84inline, String lineTerminator, boolean showProjectionText);

    String formatValue(Double value, Unit unit, boolean hideUnit);

    String formatProjection(Projection projection);

    String formatLatitude(double lat, boolean hideUnit);

    String formatLatitude(Location location);

    String formatTransformation(Feature feature);

    /**
     * In DefaultCoordinateFormatter, degree values here take N/S suffixes while formatValue gives
     * them E/W; values in other units format the same way in both.
     */
    String formatSignedValue(Double value, Unit unit, boolean hideUnit);

    String formatLongitude(Location location);

    String formatPlainValue(Double value, Unit unit, boolean hideUnit);

    String formatSpeed(Location location);

    String formatBearing(Location location);
}
