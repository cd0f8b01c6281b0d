/*
 * Snackbar action that explains a failed WFS import, showing the stored exception's message or,
 * when none was thrown, that no rows arrived.
 */
package com.solrivio.geoworld.fragments;

import android.support.design.widget.Snackbar;
import android.view.View;

class ImportErrorClickListener implements View.OnClickListener {
    final WfsImportTask task;

    ImportErrorClickListener(WfsImportTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        // The exception is set only when the import call threw; a non-throwing call that returned
        // zero or fewer rows leaves it null and falls through.
        if (this.task.exception != null) {
            Snackbar.make(this.task.fragment.getView(), this.task.exception.getMessage(), Snackbar.LENGTH_LONG).show();
            return;
        }
        Snackbar.make(this.task.fragment.getView(), "Zero rows imported.", Snackbar.LENGTH_LONG).show();
    }
}
