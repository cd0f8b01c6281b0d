/*
 * Keeps the chosen source and target coordinate reference systems and publishes each as an rx
 * Observable that replays the latest value. Each side has a URI read lazily from AppPreferences, a
 * BehaviorSubject holding the CRS loaded from ProjectionDataHelper, and a content observer
 * watching that URI. Setting a new URI swaps the observer, stores the choice and emits the
 * reloaded CRS. When the watched row changes, the observers call the notify methods, or the
 * setters with the default if the row is gone.
 */
package com.solrivio.geocoord.data;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.solrivio.geocoord.provider.ProjectionDataHelper;
import com.solrivio.geocoord.transform.MultiTransform;
import com.solrivio.geocoord.transform.TransformationApi;
import com.solrivio.geocoord.ui.DefaultCoordinateFormatter;
import com.solrivio.geoworld.commercial.CommercialGate;
import com.solrivio.geoworld.provider.CustomSrsUri;
import com.solrivio.geoworld.util.AnalyticsTracker;
import com.solrivio.geoworld.util.AppPreferences;

import org.osgeo.proj4j.CoordinateReferenceSystem;

import rx.subjects.BehaviorSubject;

public class SrsRepository {

    /**
     * Package-private so the two observers can check whether the watched row still exists.
     */
    final ProjectionDataHelper provider;
    private final TransformationApi projectionManager;
    private final BehaviorSubject<CoordinateReferenceSystem> sourceSubject;
    private final BehaviorSubject<CoordinateReferenceSystem> targetSubject;
    private Context context;
    private Handler handler;
    private SourceSrsObserver sourceObserver;
    private TargetSrsObserver targetObserver;
    private Uri sourceSrsUri;
    private Uri targetSrsUri;

    private MultiTransform projectionListener;
    private DefaultCoordinateFormatter listener;
    public static final Uri CONTENT_URI = CustomSrsUri.CONTENT_URI;

    public SrsRepository(Context context, ProjectionDataHelper provider) {
        this.context = context;
        this.provider = provider;
        this.projectionManager = TransformationApi.getInstance();

        // Order matters here. Loading each CRS first fills sourceSrsUri and targetSrsUri through
        // the lazy getters, so the registerContentObserver calls below get non-null URIs. The
        // handler uses the main looper, so observer callbacks run on the main thread.
        sourceSubject = BehaviorSubject.create(loadSourceCrs());
        targetSubject = BehaviorSubject.create(loadTargetCrs());
        handler = new Handler(Looper.getMainLooper());

        sourceObserver = new SourceSrsObserver(this, context, handler);
        targetObserver = new TargetSrsObserver(this, context, handler);

        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.registerContentObserver(sourceSrsUri, false, sourceObserver);
        contentResolver.registerContentObserver(targetSrsUri, false, targetObserver);
    }

    public ProjectionDataHelper getProvider() {
        return provider;
    }

    public TransformationApi getProjectionManager() {
        return projectionManager;
    }

    /**
     * Falls back to defaultSourceUri when no preference is stored. The value is read once and then
     * cached in the field.
     */
    public Uri getSourceUri() {
        if (sourceSrsUri == null) {
            sourceSrsUri = Uri.parse(AppPreferences.getString("sourceSrsUri", defaultSourceUri().toString()));
        }

        return sourceSrsUri;
    }

    public void setProjectionListener(MultiTransform listener) {
        this.projectionListener = listener;
    }

    /**
     * Looks up the system with id 4326 from the provider on every call; nothing is cached.
     */
    public CoordinateReferenceSystem getWgs84Crs() {
        Uri uri = CustomSrsUri.buildSrsUri(String.valueOf(4326));
        return provider.getCrs(uri);
    }

    /**
     * Returns the subject itself, so each subscriber gets the current CRS at once and then every
     * value emitted by notifySourceChanged.
     */
    public rx.Observable<CoordinateReferenceSystem> getSourceCrsObservable() {
        return sourceSubject;
    }

    public rx.Observable<CoordinateReferenceSystem> getTargetCrsObservable() {
        return targetSubject;
    }

    /**
     * Setting the current URI again does nothing, so when the observer falls back to a default
     * that is already chosen, nothing is re-registered or emitted. Otherwise the old observer is
     * unregistered before the field changes, leaving only the new URI watched. The choice is then
     * persisted, tracked and emitted.
     */
    public void setSourceUri(Uri sourceUri) {
        if (sourceUri == null) {
            throw new NullPointerException("Null sourceSrsUri");
        } else if (this.sourceSrsUri == null || !this.sourceSrsUri.equals(sourceUri)) {
            ContentResolver contentResolver = context.getContentResolver();
            contentResolver.unregisterContentObserver(sourceObserver);
            this.sourceSrsUri = sourceUri;
            sourceObserver = new SourceSrsObserver(this, context, handler);
            contentResolver.registerContentObserver(sourceSrsUri, false, sourceObserver);
            AppPreferences.putString("sourceSrsUri", sourceUri.toString());
            AnalyticsTracker.trackEvent("GeoCoord", "sourceSrsChanged", CustomSrsUri.getSrsId(sourceUri));
            notifySourceChanged();
        }
    }

    public CoordinateReferenceSystem loadSourceCrs() {
        Uri uri = getSourceUri();
        return provider.getCrs(uri);
    }

    /**
     * Same lazy read as getSourceUri, using defaultTargetUri and the targetSrsUri preference.
     */
    public Uri getTargetUri() {
        if (targetSrsUri == null) {
            targetSrsUri = Uri.parse(AppPreferences.getString("targetSrsUri", defaultTargetUri().toString()));
        }

        return targetSrsUri;
    }

    /**
     * Mirrors setSourceUri for the target side, including doing nothing for an unchanged URI.
     */
    public void setTargetUri(Uri targetUri) {
        if (targetUri == null) {
            throw new NullPointerException("Null targetSrsUri");
        } else if (targetSrsUri == null || !targetSrsUri.equals(targetUri)) {
            ContentResolver contentResolver = context.getContentResolver();
            contentResolver.unregisterContentObserver(targetObserver);
            this.targetSrsUri = targetUri;
            targetObserver = new TargetSrsObserver(this, context, handler);
            contentResolver.registerContentObserver(this.targetSrsUri, false, targetObserver);
            AppPreferences.putString("targetSrsUri", targetUri.toString());
            AnalyticsTracker.trackEvent("GeoCoord", "targetSrsChanged", CustomSrsUri.getSrsId(targetUri));
            notifyTargetChanged();
        }
    }

    public CoordinateReferenceSystem loadTargetCrs() {
        Uri uri = getTargetUri();
        return provider.getCrs(uri);
    }

    public Uri defaultSourceUri() {
        return CustomSrsUri.buildSrsUri(String.valueOf(100001L));
    }

    public Uri defaultTargetUri() {
        return CustomSrsUri.buildSrsUri(String.valueOf(100002L));
    }

    /**
     * Reloads the CRS from the provider and emits it even when it is the same as before. The
     * observers call this when the watched row changes but still exists.
     */
    final void notifySourceChanged() {
        sourceSubject.onNext(loadSourceCrs());
    }

    final void notifyTargetChanged() {
        targetSubject.onNext(loadTargetCrs());
    }

    public DefaultCoordinateFormatter getListener() {
        return listener;
    }

    public void setListener(DefaultCoordinateFormatter listener) {
        this.listener = listener;
    }

    public boolean isCommercial()
    {
       return CommercialGate.isCommercial();
    }
}
