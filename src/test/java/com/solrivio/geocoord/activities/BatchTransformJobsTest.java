/*
 * Drives the batch TXT/CSV transform wizard end to end under Robolectric, from the dashboard's
 * file tile to the output file it writes. openWizard, which may first record the batch purchase,
 * must run first; chooseFile and fill then walk the pages in order, each step handing off through
 * nextPage and page(), which idle the main looper. finish presses Finish on the review page and
 * waits for the closing dialog, and rows and assertUtm check the written file against known UTM
 * values. The billing state is shared through static calls and is cleared after each test.
 */
package com.solrivio.geocoord.activities;

import static com.solrivio.geocoord.activities.ScreensSrsTest.pick;
import static com.solrivio.geocoord.activities.ScreensSupport.await;
import static com.solrivio.geocoord.activities.ScreensSupport.deliver;
import static com.solrivio.geocoord.activities.ScreensSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsSpinner;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.vending.billing.UnpaidBillingService;
import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.activities.PurchaseDetailActivity;
import com.solrivio.geoworld.dao.AlbumEntryDao;
import com.solrivio.geoworld.dao.DaoSession;
import com.solrivio.geoworld.dao.NoteDao;
import com.solrivio.geoworld.dao.TransformationDao;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.model.Transformation;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

/** The batch TXT/CSV transform wizard, from the dashboard's file tile to the transformed file. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BatchTransformJobsTest.LaterSelectionSpinner.class,
        instrumentedPackages = "com.example.android.wizardpager")
public class BatchTransformJobsTest {

    /**
     * As on a device, a spinner tells its listener of a selection made in code later, from the
     * looper while it is shown, not while the page's fragment is being created (Robolectric tells it
     * at once). The instrumented package gives this class a sandbox of its own, where no other test's
     * spinner shadow is cached.
     */
    @Implements(AbsSpinner.class)
    public static class LaterSelectionSpinner extends ShadowAbsSpinner {
        /**
         * The spinner this shadow stands for, injected by Robolectric so the posted runnable can
         * check its state and call through to it.
         */
        @RealObject
        private AbsSpinner spinner;

        @Implementation
        @Override
        protected void setSelection(final int position) {
            // Posting to the main looper defers the selection until the test idles the looper,
            // which select and page() both do.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // If the page's view has been detached by the time the post runs, the
                    // selection is dropped and the listener never hears of it.
                    if (spinner.isAttachedToWindow()) {
                        LaterSelectionSpinner.super.setSelection(position);
                    }
                }
            });
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The wizard activity shared by all helpers; it is set by openWizard, so every other helper
     * needs openWizard to have run first.
     */
    private BatchTransformActivity wizard;

    /**
     * Purchase, setup flag, database and storage permissions are all put in place before the
     * dashboard is built, so the dashboard and wizard see them from the start. The return value of
     * next is used as the wizard activity that the file tile started.
     */
    private void openWizard(boolean purchased) {
        if (purchased) {
            UnpaidBillingService.setPurchased("geocoord.batch.txtcsv");
        }
        GeoWorldApp.getInstance().setSetupCompleted(true);
        GeoWorldApp.getInstance().initDatabase();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DashBoardActivity dashboard = com.solrivio.AppStart.dashboard();
        dashboard.findViewById(R.id.btn_file_transform).performClick();
        wizard = next(dashboard, false);
    }

    @After
    public void forgetPurchase() {
        // setPurchased is a static call, so a purchase recorded by one test would otherwise still
        // count in the next one.
        UnpaidBillingService.reset();
    }

    /** The wizard page on screen. */
    private View page() {
        // Idling first lets pending fragment transactions and posted spinner selections finish, so
        // the page returned is the current one.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = wizard.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            // Only the current wizard page has its user-visible hint set, so the first visible
            // fragment that has a view is the page on screen.
            if (fragment != null && fragment.getUserVisibleHint() && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    private void nextPage() {
        Button next = (Button) wizard.findViewById(R.id.next_button);
        // Asserting here makes a test fail on the page whose input is incomplete, instead of
        // silently staying on that page.
        assertTrue("Next is disabled", next.isEnabled());
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void choose(String option) {
        ListView list = (ListView) page().findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // Options are matched by their text, for example "Comma" or "Tab", and the row's own
            // position is passed as its id.
            if (option.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    private static void select(View page, int spinnerId, int position) {
        ((Spinner) page.findViewById(spinnerId)).setSelection(position);
        // The shadowed setSelection only posts the change, so this idle is what delivers it to the
        // page's listener.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Goes through the wizard's first pages: the file, read in UTF-8, and its field separator. */
    private File chooseFile(String name, String content, String separator) throws Exception {
        final File input = folder.newFile(name);
        Files.write(input.toPath(), content.getBytes(StandardCharsets.UTF_8));

        nextPage(); // input format: TXT or CSV file
        // Browse starts an activity for a result; receiveResult answers it with the temporary
        // file's URI, as a file picker would.
        page().findViewById(R.id.btn_browse).performClick();
        shadowOf(wizard).receiveResult(shadowOf(wizard).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(input)));
        nextPage();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The preview is filled in once the file has been read; it is considered ready
                // when it begins with the file's header word "lon".
                return ((TextView) page().findViewById(R.id.text_preview)).getText().toString().startsWith("lon");
            }
        });
        nextPage(); // charset UTF-8
        choose(separator);
        return input;
    }

    /** Goes through the wizard up to its review page: the file, its field separator, WGS84 to UTM 33N. */
    private File fill(String name, String content, String separator, boolean importIntoDb) throws Exception {
        return fill(name, content, separator, importIntoDb, "WGS 84 / UTM zone 33N");
    }

    /**
     * The pages are walked in the wizard's fixed order, and each nextPage fails if that page's
     * input is still incomplete.
     */
    private File fill(String name, String content, String separator, boolean importIntoDb, String targetSystem) throws Exception {
        File input = chooseFile(name, content, separator);
        nextPage();
        nextPage(); // text delimiter: double quote
        page().findViewById(R.id.radio_header_no_footer).performClick();
        // Next on the header page is enabled only after the file's lines have been read, so the
        // test waits for it before moving on.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return wizard.findViewById(R.id.next_button).isEnabled();
            }
        });
        nextPage();
        View columns = page();
        // Positions 1 and 2 of the X and Y spinners take the file's longitude and latitude
        // columns.
        select(columns, R.id.spinner_x, 1);
        select(columns, R.id.spinner_y, 2);
        nextPage();
        nextPage(); // source: lat/lon on WGS84
        View target = page();
        target.findViewById(R.id.radio_other_srs).performClick();
        target.findViewById(R.id.btn_srs_select).performClick();
        // The SRS picker that opens is handed to pick, which selects the named system, and deliver
        // returns that choice to the wizard.
        deliver(wizard, pick(next(wizard, true), targetSystem));
        nextPage();
        if (!importIntoDb) {
            // Import into the database is on by default on this page, so one click turns it off.
            page().findViewById(R.id.check_import_into_db).performClick();
        }
        nextPage(); // to the review
        // The output is written next to the input, with "." replaced by "_out.": points.csv
        // becomes points_out.csv.
        return new File(input.getParent(), name.replace(".", "_out."));
    }

    /** Finish on the review page; returns the title of the dialog that ends the transform. */
    private String finish() {
        nextPage();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The progress dialog titled "Transforming" appears first; the wait ends only when
                // a showing dialog has some other title, either success or failure.
                return ShadowDialog.getLatestDialog() instanceof MaterialDialog
                        && ShadowDialog.getLatestDialog().isShowing()
                        && !"Transforming".contentEquals(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText());
            }
        });
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString();
    }

    /** The rows of the output file below its header, split at the file's separator. */
    private static String[][] rows(File output, String separator) throws Exception {
        List<String> lines = Files.readAllLines(output.toPath(), StandardCharsets.UTF_8);
        // Every output file begins with a quoted header row of name, x and y joined by the chosen
        // separator.
        assertEquals("\"name\"" + separator + "\"x\"" + separator + "\"y\"", lines.get(0));
        String[][] rows = new String[lines.size() - 1][];
        for (int i = 1; i < lines.size(); i++) {
            // split takes a regular expression, which is fine for "," and the tab character used
            // in these tests.
            rows[i - 1] = lines.get(i).split(separator);
        }
        return rows;
    }

    private static void assertUtm(String[] row, String name, double easting, double northing) {
        assertEquals(name, row[0]);
        // The tolerance of 0.005 allows half a centimetre in either direction, since UTM
        // coordinates are in metres.
        assertEquals(easting, Double.parseDouble(row[1]), 0.005);
        assertEquals(northing, Double.parseDouble(row[2]), 0.005);
    }

    private static final String POINTS = "lon,lat,name\n13.4,52.5,a\n13.5,52.6,b\n13.6,52.7,c\n";

    @Test
    public void transformsACsvFileToUtm() throws Exception {
        openWizard(true);
        File output = fill("points.csv", POINTS, "Comma", false);
        assertEquals("Success", finish());
        String[][] rows = rows(output, ",");
        assertEquals(3, rows.length);
        // Point a, at longitude 13.4 and latitude 52.5, lies at easting 391390.73 and northing
        // 5817855.24 in UTM zone 33N.
        assertUtm(rows[0], "a", 391390.73, 5817855.24);
        assertUtm(rows[1], "b", 398409.61, 5828831.86);
        assertUtm(rows[2], "c", 405398.03, 5839818.32);
    }

    /** A column of whole numbers beyond 32 bits, such as ids, is written out unchanged. */
    @Test
    public void wholeNumbersBeyond32BitsAreWrittenUnchanged() throws Exception {
        openWizard(true);
        // 4000000001 is larger than the int maximum of 2147483647, so reading the value as an int
        // would change it in the output.
        File output = fill("ids.csv", "lon,lat,name\n13.4,52.5,4000000001\n13.5,52.6,4000000002\n", "Comma", false);
        assertEquals("Success", finish());
        assertUtm(rows(output, ",")[0], "4000000001", 391390.73, 5817855.24);
    }

    /** The app's custom UTM system (zone 30 where no position is known) is transformed to from its proj4text. */
    @Test
    public void transformsACsvFileToACustomSystem() throws Exception {
        openWizard(true);
        File output = fill("points.csv", POINTS, "Comma", false, "Custom UTM");
        assertEquals("Success", finish());
        String[][] rows = rows(output, ",");
        assertUtm(rows[0], "a", 1609164.59, 5944107.98);
        assertUtm(rows[2], "c", 1617377.32, 5969243.90);
    }

    @Test
    public void transformsATxtFileWithTabs() throws Exception {
        openWizard(true);
        File output = fill("points.txt", POINTS.replace(',', '\t'), "Tab", false);
        assertEquals("Success", finish());
        String[][] rows = rows(output, "\t");
        assertEquals(3, rows.length);
        assertUtm(rows[2], "c", 405398.03, 5839818.32);
    }

    @Test
    public void importsTheTransformedPointsAsANote() throws Exception {
        openWizard(true);
        fill("points.csv", POINTS, "Comma", true);
        assertEquals("Success", finish());

        DaoSession session = GeoWorldApp.getDaoSession();
        List<Note> notes = session.getNoteDao().queryBuilder().where(NoteDao.Properties.title.eq("points.csv")).list();
        assertEquals(1, notes.size());
        List<Transformation> points = session.getTransformationDao().queryBuilder()
                .where(TransformationDao.Properties.NoteId.eq(notes.get(0).getId())).list();
        assertEquals(3, points.size());
        // 32633 is the EPSG code of WGS 84 / UTM zone 33N, while the stored geometry keeps the
        // source longitude as x and latitude as y.
        assertEquals(Integer.valueOf(32633), points.get(0).getTargetSRID());
        assertEquals(13.4, points.get(0).getGeometry().getCoordinate().x, 1e-9);
        assertEquals(52.5, points.get(0).getGeometry().getCoordinate().y, 1e-9);
        // Along with the note, the import creates exactly one album entry linked to that note.
        assertEquals(1, session.getAlbumEntryDao().queryBuilder()
                .where(AlbumEntryDao.Properties.noteId.eq(notes.get(0).getId())).count());
    }

    /** A coordinate that is no number is read as 0: the row is transformed from the equator, and the transform succeeds. */
    @Test
    public void readsANonNumericCoordinateAsZero() throws Exception {
        openWizard(true);
        // Only point b's latitude is replaced, so row a stays correct while row b's northing comes
        // out exactly 0.
        File output = fill("points.csv", POINTS.replace("52.6", "n/a"), "Comma", false);
        assertEquals("Success", finish());
        String[][] rows = rows(output, ",");
        assertUtm(rows[0], "a", 391390.73, 5817855.24);
        assertEquals(0.0, Double.parseDouble(rows[1][2]), 0.0);
    }

    /** Without the batch purchase, Finish transforms nothing and opens the purchase screen. */
    @Test
    public void finishWithoutThePurchaseOpensThePurchaseScreen() throws Exception {
        openWizard(false);
        File output = fill("points.csv", POINTS, "Comma", false);
        // On the review page, this press is Finish; without the purchase it starts the purchase
        // screen for the batch product, and no output file is written.
        nextPage();
        Intent purchase = shadowOf(wizard).getNextStartedActivityForResult().intent;
        assertEquals(PurchaseDetailActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("geocoord.batch.txtcsv", purchase.getStringExtra("sku"));
        assertFalse(output.exists());
    }

    /** A file gone after its preview was read (moved away meanwhile) is reported on the header page. */
    @Test
    public void aFileGoneBeforeItsLinesAreReadIsReported() throws Exception {
        openWizard(true);
        // The file is deleted only after its preview has been read, so the failure first appears
        // when the following page reads the file's lines.
        assertTrue(chooseFile("points.csv", POINTS, "Comma").delete());
        nextPage();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Failed to read the file".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        nextPage(); // text delimiter: double quote
        // The header page keeps Next disabled, because it never got the lines it needs.
        assertFalse(wizard.findViewById(R.id.next_button).isEnabled());
    }

    /** A checked failure (here the output path is a folder) shows the error dialog instead of success. */
    @Test
    public void reportsAnUnwritableOutputAsFailed() throws Exception {
        openWizard(true);
        File output = fill("points.csv", POINTS, "Comma", false);
        // A folder created at the output path makes writing the file fail.
        assertTrue(output.mkdir());
        assertEquals("Transformation failed", finish());
        MaterialDialog failed = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The failure dialog's positive button closes it.
        failed.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(failed.isShowing());
    }
}
