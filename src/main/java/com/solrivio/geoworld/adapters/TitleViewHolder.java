/*
 * Holds a header row whose title TextView is looked up once by the given id, so binding only sets
 * text on titleView.
 */
package com.solrivio.geoworld.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class TitleViewHolder extends RecyclerView.ViewHolder {

    public TitleViewHolder(View itemView, int headerTextId) {
        super(itemView);
        TextView label = (TextView) itemView.findViewById(headerTextId);
        titleView = label;
    }

    public TextView titleView;

}
