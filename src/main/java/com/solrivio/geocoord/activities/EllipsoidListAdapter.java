/*
 * Binds rows of the ellipsoid query to list item views for an EllipsoidListFragment. newView
 * inflates a checkable or plain layout, depending on the owner, and caches its child views in an
 * EllipsoidViewHolder stored as the view tag. bindView reads columns by position, fills the cached
 * views, and asks the owner for the lock and pro state of each ellipsoid Uri. Column positions
 * must stay in step with EllipsoidColumns.columns.
 */
package com.solrivio.geocoord.activities;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.provider.EllipsoidContract;

class EllipsoidListAdapter extends CursorAdapter {
    final EllipsoidListFragment owner;
    private final LayoutInflater inflater;

    public EllipsoidListAdapter(final EllipsoidListFragment owner, final Context context,
            final Cursor cursor) {
        // Flags 0 means the adapter neither auto-requeries nor registers a content observer.
        super(context, cursor, 0);
        this.owner = owner;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {

        // Checkability is read only when a view is created, so recycled views keep the layout they
        // were inflated with.
        final int layout = owner.isCheckable() ? R.layout.checkable_list_item_ellipsoid
                : R.layout.list_item_ellipsoid;
        View v = inflater.inflate(layout, parent, false);

        EllipsoidViewHolder holder = new EllipsoidViewHolder();
        holder.codeView = (TextView) v.findViewById(R.id.text_code);
        holder.nameView = (TextView) v.findViewById(R.id.text_name);
        holder.proj4View = (TextView) v.findViewById(R.id.text_proj4);
        holder.radio = (RadioButton) v.findViewById(R.id.radio);
        holder.lockIcon = (ImageView) v.findViewById(R.id.icon_lock);
        holder.proView = (TextView) v.findViewById(R.id.pro);

        v.setTag(holder);
        return v;
    }

    /**
     * Reads by position in EllipsoidColumns order: 1 is ellipsoid_id, 2 the name, 4 the deprecated
     * flag and 5 the proj4 text.
     */
    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {

        // Read the Code from the Cursor
        String code = cursor.getString(1);

        // Read the Name from the Cursor
        String name = cursor.getString(2);

        // Read the proj4 from the Cursor
        final String proj4 = cursor.getString(5);

        // Check for deprecated:
        final boolean isDeprecated = cursor.getLong(4) != 0;
        // Any nonzero deprecated flag appends the localized deprecated label in parentheses to the
        // name.
        if (isDeprecated) {
            name += " (" + owner.getString(R.string.deprecated) + ")";
        }

        // set the fields
        final EllipsoidViewHolder holder = (EllipsoidViewHolder) view.getTag();
        holder.codeView.setText(code);
        holder.nameView.setText(name);
        holder.proj4View.setText(proj4);

        // resolve locked
        final Uri uri = EllipsoidContract.buildEllipsoidUri(code);
        // EllipsoidListFragment answers isItemUnlocked with true for every Uri, so the lock icon
        // stays hidden.
        final boolean isLocked = !owner.isItemUnlocked(uri);
        // findViewById yields null when the inflated layout lacks a view, so both optional views
        // are checked.
        if (holder.lockIcon != null) {
            holder.lockIcon.setVisibility(isLocked ? View.VISIBLE : View.GONE);
        }

        // set pro flag
        boolean isPro = owner.isProItem(uri);
        // isProItem is false for every ellipsoid, so the pro label stays hidden.
        if (holder.proView != null) {
            holder.proView.setVisibility(isPro ? View.VISIBLE : View.GONE);
        }
    }

}
