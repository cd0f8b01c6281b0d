/*
 * Binds projection query rows into list items. newView inflates a checkable or plain layout,
 * chosen by the owning fragment, and caches the child views in a ProjectionViewHolder set as the
 * view's tag. bindView reads that holder back and fills it from the row by column index: it marks
 * unsupported projections, loads a preview image, and shows lock and pro markers for commercial
 * projections that are not yet unlocked.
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
import com.solrivio.geoworld.commercial.CommercialGate;

class ProjectionCursorAdapter extends CursorAdapter {

    private final LayoutInflater inflater;
    final ProjectionListFragment listFragment;

    public ProjectionCursorAdapter(ProjectionListFragment listFragment, Context context, Cursor cursor) {
        super(context, cursor, 0);
        this.listFragment = listFragment;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        // bindView null-checks the radio, lock and pro views, so it can still bind a layout that
        // lacks any of them.
        int layoutResId = listFragment.isCheckable() ? R.layout.checkable_list_item_projection : R.layout.list_item_projection;
        View convertView = inflater.inflate(layoutResId, parent, false);
        ProjectionViewHolder holder = new ProjectionViewHolder();
        holder.codeView =(TextView) convertView.findViewById(R.id.text_code);
        holder.nameView = (TextView) convertView.findViewById(R.id.text_name);
        holder.previewView = (ImageView) convertView.findViewById(R.id.img_preview);
        holder.radioButton = (RadioButton)convertView.findViewById(R.id.radio);
        holder.lockIcon = (ImageView)convertView.findViewById(R.id.icon_lock);
        holder.proLabel = (TextView)convertView.findViewById(R.id.pro);
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public void bindView(View convertView, Context context, Cursor cursor) {
        // The indexes follow ProjectionColumns: 3 is proj_short_name, used as the code, and 2 is
        // proj_name, used as the description.
        String srs = cursor.getString(3);
        String description = cursor.getString(2);
        String nameAndDesc = description;

        // An unsupported projection keeps its row, but the localized unsupported label is added to
        // its name.
        if (!isSupported(srs)) {
            nameAndDesc = description + " (" + listFragment.getActivity().getString(R.string.unsupported_proj) + ")";
        }

        ProjectionViewHolder holder = (ProjectionViewHolder)convertView.getTag();
        final TextView tvName = holder.nameView;
        tvName.setText(nameAndDesc);
        final TextView tvCode = holder.codeView;
        tvCode.setText(srs);

        if (holder.radioButton != null) {
            // The radio is disabled for unsupported projections, so they can't be picked in the
            // checkable list.
            holder.radioButton.setEnabled(isSupported(srs));
        }

        // The preview is looked up as the drawable resource proj_<short name> in the app package;
        // if it can't be loaded, Picasso shows ic_language instead.
        Uri uri = Uri.parse("android.resource://" + ProjectionRef.getPackageName() +"/drawable/proj_" + srs);
        com.squareup.picasso.Picasso.with(context).load(uri).error(R.drawable.ic_language).into(holder.previewView);

        // Commercial projection that has not been purchased yet
        boolean showPro = listFragment.isCommercial(srs) && !CommercialGate.isUnlocked("geocoord.srs");

        // Lock and pro markers are both shown or both hidden; on recycled views they are reset to
        // GONE when the row is not locked.
        if (holder.lockIcon != null) {
            holder.lockIcon.setVisibility(showPro ? View.VISIBLE : View.GONE);
        }

        if (holder.proLabel != null) {
            holder.proLabel.setVisibility(showPro ? View.VISIBLE : View.GONE);
        }


    }


    /**
     * A projection is supported unless its short name appears in
     * ProjectionListActivity.EXCLUDED_PROJECTIONS.
     */
    private boolean isSupported(String srs) {
        return !ProjectionListActivity.EXCLUDED_PROJECTIONS.contains(srs);
    }
}
