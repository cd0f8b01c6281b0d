/*
 * Robolectric tests of the preferences screen, the dashboard's version dialogs, the system info
 * list and the main screen. The `start` helper checks that a recorded intent targets the expected
 * class before building that activity. `click` finds a preference's row through the screen's root
 * adapter and clicks it, and `choose` then taps an item in the resulting list dialog. Each test
 * drives the UI this way and then checks the stored default preferences and their effects on other
 * screens or providers.
 */
package com.solrivio.geoworld.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.solrivio.geocoord.fragments.TransformScreenTest.field;
import static com.solrivio.geocoord.fragments.TransformScreenTest.pressTransformKey;
import static com.solrivio.geocoord.fragments.TransformScreenTest.type;
import static com.solrivio.geocoord.fragments.TransformScreenTest.waitForText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.geocoord.R;
import com.solrivio.geocoord.activities.DashBoardActivity;
import com.solrivio.geocoord.activities.PointTransformActivity;
import com.solrivio.geocoord.provider.GridContract;
import com.solrivio.geocoord.provider.GridManager;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.provider.CustomSrsUri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * The preferences (opened from the drawer), the system info and main screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefsJobsTest {

    private GeoWorldApp app;

    @Before
    public void setUp() {
        app = GeoWorldApp.getInstance();
        NotesSupport.setUp();
    }

    @Test
    public void drawerPreferencesChangeTheFormatThePointTransformShows() {
        // The source and target are stored before the dashboard starts, so the transform screen
        // opens with this pair.
        app.getDataStore().setSourceUri(CustomSrsUri.buildUri("4326"));
        app.getDataStore().setTargetUri(CustomSrsUri.buildUri("32633"));
        DashBoardActivity dashboard = com.solrivio.AppStart.dashboard();
        dashboard.findViewById(R.id.action_preferences).performClick();
        PreferencesActivity prefs = start(shadowOf(dashboard).getNextStartedActivity(), PreferencesActivity.class);

        // The picked positions 2 and 4 are stored as the strings "2" and "4", as the asserts below
        // show.
        choose(prefs, "latlon_format", 2);
        choose(prefs, "rounding_precision", 4);
        assertEquals("2", defaults().getString("latlon_format", null));
        assertEquals("4", defaults().getString("rounding_precision", null));

        dashboard.findViewById(R.id.btn_point_transform).performClick();
        Activity transform = start(shadowOf(dashboard).getNextStartedActivity(), PointTransformActivity.class);
        type(transform, R.id.source_point, "13.4", "52.5");
        pressTransformKey(field(transform, R.id.source_point, R.id.second_edit));
        EditText easting = field(transform, R.id.target_point, R.id.first_edit);
        // The result arrives asynchronously, so the test waits until the easting shows its " m"
        // unit.
        waitForText(easting, " m");
        // Four decimals follow `rounding_precision` "4". The input 52.5 is shown as 52° 30' 0" N
        // because 0.5° equals 30'.
        assertEquals("391390.7313 m", easting.getText().toString());
        assertEquals("52° 30' 0\" N", field(transform, R.id.source_point, R.id.second_edit).getText().toString());
    }

    @Test
    public void aboutShowsTheVersionAndAfterAnUpdateWhatsNewShowsOnce() {
        DashBoardActivity dashboard = com.solrivio.AppStart.dashboard();
        dashboard.findViewById(R.id.action_preferences).performClick();
        PreferencesActivity prefs = start(shadowOf(dashboard).getNextStartedActivity(), PreferencesActivity.class);
        click(prefs, "about");
        assertEquals("1.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_version)).getText().toString());

        // The version the app last ran as, stored where the dashboard keeps it, is older than this one.
        defaults().edit().putInt("last_version_code", 0).commit();
        // A second dashboard start, after `last_version_code` has been set to 0, shows the What's
        // new dialog.
        com.solrivio.AppStart.dashboard();
        MaterialDialog whatsNew = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(whatsNew.isShowing());
        assertEquals("What's new", whatsNew.getTitleView().getText().toString());
        com.solrivio.AppStart.dashboard();
        // The latest dialog is still the same object, so this third start showed no new dialog.
        assertSame(whatsNew, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPickedGridsFolderIsStoredAndTheGridListReadsIt() throws IOException {
        // Built straight from an intent; `start` still checks that the intent targets
        // PreferencesActivity.
        PreferencesActivity prefs = start(new Intent(app, PreferencesActivity.class), PreferencesActivity.class);
        click(prefs, "grids_path");
        Intent picker = shadowOf(prefs).getNextStartedActivity();
        assertEquals("com.nononsenseapps.filepicker.FilePickerActivity", picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra("nononsense.intent.MODE", -1));

        File folder = new File(app.getFilesDir(), "my_grids");
        assertTrue(folder.mkdirs());
        // A file that begins with the NTv1 header record, so the grid list has something to find.
        ntv1(new File(folder, "mygrid.dat"));
        // Simulates the picker returning the folder as a `file:` URI.
        shadowOf(prefs).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(folder)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(folder.getAbsolutePath(), defaults().getString("grids_path", null));
        assertEquals(folder.getAbsolutePath(), preference(prefs, "grids_path").getSummary());
        assertEquals(folder, GridManager.getInstance().getGridsFolder());
        // The grids provider must list `mygrid.dat` exactly once.
        Cursor grids = app.getContentResolver().query(GridContract.GRIDS_URI, null, "_filename=?", new String[]{"mygrid.dat"}, null);
        assertEquals(1, grids.getCount());
        grids.close();
    }

    @Test
    public void aFolderOutsideTheFileSystemIsRefusedAndTheOldPathKept() {
        // Presets a path, so that a refused pick can be detected by the value staying the same.
        defaults().edit().putString("geoids_path", "/old/geoids").commit();
        PreferencesActivity prefs = start(new Intent(app, PreferencesActivity.class), PreferencesActivity.class);
        click(prefs, "geoids_path");
        Intent picker = shadowOf(prefs).getNextStartedActivity();

        // A `content:` URI is not a file-system path, so the preference is expected to keep its
        // old value.
        shadowOf(prefs).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://some.provider/folder")));

        assertEquals("/old/geoids", defaults().getString("geoids_path", null));
    }

    @Test
    public void aNewLanguageRestartsTheScreenInItsLocale() {
        // Changing the language alters the default locale, so it is saved here and restored in
        // `finally` for the tests that follow.
        Locale before = Locale.getDefault();
        try {
            PreferencesActivity prefs = start(new Intent(app, PreferencesActivity.class), PreferencesActivity.class);
            // List item 1 is stored as "de".
            choose(prefs, "language", 1);

            assertEquals("de", defaults().getString("language", null));
            assertEquals("de", app.getResources().getConfiguration().locale.getLanguage());
            // The screen finishes itself and starts a new PreferencesActivity, which then shows in
            // the new locale.
            assertTrue(prefs.isFinishing());
            assertEquals(PreferencesActivity.class.getName(), shadowOf(prefs).getNextStartedActivity().getComponent().getClassName());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void systemInfoShowsTheRowsOfACatalogueTable() {
        DashBoardActivity dashboard = com.solrivio.AppStart.dashboard();
        dashboard.findViewById(R.id.btn_point_transform).performClick();
        PointTransformActivity transform = start(shadowOf(dashboard).getNextStartedActivity(), PointTransformActivity.class);
        shadowOf(transform).clickMenuItem(R.id.sys_info);
        SystemInfoActivity info = start(shadowOf(transform).getNextStartedActivity(), SystemInfoActivity.class);

        final ListFragment dump = (ListFragment) info.getSupportFragmentManager().findFragmentByTag("single_pane");
        // The fragment gets its adapter asynchronously, so the test waits until it is set.
        NotesSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dump.getListAdapter() != null;
            }
        });
        ListAdapter rows = dump.getListAdapter();
        String[] lines = new String[rows.getCount()];
        for (int i = 0; i < lines.length; i++) {
            // Each row is compared by its string form, for example "prime_meridian_name =
            // Greenwich".
            lines[i] = String.valueOf(rows.getItem(i));
        }
        assertTrue(Arrays.toString(lines), Arrays.asList(lines).contains("prime_meridian_name = Greenwich"));
        assertTrue(Arrays.toString(lines), Arrays.asList(lines).contains("prime_meridian_id = 8901"));
    }

    @Test
    public void theMainScreenOpensByIntentAndShowsItsContent() {
        MainActivity main = start(new Intent(app, MainActivity.class), MainActivity.class);

        assertTrue(com.solrivio.AppStart.texts(main).contains(main.getString(R.string.main_welcome)));
    }

    /**
     * Fails if nothing was started or if the intent targets another class, then builds the
     * activity and runs the work it posted.
     */
    private static <T extends Activity> T start(Intent intent, Class<T> type) {
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private SharedPreferences defaults() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static Preference preference(PreferencesActivity prefs, String key) {
        // Uses the framework fragment manager, not the support one, and the tag "preferences".
        PreferencesActivity.PrefsFragment fragment =
                (PreferencesActivity.PrefsFragment) prefs.getFragmentManager().findFragmentByTag("preferences");
        return fragment.findPreference(key);
    }

    /** Taps the preference's row in the settings list. */
    private static void click(PreferencesActivity prefs, String key) {
        PreferencesActivity.PrefsFragment fragment =
                (PreferencesActivity.PrefsFragment) prefs.getFragmentManager().findFragmentByTag("preferences");
        PreferenceScreen screen = fragment.getPreferenceScreen();
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        // The root adapter flattens the preference screen into rows, and each row is matched by
        // identity with `findPreference(key)`.
        ListAdapter rows = screen.getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) == fragment.findPreference(key)) {
                // Clicks through the list with a freshly built row view, taking the same path a
                // tap on that row would.
                list.performItemClick(rows.getView(i, null, list), i, rows.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails when no row of the screen holds the preference.
        throw new AssertionError("no row " + key);
    }

    /** Taps the preference, then the item of its list dialog. */
    private static void choose(PreferencesActivity prefs, String key, int item) {
        click(prefs, key);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView items = ((MaterialDialog) dialog).getRecyclerView();
        // A measure spec of 0 means unspecified; laying out at 1000 by 2000 then creates view
        // holders for the visible items.
        items.measure(0, 0);
        items.layout(0, 0, 1000, 2000);
        // Throws if the item's position has not been laid out, since its view holder is then null.
        items.findViewHolderForAdapterPosition(item).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An NTv1 datum shift file's first records: PROJ reads its format from the "HEADER" record. */
    private static void ntv1(File file) throws IOException {
        // A 176-byte record filled with spaces, whose first six bytes are "HEADER".
        byte[] header = new byte[176];
        Arrays.fill(header, (byte) ' ');
        System.arraycopy("HEADER".getBytes("US-ASCII"), 0, header, 0, 6);
        FileOutputStream out = new FileOutputStream(file);
        out.write(header);
        out.close();
    }
}
