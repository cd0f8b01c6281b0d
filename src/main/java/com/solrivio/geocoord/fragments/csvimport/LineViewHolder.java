/*
 * Holds a row's text view and mark button so LineAdapter looks them up only once per inflated
 * view.
 */
package com.solrivio.geocoord.fragments.csvimport;

import android.widget.Button;
import android.widget.TextView;

class LineViewHolder {
    final LineAdapter adapter;
    TextView text;
    Button markButton;
    LineViewHolder(LineAdapter adapter) {
        this.adapter = adapter;
    }
}
