/*
 * Turns a location fix and GPS status into formatted strings held in observable fields for
 * display. update stores the latest location and refreshes the position fields. updateGpsStatus
 * reuses that stored location to compute fix age, so it should follow update. All formatting goes
 * through the formatter taken from the repository once, at construction.
 */
package com.solrivio.geocoord.viewmodel;

import android.databinding.ObservableField;
import android.location.GpsStatus;
import android.location.Location;

import com.solrivio.geocoord.data.GpsFixSummary;
import com.solrivio.geocoord.data.SrsRepository;
import com.solrivio.geocoord.transform.TransformOutput;
import com.solrivio.geocoord.ui.CoordinateFormatter;

public class LocationViewModel {

    public final ObservableField<String> accuracy = new ObservableField<>();
    public final ObservableField<String> lat = new ObservableField<>();
    public final ObservableField<String> lon = new ObservableField<>();
    public final ObservableField<String> altitude = new ObservableField<>();
    public final ObservableField<String> status = new ObservableField<>();
    public final ObservableField<String> satellites = new ObservableField<>();
    public final ObservableField<String> speed = new ObservableField<>();
    public final ObservableField<String> bearing = new ObservableField<>();
    public final ObservableField<String> utm = new ObservableField<>();

    private final SrsRepository appContext;
    private final CoordinateFormatter formatter;

    /**
     * Last location passed to update; it is null until update first runs, and updateGpsStatus
     * reads it.
     */
    Location location;

    public LocationViewModel (SrsRepository applicationContext) {
        this.appContext = applicationContext;
        this.formatter = applicationContext.getListener();
    }

    public void update (Location location, TransformOutput source, TransformOutput target) {
        this.location = location;
        accuracy.set(formatter.formatAccuracy(location));
        lat.set(formatter.formatLatitude(location));
        lon.set(formatter.formatLongitude(location));
        speed.set(formatter.formatSpeed(location));
        bearing.set(formatter.formatBearing(location));
        // The altitude field is filled from the source transform output, not from the location.
        altitude.set(formatter.formatCrs(source));
        // The utm field combines the raw location with the target transform output.
        utm.set(formatter.formatLocationDatum(location, target));
    }

    public void updateGpsStatus (GpsStatus gpsStatus) {
        if (gpsStatus != null) {
            GpsFixSummary fix = new GpsFixSummary(gpsStatus, location);
            status.set(formatter.formatElapsed(fix.getFixAgeSeconds()));
            satellites.set(formatter.formatGpsFixSummary(fix));
        } else {
            status.set(null);
            satellites.set(null);
        }
    }

}
