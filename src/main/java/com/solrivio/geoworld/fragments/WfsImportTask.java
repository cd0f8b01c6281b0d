/*
 * Background WFS import: onPreExecute shows a blocking progress dialog on the UI thread,
 * doInBackground downloads features into the app's writable database, and onPostExecute dismisses
 * the dialog, shows a result snackbar and reports success or failure to the optional callback. A
 * thrown error is kept in the exception field, which ImportErrorClickListener reads when the user
 * asks for details.
 */
package com.solrivio.geoworld.fragments;

import android.os.AsyncTask;
import android.support.design.widget.Snackbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.geocoord.transform.TransformationApi;
import com.solrivio.geoworld.GeoWorldApp;

import org.spatialite.database.SQLiteDatabase;

class WfsImportTask extends AsyncTask {
    private final ImportCallback callback;
    final WfsExperimentFragment fragment;
    /**
     * Taken once when the task is built, so the import writes to the database handle current at
     * construction.
     */
    private final SQLiteDatabase database = GeoWorldApp.getWritableDb();
    private final String layerName;
    private final boolean swapXY;
    private final String serviceUrl;
    private final String typeName;
    private MaterialDialog progressDialog;
    /**
     * Written on the background thread and read on the UI thread only after onPostExecute, which
     * runs after doInBackground finishes.
     */
    Exception exception;

    public WfsImportTask(WfsExperimentFragment wfsExperimentFragment, String layerName, String serviceUrl, String typeName, boolean swapXY, ImportCallback callback) {
        this.fragment = wfsExperimentFragment;
        this.layerName = layerName;
        this.serviceUrl = serviceUrl;
        this.typeName = typeName;
        this.swapXY = swapXY;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this.fragment.getActivity())
                .title("WFS Import")
                .content("Downloading features from WFS server. Please wait.")
                .progress(true, 0)
                .cancelable(false);
        this.progressDialog = builder.build();
        this.progressDialog.show();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The raw AsyncTask hands over the array given to execute; WfsLayerNameCallback passes a
        // Void array, so the cast holds.
        return importFeatures((Void[]) params);
    }

    protected Integer importFeatures(Void[] vars) {
        Integer result;
        try {
            result = TransformationApi.importWfsLayer(this.database, this.serviceUrl, this.typeName, this.layerName, "_id", this.swapXY, 2000, true);
        } catch (Exception e) {
            exception = e;
            result = -1;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        onImportComplete((Integer) result);
    }

    protected void onImportComplete(Integer importedRows) {
        this.progressDialog.dismiss();
        // Null, zero and negative counts all count as failure; for example a server that returns
        // no features gives 0, and the More Info action then shows "Zero rows imported." because
        // no exception was stored.
        if ((importedRows == null) || (importedRows <= 0)) {
            Snackbar.make(this.fragment.getView(), "Failed to import WFS layer", Snackbar.LENGTH_LONG)
                    .setAction("More Info", new ImportErrorClickListener(this))
                    .show();
            notifyCallback(false);
            return;
        }
        Snackbar.make(this.fragment.getView(), "Successfully imported WFS layer '" + this.layerName + "'.", Snackbar.LENGTH_LONG).show();
        notifyCallback(true);
    }

    private void notifyCallback(boolean successful) {
        // The callback is optional; a null one only skips the report, the snackbar is still shown.
        if (this.callback != null) this.callback.onImportResult(successful);
    }
}
