/*
 * Forwards storage progress callbacks to a MaterialDialog as a whole-number percentage.
 */
package com.solrivio.geoworld.ui.widget;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.geoworld.storage.ProgressListener;

public class DialogProgressListener implements ProgressListener {

    private final MaterialDialog dialog;

    public DialogProgressListener(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgress(int total, int current) {
        // Division is done in double so integer division does not truncate to 0; current 3 of
        // total 8 gives 37.5, cast down to 37.
        dialog.setProgress((int) (((double) current / (double) total) * 100));
    }
}
