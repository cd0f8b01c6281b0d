package com.solrivio.geocoord.activities;

import static com.solrivio.geocoord.activities.ScreensSrsTest.pick;
import static com.solrivio.geocoord.activities.ScreensSupport.deliver;
import static com.solrivio.geocoord.activities.ScreensSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.data.ProjParam;
import com.solrivio.geocoord.data.SrsRepository;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.provider.CustomSrsUri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The transform configuration, opened from the point transform: choosing systems, editing a projection. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTransformConfigTest {

    private PointTransformActivity transform;
    private TransformConfigActivity config;

    @Before
    public void openConfiguration() {
        GeoWorldApp.getInstance().setSetupCompleted(true);
        GeoWorldApp.getInstance().initDatabase();
        // the app's first systems: source lon/lat (100001), target UTM (100002), both custom
        SrsRepository systems = GeoWorldApp.getInstance().getDataStore();
        systems.setSourceUri(CustomSrsUri.buildUri("100001"));
        systems.setTargetUri(CustomSrsUri.buildUri("100002"));
        DashBoardActivity dashboard = com.solrivio.AppStart.dashboard();
        dashboard.findViewById(R.id.btn_point_transform).performClick();
        transform = next(dashboard, false);
        transform.findViewById(R.id.srs_settings).performClick();
        config = next(transform, true);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void picksTheTargetSystemFromTheListAndThePointTransformUsesIt() {
        config.findViewById(R.id.btn_tgt_srs_name).performClick();
        deliver(config, pick(next(config, true), "WGS 84 / UTM zone 33N"));

        SrsRepository systems = GeoWorldApp.getInstance().getDataStore();
        assertEquals(CustomSrsUri.buildUri("32633"), systems.getTargetUri());
        assertEquals("WGS 84 / UTM zone 33N", text(config, R.id.btn_tgt_srs_name));

        config.onBackPressed();
        deliver(transform, config);
        assertEquals(32633, systems.loadTargetCrs().getSrid());
        assertTrue(text(transform.findViewById(R.id.target_srs), R.id.srs_name).contains("UTM zone 33N"));
    }

    /** The target (a custom UTM system) gets another zone in the projection editor. */
    @Test
    public void editsTheProjectionParametersOfACustomSystem() {
        config.findViewById(R.id.btn_tgt_proj).performClick();
        ProjectionEditActivity projection = next(config, true);
        EditText zone = projection.findViewById(R.id.params_placeholder).findViewWithTag(ProjParam.UTM_ZONE);
        zone.setText("31");
        assertEquals("+proj=utm +zone=31", text(projection, R.id.text_proj4).trim());
        shadowOf(projection).clickMenuItem(android.R.id.home);
        deliver(config, projection);

        String proj4 = GeoWorldApp.getInstance().getDataStore().loadTargetCrs().getParameterString();
        assertTrue(proj4, proj4.contains("+zone=31"));
        assertTrue(text(config, R.id.edit_tgt_proj4).contains("+zone=31"));
    }

    private static String text(android.view.View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
