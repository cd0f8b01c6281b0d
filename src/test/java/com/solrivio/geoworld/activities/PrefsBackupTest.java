/*
 * Runs the app's backup agent against Robolectric's backup data shadows, with
 * `PrefsFileBackupShadow` doing the file copying. `setUp` completes the app's setup, opens the
 * notes database, touches the prime meridians provider, builds the agent and opens a state file.
 * `backup()` collects the entities the agent writes to a shadowed output, and `restore()` feeds
 * those same entities back in with a chosen version code. The tests compare the entities with the
 * files on disk, and check both the restored preferences and the dialog shown after restoring a
 * newer version's backup.
 */
package com.solrivio.geoworld.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.backup.BackupDataOutput;
import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.geocoord.R;
import com.solrivio.geocoord.activities.DashBoardActivity;
import com.solrivio.geocoord.provider.GeoWorldBackupAgent;
import com.solrivio.geocoord.provider.PrimeMeridianContract;
import com.solrivio.geoworld.GeoWorldApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowBackupDataOutput;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Backup and restore of the app's databases and preferences through its backup agent and
 * Robolectric's backup data shadows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrefsFileBackupShadow.class)
public class PrefsBackupTest {

    private GeoWorldApp app;
    private GeoWorldBackupAgent agent;
    private ParcelFileDescriptor state;

    @Before
    public void setUp() throws Exception {
        app = GeoWorldApp.getInstance();
        NotesSupport.setUp();
        // The query runs only for its effect on the provider; the cursor is closed at once.
        app.getContentResolver().query(PrimeMeridianContract.PRIME_MERIDIANS_URI, null, null, null, null).close();
        agent = Robolectric.buildBackupAgent(GeoWorldBackupAgent.class).create().get();
        // Created if missing and opened for reading and writing. Both `backup()` and `restore()`
        // pass it as the new state.
        state = ParcelFileDescriptor.open(new File(app.getFilesDir(), "backup_state"),
                ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
    }

    @Test
    public void theBackupHoldsTheDatabasesAndPreferencesAndTheRestoreBringsBackThePreferences() throws Exception {
        // `commit` writes synchronously, so the preferences file is already on disk when the
        // backup reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("rounding_precision", "4").commit();

        List<BackupDataEntity> backup = backup();
        Map<String, byte[]> byKey = new HashMap<>();
        // Indexes the entities by key; if a key repeated, the last entity would win.
        for (BackupDataEntity entity : backup) {
            byKey.put(entity.key(), entity.data());
        }
        // Each database entity must equal its file on disk byte for byte.
        assertArrayEquals(Files.readAllBytes(app.getDatabasePath("geodb.sqlite").toPath()), byKey.get(":../databases/geodb.sqlite"));
        assertArrayEquals(Files.readAllBytes(app.getDatabasePath("geoworld.sqlite").toPath()), byKey.get(":../databases/geoworld.sqlite"));
        assertTrue(byKey.containsKey("prefs:" + app.getPackageName() + "_preferences"));

        // Clearing before the restore means the value read afterwards can only come from the
        // restore.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        restore(backup, 1);

        // MODE_MULTI_PROCESS makes the framework read the restored file again
        assertEquals("4", app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS)
                .getString("rounding_precision", null));
    }

    @Test
    public void aBackupOfANewerVersionAsksForTheUpdateOnTheNextScreen() throws Exception {
        // `Integer.MAX_VALUE` as the version code marks the backup as coming from a version newer
        // than any installed one.
        restore(backup(), Integer.MAX_VALUE);

        // A dashboard started after such a restore is expected to show the update dialog.
        Robolectric.buildActivity(DashBoardActivity.class).setup();

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.update_after_restore), dialog.getContentView().getText().toString());
    }

    private List<BackupDataEntity> backup() throws Exception {
        BackupDataOutput data = BackupDataOutputFactory.newInstance();
        // A null old state makes this a first backup with nothing to compare against.
        agent.onBackup(null, data, state);
        return ((ShadowBackupDataOutput) Shadow.extract(data)).getEntities();
    }

    private void restore(List<BackupDataEntity> backup, int versionCode) throws Exception {
        BackupDataInputBuilder input = BackupDataInputBuilder.newBuilder();
        for (BackupDataEntity entity : backup) {
            input.addEntity(entity);
        }
        // The version code is handed to the agent as the app version that wrote the backup.
        agent.onRestore(input.build(), versionCode, state);
    }
}
