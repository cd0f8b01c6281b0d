/*
 * Binds grid cursor rows into list items. It uses the checkable layout when the owning fragment is
 * checkable. The name, filename, size and format columns map to their TextViews. As its own
 * ViewBinder, it formats filename and size and leaves the other columns to default binding.
 * bindView then asks the fragment, for each row's URI, whether to show the pro badge and the lock
 * icon.
 */
package com.solrivio.geocoord.fragments;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.TextView;

import com.solrivio.emulator.GeoUtils;
import com.solrivio.geocoord.R;
import com.solrivio.geocoord.provider.GridContract;

class GridListAdapter extends SimpleCursorAdapter implements SimpleCursorAdapter.ViewBinder {

    final GridListFragment fragment;

    public GridListAdapter(GridListFragment fragment, Context context, Cursor cursor) {
        super(context, fragment.isCheckable() ? R.layout.checkable_list_item_grid : R.layout.list_item_grid, cursor,
                new String[] {
                        "grid_name",
                        "_filename",
                        "grid_size",
                        "grid_format"
                },
                new int[] {
                        R.id.text_name,
                        R.id.text_filename,
                        R.id.text_size,
                        R.id.text_grid_format
                }, 0);
        this.fragment = fragment;

        setViewBinder(this);
    }
    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

        int viewId = view.getId();
        if (viewId == R.id.text_filename) {
            String filename = cursor.getString(columnIndex);
            TextView textView = (TextView) view;
            textView.setText(filename);
        }
        else if (viewId == R.id.text_size) {
            long sizeBytes = cursor.getLong(columnIndex);
            TextView textView = (TextView) view;
            // The raw byte count is turned into readable text by GeoUtils.formatFileSize.
            textView.setText(GeoUtils.formatFileSize(sizeBytes));
        }
        else {
            // Returning false makes SimpleCursorAdapter bind name and format as plain text.
            return false; // let the adapter bind the other columns
        }
        return true;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        // In the GridColumns projection, index 1 is grid_id, so this value is an id. That matches
        // getItemUri, which also passes an id to buildGridUri.
        String filename = cursor.getString(1);
        Uri uri = GridContract.buildGridUri(filename);

        // The pro badge appears when the item is not unlocked. The lock depends on isProItem,
        // which GridListFragment answers true for every URI.
        boolean unusable = !fragment.isItemUnlocked(uri);
        view.findViewById(R.id.pro).setVisibility(unusable ? View.VISIBLE : View.GONE);

        boolean isLocked = fragment.isProItem(uri);
        view.findViewById(R.id.icon_lock).setVisibility(isLocked ? View.VISIBLE : View.GONE);
    }
}
