/*
 * Builds the app's two information dialogs with MaterialDialog and decides from stored version
 * codes whether the update dialog is due. shouldShow compares the installed version code with the
 * one saved in the default shared preferences, then saves the new code at once.
 */
package com.solrivio.geoworld.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.geocoord.R;

/**
 * The "what's new" dialog, shown once after the app was updated, and the version history.
 */
public class DialogController {

    private final Activity activity;
    private final SharedPreferences prefs;

    public DialogController(Activity activity) {
        this.activity = activity;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * True once after an update: the first start of a new install only records its version.
     */
    public boolean shouldShow() {
        int current = getVersionCode();
        int last = prefs.getInt("last_version_code", -1);
        // Saved on every call, so a second call in the same version returns false. Last 5 and
        // current 6 give true; the next call reads 6 and gives false. A fresh install reads -1 and
        // gives false.
        prefs.edit().putInt("last_version_code", current).apply();
        return last != -1 && last < current;
    }

    public Dialog createDialog() {
        return new MaterialDialog.Builder(activity)
                .title(R.string.whats_new)
                .content(R.string.whats_new_text)
                .positiveText(android.R.string.ok)
                .build();
    }

    public Dialog createVersionHistoryDialog() {
        return new MaterialDialog.Builder(activity)
                .title(R.string.version_history)
                .content(R.string.version_history_text)
                .positiveText(android.R.string.ok)
                .build();
    }

    private int getVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 is then stored, so a later lookup that succeeds counts as an update.
            return 0;
        }
    }
}
