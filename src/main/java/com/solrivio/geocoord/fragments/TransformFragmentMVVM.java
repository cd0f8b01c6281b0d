/*
 * Runs the coordinate transformation screen. It inflates the layout and builds a
 * TransformViewModel over the bound views, repository, settings, keyboard panel controller,
 * message bar and navigator, then routes key, focus, menu and location callbacks to it. The GPS
 * toggle goes through onLocationResult, which asks TransformLocationPermissionHelper for
 * permission. setLocationUpdates registers the fragment with LocationManager for fixes, NMEA
 * sentences and satellite status. gpsReadingOn is seeded from the arguments and saved together
 * with hasFix and the six coordinate strings; it drives the subtitle, the menu switch and the
 * screen-on behaviour. onViewCreated must run before the resume, pause and menu callbacks, because
 * they use the view model it creates.
 */
package com.solrivio.geocoord.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.inputmethodservice.KeyboardView;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.binding.TransformFragmentBinding;
import com.solrivio.geocoord.data.SrsRepository;
import com.solrivio.geocoord.ui.widget.KeyboardPanelController;
import com.solrivio.geocoord.viewmodel.CoordinateEditViewModel;
import com.solrivio.geocoord.viewmodel.TransformViewModel;
import com.solrivio.geoworld.AppSettings;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.activities.BaseActivity;
import com.solrivio.geoworld.activities.BaseNavActivity;
import com.solrivio.geoworld.commercial.CommercialGate;
import com.solrivio.geoworld.fragments.LocationAwareFragment;
import com.solrivio.geoworld.navigation.FragmentNavigator;
import com.solrivio.geoworld.navigation.Navigators;
import com.solrivio.geoworld.ui.MessageBar;
import com.solrivio.geoworld.util.AnalyticsTracker;
import com.solrivio.geoworld.util.DialogHelper;
import com.solrivio.geoworld.util.DisplayUtils;
import com.solrivio.geoworld.util.GeoLog;
import com.solrivio.geoworld.util.GeoUtils;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;
import permissions.dispatcher.PermissionRequest;

/**
 * Fragment responsible for CoordinateTransformation tab. It uses MVVM pattern
 */
public class TransformFragmentMVVM extends LocationAwareFragment implements GpsStatus.Listener, GpsStatus.NmeaListener, LocationListener, View.OnKeyListener {

    private static final String TAG = GeoLog.tagFor(TransformFragmentMVVM.class);
    /**
     * Used in the onAttach error message that names the required StateListener interface.
     */
    public static final String CLASS_NAME = TransformFragmentMVVM.class.getSimpleName();

    /**
     * Data-binding object for the transform view; it stays null until onViewCreated, which is why
     * updateInputTypes checks it.
     */
    private TransformFragmentBinding views;
    /**
     * Created in onViewCreated, so onActivityResult guards against it still being null.
     */
    TransformViewModel viewModel;
    private AppSettings application;
    StateListener callback;
    /**
     * Looked up in the activity's layout, not in the fragment's own view.
     */
    MaterialProgressBar progressBar;
    Toolbar toolbar;
    /**
     * Set only when the GPS menu item's action view is a SwitchCompat; otherwise it stays null and
     * onPrepareOptionsMenu skips it.
     */
    SwitchCompat gpsSwitch;
    /**
     * Filled in by ButterKnife.bind in onViewCreated through the generated ViewBinder, and cleared
     * by its unbind.
     */
    @Bind(R.id.keyboard_view)
    KeyboardView mKeyboardView;
    /**
     * Obtained at the end of onViewCreated; setLocationUpdates and onGpsStatusChanged depend on
     * it.
     */
    private LocationManager locationManager;

    /**
     * True while the screen is in GPS mode; it picks the subtitle, the switch state, the screen-on
     * state and whether onResume asks for permission again.
     */
    private boolean gpsReadingOn = false;
    /**
     * Set on the first location update, cleared by stopGpsReading, and carried across recreation
     * through the saved state.
     */
    private boolean hasFix = false;

    /**
     * MessageBar built on the keyboard view and handed to the view model.
     */
    private MessageBar focusController;
    /**
     * Attached only to the two altitude fields in onViewCreated.
     */
    View.OnFocusChangeListener focusListener = new TransformFocusListener(this);

    /**
     * Created in onCreate so that it exists when onViewCreated wraps it in Navigators for the view
     * model.
     */
    private FragmentNavigator gpsController;

    protected TransformViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Both casts rethrow with a message, so the host activity must implement StateListener and the
     * application context must implement AppSettings, or attaching fails.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callback = (StateListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + CLASS_NAME + "." + StateListener.class.getSimpleName());
        }

        try {
            application = (AppSettings) activity.getApplicationContext();
        } catch (ClassCastException e) {
            throw new ClassCastException("Application context must implement " + AppSettings.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must not be null, so the fragment has to be created with an arguments
        // bundle; a missing key means manual mode.
        gpsReadingOn = getArguments().getBoolean("gpsReadingOn", false);
        // Saved state overrides the arguments, so a recreated fragment keeps the mode the user
        // last chose rather than the one it was launched with.
        if (savedInstanceState != null) {
            gpsReadingOn = savedInstanceState.getBoolean("gpsReadingOn");
            hasFix = savedInstanceState.getBoolean("hasFix");
        }

        setHasOptionsMenu(true);
        gpsController = new FragmentNavigator(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and attachToRoot false; the container is not used, and the view
        // is returned for the framework to attach.
        return inflater.inflate(R.layout.fragment_transform2, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must come before mKeyboardView is given its key listener further down.
        ButterKnife.bind(this, view);

        progressBar = (MaterialProgressBar) getActivity().findViewById(R.id.progressbar);

        // The host is cast to BaseNavActivity, so any other host fails here with a
        // ClassCastException.
        BaseNavActivity activity = (BaseNavActivity) getActivity();
        toolbar = activity.getToolbar();

        // Setup views
        views = TransformFragmentBinding.bind(view.findViewById(R.id.transform_view));
        // Setup datastore
        SrsRepository store = GeoWorldApp.getInstance().getDataStore();
        // Setup View Model
        focusController = new MessageBar(views.keyboardView);
        CardView cardView = views.keyboardContainer;
        // Layouts without a card view fall back to the keyboard view as the panel the
        // controller shows and hides.
        View panelView = cardView == null ? views.keyboardView : cardView;
        // viewModel has to be assigned before setViewModel and before the restore below, which
        // reads the panels through getViewModel().
        viewModel = new TransformViewModel(lifecycle(), activity, views, store, application, new KeyboardPanelController(panelView, views.keyboardView),
                focusController, new Navigators(gpsController));
        views.setViewModel(viewModel);

        // Setup initial values
        if (savedInstanceState != null) {
            // Writes back the six strings that onSaveInstanceState stored under the same keys; a
            // missing key leaves that value null.
            CoordinateEditViewModel sp = getViewModel().getSourcePanel();
            CoordinateEditViewModel tp = getViewModel().getTargetPanel();
            sp.firstValue.set(savedInstanceState.getString("srcX"));
            sp.secondValue.set(savedInstanceState.getString("srcY"));
            sp.thirdValue.set(savedInstanceState.getString("srcElev"));
            tp.firstValue.set(savedInstanceState.getString("tgtX"));
            tp.secondValue.set(savedInstanceState.getString("tgtY"));
            tp.thirdValue.set(savedInstanceState.getString("tgtElev"));
        }

        // Setup keyboard
        mKeyboardView.setOnKeyListener(this);

        // Every coordinate field routes its keys to onKey, so the soft-right key triggers an
        // autosave from any of them.
        views.sourcePoint.longitudeEdit.setOnKeyListener(this);
        views.sourcePoint.latitudeEdit.setOnKeyListener(this);
        views.sourcePoint.altitudeEdit.setOnKeyListener(this);
        views.targetPoint.longitudeEdit.setOnKeyListener(this);
        views.targetPoint.latitudeEdit.setOnKeyListener(this);
        views.targetPoint.altitudeEdit.setOnKeyListener(this);

        // Only the altitude fields get the focus listener; the other fields have none.
        views.sourcePoint.altitudeEdit.setOnFocusChangeListener(focusListener);
        views.targetPoint.altitudeEdit.setOnFocusChangeListener(focusListener);

        // In manual mode the root view first requests focus and then receives a synthetic tap; in
        // GPS mode this step is skipped.
        if (!this.gpsReadingOn) simulateTap(view);

        // TransformPropertyCallback is notified whenever the SRS pair's expanded flag changes.
        viewModel.getSrsPair().expanded.addOnPropertyChangedCallback(new TransformPropertyCallback(this));

        // Sets the first focus order from the current commercial state; updateInputTypes links it
        // again when it runs.
        linkFocusOrder(CommercialGate.isCommercial());

        // SYSTEM SERVICES
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        // Until setup is completed, the altitude fields keep the input type and focusability they
        // had when inflated.
        if (GeoWorldApp.getInstance().isSetupCompleted()) {
            updateInputTypes();
        }
    }


    /**
     * Sends an ACTION_DOWN and then an ACTION_UP at (0, 0) with meta state 0, each stamped with
     * the current uptime. The view therefore sees one tap at its top-left corner.
     */
    private void simulateTap(View view) {

        view.requestFocus();

        view.dispatchTouchEvent(MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN,
                0.0f,
                0.0f,
                0
        ));
        view.dispatchTouchEvent(MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP,
                0.0f,
                0.0f,
                0
        ));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // toolbar was taken from the activity in onViewCreated, which runs before this callback.
        toolbar.setTitle(R.string.transform);
        toolbar.setSubtitle(gpsReadingOn ? R.string.gps_mode : R.string.manual_mode);

        ((BaseNavActivity) getActivity()).setupNavigationButton();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate and onViewCreated.
        outState.putBoolean("gpsReadingOn", gpsReadingOn);
        outState.putBoolean("hasFix", hasFix);
        outState.putString("srcX", viewModel.getSourcePanel().firstValue.get());
        outState.putString("srcY", viewModel.getSourcePanel().secondValue.get());
        outState.putString("srcElev", viewModel.getSourcePanel().thirdValue.get());
        outState.putString("tgtX", viewModel.getTargetPanel().firstValue.get());
        outState.putString("tgtY", viewModel.getTargetPanel().secondValue.get());
        outState.putString("tgtElev", viewModel.getTargetPanel().thirdValue.get());
    }

    @Override
    public void onStart() {
        super.onStart();
        // ensure setup is completed
        if (!((BaseActivity) getActivity()).checkSetup()) {
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with viewModel.onStop in onPause.
        viewModel.onStart();

        if (gpsReadingOn) {
            // onPause removed the location updates but left gpsReadingOn unchanged. Resuming in
            // GPS mode therefore goes through the permission request again to restart them.
            TransformLocationPermissionHelper.requestLocationPermission(this);
        }

        updateSubtitle();
    }

    @Override
    public void onPause() {
        // Updates are removed without clearing gpsReadingOn, so the mode survives a pause and is
        // picked up again in onResume.
        setLocationUpdates(false);

        viewModel.onStop();

        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (viewModel != null) viewModel.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_transform, menu);

        // The item's action view is a SwitchCompat only when the menu layout provides one, so both
        // steps are null-checked.
        MenuItem item = menu.findItem(R.id.action_toggle_gps);

        if (null != item) {
            gpsSwitch = (SwitchCompat) MenuItemCompat.getActionView(item);
            if (gpsSwitch != null) {
                gpsSwitch.setText(R.string.gps);
                gpsSwitch.setOnCheckedChangeListener(new TransformCheckedListener(this));
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (gpsSwitch != null) {
            // invalidateOptionsMenu calls lead here, which keeps the switch and the checkable item
            // in step with gpsReadingOn.
            gpsSwitch.setChecked(gpsReadingOn);
        }

        MenuItem item = menu.findItem(R.id.action_toggle_gps);
        if (item.isCheckable()) {
            item.setChecked(gpsReadingOn);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toggle is handled like a permission result for the opposite state; for example,
            // while off it calls onLocationResult(true), which asks for permission.
            case R.id.action_toggle_gps:

                // The opposite of the current GPS state is passed on as the requested GPS state.
                onLocationResult(!gpsReadingOn);

                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNmeaReceived(long timestamp, String s) {
        GeoLog.trace(TAG, timestamp + ": " + s);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (!hasFix) {
            hasFix = true;
        }

        // Hides the progress bar that toggleGpsMode showed while waiting for the first location.
        setProgressVisible(false);
        viewModel.onLocationUpdate(location);
    }


    @Override
    public void onProviderDisabled(String s) {
        // Updates are registered for both the GPS and the network provider, so disabling either
        // one stops the whole GPS mode.
        stopGpsReading();
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Location updates are restarted only when the screen is still in GPS mode.
        if (this.gpsReadingOn) TransformLocationPermissionHelper.requestLocationPermission(this);
    }


    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        GeoLog.info(TAG, "Location provider " + provider + " status changed to: " + status);
    }

    @Override
    public void onGpsStatusChanged(int event) {
        // The status is read for every event, but only satellite status events pass it on to the
        // view model.
        final GpsStatus status = locationManager.getGpsStatus(null);
        switch (event) {
            case GpsStatus.GPS_EVENT_STARTED:
                break;

            case GpsStatus.GPS_EVENT_STOPPED:
                break;

            case GpsStatus.GPS_EVENT_FIRST_FIX:
                break;

            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                viewModel.onGpsStatusChanged(status);
                break;
        }
    }

    /**
     * Traced by setting value: 10 keeps the window awake whatever the mode; 1 clears the window
     * flag and keeps only gps_pane awake while gpsReadingOn is true; any other value clears the
     * window flag and sets gps_pane to false.
     */
    private void updateScreenState() {

        boolean keepScreenOn = false;
        if (application.getKeepScreenOn() == 10) {
            // Add FLAG_KEEP_SCREEN_ON flag
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            if (application.getKeepScreenOn() == 1) {
                keepScreenOn = true;
            }
            getView().findViewById(R.id.gps_pane).setKeepScreenOn(keepScreenOn & gpsReadingOn);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request codes and grant results are interpreted by TransformLocationPermissionHelper,
        // which can call back into the show* methods below.
        TransformLocationPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }


    @Override
    protected void onLocationResult(boolean granted) {

        // Nothing happens when detached or when the requested state already matches, for example
        // when asking for GPS on while it is on.
        if (getActivity() == null || gpsReadingOn == granted) return;

        AnalyticsTracker.trackEvent("GeoCoord", granted ? "gpsTurnedOn" : "gpsTurnedOff", "");

        // Turning on only logs the event, asks for permission and refreshes the menu; gpsReadingOn
        // itself is not changed in this method.
        if (granted) {
            TransformLocationPermissionHelper.requestLocationPermission(this);
            if (!gpsReadingOn) {
                getActivity().invalidateOptionsMenu();
            }
        } else {
            stopGpsReading();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only an ACTION_DOWN of the soft-right key is consumed. It saves at once and posts a
        // RetryRunnable to the view 5000 ms later. Every other key returns false, so its default
        // handling goes on.
        boolean consumed = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_SOFT_RIGHT) {
            this.viewModel.autoSave();
            v.postDelayed(new RetryRunnable(this), 5000);
            consumed = true;
        }

        return consumed;
    }


    /**
     * Handles When GPS toggle on/off
     */
    public void toggleGpsMode() {

        // With location services off, the menu is refreshed, the location dialog is shown and GPS
        // mode is turned off in both the fragment and the view model.
        if (!GeoUtils.isLocationEnabled(getActivity())) {
            getActivity().invalidateOptionsMenu();
            showLocationDialog();
            this.gpsReadingOn = false;
            viewModel.disableGps();
            setProgressVisible(false);
        } else if (!setLocationUpdates(GeoUtils.isLocationEnabled(getActivity()))) {
            this.gpsReadingOn = false;
            setProgressVisible(false);
        } else {
            // On success the progress bar stays visible until onLocationChanged delivers the first
            // location.
            this.gpsReadingOn = true;
            setProgressVisible(true);
            viewModel.enableGps();
            updateSubtitle();
        }
    }

    private void stopGpsReading() {
        // setLocationUpdates(false) always returns true, so the reset below runs on every call.
        if (setLocationUpdates(false)) {
            hasFix = false;
            this.gpsReadingOn = false;
            setProgressVisible(false);
            viewModel.disableGps();
            updateSubtitle();
        }
    }

    /**
     * Also refreshes the screen-on state and invalidates the menu, so onPrepareOptionsMenu
     * re-syncs the switch.
     */
    private void updateSubtitle() {
        toolbar.setSubtitle(this.gpsReadingOn ? R.string.gps_mode : R.string.manual_mode);
        updateScreenState();
        getActivity().invalidateOptionsMenu();
    }

    private void setProgressVisible(boolean visible) {
        DisplayUtils.setVisibleFlag(progressBar, visible);
    }

    /**
     * Informs user with rationale message
     *
     * @param request the pending permission request
     */
    void showPermissionRationale(PermissionRequest request) {
        // The request is handed to the confirm dialog together with the rationale text.
        DialogHelper.showConfirmDialog(getActivity(), request, getString(R.string.location_perm_required));
    }

    /**
     * Gently informs user about the use of gps
     */
    void showLocationPermissionHint() {

        String message = "Please grant Location permission to access the GPS.";
        // Shown as a snackbar on the fragment's view, not as a dialog.
        DialogHelper.showSnackbar(getActivity(), getView(), message);
    }

    /**
     * Informs user when permission denied
     */
    void showPermissionDenied() {
        DialogHelper.showInfoDialog(getActivity(), null);
    }

    /**
     * Updates location requests.
     *
     * @param enabled whether to request or remove location updates
     * @return false if no location permission is granted
     */
    boolean setLocationUpdates(boolean enabled) {
        // Either fine or coarse permission is enough. For example, with only coarse granted, both
        // the GPS and the network provider are still requested.
        if (enabled) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }

            // The minimum time comes from the app settings and the minimum distance from
            // viewModel.getDefaultMode(); both providers use the same values.
            int minTimeMillis = application.getGpsUpdateInterval();
            int minDistanceMeters = viewModel.getDefaultMode();
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTimeMillis, minDistanceMeters, this);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTimeMillis, minDistanceMeters, this);
            // The GpsStatus listeners exist only up to Android 11; later versions throw.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) locationManager.addNmeaListener(this);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) locationManager.addGpsStatusListener(this);
        } else {
            // Removal does not check permissions, so it works even after access was revoked.
            locationManager.removeUpdates(this);
            locationManager.removeUpdates((LocationListener) this);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) locationManager.removeNmeaListener(this);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) locationManager.removeGpsStatusListener(this);
        }

        // Returns true when updates were requested with permission, and on every removal.
        return true;
    }

    /**
     * Configures forward focus order between the coordinate fields; elevation fields are skipped unless commercial.
     */
    private void linkFocusOrder(boolean commercial) {
        views.sourcePoint.longitudeEdit.setNextFocusForwardId(views.sourcePoint.latitudeEdit.getId());
        views.sourcePoint.latitudeEdit.setNextFocusForwardId(commercial ? views.sourcePoint.altitudeEdit.getId() : views.targetPoint.longitudeEdit.getId());
        views.sourcePoint.altitudeEdit.setNextFocusForwardId(views.targetPoint.longitudeEdit.getId());
        views.targetPoint.longitudeEdit.setNextFocusForwardId(views.targetPoint.latitudeEdit.getId());
        views.targetPoint.latitudeEdit.setNextFocusForwardId(commercial ? views.targetPoint.altitudeEdit.getId() : views.sourcePoint.longitudeEdit.getId());
        views.targetPoint.altitudeEdit.setNextFocusForwardId(views.sourcePoint.longitudeEdit.getId());
    }

    /**
     * Inspects subscription and updates inputType accordingly.
     */
    public void updateInputTypes() {

        // Calls made before onViewCreated find views null and change nothing.
        if (views != null) {
            boolean commercial = CommercialGate.isCommercial();

            EditText firstElevationField = views.sourcePoint.altitudeEdit;
            EditText secondElevationField = views.targetPoint.altitudeEdit;
            // Without commercial access the altitude fields get TYPE_NULL and are made
            // unfocusable, so no soft input opens for them.
            firstElevationField.setInputType(commercial ? (InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL) : InputType.TYPE_NULL);
            secondElevationField.setInputType(commercial ? (InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL) : InputType.TYPE_NULL);
            firstElevationField.setFocusable(commercial);
            secondElevationField.setFocusable(commercial);

            linkFocusOrder(commercial);
        }
    }

}
