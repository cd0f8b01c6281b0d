/*
 * Binds rows of a spatial reference system cursor to list rows for SrsListFragment. newView picks
 * the checkable or plain layout from the fragment's isCheckable. It looks up the row widgets once
 * and stores them in an SrsItemViewHolder as the view tag. bindView reuses that tag to fill the
 * code, name and proj4 text, and shows the lock icon for rows that isItemUnlocked rejects.
 */
package com.solrivio.geocoord.fragments;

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
import com.solrivio.geoworld.provider.CustomSrsUri;

class SrsCursorAdapter extends CursorAdapter {

	final SrsListFragment listFragment;

	private final LayoutInflater inflater;

	public SrsCursorAdapter(SrsListFragment listFragment, Context context, Cursor cursor) {
		// Flags 0 mean the adapter neither registers a content observer nor requeries the cursor
		// by itself.
		super(context, cursor, 0);
		this.listFragment = listFragment;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The choice of layout is made only when a row is inflated; bindView does not revisit it.
		int layout = listFragment.isCheckable() ? R.layout.checkable_list_item_srs : R.layout.list_item_srs;
		View item = inflater.inflate(layout, parent, false);

		SrsItemViewHolder holder = new SrsItemViewHolder();
		holder.codeView = (TextView) item.findViewById(R.id.text_code);
		holder.nameView = (TextView) item.findViewById(R.id.text_name);
		holder.projView = (TextView) item.findViewById(R.id.text_proj4);
		holder.radio = (RadioButton) item.findViewById(R.id.radio);
		holder.lockIcon = (ImageView) item.findViewById(R.id.icon_lock);
		holder.proLabel = (TextView) item.findViewById(R.id.pro);
		item.setTag(holder);
		return item;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// getColumnIndexOrThrow throws IllegalArgumentException if srid, ref_sys_name or proj4text
		// is missing, so the query projection must contain them, as SrsListColumns does.
		String id = cursor.getString(cursor.getColumnIndexOrThrow("srid"));
		String title = cursor.getString(cursor.getColumnIndexOrThrow("ref_sys_name"));
		String projText = cursor.getString(cursor.getColumnIndexOrThrow("proj4text"));

		SrsItemViewHolder holder = (SrsItemViewHolder) view.getTag();
		holder.codeView.setText(id);
		holder.nameView.setText(title);
		holder.projView.setText(projText);
		Uri srsUri = CustomSrsUri.buildUri(id);
		boolean locked = !listFragment.isItemUnlocked(srsUri);
		// lockIcon may be absent from the inflated layout, hence the null check. Rows that
		// isItemUnlocked rejects show the lock.
		if (holder.lockIcon != null)
			holder.lockIcon.setVisibility(locked ? View.VISIBLE : View.GONE);
	}
}
