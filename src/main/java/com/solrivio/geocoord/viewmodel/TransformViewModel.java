/*
 * Drives the coordinate transformation screen. It builds a MultiTransform either from the
 * coordinate typed into the source panel or from a GPS fix, runs it on a new thread, and applies
 * the outputs back on the main thread. Each run asks for named outputs: native (WGS 84), src, tgt,
 * egm96 when unlocked, and utm for GPS; the result handlers read them back by those names. A
 * manual result may be saved as a Geom and a linked Transformation record. The saved id becomes
 * the result's sequence number, which the save button and the map action rely on. Lifecycle calls
 * go to the SRS pair and both panels, and failures end up as snackbars, dialogs and optional
 * reports.
 */
package com.solrivio.geocoord.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.databinding.Bindable;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.binding.TransformFragmentBinding;
import com.solrivio.geocoord.data.SrsRepository;
import com.solrivio.geocoord.exceptions.TransformBuilderException;
import com.solrivio.geocoord.exceptions.TransformException;
import com.solrivio.geocoord.provider.ProjectionDataHelper;
import com.solrivio.geocoord.transform.MultiTransform;
import com.solrivio.geocoord.transform.MultiTransformBuilder;
import com.solrivio.geocoord.transform.ResultFormatter;
import com.solrivio.geocoord.transform.TransformOutput;
import com.solrivio.geocoord.transform.TransformResult;
import com.solrivio.geocoord.ui.widget.KeyboardPanelController;
import com.solrivio.geocamera.capture.CameraFragment;
import com.solrivio.geoworld.AppSettings;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.commercial.CommercialGate;
import com.solrivio.geoworld.commercial.MarketUtils;
import com.solrivio.geoworld.dao.TransformationDao;
import com.solrivio.geoworld.model.Geom;
import com.solrivio.geoworld.model.Transformation;
import com.solrivio.geoworld.navigation.Navigators;
import com.solrivio.geoworld.ui.MessageBar;
import com.solrivio.geoworld.util.AnalyticsTracker;
import com.solrivio.geoworld.util.AppPreferences;
import com.solrivio.geoworld.util.GeoLog;
import com.solrivio.geoworld.util.GeoUtils;
import com.solrivio.geoworld.viewmodel.LifecycleViewModel;

import org.greenrobot.greendao.DaoException;

import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.ProjCoordinate;
import org.osgeo.proj4j.units.Unit;

import com.afollestad.materialdialogs.MaterialDialog;
import com.trello.rxlifecycle.FragmentEvent;
import com.vividsolutions.jts.geom.Point;

import org.joda.time.DateTime;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TransformViewModel extends LifecycleViewModel {

    /**
     * True while GPS mode is on. setGpsMode keeps it in step with the panels' input fields, and
     * transformLocation ignores fixes while it is false.
     */
    public final ObservableBoolean gpsEnabled = new ObservableBoolean();
    /**
     * The last applied result, set only after the panels have been filled; onSaveClick saves
     * whatever it holds.
     */
    public final ObservableField<MultiTransform> result = new ObservableField<>();

    /**
     * Package-private so ManualResetCallback can read srsPair and the panels' focus flags.
     */
    SrsPairViewModel srsPair;
    CoordinateEditViewModel sourcePanel;
    CoordinateEditViewModel targetPanel;
    private LocationViewModel mapPanel;

    /**
     * Package-private for the listener classes: StorageSettingsListener starts activities with
     * context, and MoreInfoListener navigates through host.
     */
    final Context context;
    final Navigators host;
    private final TransformFragmentBinding binding;
    /**
     * The projections repository's provider; showTransformationErrors uses it to turn error codes
     * into snackbar text.
     */
    private final ProjectionDataHelper errorMessages;
    final AppSettings settings;
    private final KeyboardPanelController widget;
    /**
     * Taken from the app's data store rather than from the srsRepository argument. It supplies the
     * SRS lookups, the formatter listener and the error provider.
     */
    private final SrsRepository projections;
    private final MessageBar snackbar;
    /**
     * Latest status from onGpsStatusChanged, null until the first call; it is attached to each GPS
     * transform.
     */
    private GpsStatus gpsStatus;

    // Shared by both coordinate panels
    Observable.OnPropertyChangedCallback manualResetCallback = new ManualResetCallback(this);

    /**
     * The child view models are built first because the callbacks below attach to their observable
     * fields. The srsRepository argument feeds the child panels and their CRS, while lookups in
     * this class go through projections.
     */
    public TransformViewModel(
            rx.Observable<FragmentEvent> lifecycleHandler, Context context, TransformFragmentBinding binding,
            SrsRepository srsRepository, AppSettings settings, KeyboardPanelController focusListener,
            MessageBar snackbar, Navigators host) {
        super(lifecycleHandler);
        this.context = context;
        this.binding = binding;
        this.host = host;
        this.projections = GeoWorldApp.getInstance().getDataStore();
        this.settings = settings;
        this.widget = focusListener;
        this.snackbar = snackbar;
        this.errorMessages = projections.getProvider();


        this.srsPair = new SrsPairViewModel(lifecycleHandler, binding.transformConfig, host, srsRepository, snackbar);
        this.sourcePanel = new CoordinateEditViewModel(lifecycleHandler, context, binding.sourcePoint, srsRepository.loadSourceCrs(), srsRepository.getListener(), focusListener, snackbar);
        this.targetPanel = new CoordinateEditViewModel(lifecycleHandler, context, binding.targetPoint, srsRepository.loadTargetCrs(), srsRepository.getListener(), focusListener, snackbar);
        this.mapPanel = new LocationViewModel(srsRepository);

        // FlagResetCallback reacts to every change of gpsEnabled, including the changes made by
        // setGpsMode.
        gpsEnabled.addOnPropertyChangedCallback(new FlagResetCallback(this));

        // Set CRS settings change handlers
        ObservableField sourceProj = this.srsPair.getSource().srs;
        // Source SRS changes go to a ProjectionChangeCallback and target SRS changes to a
        // DatumChangeCallback; each callback is given the field it watches.
        sourceProj.addOnPropertyChangedCallback(new ProjectionChangeCallback(this, sourceProj));
        ObservableField targetProj = this.srsPair.getTarget().srs;
        targetProj.addOnPropertyChangedCallback(new DatumChangeCallback(this, targetProj));

        // Only the target panel has its altitude field enabled; applyEgmCorrection fills it.
        sourcePanel.altitudeEnabled.set(false);
        targetPanel.altitudeEnabled.set(true);

        // Collapse the SRS panel when a coordinate panel gets focus
        sourcePanel.focused.addOnPropertyChangedCallback(manualResetCallback);
        targetPanel.focused.addOnPropertyChangedCallback(manualResetCallback);
        // Only the source panel's dirty flag is observed; applySourceCoordinate resets it after a
        // programmatic fill.
        sourcePanel.dirty.addOnPropertyChangedCallback(new ClearPendingCallback(this));
    }

    @Override
    public void onStart() {
        // Start order is SRS pair, then source, then target; onStop uses the same order.
        srsPair.onStart();
        sourcePanel.onStart();
        targetPanel.onStart();
    }

    @Override
    public void onStop() {
        srsPair.onStop();
        sourcePanel.onStop();
        targetPanel.onStop();
    }

    @Bindable
    public SrsPairViewModel getSrsPair() {
        return srsPair;
    }

    @Bindable
    public CoordinateEditViewModel getSourcePanel() {
        return sourcePanel;
    }

    @Bindable
    public CoordinateEditViewModel getTargetPanel() {
        return targetPanel;
    }

    @Bindable
    public LocationViewModel getMapPanel() {
        return mapPanel;
    }

    /**
     * WGS 84 CRS from the repository, used for the native output that applyTransformation reads
     * when saving.
     */
    private CoordinateReferenceSystem getNativeSrs() {
        return projections.getWgs84Crs();
    }


    /**
     * Both SRS getters are called again for each transform and each log entry rather than cached
     * here.
     */
    private CoordinateReferenceSystem getSourceSrs() {
        return projections.loadSourceCrs();
    }

    private CoordinateReferenceSystem getTargetSrs() {
        return projections.loadTargetCrs();
    }

    /**
     * Without the commercial unlock, the third value is cleared after the fill. Dirty is set to
     * false last; ObservableBoolean notifies only on a real change, so ClearPendingCallback runs
     * only if the panel was dirty.
     */
    public void applySourceCoordinate(ProjCoordinate coord) {
        sourcePanel.showCoordinate(coord);
        if (!CommercialGate.isUnlocked()) {
            sourcePanel.thirdValue.set(null);
        }
        sourcePanel.dirty.set(false);
    }


    /**
     * Same steps for the target panel. autoSave passes null here to clear the target when the
     * source input is not valid.
     */
    public void applyTargetCoordinate(ProjCoordinate coord) {
        targetPanel.showCoordinate(coord);
        if (!CommercialGate.isUnlocked()) {
            targetPanel.thirdValue.set(null);
        }
        targetPanel.dirty.set(false);
    }

    /**
     * Only the SRS pair consumes activity results.
     */
    public void handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        srsPair.handleActivityResult(requestCode, resultCode, data);
    }

    public void enableGps() {
        setGpsMode(true);
    }

    public void disableGps() {
        setGpsMode(false);
    }

    /**
     * Turning GPS on disables all three inputs on both panels: on=true sets every field-enabled
     * flag to false, and off re-enables them. A snackbar then reports the new mode.
     */
    private void setGpsMode(boolean on) {
        gpsEnabled.set(on);
        // Disable source and target input while GPS mode is on
        sourcePanel.firstFieldEnabled.set(!on);
        sourcePanel.secondFieldEnabled.set(!on);
        sourcePanel.thirdFieldEnabled.set(!on);
        targetPanel.firstFieldEnabled.set(!on);
        targetPanel.secondFieldEnabled.set(!on);
        targetPanel.thirdFieldEnabled.set(!on);
        showGpsToast(on);

    }

    /**
     * Reads the source panel. If it holds no valid coordinate, the target is cleared. Otherwise a
     * background transform starts, and its result is saved only when the autosave_transformations
     * preference is on; the preference defaults to true when unset.
     */
    public void autoSave() {
        ProjCoordinate src = sourcePanel.readCoordinate(true);
        if (src == null) {
            // no valid input coordinates - clear transform field
            applyTargetCoordinate(null);
        } else {
            // Auto-save only if the option is turned on
            boolean isAutoSave = AppPreferences.getBoolean("autosave_transformations", true);
            transformAsync(src, isAutoSave);
        }
    }

    /**
     * Checks run in this order: demo prompt, no result, already saved (a sequence number is set),
     * failed outputs, then save. A save that throws is logged and shown as a long snackbar; a save
     * that returns false shows nothing.
     */
    public void onSaveClick(View view) {
        if (!MarketUtils.promptUpgradeIfDemo(context)) {
            MultiTransform result = this.result.get();
            if (result != null) {
                if (result.getSequenceNumber() != null) {
                    // The transformation has been saved already
                    snackbar.make(R.string.msg_already_saved).show();
                } else if (!result.isAllSuccessful()) {
                    // The transformation has errors
                    snackbar.make(R.string.msg_cant_save_failed_transformation).show();
                } else {
                    try {
                        // Save transformation
                        boolean isSaved = applyTransformation(result);
                        if (isSaved) {
                            showSavedSnackbar(result);
                        }
                    } catch (Exception ex) {
                        GeoLog.error(CameraFragment.LOG_TAG, "Failed to save transformation", ex);
                        snackbar.make(R.string.msg_cant_save_failed_transformation)
                                .longDuration()
                                .show();
                    }
                }
            } else {
                snackbar.make(R.string.msg_no_transformation).show();
            }

        }
    }

    /**
     * In the demo, the upgrade prompt replaces opening the GPS screen.
     */
    public void onGpsClick(View view) {
        if (!MarketUtils.promptUpgradeIfDemo(context)) {
            host.gpsScreen().start();
        }
    }

    public void onPlaceholderClick(View view) {
    }

    public void onHelpClick(View view) {
        showLatLonHelp();
    }

    /**
     * Null fixes are ignored. A fix is used only if GeoUtils.isBetterLocation rates it better than
     * the app's stored last location, with 1000 passed as the third argument. The fix is stored
     * before the transform, so the next fix is compared with this one.
     */
    public void onLocationUpdate(Location location) {
        if (location == null) return;
        String provider = location.getProvider();
        if (provider != null) {
            GeoLog.info(CameraFragment.LOG_TAG, provider + " fix: " + location.toString());
        }
        if (GeoUtils.isBetterLocation(location, GeoWorldApp.getInstance().getLastLocation(), 1000)) {
            GeoWorldApp.getInstance().setLastLocation(location);
            transformLocation(location, gpsStatus);
        }
    }

    /**
     * Stores the status for later GPS transforms and passes it straight to the map panel.
     */
    public void onGpsStatusChanged(GpsStatus status) {
        this.gpsStatus = status;
        mapPanel.updateGpsStatus(status);
    }

    /**
     * Two map steps build and then handle the transform on a new thread, and the result and error
     * consumers run on the main thread. logTransformation runs right away on the calling thread,
     * so a manual transform is logged before it finishes, and even if it fails.
     */
    private void transformAsync(ProjCoordinate src, boolean saveResult) {
        rx.Observable.just(src)
                .map(new CoordinateMapper(this))
                .map(new ResultTransformer(this, saveResult))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer(this, saveResult), new ErrorConsumer(this));

        logTransformation();
    }

    /**
     * gpsEnabled is checked once, when the fix arrives. Each fix gets its own subscription: the
     * transform runs on a new thread, and SuccessSubscriber or ErrorSubscriber runs on the main
     * thread.
     */
    private void transformLocation(Location location, GpsStatus gpsStatus) {
        if (gpsEnabled.get()) {
            rx.Observable.just(location)
                    .map(new LocationTransformFunc(this, gpsStatus))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessSubscriber(this), new ErrorSubscriber(this));
        }
    }

    /**
     * Saves only when the native, src and tgt outputs are all present and the native result
     * succeeded. The Geom is inserted first so its id can link the Transformation record. True is
     * returned, and the sequence number set, only when the Transformation insert produced an id.
     * Exceptions from the inserts propagate; onSaveClick catches them.
     */
    boolean applyTransformation(MultiTransform multi) {
        boolean saved = false;

        // Save the transformation
        TransformOutput nativeOutput = multi.findOutput("native");
        TransformOutput srcOutput = multi.findOutput("src");
        TransformOutput tgtOutput = multi.findOutput("tgt");

        if (nativeOutput != null && srcOutput != null && tgtOutput != null) {
            TransformResult nativeResult = nativeOutput.getResult();
            if (nativeResult.isSuccess()) {
                // The point must carry SRID 4326; both record builders throw
                // IllegalArgumentException otherwise.
                Point nativePoint = GeoUtils.toPoint(nativeResult.getCoords());

                Geom geom = createPointRecord(nativePoint, srcOutput.getSrid(), tgtOutput.getSrid(), multi.getTimeStamp());
                Transformation transformation = createTransformationRecord(nativePoint, srcOutput.getSrid(), tgtOutput.getSrid(), multi.getTimeStamp(), geom != null ? geom.getId() : null);

                if (transformation != null && transformation.getId() != null) {
                    saved = true;
                    // Remember the id of the saved record
                    multi.setSequenceNumber(transformation.getId());
                }
            }
        }
        return saved;
    }

    /**
     * Inserts a hidden, undeleted Geom at the native point, with created and updated both set to
     * the transform time. The source and target SRIDs are stored in its min and max zoom fields.
     * applyTransformation reads the Geom's id after the insert.
     */
    private Geom createPointRecord(Point nativePoint, int srcSRID, int tgtSRID, DateTime timeStamp) {
        if (nativePoint.getSRID() != 4326) {
            throw new IllegalArgumentException("Expected nativePoint SRID must be 4326 but it is " + nativePoint.getSRID());
        }

        Geom point = new Geom();
        point.setGeometry(nativePoint);
        point.setMinZoom(srcSRID);
        point.setMaxZoom(tgtSRID);
        point.setVisible(false);
        point.setCreatedAt(timeStamp);
        point.setUpdatedAt(timeStamp);
        point.setDeleted(false);

        GeoWorldApp.getDaoSession().getGeomDao().insert(point);
        return point;
    }

    /**
     * Inserts the Transformation, linked to the Geom through pointId, which may be null.
     * applyTransformation counts a non-null id after the insert as success.
     */
    private Transformation createTransformationRecord(Point nativePoint, int srcSRID, int tgtSRID, DateTime timeStamp, Long pointId) {
        if (nativePoint.getSRID() != 4326) {
            throw new IllegalArgumentException("Expected nativePoint SRID must be 4326 but it is " + nativePoint.getSRID());
        }

        TransformationDao transformationDao = GeoWorldApp.getDaoSession().getTransformationDao();

        Transformation transformation = new Transformation();
        transformation.setGeomId(pointId);
        transformation.setGeometry(nativePoint);
        transformation.setSourceSRID(srcSRID);
        transformation.setTargetSRID(tgtSRID);
        transformation.setCreatedAt(timeStamp);
        transformation.setUpdatedAt(timeStamp);
        transformation.setDeleted(false);

        transformationDao.insert(transformation);
        return transformation;
    }

    /**
     * Sends an analytics event labelled with the two SRIDs; for example, source 4326 and target
     * 3857 give "4326 -> 3857".
     */
    private void logTransformation() {
        int srcCode = getSourceSrs().getSrid();
        int tgtCode = getTargetSrs().getSrid();
        AnalyticsTracker.trackEvent("GeoCoord",
                "manualTransform",
                String.valueOf(srcCode) + " -> " + String.valueOf(tgtCode));
    }

    /**
     * Handler for a finished manual transform. A null result is ignored, and a failed one only
     * shows errors. On success, both panels are filled. The EGM96 altitude is applied only when
     * unlocked; otherwise the altitude field is cleared. Pending bindings are flushed, and only
     * then is result set.
     */
    void applyResult(MultiTransform result, boolean saved) {
        if (result == null) return;

        // Handed to the repository before any output is applied, for both success and failure.
        projections.setProjectionListener(result);

        if (!result.isAllSuccessful()) {
            showTransformationErrors(result);
            // logging is done within the above call
        } else {
            TransformOutput srcOutput = result.findOutput("src");
            if (srcOutput != null) {
                applySourceCoordinate(srcOutput.getResult().getCoords());
            }

            TransformOutput tgtOutput = result.findOutput("tgt");
            if (tgtOutput != null) {
                applyTargetCoordinate(tgtOutput.getResult().getCoords());
            }

            if (CommercialGate.isUnlocked()) {
                Unit vertUnit = tgtOutput.getVertUnit();
                TransformOutput correction = result.findOutput("egm96");
                if (correction != null) {
                    applyEgmCorrection(correction, vertUnit);
                }
            } else {
                // Clear altitude input field if the correction is not available
                targetPanel.altitudeValue.set(null);
            }

            // Show transform result
            binding.executePendingBindings();


            // Notify that transformation is transformed and (maybe) corrected
            this.result.set(result);

            // Show transformation hints to new users
            if (showAutosaveHint() || showMapMenuHint()) {
                // showAutosaveHint is tried first; if it shows, the map hint waits for a later
                // result because || stops there. While either hint is shown, the saved snackbar is
                // skipped, even when saved is true.
                return;
            }

            // Display autosave saved snack bar if the result was saved
            if (saved) {
                showSavedSnackbar(result);
            }
        }
    }

    /**
     * Skipped when the correction has no valid z. Otherwise z is converted from the correction's
     * vertical unit to the base unit, then to the target's unit, and formatted into the target
     * altitude field. For example, with a correction in metres and a target in feet, 10 becomes
     * about 32.81.
     */
    private void applyEgmCorrection(TransformOutput correction, Unit vertUnit) {
        ProjCoordinate corrOutput = correction.getResult().getCoords();

        if (corrOutput.hasValidZOrdinate()) {
            double nativeHeight = vertUnit.fromBase(correction.getVertUnit().toBase(corrOutput.z));
            targetPanel.altitudeValue.set(projections.getListener().formatPlainValue(nativeHeight, vertUnit, false));
        }
    }

    /**
     * Handler for GPS results, run on the main thread from SuccessSubscriber. It applies the
     * outputs like applyResult but shows no hints and no saved snackbar. After setting result, it
     * updates the map panel when the result carries its input location, passing the egm96 output
     * (null when locked) and the utm output.
     */
    final void onTransformResult(final MultiTransform result) {
        if (result != null) {

            projections.setProjectionListener(result);

            if (!result.isAllSuccessful()) {
                showTransformationErrors(result);

                // logging is done within the above call
            } else {
                TransformOutput srcOutput = result.findOutput("src");
                if (srcOutput != null) {
                    applySourceCoordinate(srcOutput.getResult().getCoords());
                }

                TransformOutput tgtOutput = result.findOutput("tgt");
                if (tgtOutput != null) {
                    applyTargetCoordinate(tgtOutput.getResult().getCoords());
                }

                if (CommercialGate.isUnlocked()) {
                    Unit tgtVertUnit = tgtOutput.getVertUnit();
                    TransformOutput correction = result.findOutput("egm96");
                    if (correction != null) {
                        applyEgmCorrection(correction, tgtVertUnit);
                    }
                } else {
                    // Clear altitude input field if the correction is not available
                    targetPanel.altitudeValue.set(null);
                }

                // Show transform result
                binding.executePendingBindings();

                // Notify that transformation is transformed and (maybe) corrected
                this.result.set(result);

                TransformOutput corrOutput = null;
                Location geoPos = result.getInputLocation();
                if (geoPos != null) {
                    corrOutput = result.findOutput("egm96");
                    TransformOutput utmOutput = result.findOutput("utm");
                    mapPanel.update(geoPos, corrOutput, utmOutput);
                }

            }
        }
    }

    /**
     * A DaoException gets the generic save-failed message; any other error is treated as a failure
     * to build the transform.
     */
    void onTransformError(Throwable error) {
        if (error instanceof DaoException) {
            showSaveError(error);
        } else {
            showBuildError(error);
        }
    }

    /**
     * Logs the error, sends a silent report with no extra data, and shows the class simple name
     * and message. For example, an IllegalStateException with message "no CRS" shows
     * "IllegalStateException: no CRS".
     */
    private void showBuildError(Throwable error) {
        GeoLog.error(CameraFragment.LOG_TAG, "Failed to build transformation", error);
        reportError(error, null);
        String errorText = error.getClass().getSimpleName() + ": " + error.getMessage();
        snackbar.make(errorText)
                .longDuration()
                .show();
    }

    private void showSaveError(Throwable error) {
        GeoLog.error(CameraFragment.LOG_TAG, "Failed to save transformation", error);
        reportError(error, null);
        snackbar.make(R.string.failed_save_transform)
                .longDuration()
                .show();
    }

    private void reportError(Throwable e, Bundle data) {
        GeoWorldApp.getInstance().sendSilentReport(e, data);
    }

    /**
     * Sends the whole MultiTransform text as a developer report, and only when some output failed.
     */
    private void logFailure(MultiTransform failure) {
        if (!failure.isAllSuccessful()) {
            GeoWorldApp.getInstance().sendDeveloperReport(failure.toString(), null);
        }
    }

    /**
     * Builds the manual transform from a coordinate in the source SRS. The src output projects
     * back into the source SRS, and egm96 is requested only when unlocked. After
     * transform(context), a ResultFormatter is applied with the repository's listener.
     */
    MultiTransform createManualTransform(ProjCoordinate src) {
        MultiTransformBuilder builder = MultiTransform.fromCoordinates(src)
                .withTag("manualTransform")
                .withTimeStamp(DateTime.now())
                .withSrs(getSourceSrs()).addOutput("native", getNativeSrs())
                .addOutput("src", getSourceSrs()).addOutput("tgt", getTargetSrs());
        // The EGM96 correction is computed only when unlocked, the only case that applies it.
        if (CommercialGate.isUnlocked()) builder.addOutput("egm96", GeoUtils.WGS84_CRS);
        return builder.transform(context)
                .apply(new ResultFormatter(projections.getListener()));
    }

    /**
     * Builds the GPS transform. The fix is taken as SRID 4326 with an explicit WGS84 proj string,
     * and a utm output in the fix's UTM zone is added after the others for the map panel. If no
     * UTM CRS is found, a TransformBuilderException is thrown before any builder work.
     */
    final MultiTransform createGpsTransform(Location location, GpsStatus status) throws TransformBuilderException {
        // Select appropriate UTM zone
        CoordinateReferenceSystem utmCrs = GeoUtils.getUtmCrs(location, "WGS84");
        if (utmCrs == null) {
            throw new TransformBuilderException("Cannot retrieve the UTM SRS for location " + location);
        }
        MultiTransformBuilder builder = MultiTransform.fromLocation(location, status)
                .withTag("gpsTransform")
                .withTimeStamp(DateTime.now())
                .withSrid(4326, "+proj=longlat +a=6378137 +rf=298.257223563 +datum=WGS84 +no_defs")
                .addOutput("native", getNativeSrs())
                .addOutput("src", getSourceSrs())
                .addOutput("tgt", getTargetSrs());
        // As in createManualTransform: the EGM96 correction is computed only when unlocked.
        if (CommercialGate.isUnlocked()) builder.addOutput("egm96", GeoUtils.WGS84_CRS);
        return builder.addOutput("utm", utmCrs)
                .transform(context)
                .apply(new ResultFormatter(projections.getListener()));
    }


    /**
     * Shown for error code -1005; its positive button opens the system storage settings through
     * StorageSettingsListener.
     */
    private void showGridsMissingDialog() {
        new MaterialDialog.Builder(context)
                .iconRes(android.R.drawable.ic_dialog_alert)
                .title(R.string.cannot_find_grids)
                .content(R.string.msg_cannot_find_grids)
                .content(R.string.msg_check_mount_settings)
                .positiveText(R.string.btn_text_mount_settings)
                .negativeText(android.R.string.cancel)
                .onPositive(new StorageSettingsListener(this))
                .build()
                .show();
    }

    /**
     * Shown for error code -300, but only when the output's proj4 string holds a negative or zero
     * zone, such as "+zone=-3" or "+zone=0"; "+zone=33" shows nothing.
     */
    private void showBadUtmZoneDialog(TransformOutput out) {
        boolean isZoneMissing = out.getProj4().contains("+zone=-") || out.getProj4().contains("+zone=0");
        if (isZoneMissing) {
            new MaterialDialog.Builder(context)
                    .iconRes(android.R.drawable.ic_dialog_alert)
                    .title(R.string.transform_failed)
                    .content(R.string.bad_utm_zone_msg)
                    .positiveText(android.R.string.ok)
                    .build()
                    .show();
        }
    }

    public int getPreferredDigits() {
        return settings.getFormatDigits();
    }

    public int getDefaultMode() {
        return 1;
    }

    /**
     * Looks up the saved record by the result's sequence number. Nothing happens if no record is
     * found, and in the demo the upgrade prompt replaces the map.
     */
    void showTransformationOnMap(MultiTransform result) {
        Transformation saved = GeoWorldApp.getDaoSession()
                .getTransformationDao()
                .load(result.getSequenceNumber());
        if (saved != null) {
            if (!MarketUtils.promptUpgradeIfDemo(context)) {
                host.mapScreen()
                        .withId(saved.getId())
                        .start();
            }
        }
    }

    /**
     * Long snackbar whose action opens this result on the map through ShowOnMapListener.
     */
    private void showSavedSnackbar(MultiTransform result) {
        snackbar.make(R.string.msg_transformation_saved)
                .longDuration()
                .action(R.string.msg_show_on_map, new ShowOnMapListener(this, result))
                .show();
    }

    /**
     * Returns true when the dialog was shown. Only the positive button sets the flag, so the hint
     * comes back on later results until the user taps it.
     */
    private boolean showAutosaveHint() {
        boolean userKnowsAutosave = AppPreferences.getBoolean("userKnowsTransformationsAutosave", false);
        if (!userKnowsAutosave) {
            new MaterialDialog.Builder(context)
                    .iconRes(R.drawable.ic_info_outline)
                    .title(R.string.hint)
                    .content(R.string.msg_transformations_autosaved)
                    .positiveText(R.string.got_it)
                    .onPositive(new AutosaveHintListener(this))
                    .build()
                    .show();
            return true;
        }

        return false;
    }

    /**
     * Same pattern as showAutosaveHint, keyed on userKnowsMapMenuAction.
     */
    private boolean showMapMenuHint() {
        boolean userKnowsMapMenuAction = AppPreferences.getBoolean("userKnowsMapMenuAction", false);
        if (!userKnowsMapMenuAction) {
            new MaterialDialog.Builder(context)
                    .iconRes(R.drawable.ic_info_outline)
                    .title(R.string.hint)
                    .content(R.string.msg_map_menu_item)
                    .positiveText(R.string.got_it)
                    .onPositive(new MapMenuHintListener(this))
                    .build()
                    .show();
            return true;
        }

        return false;
    }

    /**
     * The help text is an HTML string resource converted to styled text; a ConfirmDialogCallback
     * handles the neutral button.
     */
    private void showLatLonHelp() {
        Spanned msg;
        String helpMsg = context.getString(R.string.hint_latlon_formats);
        //noinspection deprecation
        msg = Html.fromHtml(helpMsg);
        new MaterialDialog.Builder(context)
                .iconRes(R.drawable.ic_help_white_24dp)
                .title(R.string.help)
                .content(msg)
                .positiveText(android.R.string.ok)
                .neutralText(R.string.user_manual)
                .onNeutral(new ConfirmDialogCallback(this))
                .build()
                .show();
    }

    private void showGpsToast(boolean on) {
        int msgId = on ? R.string.gps_turned_on : R.string.gps_turned_off;
        snackbar.make(msgId).show();
    }

    /**
     * Called only with a result that has a failed output. Successful outputs are skipped, and the
     * loop stops at the first failure. A TransformException may open a dialog chosen by its code,
     * and it always shows the provider's text with a more-info action; whether it is reported
     * depends on isExpected. Any other non-null error shows its message and is reported. Reports
     * go out only when reporting is enabled app-wide.
     */
    private void showTransformationErrors(MultiTransform result) {
        boolean report = false;
        // Only the first failed output is reported
        for (TransformOutput output : result.getOutputs()) {
            if (output.getResult().isSuccess()) {
                continue;
            }
            Throwable error = output.getResult().getThrowable();
            if (error instanceof TransformException) {
                TransformException transformError = (TransformException) error;
                int code = transformError.getCode();
                // For example, code -1005 shows the grids dialog and then the snackbar as well.
                if (code == -1005) {
                    showGridsMissingDialog();
                } else if (code == -300) {
                    showBadUtmZoneDialog(output);
                }
                report = !transformError.isExpected();
                GeoLog.error(CameraFragment.LOG_TAG, "Transformation error", error);
                String message = errorMessages.describeError(transformError.getCode());
                snackbar.make(message)
                        .longDuration()
                        .action(R.string.more_info, new MoreInfoListener(this))
                        .show();
            } else if (error != null) {
                GeoLog.error(CameraFragment.LOG_TAG, "Unexpected error during transformation", error);
                snackbar.make(error.getMessage())
                        .longDuration()
                        .show();
                report = true;
            }
            // A failed output with a null throwable still ends the loop, with nothing shown or
            // reported.
            break;
        }
        if (report && GeoWorldApp.getInstance().isReportingEnabled()) {
            logFailure(result);
        }
    }
}
