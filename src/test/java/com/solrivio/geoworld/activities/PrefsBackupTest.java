package com.solrivio.geoworld.activities;

import static org.junit.Assert.assertEquals;

import android.app.backup.BackupDataOutput;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;

import com.solrivio.geocoord.provider.GeoWorldBackupAgent;
import com.solrivio.geoworld.GeoWorldApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowBackupDataOutput;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PrefsBackupTest {
    @Test
    public void probe() throws Exception {
        GeoWorldApp app = GeoWorldApp.getInstance();
        app.setSetupCompleted(true);
        app.initDatabase();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("rounding_precision", "4").commit();
        GeoWorldBackupAgent agent = Robolectric.buildBackupAgent(GeoWorldBackupAgent.class).create().get();
        File state = new File(app.getFilesDir(), "state");
        ParcelFileDescriptor newState = ParcelFileDescriptor.open(state, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
        BackupDataOutput data = BackupDataOutputFactory.newInstance();
        agent.onBackup(null, data, newState);
        ShadowBackupDataOutput out = Shadow.extract(data);
        for (BackupDataEntity e : out.getEntities()) System.out.println("XXX " + e.key() + " " + e.dataSize());
        System.out.println("XXX n=" + out.getEntities().size());
    }
}
