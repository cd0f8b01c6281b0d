/*
 * Stands in for the two file steps of the backup helpers in tests. `performBackup_checked` turns
 * each existing file into a header-plus-data entity, and `writeFile` copies a restored entity's
 * bytes to disk. Both read their input through the shared `read` helper.
 */
package com.solrivio.geoworld.activities;

import android.app.backup.BackupDataInputStream;
import android.app.backup.BackupDataOutput;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file work of the framework's FileBackupHelperBase (native code that Robolectric leaves out),
 * for FileBackupHelper and SharedPreferencesBackupHelper: each file that exists becomes one entity
 * of the backup (a full backup, as with no earlier state), and a restored entity is written back
 * to its file. The entities go through Robolectric's BackupDataOutput / BackupDataInput shadows.
 */
@Implements(className = "android.app.backup.FileBackupHelperBase", isInAndroidSdk = false)
public class PrefsFileBackupShadow {

    /**
     * The old and new state descriptors are never used, so every call backs up all files in full.
     * `keys[i]` names `files[i]`, and a file that does not exist produces no entity and no error.
     */
    @Implementation
    protected static void performBackup_checked(ParcelFileDescriptor oldState, BackupDataOutput data,
            ParcelFileDescriptor newState, String[] files, String[] keys) throws IOException {
        for (int i = 0; i < files.length; i++) {
            File file = new File(files[i]);
            if (file.exists()) {
                byte[] bytes = read(new FileInputStream(file));
                // The header carries the size before the data, in the order BackupDataOutput
                // expects.
                data.writeEntityHeader(keys[i], bytes.length);
                data.writeEntityData(bytes, bytes.length);
            }
        }
    }

    @Implementation
    protected boolean writeFile(File file, BackupDataInputStream in) throws IOException {
        byte[] bytes = read(in);
        // Creates missing parent directories, so a restore into a fresh install still lands. The
        // method always reports success.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        return true;
    }

    /**
     * Reads until `read` returns 0 or less. A BackupDataInputStream is left open because the
     * caller that passed it in owns it; other streams are closed here.
     */
    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        if (!(in instanceof BackupDataInputStream)) {
            in.close();
        }
        return bytes.toByteArray();
    }
}
