/*
 * Binds a list of PhotoItem values to list rows. Each row shows the item's label in a title view
 * and its image in a thumbnail view, loaded from the item's URI by Picasso. Rows are inflated from
 * the given layout only when no recycled row is offered. Their looked-up child views are cached in
 * a ThumbnailViewHolder kept as the row's tag, so a recycled row is rebound without lookups.
 */
package com.solrivio.geocamera.capture;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrivio.geocoord.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageListAdapter extends ArrayAdapter<PhotoItem> {

    private final Context context;
    private ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();
    private int layoutResId;

    public ImageListAdapter(Context context, int layoutResourceId, ArrayList<PhotoItem> items) {
        super(context, layoutResourceId, items);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.items = items;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ThumbnailViewHolder holder = null;

        if (row == null) {
            // The context must be an Activity, or this cast throws.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
            holder = new ThumbnailViewHolder();
            holder.title = (TextView) row.findViewById(R.id.title);
            row.setTag(holder);
            holder.thumbnail = (ImageView) row.findViewById(R.id.thumbnail);
        } else {
            holder = (ThumbnailViewHolder) row.getTag();
        }

        PhotoItem item = items.get(position);
        holder.title.setText(item.getLabel());
        // Picasso shows the placeholder drawable until the image loads, and loading into a
        // recycled ImageView replaces that view's earlier request.
        Picasso.with(context).load(item.getUri()).placeholder(R.drawable.ic_language).into(holder.thumbnail);


        return row;
    }
}
