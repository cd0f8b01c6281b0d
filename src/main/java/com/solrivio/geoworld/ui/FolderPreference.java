/*
 * Keeps a folder path as the persisted string of a preference and passes each new path to the
 * change listener.
 */
package com.solrivio.geoworld.ui;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A preference holding a folder path (a String). The folder is picked by the screen that hosts it;
 * this preference stores the path and shows it as its summary.
 */
public class FolderPreference extends Preference {

    public FolderPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The stored path, or null when none has been picked.
     */
    public String getFolderPath() {
        return getPersistedString(null);
    }

    /**
     * Stores the path, then tells the change listener, so that the listener (the provider's grid
     * setup) already reads the new folder.
     */
    public void setFolderPath(String path) {
        persistString(path);
        // The listener's return value is not checked, so the path stays stored whatever the
        // listener answers.
        callChangeListener(path);
    }
}
