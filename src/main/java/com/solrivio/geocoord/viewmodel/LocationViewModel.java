package com.solrivio.geocoord.viewmodel;

import android.databinding.ObservableField;
import android.location.GpsStatus;
import android.location.Location;

import com.solrivio.geocoord.data.GpsFixSummary;
import com.solrivio.geocoord.data.SrsRepository;
import com.solrivio.geocoord.transform.TransformOutput;
import com.solrivio.geocoord.ui.CoordinateFormatter;

/**
 * Holds display strings for data binding. Every field starts null until update or updateGpsStatus
 * sets it.
 */
public class LocationViewModel {

    public final ObservableField<String> longitudeText = new ObservableField<>();
    public final ObservableField<String> latitudeText = new ObservableField<>();
    public final ObservableField<String> altitudeText = new ObservableField<>();
    public final ObservableField<String> coordinateText = new ObservableField<>();
    public final ObservableField<String> satelliteText = new ObservableField<>();
    public final ObservableField<String> gpsStatusText = new ObservableField<>();
    public final ObservableField<String> bearingText = new ObservableField<>();
    public final ObservableField<String> speedText = new ObservableField<>();
    public final ObservableField<String> distanceText = new ObservableField<>();

    private final SrsRepository appContext;
    private final CoordinateFormatter formatter;

    /**
     * Stays null until the first update call, so updateGpsStatus before then passes a null
     * location to GpsFixSummary.
     */
    Location location;

    public LocationViewModel (SrsRepository applicationContext) {
        this.appContext = applicationContext;
        // The formatter is taken once here, so later changes in the repository's listener are not
        // picked up.
        this.formatter = applicationContext.getListener();
    }

    public void update (Location location, TransformOutput source, TransformOutput target) {
        // Stored before formatting so later updateGpsStatus calls pair the status with this fix.
        this.location = location;
        longitudeText.set(formatter.formatAccuracy(location));
        latitudeText.set(formatter.formatLatitude(location));
        altitudeText.set(formatter.formatLongitude(location));
        bearingText.set(formatter.formatSpeed(location));
        speedText.set(formatter.formatBearing(location));
        coordinateText.set(formatter.formatCrs(source));
        distanceText.set(formatter.formatLocationDatum(location, target));
    }

    /**
     * A null status clears both satellite texts instead of keeping stale values.
     */
    public void updateGpsStatus (GpsStatus gpsStatus) {
        if (gpsStatus != null) {
            GpsFixSummary fix = new GpsFixSummary(gpsStatus, location);
            satelliteText.set(formatter.formatElapsed(fix.getFixAgeSeconds()));
            gpsStatusText.set(formatter.formatGpsFix(fix));
        } else {
            satelliteText.set(null);
            gpsStatusText.set(null);
        }
    }

}
