/*
 * Caches the name and description text views of one charset spinner row.
 */
package com.solrivio.geocoord.fragments.csvimport;

import android.widget.TextView;

class CharsetViewHolder
{
    TextView nameView, descriptionView;
    final CharsetSpinnerAdapter adapter;

    CharsetViewHolder(CharsetSpinnerAdapter adapter)
    {
        this.adapter = adapter;
    }
}
