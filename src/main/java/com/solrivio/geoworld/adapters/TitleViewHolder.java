package com.solrivio.geoworld.adapters;

import android.support.v7.widget.eq;
import android.view.View;
import android.widget.TextView;

public class TitleViewHolder extends eq {

    public TitleViewHolder(View itemView, int headerTextId) {
        super(itemView);
        // If headerTextId is missing from the layout, titleView is null and binding a header
        // fails.
        TextView label = (TextView) itemView.findViewById(headerTextId);
        titleView = label;
    }

    public TextView titleView;

}
