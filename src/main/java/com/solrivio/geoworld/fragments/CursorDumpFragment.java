/*
 * List screen that loads a system-information row through a CursorLoader and shows each column of
 * its first row as a "name = value" line. onCreate starts the loader, the loader calls
 * onCreateLoader and later onLoadFinished, which passes the cursor to showCursor to build the
 * adapter.
 */
package com.solrivio.geoworld.fragments;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.widget.ArrayAdapter;

import com.solrivio.geoworld.provider.SystemInfoContract;
import com.solrivio.geoworld.util.AnalyticsTracker;

/**
 * Implements the raw LoaderCallbacks type, so onLoadFinished receives an Object and casts it back
 * to Cursor.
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
        // Uses the activity's loader manager with id 0; initLoader reuses an existing loader with
        // that id instead of creating a new one.
        getActivity().getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries the whole content URI with no projection, selection or sort, so every column and
        // row the provider returns arrives.
        return new CursorLoader(getActivity(), SystemInfoContract.CONTENT_URI, null, null, null, null);
    }

    public void showCursor(Loader<Cursor> loader, Cursor cursor) {
        // Logs the full cursor contents before the early return, so even an empty result is
        // visible in the log.
        DatabaseUtils.dumpCursor(cursor);
        // Null or empty cursors leave the list without an adapter.
        if ((cursor == null) || (cursor.getCount() <= 0)) return;
        try {
            ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1);
            // Only the first row is read; further rows are shown in the log dump but not in the
            // list.
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // The column's storage type picks the getter; for example an integer column
                // "version" holding 3 becomes "version = 3", while a blob column shows the word
                // BLOB instead of its bytes.
                int type = cursor.getType(i);
                StringBuilder line = new StringBuilder().append(cursor.getColumnName(i)).append(" = ");
                if (type == Cursor.FIELD_TYPE_INTEGER) line.append(cursor.getInt(i));
                else if (type == Cursor.FIELD_TYPE_FLOAT) line.append(cursor.getFloat(i));
                else if (type == Cursor.FIELD_TYPE_STRING) line.append(cursor.getString(i));
                else if (type == Cursor.FIELD_TYPE_BLOB) line.append("BLOB");
                else if (type == Cursor.FIELD_TYPE_NULL) line.append("null");
                adapter.add(line.toString());
            }
            setListAdapter(adapter);
            // The finally block still runs after this return.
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
