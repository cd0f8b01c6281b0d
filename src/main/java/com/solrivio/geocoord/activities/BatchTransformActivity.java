/*
 * Runs a multi-step wizard that collects CSV import settings, transforms the coordinates of a text
 * or CSV file from a source to a target spatial reference system, writes them to a new file and
 * can also store the results as a note with geometries. Each change to the wizard model recomputes
 * the first unfinished required step, refreshes the pager and the step strip, and restyles the
 * navigation buttons, so onPageTreeChanged, updateStepIndex and startIabSetup work as one chain.
 * runTransform resolves the SRS ids, copies custom definitions into the writable database and
 * calls the transformation API. importIntoDatabase then reads the transformed geometries inside
 * one transaction. Helper listeners and the transform task receive this activity in their
 * constructors.
 */
package com.solrivio.geocoord.activities;

import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.data.SrsInfo;
import com.solrivio.geocoord.exceptions.NonWritableDirectoryException;
import com.solrivio.geocoord.exceptions.TransformException;
import com.solrivio.geocoord.fragments.csvimport.CsvImportSettings;
import com.solrivio.geocoord.fragments.csvimport.CsvImportWizardPage;
import com.solrivio.geocoord.provider.ProjectionDataHelper;
import com.solrivio.geocoord.transform.TransformationApi;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.activities.BaseActivity;
import com.solrivio.geoworld.commercial.CommercialGate;
import com.solrivio.geoworld.data.Label;
import com.solrivio.geoworld.data.converter.PlainWkbReadConverter;
import com.solrivio.geoworld.data.converter.ZWkbConverter;
import com.solrivio.geoworld.data.options.ImportOptions;
import com.solrivio.geoworld.data.options.ImportOptionsBuilder;
import com.solrivio.geoworld.exceptions.DatabaseImportException;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.model.AlbumEntry;
import com.solrivio.geoworld.model.Geom;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.model.Transformation;
import com.solrivio.geoworld.storage.StorageImportService;
import com.solrivio.geoworld.util.AnalyticsTracker;
import com.solrivio.geoworld.util.CommonUtils;
import com.solrivio.geoworld.util.DbUtils;
import com.solrivio.geoworld.util.DisplayUtils;
import com.solrivio.geoworld.util.FileUtils;
import com.example.android.wizardpager.wizard.model.AbstractWizardModel;
import com.example.android.wizardpager.wizard.model.ModelCallbacks;
import com.example.android.wizardpager.wizard.model.Page;
import com.example.android.wizardpager.wizard.ui.PageFragmentCallbacks;
import com.example.android.wizardpager.wizard.ui.ReviewFragment;
import com.example.android.wizardpager.wizard.ui.StepPagerStrip;

import java.io.File;
import java.io.IOException;
import java.util.List;

import lombok.SneakyThrows;
import org.joda.time.DateTime;
import org.spatialite.database.SQLiteDatabase;

public class BatchTransformActivity extends BaseActivity implements DialogInterface.OnClickListener,
        ModelCallbacks, PageFragmentCallbacks,
        ReviewFragment.Callbacks {
    
    /**
     * Log tag built from the class name and used by the timing message at the end of runTransform.
     */
    static final String TAG = BatchTransformActivity.class.getSimpleName();
    
    /**
     * Wizard model holding the pages and their data. It is created in onCreate, restored from the
     * "model" bundle there, and saved back under the same key in onSaveInstanceState.
     */
    private AbstractWizardModel wizardModel;
    
    /**
     * True once the user goes back from the review page to edit a step. While it is set, the next
     * button reads "review" and initLibraryOptions jumps to the last page instead of advancing by
     * one.
     */
    boolean reviewMode;
    /**
     * Set by the first back press in onBackPressed. While it is true, the next back press finishes
     * the activity.
     */
    boolean backPressedOnce;
    /**
     * Set in onEditScreenAfterReview when the pager jumps to an earlier step.
     */
    boolean jumpRequested;
    
    ViewPager pager;
    private Button nextButton;
    private Button prevButton;
    StepPagerStrip stepStrip;
    
    BatchPagerAdapter pagerAdapter;
    /**
     * Current page sequence of the wizard, refreshed in onPageTreeChanged. Pager position
     * steps.size() is treated as the review page that follows the last step.
     */
    List<Page> steps;
    
    /**
     * Builds the label of X, Y and optional Z column names. Column indexes are 1-based, and a Z
     * index of zero or less means there is no Z column. With header names the index picks from
     * columnNames, so columnX = 2 selects columnNames[1]. Without headers a three-digit name is
     * built instead, so columnX = 2 gives "COL002".
     */
    private static Label buildColumnNames(CsvImportSettings model) {
        if (model.columnNamesInHeader) {
            if (model.columnZ > 0) {
                return new Label(model.columnNames[model.columnX - 1],
                        model.columnNames[model.columnY - 1],
                        model.columnNames[model.columnZ - 1]);
            } else {
                return new Label(model.columnNames[model.columnX - 1],
                        model.columnNames[model.columnY - 1]);
            }
        } else {
            if (model.columnZ > 0) {
                return new Label(String.format("COL%03d", model.columnX),
                        String.format("COL%03d", model.columnY),
                        String.format("COL%03d", model.columnZ));
            } else {
                return new Label(String.format("COL%03d", model.columnX),
                        String.format("COL%03d", model.columnY));
            }
        }
    }
    
    /**
     * Copies only the parsing settings (charset, separators, geometry type, line range and header
     * use) into ImportOptions. The SRS and column choices travel separately.
     */
    private static ImportOptions buildOptions(CsvImportSettings settings) {
        return new ImportOptionsBuilder().setCharset(settings.charset)
                .setFieldSeparator(settings.fieldSeparator)
                .setTextDelimiter(settings.textDelimiter).setGeometryType(settings.geometryType)
                .setDataStartLine(settings.dataStartLine)
                .setDataLineCount(settings.dataLineCount)
                .setUseColumnNames(settings.columnNamesInHeader)
                .build();
    }
    
    @Override
    protected int getContentLayoutId() {
        return com.solrivio.geocoord.R.layout.activity_batch_transform;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On tablets the floating window size is applied before super.onCreate runs.
        if (DisplayUtils.isTabletDevice(this)) {
            DisplayUtils.applyFloatingWindowSize(getWindow(), getResources());
        }
        super.onCreate(savedInstanceState);
        AnalyticsTracker.trackScreen("BatchTransform");
        // Keeps a touch outside the window, which is possible in the floating tablet layout, from
        // closing the wizard.
        setFinishOnTouchOutside(false);
        
        // setup the toolbar
        Toolbar toolbar = setupToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_18dp);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        
        // initialization code
        wizardModel = new CsvImportWizardPage(this);
        if (savedInstanceState != null) {
            // Restores the page data that onSaveInstanceState stored under "model".
            wizardModel.load(savedInstanceState.getBundle("model"));
        }
        wizardModel.registerListener(this);
        
        pagerAdapter = new BatchPagerAdapter(this, getSupportFragmentManager());
        pager = (ViewPager) findViewById(com.solrivio.geocoord.R.id.pager);
        pager.setAdapter(pagerAdapter);
        
        stepStrip = (StepPagerStrip) findViewById(com.solrivio.geocoord.R.id.strip);
        stepStrip.setOnPageSelectedListener(new BatchWizardCallback(this));
        
        nextButton = (Button) findViewById(R.id.next_button);
        prevButton = (Button) findViewById(R.id.prev_button);
        
        pager.setOnPageChangeListener(new BatchPageChangeListener(this));
        nextButton.setOnClickListener(new BatchNavClickListener(this));
        prevButton.setOnClickListener(new PreviousClickListener(this));
        
        // Called once directly so that the steps, the reachable index, the strip count and the
        // buttons are set before any model change arrives. It needs pager, stepStrip and both
        // buttons to be assigned already.
        onPageTreeChanged();
        
        startIabSetup();
    }
    
    /**
     * Moves the pager forward by one page. In review mode it instead jumps to the adapter's last
     * page.
     */
    final void initLibraryOptions() {
        if (!reviewMode) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else {
            pager.setCurrentItem(pagerAdapter.getCount() - 1);
        }
    }
    
    /**
     * Starts the transformation only when the batch feature is not locked and the value stored
     * under "_" on the "srcFormat" page equals the txt/csv choice string. Any other format does
     * nothing. The wizard model itself is the CsvImportWizardPage that supplies the settings
     * passed to TransformTask.
     */
    final void initLibrary() {
        if (!CommercialGate.isFeatureLocked(this, "geocoord.batch.txtcsv")) {
            String inputFormat = wizardModel.findByKey("srcFormat").getData().getString("_");
            if (getString(R.string.txt_or_csv_file).equals(inputFormat)) {
                CsvImportWizardPage page = (CsvImportWizardPage) wizardModel;
                CsvImportSettings settings = page.getImportSettings();
                TransformTask task = new TransformTask(this, settings);
                task.execute();
            }
        }
    }
    
    /**
     * Rebuilds state after pages are added or removed. The strip gets one page more than the steps
     * because the review page follows the last step, so 4 wizard steps give a 5-page strip.
     */
    @Override
    public void onPageTreeChanged() {
        steps = wizardModel.getCurrentPageSequence();
        updateStepIndex();
        stepStrip.setPageCount(steps.size() + 1); // + 1 = review step
        pagerAdapter.notifyDataSetChanged();
        startIabSetup();
    }
    
    /**
     * Restyles the navigation buttons for the current pager position. At position steps.size(),
     * the review page, next becomes finish. On any other page, next is disabled exactly when the
     * position equals the first unfinished required step, so the user cannot move past it. The
     * previous button is hidden on the first page.
     */
    final void startIabSetup() {
        int currentItem = pager.getCurrentItem();
        if (currentItem == steps.size()) {
            nextButton.setText(R.string.finish);
            nextButton.setBackgroundResource(R.drawable.finish_background);
            nextButton.setTextAppearance(this, R.style.TextAppearanceFinish);
        } else {
            nextButton.setText(reviewMode ? R.string.review : R.string.next);
            nextButton.setBackgroundResource(R.drawable.selectable_item_background);
            nextButton.setEnabled(currentItem != pagerAdapter.getCurrentPosition());
        }
        
        prevButton.setVisibility(currentItem <= 0 ?
                View.INVISIBLE : View.VISIBLE);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the model stops calling back into the destroyed activity.
        wizardModel.unregisterListener(this);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("model", wizardModel.save());
    }
    
    @Override
    public AbstractWizardModel onGetModel() {
        return wizardModel;
    }
    
    @Override
    public void onEditScreenAfterReview(String key) {
        // Looks for the step with the given key. If found, it turns on review mode and moves the
        // pager there, so the next button reads "review" and leads back. An unknown key changes
        // nothing.
        for (int i = steps.size() - 1; i >= 0; i--) {
            if (steps.get(i).getKey().equals(key)) {
                jumpRequested = true;
                reviewMode = true;
                pager.setCurrentItem(i);
                startIabSetup();
                return;
            }
        }
    }
    
    @Override
    public void onPageDataChanged(Page page) {
        // Only required pages affect which step is first unfinished. The pager and buttons are
        // refreshed only when updateStepIndex reports that this index actually moved.
        if (page.isRequired() && updateStepIndex()) {
            pagerAdapter.notifyDataSetChanged();
            startIabSetup();
        }
    }
    
    @Override
    public Page onGetPage(String key) {
        return wizardModel.findByKey(key);
    }
    
    /**
     * Finds the index of the first required step that is not completed, or steps.size() + 1 when
     * all are done, so that no page is blocked. Example: with three steps where step 0 is done and
     * required step 1 is not, the index is 1. The index is stored in the pager adapter, and the
     * method returns true only when it differs from the value stored before.
     */
    private boolean updateStepIndex() {
        boolean changed = false;
        
        // determine the index of the first required step that is not completed yet
        int currentReachableIndex = steps.size() + 1;
        for (int i = 0; i < steps.size(); i++) {
            Page step = steps.get(i);
            if (step.isRequired() && !step.isCompleted()) {
                currentReachableIndex = i;
                break;
            }
        }
        
        if (pagerAdapter.getCurrentPosition() != currentReachableIndex) {
            pagerAdapter.setCurrentPosition(currentReachableIndex);
            changed = true;
        }
        
        return changed;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
    
    /**
     * Derives the output path beside the input by inserting "_out" before the extension, and
     * throws NonWritableDirectoryException if the input's folder is not writable. If the extension
     * helper returns ".csv" for "/data/points.csv", the result is "/data/points_out.csv".
     */
    String outputPath(String csimpath) throws NonWritableDirectoryException {
        File f = new File(csimpath);
        String folder = f.getParent();
        if (!FileUtils.isDirectoryWritable(folder)) {
            throw new NonWritableDirectoryException("Non-writable directory " + f.getPath());
        }
        
        File parent = CommonUtils.parentDirectory(f);
        String directory = parent.getAbsolutePath();
        String fn = f.getAbsolutePath();
        String ext = FileUtils.getFileExtension(fn);
        String name = f.getName();
        // Cuts the extension off by its length so it can be added back after the "_out" suffix.
        name = name.substring(0, name.length() - ext.length());
        f = new File(directory + '/' + name + "_out" + ext);
        
        return f.getPath();
    }
    
    /**
     * Resolves the source and target SRIDs, transforms the input file into csimpath and passes the
     * new file to FileUtils.scanFile. When the settings ask for it, it also imports the geometries
     * as a note and queues the input and output files as attachments.
     */
    void runTransform(CsvImportSettings settings, String csimpath) throws
            TransformException, IOException {
        
        // Both ids stay -1 if a choice value other than 0, 1 or 2 arrives.
        Integer xsourceSrid = -1;
        Integer xtargetSrid = -1;
        
        ProjectionDataHelper dataHelper = new ProjectionDataHelper(this);
        // Choice 0 uses SRID 4326, WGS 84 longitude/latitude. Choice 1 inserts a new longlat SRS
        // on the chosen datum and takes its id from the last path segment of the returned Uri.
        // Choice 2 takes the id from the last segment of the selected SRS Uri.
        if (settings.sourceSrsChoice == 0) {
            xsourceSrid = 4326;
        } else if (settings.sourceSrsChoice == 1) {
            SrsInfo si = new SrsInfo();
            si.name = getString(R.string.batch_auto_created_srs_name);
            si.projection = "+proj=longlat";
            si.datumUri = CommonUtils.requireNonNull(settings.sourceDatumUri);
            Uri auto_uri = dataHelper.insertSrs(si);
            xsourceSrid = CommonUtils.parseIntOrNull(auto_uri.getLastPathSegment());
        } else if (settings.sourceSrsChoice == 2) {
            xsourceSrid = CommonUtils.parseIntOrNull(settings.sourceSrsUri.getLastPathSegment());
        }
        
        if (settings.targetSrsChoice == 0) {
            xtargetSrid = 4326;
        } else if (settings.targetSrsChoice == 1) {
            SrsInfo si = new SrsInfo();
            si.name = getString(R.string.batch_auto_created_srs_name);
            si.projection = "+proj=longlat";
            si.datumUri = CommonUtils.requireNonNull(settings.targetDatumUri);
            Uri auto_uri = dataHelper.insertSrs(si);
            xtargetSrid = CommonUtils.parseIntOrNull(auto_uri.getLastPathSegment());
        } else if (settings.targetSrsChoice == 2) {
            xtargetSrid = CommonUtils.parseIntOrNull(settings.targetSrsUri.getLastPathSegment());
        }
        
        SQLiteDatabase double_db = GeoWorldApp.getWritableDb();
        // Copies the definitions for both SRIDs into the writable database, which is the database
        // handed to the transformation calls.
        dataHelper.copyCustomSrsInto(xsourceSrid, double_db);
        dataHelper.copyCustomSrsInto(xtargetSrid, double_db);
        
        ImportOptions options = buildOptions(settings);
        Label columns = buildColumnNames(settings);
        TransformationApi api = TransformationApi.getInstance();
        
        // Timing starts after the SRS setup, so the logged duration covers the file
        // transformation, the scan and the optional import.
        long start = System.currentTimeMillis();
        String inputPath = FileUtils.resolvePath(this, settings.fileUri);
        api.transformTableToCsv(double_db, inputPath, csimpath, options, columns,
                xsourceSrid, xtargetSrid);
        FileUtils.scanFile(getApplicationContext(), new File(csimpath));
        
        if (settings.importIntoDb) {
            // generate the note
            String title = (new File(inputPath)).getName();
            String desc = getString(R.string.batch_file_desc);
            DateTime now = DateTime.now();
            // Template note with the input file name as title and priority 5. importIntoDatabase
            // copies its fields into a new note with fresh timestamps and returns that note.
            Note note = new Note(null, null, null, title,
                    desc, 5, null, null, null,
                    false, now, now, false);
            note = importIntoDatabase(double_db, inputPath, options, columns,
                    xsourceSrid, xtargetSrid, note);
            
            // store the input file if needed
            if (settings.keepInputFile && note != null) {
                try {
                    StorageImportService.startImport(getApplicationContext(), note.getId(), settings.fileUri);
                } catch (Exception ex) {
                    throw new RuntimeException("Failed to store input file as attachment");
                }
            }
            
            // store the output file if needed
            if (settings.keepOutputFile && note != null) {
                try {
                    Uri outputUri = Uri.fromFile(new File(csimpath));
                    StorageImportService.startImport(getApplicationContext(), note.getId(), outputUri);
                } catch (Exception ex) {
                    throw new RuntimeException("Failed to store output file as attachment");
                }
            }
            
        }
        long finish = System.currentTimeMillis();
        
        Log.v(TAG, "Transformation and importing completed in "
                + String.format("%.3f ms", (finish - start) / 1000.0d));
    }
    
    @SneakyThrows
    private Note importIntoDatabase(SQLiteDatabase db, String input, ImportOptions options,
                                    Label columns, int xs, int xt, Note note) {
        TransformationApi api = TransformationApi.getInstance();
        Cursor cursor = null;
        Album model = null;
        
        try {
            // If any step throws, endTransaction in the finally block rolls back everything up to
            // setTransactionSuccessful.
            db.beginTransaction();
            // The stored geometries are queried with 4326 as the target SRID whatever xt is. xt is
            // only recorded on each Geom and Transformation.
            cursor = api.queryTransformed(db, input, options, columns,
                    "geom", "input", xs, 4326);
            int n_geom = cursor.getColumnIndexOrThrow("geom");
            
            // initialize common items
            model = GeoWorldApp.getInstance().getModel();
            DateTime now = DateTime.now();
            note = new Note(null, null, null, note.getTitle(), note.getBody(), note.getPriority(),
                    note.getColour(), note.getAddress(), note.getSummary(),
                    note.isPinned(), now, now, false);
            GeoWorldApp.getDaoSession().insert(note);
            
            // decode each WKB geometry in the cursor
            org.greenrobot.greendao.converter.PropertyConverter converter;
            // A Z-aware converter is used when the column label reports a suffix; otherwise the
            // plain WKB reader is used.
            if (columns.hasSuffix()) converter = new ZWkbConverter();
            else converter = new PlainWkbReadConverter();
            while (cursor.moveToNext()) {
                byte[] wkb = cursor.getBlob(n_geom);
                // Rows with a null geometry are skipped, so they create no Geom or Transformation.
                if (wkb == null) continue;
                com.vividsolutions.jts.geom.Geometry geom = (com.vividsolutions.jts.geom.Geometry) converter.convertToEntityProperty(wkb);
                
                Geom location = new Geom(null, geom, xs, xt,
                        false, now, now, false);
                // The insert assigns the Geom its id, which the Transformation below uses to link
                // this geometry to the note.
                GeoWorldApp.getDaoSession().insert(location);
                
                Transformation trans = new Transformation(null, location.getId(), note.getId(),
                        input, geom, xs, xt, now, now, false);
                GeoWorldApp.getDaoSession().insert(trans);
            }
            
            // attach our note to the album
            AlbumEntry entry = new AlbumEntry();
            entry.setAlbum(model);
            entry.setNote(note);
            entry.setCreatedAt(now);
            entry.setUpdatedAt(now);
            entry.setDeleted(false);
            GeoWorldApp.getDaoSession().insert(entry);
            
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            throw new DatabaseImportException("Failed to import the file data into database!", ex);
        } finally {
            // Cleanup runs on both success and failure. The cursor is closed before the temporary
            // "input" table is dropped, and the transaction is ended last.
            CommonUtils.closeQuietly(cursor);
            DbUtils.dropTable(db, "input");
            db.endTransaction();
        }
        
        return note;
    }
    
    @Override
    public void onBackPressed() {
        // A press while the flag is set finishes the activity. Otherwise the press sets the flag,
        // shows a hint and posts ResetFlagRunnable to run after 2000 ms.
        if (backPressedOnce) {
            finish();
        } else {
            backPressedOnce = true;
            Toast.makeText(this, R.string.press_back_twice, Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new ResetFlagRunnable(this), 2000);
        }
    }
    
}
