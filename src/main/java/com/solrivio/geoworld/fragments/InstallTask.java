/*
 * Runs the installation on a background thread and reports the outcome to the install fragment on
 * the UI thread. install shows a wait message, may reset the helper context depending on the
 * fragment's build and version checks, queries the coordinate system provider and initialises the
 * database. Any exception is caught and returned instead of being thrown, and onPostExecute passes
 * that exception, or null on success, to fragment.onInstallFinished.
 */
package com.solrivio.geoworld.fragments;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.util.ContextHelper;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.provider.CustomSrsUri;
import com.solrivio.geoworld.util.CommonUtils;
import com.solrivio.geoworld.util.GeoLog;

class InstallTask extends AsyncTask<Void, Void, Exception> {
    final InstallFragment fragment;

    private final Context context;

    @Override
    protected Exception doInBackground(Void[] params) {
        return install(params);
    }

    @Override
    protected void onPostExecute(Exception e) {
        onInstallFinished(e);
    }

    InstallTask(InstallFragment fragment, Context context) {
        super();
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Exception install(Void... voids) {
        Exception err = null;
        try {
            fragment.showError(context.getString(R.string.install_pls_wait));

            // Migrate demo data to the pro version
            if (fragment.isProBuild() && !fragment.isGeoCoordUpToDate()) {
                if (fragment.isGeoCoordOutdated()) {
                    migrateDemoData();
                }
            }

            // Query the default coordinate system and initialise the database
            queryCoordSystem();
            GeoWorldApp.getInstance().initDatabase();
            GeoWorldApp.getDaoSession();

        } catch (Exception e) {
            err = e;
        }
        return err;
    }

    private void migrateDemoData() {
        // A migration failure is logged but not rethrown, so installation continues with the
        // provider query and database setup.
        try {
            ContextHelper contextHelper = new ContextHelper(fragment.getActivity());
            contextHelper.reset();
        } catch (Exception e) {
            GeoLog.error(InstallFragment.TAG, "Failed to migrate demo data to pro version", e);
        }
    }
    private void queryCoordSystem() {
        // The cursor's rows are never read, because only the provider's handling of the query
        // matters here. The cursor is closed in finally even if query throws.
        Uri uri = CustomSrsUri.buildUri("4326"); // EPSG:4326
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(uri, null, null, null, null);
        } finally {
            CommonUtils.closeQuietly(cursor);
        }
    }

    protected void onInstallFinished(Exception e) {
        super.onPostExecute(e);
        fragment.onInstallFinished(e);
    }
}
