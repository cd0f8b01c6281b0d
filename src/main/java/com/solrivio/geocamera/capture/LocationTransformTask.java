/*
 * Builds a coordinate transform for one location off the main thread and hands it to subscribers
 * over the default EventBus. doInBackground treats its first parameter as a Location.
 * buildTransform requires a UTM reference system there, then chains a MultiTransform from the
 * location and the fragment's GPS status, declared as WGS84 longitude/latitude. The chain outputs
 * to the stored source and target systems and to GeoUtils.WGS84_CRS, is stamped with the current
 * time, and is transformed and formatted through the data store's listener. onPostExecute receives
 * the result on the main thread.
 */
package com.solrivio.geocamera.capture;

import android.location.Location;
import android.os.AsyncTask;

import com.solrivio.geocoord.base.TransformHolder;
import com.solrivio.geocoord.exceptions.TransformBuilderException;
import com.solrivio.geocoord.transform.MultiTransform;
import com.solrivio.geocoord.transform.ResultFormatter;
import com.solrivio.geoworld.util.GeoLog;
import com.solrivio.geoworld.util.GeoUtils;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

class LocationTransformTask extends AsyncTask {
    final CameraFragment controller;

    LocationTransformTask(CameraFragment controller) {
        this.controller = controller;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return buildTransform((Location) params[0]);
    }

    protected MultiTransform buildTransform(Location... loc) {
        MultiTransform transform = null;
        Location location = loc[0];
        try {
            if (GeoUtils.getUtmCrs(location, "WGS84") == null) {
                // Throwing here sends a location without a UTM system down the same catch path as
                // a builder error, so no transform is attempted for it.
                throw new TransformBuilderException("Cannot retrieve UTM srs at location" + location);
            }
            transform = MultiTransform.fromLocation(location, controller.gpsStatus)
                    .withTag("geoCameraGps").withSrid(4326, "+proj=longlat +datum=WGS84 +no_defs")
                    .addOutput("gpsToSource", controller.app.getDataStore().loadSourceCrs())
                    .addOutput("gpsToTarget", controller.app.getDataStore().loadTargetCrs())
                    .addOutput("gpsToEGM96", GeoUtils.WGS84_CRS)
                    .withTimeStamp(DateTime.now()).transform(controller.getActivity())
                    .apply(new ResultFormatter(controller.app.getDataStore().getListener()));
        } catch (TransformBuilderException tex) {
            // Only TransformBuilderException is caught here; it is logged and reported silently,
            // and the task then returns null.
            GeoLog.error(CameraFragment.LOG_TAG, "Failed to build transformation", tex);
            controller.app.sendSilentReport(tex, null);
        }
        return transform;
    }

    /**
     * A built transform is posted for the screen, which shows its outputs; a failed build posts
     * nothing.
     */
    @Override
    protected void onPostExecute(Object transform) {
        if (transform != null) {
            EventBus.getDefault().post(new TransformHolder((MultiTransform) transform));
        }
    }

}
