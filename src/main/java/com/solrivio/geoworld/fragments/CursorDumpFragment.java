package com.solrivio.geoworld.fragments;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.widget.ArrayAdapter;

import com.solrivio.geoworld.provider.SystemInfoContract;
import com.solrivio.geoworld.util.AnalyticsTracker;

/**
 * Shows the columns of the first row from SystemInfoContract.CONTENT_URI, one "name = value" line
 * each, loaded under loader id 0.
 */
public class CursorDumpFragment extends ListFragment implements LoaderManager.LoaderCallbacks {
    @Override
    public void onLoadFinished(Loader loader, Object cursor) {
        showCursor(loader, (Cursor) cursor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.trackScreen("SystemInfo");
        getActivity().getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri localUri = SystemInfoContract.CONTENT_URI;
        return new CursorLoader(getActivity(), localUri, null, null, null, null);
    }

    public void showCursor(Loader<Cursor> loader, Cursor cursor) {
        DatabaseUtils.dumpCursor(cursor);
        // A null or empty cursor leaves the list adapter unset.
        if ((cursor == null) || (cursor.getCount() <= 0)) return;
        try {
            ArrayAdapter<Object> localArrayAdapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1);
            // Only the first row is read; later rows are never shown.
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Type codes follow Cursor.FIELD_TYPE_*: 0 null, 1 integer, 2 float, 3 string, 4
                // blob. Blob contents are never read.
                int j = cursor.getType(i);
                StringBuilder localStringBuilder = new StringBuilder().append(cursor.getColumnName(i)).append(" = ");
                if (j == 1) localStringBuilder.append(cursor.getInt(i));
                else if (j == 2) localStringBuilder.append(cursor.getFloat(i));
                else if (j == 3) localStringBuilder.append(cursor.getString(i));
                else if (j == 4) localStringBuilder.append("BLOB");
                else if (j == 0) localStringBuilder.append("null");
                localArrayAdapter.add(localStringBuilder.toString());
            }
            setListAdapter(localArrayAdapter);
            return;
        } finally {
            // The loader owns the cursor and may deliver it again; rewind it rather than close it.
            cursor.moveToPosition(-1);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }
}
