/*
 * Registers the app's database files and default shared preferences with Android key/value backup,
 * and wraps the framework's backup and restore calls with app state flags. onBackup sets the
 * interactive flag while the helpers run. onRestore sets the session-active flag during restore
 * and records when the backup came from a higher version code. Both flags are reset in finally
 * blocks, so an IOException still clears them.
 */
package com.solrivio.geocoord.provider;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;

import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.util.CommonUtils;
import com.solrivio.geoworld.util.GeoLog;

import java.io.IOException;

public class GeoWorldBackupAgent extends BackupAgentHelper {
	private static final String TAG = GeoWorldBackupAgent.class.getSimpleName();

	@Override
	public void onCreate() {
		super.onCreate();
		// FileBackupHelper resolves names against the app's files directory, so ../databases
		// reaches the database folder. Each database is listed together with its journal file.
		FileBackupHelper projectsDbHelper = new FileBackupHelper(this,
				"../databases/geodb.sqlite",
				"../databases/geodb.sqlite-journal",
				"../databases/geoworld.sqlite",
				"../databases/geoworld.sqlite-journal");
		addHelper("", projectsDbHelper);

		SharedPreferencesBackupHelper prefsHelper = new SharedPreferencesBackupHelper(this,
				getPrefsName());
		addHelper("prefs", prefsHelper);
	}

	/**
	 * @see android.app.backup.BackupAgentHelper#onBackup(android.os.ParcelFileDescriptor,
	 *      android.app.backup.BackupDataOutput, android.os.ParcelFileDescriptor)
	 */
	@Override
	public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState)
			throws IOException {
		try {
			GeoWorldApp.getInstance().setInteractive(true);
			GeoLog.info(TAG, "onBackup()");
			super.onBackup(oldState, data, newState);
		}
		finally {
			GeoWorldApp.getInstance().setInteractive(false);
		}
	}

	@Override
	public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState)
			throws IOException {
		try {
			final int currentAppVerCode = CommonUtils.getAppVersionCode(getApplicationContext());
			GeoLog.info(TAG, "onRestore() backupVersionCode=" + appVersionCode +
					", appVerCode=" + currentAppVerCode);
			GeoWorldApp.getInstance().setSessionActive(true);
			super.onRestore(data, appVersionCode, newState);
			// The check runs after the restore succeeds; for example, backup version code 20
			// restored into version 19 sets the flag, while equal or lower codes do not.
			if (currentAppVerCode < appVersionCode) {
				GeoLog.info(TAG, "Backup restored from newer version!");
				GeoWorldApp.getInstance().setRestoredFromNewerVersion(true);
			}

		}
		finally {
			GeoWorldApp.getInstance().setSessionActive(false);
		}
	}

	/**
	 * The package name plus "_preferences" is the file name Android uses for the default shared
	 * preferences.
	 */
	private String getPrefsName() {
		return getPackageName() + "_preferences";
	}

}
