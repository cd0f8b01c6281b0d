/*
 * Runs a camera screen that shows the live preview under a heads-up overlay of orientation, GPS
 * position and transformed coordinates, and saves photos with that overlay drawn into the image.
 * onResume opens the camera and registers the accelerometer and magnetometer listeners, GPS
 * updates, a battery receiver and the event bus; onPause undoes all of them through stopCapture,
 * so the two must stay paired. Sensor readings become smoothed azimuth, pitch and roll in the
 * shared sensorData bundle that the overlay reads. Location fixes are copied into the camera
 * parameters and handed to a background transform, whose results come back on the main thread. A
 * shutter press ends in onJpegPictureTaken, which writes either to a caller-supplied content URI
 * or to a file.
 */
package com.solrivio.geocamera.capture;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.Toast;

import com.solrivio.geocamera.GeoCameraPreview;
import com.solrivio.geocamera.HudOverlay;
import com.solrivio.geocamera.InsetFrameLayout;
import com.solrivio.geocamera.LazyBundle;
import com.solrivio.geocamera.fullscreen.FullscreenController;
import com.solrivio.geocamera.fullscreen.VisibilityListener;
import com.solrivio.geocoord.R;
import com.solrivio.geocoord.base.TransformHolder;
import com.solrivio.geocoord.exceptions.TransformException;
import com.solrivio.geocoord.transform.MultiTransform;
import com.solrivio.geocoord.transform.TransformOutput;
import com.solrivio.geocoord.transform.TransformResult;
import com.solrivio.geocoord.ui.CoordinateFormatter;
import com.solrivio.geoworld.AppSettings;
import com.solrivio.geoworld.commercial.CommercialGate;
import com.solrivio.geoworld.fragments.LocationAwareFragment;
import com.solrivio.geoworld.ui.widget.CircleButton;
import com.solrivio.geoworld.util.GeoLog;
import com.solrivio.geoworld.util.GeoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.osgeo.proj4j.ProjCoordinate;
import org.osgeo.proj4j.units.Unit;

/**
 * Acts as its own shutter, sensor, GPS-status, location and click listener, so every register and
 * unregister call passes this. The hosting activity must implement CaptureListener and its
 * application must implement AppSettings; onAttach checks both.
 */
public class CameraFragment extends LocationAwareFragment
                implements Camera.ShutterCallback, SensorEventListener, GpsStatus.Listener, LocationListener,
                View.OnClickListener, VisibilityListener {
    public static final String TAG = CameraFragment.class.getSimpleName();
    public static final String LOG_TAG = GeoLog.tagFor(CameraFragment.class);

    private CircleButton backButton;
    private CircleButton mapButton;
    private CircleButton drawerButton;
    private CircleButton photoButton;
    private CircleButton videoButton;
    private CircleButton viewModeButton;
    private CircleButton settingsButton;
    private CircleButton debugButton;
    private CircleButton debugReportButton;
    private GridView thumbnailStrip;
    private ImageListAdapter thumbnailAdapter;

    /**
     * The arguments bundle is empty; it is set so the framework can recreate the fragment through
     * the no-argument constructor.
     */
    public static CameraFragment newInstance() {
        Bundle args = new Bundle();
        CameraFragment fragment = new CameraFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     */
    private CaptureListener callbacks;
    /**
     * Non-null only between onResume and releaseCamera. onLocationChanged checks for null, but the
     * photo button and the finally block of onJpegPictureTaken use it directly.
     */
    private Camera camera;
    private GeoCameraPreview preview;

    private InsetFrameLayout insetOverlay;
    private HudOverlay hudOverlay;
    FullscreenController orientationHelper;

    private SensorManager sensorManager;
    private LocationManager locationManager;
    /**
     * Refilled in place by onGpsStatusChanged, which passes the old object back to getGpsStatus
     * for reuse; it is null until the first status event.
     */
    GpsStatus gpsStatus;

    private AppSettings appContext;
    private int displayMode;

    /**
     * Latest fix from onLocationChanged, read for the declination correction and for EXIF tagging
     * of saved photos.
     */
    private Location lastLocation;
    /**
     * Holds the Azimuth, Pitch and Roll keys that onSensorChanged writes; the overlay receives it
     * through setCamera in onResume.
     */
    private LazyBundle sensorData;

    /**
     * Fresh copies of the latest readings; orientation is computed only once both vectors have
     * arrived.
     */
    private float[] accelerometerValues;		// accelerometer x, y, z values
    private float[] magnetometerValues;		// magnetic field x, y, z values
	private float azimuth;
	private float pitch;
	private float roll;

    /**
     * Turns on the true-north correction, which also needs a location that has an altitude.
     */
    private boolean useDeclination = true;
    private int targetFps = 60;
    private int frameIntervalMs = 1000 / targetFps;
    private long lastSensorTimestamp = -1;
    /**
     * Output buffers for getRotationMatrix. The upright branch of onSensorChanged swaps in the
     * remapped matrix, so later calls write into that array instead.
     */
    private float[] rotationMatrix = new float[9];
    private float[] inclinationMatrix = new float[9];
    /**
     * False until the first full orientation, so the first reading is taken as is rather than
     * being smoothed toward it from zero.
     */
    private boolean hasOrientation = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time with ClassCastException, not later at the first callback or
        // settings call.
        if (!(activity instanceof CaptureListener)) {
            throw new ClassCastException(activity.toString() + " must implement "
                    + CameraFragment.class.getSimpleName() + "." + CaptureListener.class.getSimpleName());
        }
        if (!(activity.getApplicationContext() instanceof AppSettings)) {
            throw new ClassCastException("Application context must implement " + AppSettings.class.getSimpleName());
        }
        callbacks = (CaptureListener) activity;
        appContext = (AppSettings) activity.getApplicationContext();
        // Kept from attach so setLocationUpdates and onGpsStatusChanged can reach it without
        // another system-service lookup.
        locationManager = (LocationManager) activity.
                getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sensorData = new LazyBundle();
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Read from the default shared preferences, falling back to 2 when nothing is stored; it
        // is handed to the overlay once the view exists.
        displayMode = settings.getInt("displayMode", 2);

        orientationHelper = new FullscreenController(getActivity(), 3, 0, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view to the
        // container.
        View v = inflater.inflate(R.layout.cam, null, false);
        preview = (GeoCameraPreview) v.findViewById(R.id.cam_preview);
        insetOverlay = (InsetFrameLayout) v.findViewById(R.id.cam_overlay);
        hudOverlay = (HudOverlay) v.findViewById(R.id.cam_hud);
        hudOverlay.setDisplayMode(displayMode);

        backButton = (CircleButton) v.findViewById(R.id.btn_back);
        mapButton = (CircleButton) v.findViewById(R.id.btn_map);
        drawerButton = (CircleButton) v.findViewById(R.id.btn_open_drawer);
        photoButton = (CircleButton) v.findViewById(R.id.btn_photo);
        videoButton = (CircleButton) v.findViewById(R.id.btn_video);
        viewModeButton = (CircleButton) v.findViewById(R.id.btn_toggle_view_mode);
        settingsButton = (CircleButton) v.findViewById(R.id.btn_settings);
        debugButton = (CircleButton) v.findViewById(R.id.btn_debug);
        debugReportButton = (CircleButton) v.findViewById(R.id.btn_debug_send_report);
        thumbnailStrip = (GridView) v.findViewById(R.id.thumbnail_strip);

        // Every button routes to onClick, which dispatches on the view id.
        backButton.setOnClickListener(this);
        mapButton.setOnClickListener(this);
        drawerButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        viewModeButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        debugButton.setOnClickListener(this);
        debugReportButton.setOnClickListener(this);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter starts with the list from createThumbnailItems; each saved photo is appended
        // in onJpegPictureTaken.
        ArrayList<PhotoItem> items = createThumbnailItems();
        thumbnailAdapter = new ImageListAdapter(getActivity(), R.layout.thumbnail_item, items);
        thumbnailStrip.setAdapter(thumbnailAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Touches on main_content go through a gesture detector whose tap listener holds this
        // fragment.
        GestureDetector gestureDetector = new GestureDetector(getActivity(), new TapToggleListener(this));
        View decorView = getActivity().findViewById(R.id.main_content);
        decorView.setClickable(true);
        decorView.setOnTouchListener(new GestureTouchListener(this, gestureDetector));
        orientationHelper.showDelayed(3000);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Unregistering first means a repeated resume, or an earlier switch from the video button,
        // never leaves two registrations for the same sensor.
        sensorManager.unregisterListener(this);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        Sensor magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);

        // The camera stays held until releaseCamera runs from onPause, so it must not be reopened
        // without that release.
        camera = Camera.open();
        Camera.Parameters params = camera.getParameters();
        // Uses the first entry of the supported picture sizes. The device decides the order of
        // that list.
        Camera.Size size = params.getSupportedPictureSizes().get(0);
        params.setPictureSize(size.width, size.height);
        camera.setParameters(params);
        preview.setCamera(camera);
        hudOverlay.setCamera(camera, sensorData, preview);
        // Shows the last known fix, or the awaiting text when there is none. setLocationUpdates
        // then sets its own status line right after.
        Location loc = app.getLastLocation();
        hudOverlay.setGpsText(buildGpsText(loc, gpsStatus, true));
        setLocationUpdates(true);
        updateKeepScreenOn();
        // Registered here and unregistered in stopCapture. Unregistering a receiver that was never
        // registered throws IllegalArgumentException, so onPause depends on onResume having run.
        getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        hudOverlay.getDebugData().putBoolean("fragmentResumed", true);
        hudOverlay.getDebugData().putString("accelerometer", accelerometer.toString());
        hudOverlay.getDebugData().putString("magnetometer", magnetometer.toString());

        // Needed for onEventMainThread to receive TransformHolder events; the matching unregister
        // is the first step of onPause.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistered before teardown, so no transform result updates the overlay while capture
        // is stopping.
        EventBus.getDefault().unregister(this);
        stopCapture();
        hudOverlay.getDebugData().putBoolean("fragmentPaused", true);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        insetOverlay.onVisibilityChanged(visible);
    }

    /**
     * Undoes each registration from onResume: battery receiver, sensors, GPS updates, then the
     * camera.
     */
    private void stopCapture() {
        getActivity().unregisterReceiver(batteryReceiver);
        sensorManager.unregisterListener(this);
        setLocationUpdates(false);
        releaseCamera();
    }

    /**
     * Detaches the preview before release so it no longer drives the released camera. The null
     * check makes a second call do nothing.
     */
    private void releaseCamera() {
        if (camera != null) {
            preview.setCamera(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * Each event refreshes one of the two stored vectors. Orientation is then recomputed from
     * both, smoothed and written to the shared bundle.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        hudOverlay.getDebugData().putBoolean("sensorEventReceived", true);
        hudOverlay.getDebugData().putLong("sensorEventTimestamp", event.timestamp);
        // Receives azimuth, pitch and roll in radians from getOrientation.
        float[] orientation = new float[3];
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // Copies the values instead of keeping event.values, because the framework may
                // reuse the event and its array.
                accelerometerValues = new float[3];
                System.arraycopy(event.values, 0, accelerometerValues, 0, event.values.length);
                if (accelerometerValues == null) {
                    GeoLog.error(LOG_TAG, "mAccValues null");
                    return;
                }
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                magnetometerValues = new float[3];
                System.arraycopy(event.values, 0, magnetometerValues, 0, event.values.length);
                if (magnetometerValues == null) {
                    GeoLog.error(LOG_TAG, "mMagValues null");
                    return;
                }
                break;
            default:
                break;
        }

        // Writes both vectors to the debug data even while one is still null.
        hudOverlay.getDebugData().putFloatArray("sensorAccValues", accelerometerValues);
        hudOverlay.getDebugData().putFloatArray("sensorMagValues", magnetometerValues);

        // Load rotation matrix into rotationMatrix
        if (accelerometerValues != null && magnetometerValues != null) {
            // Returns false when the two vectors cannot give a matrix, for example when gravity is
            // close to zero. The bundle then keeps its previous angles.
            boolean success = SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix,
                    accelerometerValues, magnetometerValues);
            if (!success) {
                hudOverlay.getDebugData().putBoolean("rotationMatrixCalculated", false);
                GeoLog.error(LOG_TAG, "getRotationMatrix() failed");
            } else {
                hudOverlay.getDebugData().putBoolean("rotationMatrixCalculated", true);
                // rotationMatrix[8] is the cosine of the angle between the device's z axis and
                // world up. Flat and face up gives 1, so 0°; upright gives 0, so 90°. For example,
                // 0.8 gives about 36.9° and takes the flat branch, while 0.2 gives about 78.5° and
                // takes the upright branch.
                double incl = Math.toDegrees((float) Math.acos(rotationMatrix[8]));
                float newAzimuth;
                float newPitch;
                float newRoll;
                if (incl > -45 && incl < 45) {
                    // Device lying roughly flat
                    SensorManager.getOrientation(rotationMatrix, orientation);
                    // The flat branch shifts azimuth by +90 and swaps the pitch and roll elements.
                    // A raw azimuth of 0 rad reads as 90°.
                    newAzimuth = (float) Math.toDegrees(orientation[0]) + 90;
                    newPitch = (float) Math.toDegrees(orientation[2]);
                    newRoll = (float) Math.toDegrees(orientation[1]);
                } else {
                    // Device held upright: remap axes before reading the orientation
                    float[] tmpRotMat = new float[9];

                    // Remaps so the axis out of the back of the device serves as the reference
                    // before reading the orientation. A raw azimuth of 30° becomes -150° after the
                    // -180 shift, and a raw roll of 20° becomes 70°.
                    SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X,  SensorManager.AXIS_MINUS_Z, tmpRotMat);
                    SensorManager.getOrientation(tmpRotMat, orientation);
                    rotationMatrix = tmpRotMat;
                    newAzimuth = (float) Math.toDegrees(orientation[0]) - 180;
                    newPitch = (float) Math.toDegrees(orientation[1]);
                    newRoll = 90 - (float) Math.toDegrees(orientation[2]);
                }
                // Declination is in degrees, east positive. GeomagneticField takes altitude in
                // metres and time in milliseconds.
                if (useDeclination && lastLocation != null && lastLocation.hasAltitude()) {
                    // apply magnetic declination to get the true north azimuth
                    GeomagneticField gmf = new GeomagneticField((float) lastLocation.getLatitude(),
                            (float) lastLocation.getLongitude(), (float) lastLocation.getAltitude(),
                            System.currentTimeMillis());
                    newAzimuth += gmf.getDeclination();
                }

                // The first complete reading is copied as is. After that, each angle moves only
                // part of the way toward the new value.
                if (!hasOrientation) {
                    azimuth = newAzimuth;
                    pitch = newPitch;
                    roll = newRoll;
                    hasOrientation = true;
                } else {
                    // Each event closes 10% of the remaining gap. A jump from 0° to 100° reads
                    // 10°, then 19°, then 27.1°.
                    azimuth = smoothAngle(newAzimuth, azimuth);
                    pitch = smoothAngle(newPitch, pitch);
                    roll = smoothAngle(newRoll, roll);
                }

                // The overlay reads the same bundle, so invalidate makes it redraw with the new
                // angles.
                Bundle bundle = sensorData.getBundle();
                bundle.putFloat("Azimuth", azimuth);
                bundle.putFloat("Pitch", pitch);
                bundle.putFloat("Roll", roll);
                hudOverlay.invalidate();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Accuracy is stored only for the debug display; other sensor types are ignored.
        if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            hudOverlay.getDebugData().putInt("accelerometerAccuracy", accuracy);
        } else if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            hudOverlay.getDebugData().putInt("magnetometerAccuracy", accuracy);
        }
    }

    /**
     * Brings any angle into [-180, 180). For example, 190 becomes -170, -190 becomes 170, 180
     * becomes -180, and 540 needs two loop passes to reach -180.
     */
    private static float normalizeAngle(float a) {
        while (a >= 180) {
            a -= 360;
        }
        while (a < -180) {
            a += 360;
        }
        return a;
    }

	/**
	 * The difference is normalized first, so smoothing takes the short way across ±180. With old
	 * 170 and new -170, the raw difference -340 becomes 20, giving 172. Without this the result
	 * would be 136, a swing the long way round.
	 */
	private static float smoothAngle(float newValue, float oldValue) {
		float diff = normalizeAngle(newValue - oldValue);

		return normalizeAngle(oldValue + 0.1f * diff);
	}

	@Override
	public void onClick(View v) {
        final int viewId = v.getId();
        if (viewId == R.id.btn_map) {
            // Hands control back to the hosting activity through its CaptureListener.
            callbacks.onCaptureFinished();
        } else if (viewId == R.id.btn_back) {
            getActivity().getFragmentManager().popBackStack();
        } else if (viewId == R.id.btn_photo) {
            // Passes this as the shutter callback, the raw and JPEG callback objects, and no
            // postview callback. Capturing stops the preview, which onJpegPictureTaken restarts in
            // its finally block.
            camera.takePicture(this, rawCallback, null, jpegCallback);
        } else if (viewId == R.id.btn_video) {
            // Replaces both sensor registrations with ones at SENSOR_DELAY_NORMAL. That rate holds
            // until the next onResume registers them again at SENSOR_DELAY_UI.
            sensorManager.unregisterListener(this);
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else if (viewId == R.id.btn_toggle_view_mode) {
            hudOverlay.cycleDisplayMode();
        } else if (viewId == R.id.btn_debug) {
            hudOverlay.toggleDebugInfo();
        } else if (viewId == R.id.btn_debug_send_report) {
            // Attaches the formatted debug data to the crash reporter and sends a silent report
            // built on a placeholder exception. It then offers the same text through an email
            // chooser.
            ErrorReporter instance = ACRA.getErrorReporter();
            // put custom data here (debug data)
            instance.putCustomData("debugDataDump", HudOverlay.formatDebugData(hudOverlay.getDebugData()));
            instance.handleSilentException(new RuntimeException("Fake exception: GeoCamera debug data dump"));

            Toast.makeText(getActivity(), "Debug info report sent to Acralyzer!", Toast.LENGTH_SHORT).show();

            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("plain/text");
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{"debug-reports@mail.example"});
            i.putExtra(Intent.EXTRA_SUBJECT, "GeoCamera debug dump");
            i.putExtra(Intent.EXTRA_TEXT, HudOverlay.formatDebugData(hudOverlay.getDebugData()));
            startActivity(Intent.createChooser(i, "Email debug dump..."));
        }
    }

    /**
     * When enabling, GPS updates use the interval from settings, a minimum distance of 1 m and
     * this fragment as the listener. If location is turned off, a dialog is shown instead. Both
     * cases clear the source and target lines so earlier transform results are not left showing.
     */
    private void setLocationUpdates(boolean locationEnabled) {
        if (locationEnabled) {
            if (GeoUtils.isLocationEnabled(getActivity())) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        appContext.getGpsUpdateInterval(), 1, this);
                hudOverlay.setGpsText(getString(R.string.awaiting_gps));
            } else {
                showLocationDialog();
                hudOverlay.setGpsText(getString(R.string.gps_disabled));
            }
        } else {
            locationManager.removeUpdates(this);
            locationManager.removeUpdates(this);
        }
        hudOverlay.setSourceText("");
        hudOverlay.setTargetText("");
    }

    @Override
    protected void onLocationResult(boolean successful) {

    }

    /**
     * Passes the previous status object back to be filled, then redraws the overlay with it.
     */
    @Override
    public void onGpsStatusChanged(int event) {
        gpsStatus = locationManager.getGpsStatus(gpsStatus);
        hudOverlay.invalidate();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Ignore
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Ignore
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Ignore
    }

    @Override
    public void onShutter() {
        // Cleared again in the finally block of onJpegPictureTaken.
        hudOverlay.setShutterActivated(true);
    }

    /**
     * Hook for the raw image bytes; by default it does nothing.
     */
    protected void onRawPicture(byte[] data, Camera camera) {
        // Subclasses may override
    }

    /**
     * Decodes the captured JPEG, draws the overlay onto it at photo size and compresses it again.
     * The bytes then go to a content URI supplied by the launching intent, or to a file.
     */
    protected void onJpegPictureTaken(byte[] data, Camera cam) {
        // JPEG quality on a 0 to 100 scale.
        final int IMAGE_COMPRESS_LEVEL = 85;
        FileOutputStream fos = null;
        File file = null;
        OutputStream out = null;
        try {
            BitmapFactory.Options bo = new BitmapFactory.Options();
            // Decoding as mutable is required because a Canvas on an immutable bitmap throws.
            bo.inMutable = true;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, bo);
            Canvas bitmapCanvas = new Canvas(bitmap);
            int pw = hudOverlay.getWidth(); // preview w/h
            int ph = hudOverlay.getHeight();

            // Resizes the overlay to the photo so it lays out at that size, then restores it. With
            // a 1280x720 preview and a 4000x3000 photo, it draws at 4000x3000 and then returns to
            // 1280x720.
            hudOverlay.onSizeChanged(bitmap.getWidth(), bitmap.getHeight(), pw, ph);
            hudOverlay.drawOverlay(bitmapCanvas, true); // true = overlay for the saved picture
            hudOverlay.onSizeChanged(pw, ph, bitmap.getWidth(), bitmap.getHeight());

            // compress to jpeg
            out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, IMAGE_COMPRESS_LEVEL, out);

            byte[] result = ((ByteArrayOutputStream) out).toByteArray();

            // EXTRA_OUTPUT from the launching intent, as sent by another app asking for a capture.
            Uri output = getActivity().getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // A content URI is written through the resolver and returned to any calling activity.
            // This path skips the path check, EXIF tagging, media scan and thumbnail.
            if (output != null && ContentResolver.SCHEME_CONTENT.equals(output.getScheme())) {
                // The finally block below closes it.
                out = getActivity().getContentResolver().openOutputStream(output);
                out.write(result);
                if (getActivity().getCallingActivity() != null) {
                    // Return the saved picture to the calling activity
                    final Intent extraIntent = new Intent();
                    extraIntent.setData(output);
                    getActivity().setResult(Activity.RESULT_OK, extraIntent);
                    getActivity().finish();
                }
                return;
            }
            String filename = output != null ? output.getPath() : null;
            // Refuses a path that resolves into the app's own data directory; an IOException while
            // resolving it lands in the catch below.
            if (filename != null && isPrivatePath(filename)) {
                GeoLog.error(LOG_TAG, "Output path not allowed: " + filename);
                return;
            }
            // True only when the caller supplied a path; only then is the result returned to the
            // calling activity.
            boolean isIntentCreated = filename != null;
            if (isIntentCreated) {
                file = new File(filename);
            } else {
                // Photo intent started without filename.
                // Create a media file name
                File pictureFile = createMediaFile(MEDIA_TYPE_IMAGE);
                file = pictureFile;
                if (pictureFile == null) {
                    GeoLog.error(LOG_TAG, "Error creating media file, check storage permissions");
                    return;
                }
            }

            // Replaces any existing file of the same name.
            fos = new FileOutputStream(file);
            fos.write(result);

            if (lastLocation != null) {
                // Tagged after the bytes are written, since the location goes into the file's EXIF
                // data.
                com.solrivio.emulator.GeoUtils.writeLocationToExif(file.getCanonicalPath(), lastLocation);
            }

            Uri uri = Uri.fromFile(file);
            // The scan broadcast lets gallery apps see the new file; the thumbnail strip then
            // shows it too.
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            thumbnailAdapter.add(new PhotoItem(uri, file.getName()));

            if (isIntentCreated && getActivity().getCallingActivity() != null) {
                // Return the saved picture to the calling activity
                final Intent extraIntent = new Intent();
                extraIntent.setData(uri);
                getActivity().setResult(Activity.RESULT_OK, extraIntent);
                getActivity().finish();
            }
        } catch (FileNotFoundException e) {
            // Errors are only logged; the finally block still restores the overlay and preview.
            GeoLog.error(LOG_TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            GeoLog.error(LOG_TAG, "Error accessing file: " + e.getMessage());
        } finally {
            // The finally block also runs on the early returns. It closes whichever stream out
            // refers to last, clears the shutter flag and restarts the preview that capture
            // stopped.
            com.solrivio.emulator.GeoUtils.closeQuietly(out);
            com.solrivio.emulator.GeoUtils.closeQuietly(fos);
            hudOverlay.setShutterActivated(false);
            camera.startPreview();
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The separator suffix stops
     * sibling names from matching: with dataDir /data/data/pkg, /data/data/pkg/../pkg/files/a.jpg
     * is inside, but /data/data/pkg2/a.jpg is not.
     */
    private boolean isPrivatePath(String path) throws IOException {
        String dataDir = new File(getActivity().getApplicationInfo().dataDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stored before anything else so declination and EXIF tagging use it even when the fix is
        // not passed on below.
        lastLocation = location;
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();

            // mirror location to camera
            params.setGpsTimestamp(location.getTime());
            params.setGpsLatitude(location.getLatitude());
            params.setGpsLongitude(location.getLongitude());
            if (location.hasAltitude()) {
                params.setGpsAltitude(location.getAltitude());
            }
            camera.setParameters(params);
        }
        // Only fixes judged better than the stored one replace it and start a
        // LocationTransformTask.
        if (GeoUtils.isBetterLocation(location, app.getLastLocation(), 1000)) {
            app.setLastLocation(location); // android gps location
            new LocationTransformTask(this).execute(location);
        }
    }

    /**
     * Runs on the main thread so it can update the overlay. Holders whose coords type is not 1 are
     * ignored. Each of the three named outputs updates its own line, and a missing output leaves
     * that line unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TransformHolder transformHolder) {
        MultiTransform multiTransform = transformHolder.getTransform();
        if (multiTransform.getCoordsType() != 1)
            return;

        GpsStatus gps = multiTransform.getGpsStatus();
        TransformOutput gpsToEgm96 = multiTransform.findOutput("gpsToEGM96");
        if (gpsToEgm96 != null) {
            TransformResult gpsToEgm96Result = gpsToEgm96.getResult();
            if (gpsToEgm96Result.isSuccess()) {
                // Works on a copy, so the input location keeps its original altitude while the
                // displayed one uses the transformed z.
                Location location = new Location(multiTransform.getInputLocation());
                location.setAltitude(gpsToEgm96Result.getCoords().z);
                hudOverlay.setGpsText(buildGpsText(location, gps, true));
            } else {
                hudOverlay.setGpsText(describeError(gpsToEgm96Result.getThrowable()));
            }
        }
        TransformOutput gpsToSource = multiTransform.findOutput("gpsToSource");
        if (gpsToSource != null) {
            hudOverlay.setSourceText(formatTransformResult(gpsToSource));
        }
        TransformOutput gpsToTarget = multiTransform.findOutput("gpsToTarget");
        if (gpsToTarget != null) {
            hudOverlay.setTargetText(formatTransformResult(gpsToTarget));
        }
    }

    /**
     * Returns three lines of coordinates on success, otherwise the error text from describeError.
     */
    private String formatTransformResult(TransformOutput output) {
        TransformResult result = output.getResult();
        String coordStr = result.isSuccess() ? formatCoordinate(result.getCoords(), output.getHorizUnit(), output
                .getVertUnit()) : describeError(result.getThrowable());
        return coordStr;
    }

    /**
     * A TransformException with code 5 gives "Error (5)". Any other throwable, including null,
     * gives just "Error".
     */
    private String describeError(Throwable t) {
        return t instanceof TransformException ? String.format("Error (%s)",
                ((TransformException) t).getErrorCode()) : "Error";
    }

    /**
     * A setting of 10 keeps the whole window awake. Any other value clears that flag and keeps the
     * preview view awake only when the setting is 1, which holds only while the view is shown.
     * getView must not be null, so this runs only after onCreateView.
     */
    private void updateKeepScreenOn() {
        final int keepScreenOn = appContext.getKeepScreenOn();
        if (keepScreenOn == 10) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            boolean keepScreenOnPref = (keepScreenOn == 1);
            View preview = getView().findViewById(R.id.cam_preview);
            preview.setKeepScreenOn(keepScreenOnPref);
        }
    }

    /**
     * Builds latitude and longitude lines with hemisphere letters, then elevation, then accuracy
     * when present. For example, latitude -33.8688 becomes 33.8688 with "° S" appended. Elevation
     * is shown only in the pro build; 123.6 m rounds to "124 m (MSL)". A null location gives the
     * awaiting text when usePrefixes is true, and an empty string otherwise.
     */
    protected String buildGpsText(Location location, GpsStatus status, boolean usePrefixes) {
        StringBuffer sb = new StringBuffer();
        if (location != null) {
            sb.append(Location.convert(Math.abs(location.getLatitude()), Location.FORMAT_DEGREES));
            sb.append(location.getLatitude() >= 0 ? "° N" : "° S");
            sb.append("\n");
            sb.append(Location.convert(Math.abs(location.getLongitude()), Location.FORMAT_DEGREES));
            sb.append(location.getLongitude() >= 0 ? "° E" : "° W");

            if (CommercialGate.isPro()) {
                if (location.hasAltitude()) {
                    sb.append("\n");
                    sb.append(String.format("%d m (MSL)", (int) (location.getAltitude() + 0.5)));
                } else {
                    sb.append("\n");
                    sb.append(getString(R.string.elev_na));
                }
            } else {
                // elevation N/A for free version
                sb.append("\n");
                sb.append(getString(R.string.elev_na_pro));
            }

            if (location.hasAccuracy()) {
                sb.append("\n");
                sb.append("±" + location.getAccuracy() + " m");
            }
        } else {
            if (usePrefixes) {
                sb.append(getActivity().getString(R.string.awaiting_gps));
            }
        }
        return sb.toString();
    }

    /**
     * One line each for x, y and z; y is formatted with a sign and z as a plain value in the
     * vertical unit.
     */
    protected String formatCoordinate(ProjCoordinate coords, Unit horizUnit, Unit vertUnit) {
        CoordinateFormatter formatter = app.getDataStore().getListener();
        String coordinate = String.format("%s\n%s\n%s",
                formatter.formatValue(coords.x, horizUnit, false),
                formatter.formatSignedValue(coords.y, horizUnit, false),
                formatter.formatPlainValue(coords.z, vertUnit, false));
        return coordinate;
    }

    /**
     * Type codes for createMediaFile; any other value makes it return null.
     */
    private static final int MEDIA_TYPE_IMAGE = 1;
    private static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * Create a File for saving a photo or a video
     */
    public static File createMediaFile(int type) {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(),
                "geoworld/media");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                GeoLog.debugIfLoggable("GeoWorld", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                .format(new Date());
        File mediaFile = null;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                    "photo_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                    "video_" + timeStamp + ".mp4");
        }

        return mediaFile;
    }

    /**
     * Created at field initialization with this fragment, so both exist from construction and
     * camera callbacks can reach it.
     */
    private RawPictureCallback rawCallback = new RawPictureCallback(this);
    private JpegPictureCallback jpegCallback = new JpegPictureCallback(this);

    /**
     * Registered in onResume and unregistered in stopCapture; the field persists so both calls use
     * the same instance.
     */
    private BroadcastReceiver batteryReceiver = new BatteryInfoReceiver(this);

    /**
     * Supplies the adapter's starting items; it returns a new empty list on every call.
     */
    public ArrayList<PhotoItem> createThumbnailItems() {
        return new ArrayList<PhotoItem>();
    }
}
