/*
 * Sets up crash reporting, analytics and icon fonts at start, then serves app-wide state:
 * preference-backed flags and display settings, the last location held in memory, and lazily built
 * objects for the coordinate data store, the notes database and file storage. The static accessors
 * go through the instance field set in onCreate, so onCreate must have run before they are called.
 */
package com.solrivio.geoworld;

import android.app.Application;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.MaterialModule;
import com.solrivio.geocoord.data.SrsRepository;
import com.solrivio.geocoord.provider.ProjectionDataHelper;
import com.solrivio.geoworld.util.AcraDeveloperReport;
import com.solrivio.geoworld.util.AnalyticsTracker;
import com.solrivio.geoworld.util.GeoLog;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/**
 * The application: setup state, report consent, the last known location, the display settings and
 * the databases of the app.
 */
@ReportsCrashes(formKey = "")
public class GeoWorldApp extends Application implements AppSettings {

    private static final String tag = GeoLog.tagFor(GeoWorldApp.class);

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static GeoWorldApp instance;

    private SharedPreferences prefs;
    private Location lastLocation;
    private SrsRepository dataStore;
    private boolean interactive;
    private boolean sessionActive;
    private boolean restoredFromNewerVersion;

    public static GeoWorldApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup, so the rest of this method and the static accessors can
        // reach it.
        instance = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        ACRA.init(this);
        AnalyticsTracker.init(this);
        Iconify.with(new MaterialModule());
    }

    public boolean isSetupCompleted() {
        return prefs.getBoolean("setup_completed", false);
    }

    public void setSetupCompleted(boolean completed) {
        // commit writes synchronously, so the flag is on disk before this returns.
        prefs.edit().putBoolean("setup_completed", completed).commit();
    }

    public boolean isAllowSendReports() {
        return prefs.getBoolean("allow_send_reports", false);
    }

    public void setAllowSendReports(boolean allow) {
        prefs.edit().putBoolean("allow_send_reports", allow).commit();
    }

    public boolean isReportingEnabled() {
        // Reports need both flags, so consent given before setup completes still sends nothing.
        return isSetupCompleted() && isAllowSendReports();
    }

    /**
     * Hands the exception to the crash reporter, only with the user's consent.
     */
    public void sendSilentReport(Throwable e, Bundle data) {
        // The error is always logged, but it reaches the crash reporter only through
        // isReportingEnabled: with setup done and consent false, it is only logged.
        GeoLog.error(tag, data != null ? data.toString() : "silent report", e);
        if (isReportingEnabled()) {
            ACRA.getErrorReporter().handleSilentException(e);
        }
    }

    public void sendDeveloperReport(String message, Bundle data) {
        sendSilentReport(new AcraDeveloperReport(message), data);
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public void setLastLocation(Location location) {
        // Held in memory only, so it is lost when the process ends.
        lastLocation = location;
    }

    public int getRoundingPrecision() {
        // The preference is kept as a string with default 2, and a non-numeric stored value throws
        // NumberFormatException; the other numeric settings below are parsed the same way.
        return Integer.parseInt(prefs.getString("rounding_precision", "2"));
    }

    @Override
    public int getKeepScreenOn() {
        // The default 0 lets the screen sleep.
        return Integer.parseInt(prefs.getString("keep_screen_on", "0"));
    }

    @Override
    public int getFormatDigits() {
        // Projected coordinates use the same digit count as rounding_precision.
        return getRoundingPrecision();
    }

    @Override
    public int getGpsUpdateInterval() {
        // The default is 1000 ms between fixes.
        return Integer.parseInt(prefs.getString("gps_update_interval", "1000"));
    }

    public int getLatLonFormat() {
        return Integer.parseInt(prefs.getString("latlon_format", "0"));
    }

    /**
     * The chosen source and target systems and the coordinate formatter, made on first use.
     */
    public synchronized SrsRepository getDataStore() {
        // Synchronized together with the null check, so the store is built and its listener
        // registered only once, even when first calls come at the same time.
        if (dataStore == null) {
            dataStore = new SrsRepository(this, new ProjectionDataHelper(this));
            dataStore.setListener(new com.solrivio.geocoord.ui.DefaultCoordinateFormatter(this));
            prefs.registerOnSharedPreferenceChangeListener(dataStore.getListener());
        }
        return dataStore;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setSessionActive(boolean sessionActive) {
        this.sessionActive = sessionActive;
    }

    public void setRestoredFromNewerVersion(boolean restored) {
        restoredFromNewerVersion = restored;
    }

    public boolean isRestoredFromNewerVersion() {
        return restoredFromNewerVersion;
    }

    // ---- The notes database, geoworld.sqlite ----

    private com.solrivio.geoworld.db.GeoDatabaseHelper databaseHelper;

    /**
     * Opens geoworld.sqlite; on first use the helper creates its tables, the spatial metadata and
     * the default album.
     */
    public synchronized void initDatabase() {
        if (databaseHelper == null) {
            databaseHelper = new com.solrivio.geoworld.db.GeoDatabaseHelper(this);
        }
        // Called on every invocation, not only when the helper is new, so this method always ends
        // with the database open.
        databaseHelper.getWritableDatabase();
    }

    private synchronized com.solrivio.geoworld.db.GeoDatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            // Both methods lock this instance, and the lock is reentrant, so calling initDatabase
            // here does not block.
            initDatabase();
        }
        return databaseHelper;
    }

    public static com.solrivio.geoworld.dao.DaoSession getDaoSession() {
        return instance.getDatabaseHelper().getAlbumDao();
    }

    /** The default album, to which new notes are added. */
    public com.solrivio.geoworld.model.Album getModel() {
        return getDatabaseHelper().loadDefaultAlbum();
    }

    public static org.spatialite.database.SQLiteDatabase getWritableDb() {
        return instance.getDatabaseHelper().getWritableDatabase();
    }

    public com.solrivio.geoworld.dao.FeatureTypeLookup getDao() {
        return getDatabaseHelper().getFeatureTypeDao();
    }

    private com.solrivio.geoworld.storage.FileStorage storage;

    /** The attachment storage root, made on first use. */
    public static synchronized com.solrivio.geoworld.storage.FileStorage getStorage() {
        // Being static synchronized, it locks the class rather than the instance used by the other
        // lazy getters.
        if (instance.storage == null) {
            instance.storage = new com.solrivio.geoworld.storage.FileStorage(instance);
        }
        return instance.storage;
    }
}
