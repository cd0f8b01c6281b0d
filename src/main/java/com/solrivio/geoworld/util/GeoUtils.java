/*
 * Helpers for geographic work on Android: turning proj4j coordinates into JTS points, choosing UTM
 * zones, EPSG codes and projection strings from a location, formatting angles, coordinates and UTM
 * positions as text, comparing location fixes, and building spinner adapters for length units and
 * axis orders. The location-based helpers share getLastLocation, which reads the application's
 * cached fix before asking the system, so each of them returns null, 0 or false when no fix
 * exists. Shared static state is set up once in static blocks: a number format with US symbols, a
 * point factory tagged 4326, and a latitude-longitude reference system.
 */
package com.solrivio.geoworld.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.data.UnitItem;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.provider.CustomSrsUri;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.PrecisionModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.ProjCoordinate;
import org.osgeo.proj4j.proj.LongLatProjection;
import org.osgeo.proj4j.proj.Projection;
import org.osgeo.proj4j.proj.TransverseMercatorProjection;
import org.osgeo.proj4j.datum.Datum;
import org.osgeo.proj4j.units.Unit;
import org.osgeo.proj4j.units.Units;
import org.osgeo.proj4j.util.ProjectionMath;

public class GeoUtils {
    public static final Uri wgs84Uri = CustomSrsUri.forSrid("4326");

    /**
     * Uses US symbols so the decimal separator is a dot whatever the device locale; grouping is
     * switched off in the static block below.
     */
    private static DecimalFormat coordFormat = new DecimalFormat("##.######",
            new DecimalFormatSymbols(Locale.US));

    public static char DEGREE_SYMBOL = '\u00B0';
    public static String DEGREE_STRING = String.valueOf(DEGREE_SYMBOL);

    /**
     * Every point from toPoint is built here, so each carries SRID 4326 and JTS's default floating
     * precision.
     */
    private static final GeometryFactory WGS84_FACTORY = new GeometryFactory(new PrecisionModel(),
            4326);

    static {
        coordFormat.setGroupingUsed(false);
    }

    public static final CoordinateReferenceSystem WGS84_CRS;
    static {
        Projection projection = new LongLatProjection();
        projection.initialize();
        WGS84_CRS = new CoordinateReferenceSystem("WGS84 / EGM96_15",
                new String[] {
                        "+proj=latlong",
                        "+datum=WGS84",
                        "+geoidgrids=egm96_15.gtx",
                        "+no_defs"
                }, Datum.WGS84, projection);
        // The SRID is set after construction; since it is below 100000, getCrsShortName takes this
        // system's short name from its name and gives WGS84.
        WGS84_CRS.setSrid(43260);
    }

    /**
     * Copies x, y and z into a JTS point, so a height in z survives the conversion.
     */
    public static Point toPoint(ProjCoordinate projectedPoint) {
        Coordinate position = new Coordinate(projectedPoint.x, projectedPoint.y, projectedPoint.z);
        GeometryFactory geomFactory = WGS84_FACTORY;
        return geomFactory.createPoint(position);
    }

    /**
     * Returns a UTM reference system for the location's zone, or null at the polar latitudes that
     * get UPS codes, for the -1 code, or when no zone is found. datumName must be non-null only
     * once a zone exists.
     */
    public static CoordinateReferenceSystem getUtmCrs(Location gpsLocation, String datumName) {
        int epsg = getUtmEpsgCode(gpsLocation);
        // The EPSG code only screens out the polar and invalid cases; the zone itself is computed
        // again below.
        switch (epsg) {
            case 32661: // UPS north
            case 32761: // UPS south
            case -1:
                return null;

            default:
                CoordinateReferenceSystem crs;

                int zone = getUtmZone(gpsLocation);
                if (zone != 0) {
                    if (datumName == null) {
                        throw new NullPointerException("datumName is null");
                    }
                    // For zone 33 at latitude 48 this builds the name UTM33N, parameters without
                    // +south, and the SRID 32633.
                    String name = "UTM" + zone
                            + (gpsLocation.getLatitude() >= 0 ? 'N' : 'S');
                    String proj = "+proj=utm"
                            + "  +zone=" + zone
                            + (gpsLocation.getLatitude() < 0.0 ? " +south" : "")
                            + " +datum=" + datumName
                            + " +units=m +no_defs";
                    crs = (new CRSFactory()).createFromParameters(name, proj);
                    crs.setSrid((gpsLocation.getLatitude() > 0.0 ? 32600 : 32700) + zone);
                    return crs;
                }
        }

        return null;
    }

    /**
     * For latitudes strictly between -80 and 84, returns 32600 plus the zone for a positive
     * latitude and 32700 plus the zone otherwise; 84 or more gives 32661, -80 or less gives 32761.
     * Only a NaN latitude reaches -1, since every comparison with NaN is false.
     */
    public static int getUtmEpsgCode(Location gpsLocation) {
        double lat = gpsLocation.getLatitude();
        if (lat < 84. && lat > -80.) {
            int epsg;

            // Only the longitude, in radians, is passed, so the zone depends on longitude alone.
            int zone = TransverseMercatorProjection.getZoneFromNearestMeridian(ProjectionMath.degToRad(gpsLocation.getLongitude()));
            epsg = (gpsLocation.getLatitude() > 0.0 ? 32600 : 32700) + zone;
            return epsg;
        }

            // UPS
            return lat >= 84. ? 32661 : (lat <= -80. ? 32761 : -1);
    }

    /**
     * Uses the same latitude limits as getUtmEpsgCode; 0 marks a latitude outside them, and
     * getUtmCrs tests for it.
     */
    public static int getUtmZone(Location gpsLocation) {
        double lat = gpsLocation.getLatitude();
        if (lat < 84. && lat > -80.) {
            return TransverseMercatorProjection.getZoneFromNearestMeridian(ProjectionMath.degToRad(gpsLocation.getLongitude()));
        }

        return 0;
    }

    /**
     * Prefers the fix cached by the application, then the last GPS fix, then the last network fix,
     * and may return null. The context's application must be a GeoWorldApp or the cast fails.
     */
    public static Location getLastLocation(Context ctx) {
        GeoWorldApp app = (GeoWorldApp) ctx.getApplicationContext();
        Location loc = app.getLastLocation();
        if (loc == null) {
            LocationManager locationService = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            loc = locationService.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (loc == null) {
                loc = locationService.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
        return loc;
    }

    /**
     * Returns 0 both when there is no fix and when the fix lies outside the UTM latitude band.
     */
    public static int getCurrentUtmZone(Context ctx) {
        Location loc = getLastLocation(ctx);
        if (loc != null) {
            return getUtmZone(loc);
        }

        return 0;
    }

    public static boolean isInSouthernHemisphere(Context ctx) {
        Location loc = getLastLocation(ctx);
        return loc != null && loc.getLatitude() < 0.0;
    }

    /**
     * Gives a string such as +proj=utm +zone=33 +south for a southern fix, or null without a fix;
     * unlike getUtmCrs it names no datum or units. A polar fix still yields a string, with zone 0.
     */
    public static String getCurrentUtmProj(Context ctx) {
        Location loc = getLastLocation(ctx);
        if (loc != null) {
            return buildUtmProj(getUtmZone(loc), loc.getLatitude() < 0.0);
        }

        return null;
    }

    public static String buildUtmProj(int zone, boolean isSouth) {
        return "+proj=utm +zone=" + zone + (isSouth ? " +south" : "");
    }

    /**
     * Easting and northing are truncated, not rounded, and zero-padded to at least six digits, and
     * %C uppercases the band: zone 33, band u, 500123.9 and 5400000.2 give 33U 500123E 5400000N.
     */
    public static String formatUtmPosition(ProjCoordinate mapCoords, int utmZone, char latitudeBand) {
        return String.format(Locale.US, "%d%C %06dE %06dN",
                utmZone, latitudeBand, (int) mapCoords.x, (int) mapCoords.y);
    }

    public static char getLatitudeBand(double latitude) {
        return latitude < -72.0 ? 'C'
                : latitude < -64.0 ? 'D'
                : latitude < -56.0 ? 'E'
                : latitude < -48.0 ? 'F'
                : latitude < -40.0 ? 'G'
                : latitude < -32.0 ? 'H'
                : latitude < -24.0 ? 'J'
                : latitude < -16.0 ? 'K'
                : latitude < -8.0 ? 'L'
                : latitude < 0.0 ? 'M'
                : latitude < 8.0 ? 'N'
                : latitude < 16.0 ? 'P'
                : latitude < 24.0 ? 'Q'
                : latitude < 32.0 ? 'R'
                : latitude < 40.0 ? 'S'
                : latitude < 48.0 ? 'T'
                : latitude < 56.0 ? 'U'
                : latitude < 64.0 ? 'V'
                : latitude < 72.0 ? 'W'
                : 'X';
    }

    /**
     * Localized resource strings cover metres, kilometres, feet and inches, and any other unit
     * shows its own abbreviation; null gives a question mark. Units are matched with equals, so an
     * equal instance gets the resource label too.
     */
    public static String getUnitLabel(Context context, Unit unit) {
        Resources res = context.getResources();
        if (unit == null) {
            return "?";
        } else if (Units.METRES.equals(unit)) {
            return res.getString(R.string.unit_m);
        } else if (Units.KILOMETRES.equals(unit)) {
            return res.getString(R.string.unit_km);
        } else if (Units.FEET.equals(unit)) {
            return res.getString(R.string.unit_foot_single_quot);
        } else if (Units.INCHES.equals(unit)) {
            return res.getString(R.string.unit_inch_double_quot);
        }
        return unit.abbreviation;
    }

    /**
     * Writes the absolute value after a leading minus, as degrees alone (0), degrees and minutes
     * (1), or degrees, minutes and seconds (2), joined by colons.
     */
    public static String formatCoordinate(double coordinate, int unit) {
        if (Double.isNaN(coordinate)) {
            throw new IllegalArgumentException("coordinate=" + coordinate);
        }
        // 0: decimal degrees, 1: degrees and decimal minutes, 2: degrees, minutes and decimal seconds
        if (!(unit == 1
                || unit == 0
                || unit == 2)) {
            throw new IllegalArgumentException("outputType=" + unit);
        }
        StringBuilder formated = new StringBuilder();
        if (coordinate < 0.0) {
            formated.append('-');
            coordinate = -coordinate;
        }
        // This local format shadows the static one and uses the default locale's symbols, so the
        // decimal separator follows the device locale.
        DecimalFormat coordFormat = new DecimalFormat("###.#######");
        if (unit == 1 || unit == 2) {
            // Rounded to the last digit shown before it is split, so that the carry reaches the
            // minutes and degrees: 14.99999999999 gives 15:0:0, not 14:59:60.
            long perDegree = unit == 1 ? 60000000L : 360000000L;
            // perDegree counts the smallest shown step per degree: 60 minutes times 10^6 for six
            // minute decimals, or 3600 seconds times 10^5 for five second decimals. For -33.5 with
            // unit 1, steps is 2010000000, giving 33 degrees and a remainder of 30000000, which is
            // 30 minutes, so the output is -33:30.
            long steps = Math.round(coordinate * perDegree);
            int degrees = (int) (steps / perDegree);
            formated.append(degrees);
            formated.append(':');
            // The remainder in minutes, below 60 because the carry already went into the degrees.
            coordinate = (steps % perDegree) / (perDegree / 60.0);
            coordFormat = new DecimalFormat("###.######");
            if (unit == 2) {
                int minutes = (int) Math.floor(coordinate);
                formated.append(minutes);
                formated.append(':');
                // The leftover fraction of a minute becomes seconds: 10.25125 with unit 2 gives
                // 3690450000 steps, a remainder of 90450000, which is 15.075 minutes, and the
                // output 10:15:4.5.
                coordinate = (coordinate - minutes) * 60.0;
                coordFormat = new DecimalFormat("###.#####");
            }
        }
        formated.append(coordFormat.format(coordinate));
        return formated.toString();
    }

    /** Determines whether one Location reading is better than the current Location fix.
     * @param wsgLoc  The new Location that you want to evaluate
     * @param currentBestLocation  The current Location fix, to which you want to compare the new one
     */
    public static boolean isBetterLocation(Location wsgLoc, Location currentBestLocation, int timeout) {
        // A null current fix makes any new fix better. timeout is compared with the difference of
        // getTime values, so it is in milliseconds.
        if (currentBestLocation != null) {
            // A new location is always better than no location

            // Check whether the new location fix is newer or older
            long timeDelta = wsgLoc.getTime() - currentBestLocation.getTime();
            boolean isSignificantlyNewer = timeDelta > timeout;
            boolean isSignificantlyOlder = timeDelta < -timeout;
            boolean isNewer = timeDelta > 0;

            // If it's been more than the timeout since the current location, use the new location
            if (isSignificantlyNewer) {
                return true;
                // If the new location is more than the timeout older, it must be worse
            } else if (isSignificantlyOlder) {
                return false;
            }

            // Check whether the new location fix is more or less accurate
            float accuracyDelta = wsgLoc.getAccuracy() - currentBestLocation.getAccuracy();
            // Truncating to int makes accuracy differences under one metre count as equal: 0.9
            // gives 0, so the fix is neither more nor less accurate.
            int accuracyDeltaInt = (int)accuracyDelta;
            boolean isLessAccurate = accuracyDeltaInt > 0;
            boolean isMoreAccurate = accuracyDeltaInt < 0;
            // Only the last rule uses this: a newer fix from the same provider is still accepted
            // unless it is more than 200 metres worse.
            boolean isSignificantlyLessAccurate = accuracyDeltaInt > 200;

            // Check if the old and new location are from the same provider
            boolean isFromSameProvider = stringsEqual(wsgLoc.getProvider(), currentBestLocation.getProvider());

            // Determine location quality using a combination of timeliness and accuracy
            if (isMoreAccurate) {
                return true;
            } else if (isNewer && !isLessAccurate) {
                return true;
            } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                return true;
            }
            // A fix with the same time and accuracy as the current one ends here and is rejected.
            return false;
        }
        return true;
    }

    /**
     * Equality for provider names that tolerates null; two nulls count as equal.
     */
    private static boolean stringsEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isLocationEnabled(Context context) {
        // With fine location permission granted, only the GPS provider state is checked; without
        // it, the platform setting is read instead.
        if (context.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
            return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        } else {
            // This is Deprecated in API 19
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // Before KitKat the allowed-providers setting is a comma-separated list of names,
                // and GPS counts as on when gps appears in it.
                String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                return !TextUtils.isEmpty(locationProviders) && locationProviders.contains(LocationManager.GPS_PROVIDER);

            } else {
                try {
                    // From KitKat on, only the modes that use GPS count; battery saving and off
                    // give false.
                    switch (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE)) {
                        case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:
                        case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
                            return true;
                        default:
                            return false;
                    }
                }
                catch (Settings.SettingNotFoundException ex) {
                    // A missing setting is logged and falls through to false.
                    Log.e("GeoUtils", "Can't read location mode setting", ex);
                }
            }
        }
        return false;
    }

    /**
     * @param angle
     * @param isLatitude true for latitude, false for longitude, null for unknown.
     * @param asSingleUnits if true use 'd' instead of the degree sign and no space before the seconds
     */
    public static String formatAngle(double angle, Boolean isLatitude, boolean asSingleUnits, StringBuffer output) {
        // Infinite or NaN input gives an empty string and leaves output untouched; a null from
        // Location.convert gives null below.
        if (Double.isInfinite(angle) || Double.isNaN(angle)) {
            return "";
        }

        // Java's remainder keeps the sign, so this maps into -180 to 180: 370 becomes 10, and -190
        // stays -190 and then becomes 170.
        angle = angle % 360.0;
        if (angle < -180.0) {
            angle = angle + 360.0;
        } else if (angle > 180.0) {
            angle = angle - 360.0;
        }
        // FORMAT_SECONDS yields degrees, minutes and seconds joined by colons, so the split below
        // has the three parts used at indexes 0 to 2.
        String angleStr = Location.convert(angle, Location.FORMAT_SECONDS);
        if (angleStr == null) {
            return null;
        }
        String[] angleData = angleStr.split(":");

        // The sign is dropped from the text; it comes back as a hemisphere letter taken from
        // isNegative.
        angleData[0] = angleData[0].replace("-", "");

        angleData[2] = angleData[2].replace(",", "."); // europe

        if (angleData[2].equals("60")) { // rounds to 60, turn into 0 and add 1 to the minutes
            angleData[2] = "0";
            int minutes = Integer.valueOf(angleData[1]);
            minutes += 1;
            angleData[1] = String.valueOf(minutes);
        }

        // Runs after the seconds carry, so a carried 59 minutes first becomes 60 here and then
        // adds one degree.
        if (angleData[1].equals("60")) { // rounds to 60, turn into 0 and add 1 to the degrees
            angleData[1] = "0";
            int degree = Integer.valueOf(angleData[0]);
            degree += 1;
            angleData[0] = String.valueOf(degree);
        }

        // Taken from the normalized number, because the minus sign was already removed from the
        // text.
        boolean isNegative = (angle < 0);

        // Text is appended after anything already in output, and the whole buffer is returned, not
        // just the new part.
        if (output == null) {
            output = new StringBuffer("");
        }
        output.append(angleData[0])
                .append(asSingleUnits ? 'd' : '\u00B0');
        // Zero minutes and seconds are left out: latitude -33.5 whose parts are 33, 30 and 0
        // becomes 33°30'S.
        if (!"0".equals(angleData[1])) {
            output.append(angleData[1])
                    .append("'");
        }
        if (!"0".equals(angleData[2])) {
            if (!asSingleUnits) {
                output.append(" "); // otherwise ' collides into "
            }
            output.append(angleData[2])
                    .append("\"");
        }
        // A zero angle gets no hemisphere letter, and neither does any angle when isLatitude is
        // null.
        if (angle != 0.0 && isLatitude != null) {
            if (isLatitude) {
	            output.append(isNegative ? "S" : "N");
            } else {
	            output.append(isNegative ? "W" : "E");
            }
        }

        return output.toString();
    }

    /**
     * Matches by substring anywhere in the name, so a string containing +proj=longlat or
     * +proj=latlong counts; null or empty gives false.
     */
    public static boolean isLonLatCrs(String crsName) {
        return !TextUtils.isEmpty(crsName) && (
                crsName.contains("longlat")
                        || crsName.contains("latlong")
                        || crsName.contains("lonlat")
                        || crsName.contains("latlon"));
    }

    /**
     * Puts the caller's unit first when given, then 14 fixed units in this order, so a caller's
     * metre appears twice and findUnitPosition finds it at index 0.
     */
    public static ArrayAdapter<UnitItem> createUnitAdapter(Context context, UnitItem unitItem) {
        List<UnitItem> items = new ArrayList<>();
        if (unitItem != null) {
            items.add(0, unitItem);
        }
        items.add(UnitItem.create(Units.METRES, context.getString(R.string.unit_metre)));
        items.add(UnitItem.create(Units.KILOMETRES, context.getString(R.string.unit_kilometre)));
        items.add(UnitItem.create(Units.NAUTICAL_MILES, context.getString(R.string.unit_kmi)));
        items.add(UnitItem.create(Units.MILES, context.getString(R.string.unit_mi)));
        items.add(UnitItem.create(Units.CHAINS, context.getString(R.string.unit_ch)));
        items.add(UnitItem.create(Units.LINKS, context.getString(R.string.unit_link)));
        items.add(UnitItem.create(Units.YARDS, context.getString(R.string.unit_yd)));
        items.add(UnitItem.create(Units.FEET, context.getString(R.string.unit_foot)));
        items.add(UnitItem.create(Units.US_MILES, context.getString(R.string.unit_us_mi)));
        items.add(UnitItem.create(Units.US_CHAINS, context.getString(R.string.unit_us_ch)));
        items.add(UnitItem.create(Units.US_YARDS, context.getString(R.string.unit_us_yd)));
        items.add(UnitItem.create(Units.US_FEET, context.getString(R.string.unit_us_ft)));
        items.add(UnitItem.create(Units.FATHOMS, context.getString(R.string.unit_fath)));
        items.add(UnitItem.create(new Unit("German legal metre", "German legal metres", "gm", 1.0000135965), context.getString(R.string.unit_german_metre)));

        ArrayAdapter<UnitItem> adapter = new ArrayAdapter<UnitItem>(context, android.R.layout.simple_spinner_item, android.R.id.text1, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    public static ArrayAdapter<UnitItem> createDegreeAdapter(Context context) {
        List<UnitItem> items = new ArrayList<>();
        items.add(UnitItem.create(Units.DEGREES, context.getString(R.string.unit_degree)));

        ArrayAdapter<UnitItem> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, android.R.id.text1, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Same layout as createUnitAdapter, with only four fixed units after the optional caller's
     * one.
     */
    public static ArrayAdapter<UnitItem> createShortUnitAdapter(Context context, UnitItem unitItem) {
        List<UnitItem> items = new ArrayList<>();
        if (unitItem != null) {
            items.add(0, unitItem);
        }
        items.add(UnitItem.create(Units.METRES, context.getString(R.string.unit_metre)));
        items.add(UnitItem.create(Units.KILOMETRES, context.getString(R.string.unit_kilometre)));
        items.add(UnitItem.create(Units.FEET, context.getString(R.string.unit_foot)));
        items.add(UnitItem.create(Units.US_FEET, context.getString(R.string.unit_us_ft)));

        ArrayAdapter<UnitItem> adapter = new ArrayAdapter<UnitItem>(context, android.R.layout.simple_spinner_item, android.R.id.text1, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Two fixed entries, so a selection can only give position 0 or 1.
     */
    public static ArrayAdapter<CharSequence> createAxisAdapter(Context context) {
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item, android.R.id.text1,
                new String [] {
                        context.getString(R.string.axis_enu_verbose),
                        context.getString(R.string.axis_wsu_verbose)
                });
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * @param unit
     * @return position or -1 if not found
     */
    public static int findUnitPosition(ArrayAdapter<UnitItem> adapter, Unit unit) {
        // Linear scan that returns the first equal unit; unit must not be null, and every item's
        // UnitItem must be non-null.
        for (int i = 0; i < adapter.getCount(); ++i) {
            if (unit.equals(adapter.getItem(i).getUnit())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * For SRIDs below 100000 the text before the first " / " in the name is used, so WGS84 /
     * EGM96_15 gives WGS84; an empty name, or one starting with " / ", has an empty first part and
     * falls back to the datum name. Larger SRIDs use the datum name.
     */
    public static String getCrsShortName(CoordinateReferenceSystem crs) {
        if (crs.getSrid() < 100000) {
            // use the part of the name before " / ", if there is one
            String name = crs.getName().split(" / ")[0];
            if (TextUtils.isEmpty(name)) {
                name = crs.getDatum().getName();
            }
            return name;
        } else {
            return crs.getDatum().getName();
        }
    }

}
