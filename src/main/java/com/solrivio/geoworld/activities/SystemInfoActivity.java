/*
 * Shows a cursor dump fragment in the single-pane navigation layout, reporting 800 as its
 * navigation child id.
 */
package com.solrivio.geoworld.activities;

import android.support.v4.app.Fragment;

import com.solrivio.geoworld.fragments.CursorDumpFragment;

public class SystemInfoActivity extends SinglePaneNavActivity {

    @Override
    protected int getNavChildId() {
        return 800;
    }

    @Override
    protected Fragment initLibraryOptions() {
        return new CursorDumpFragment();
    }

}
