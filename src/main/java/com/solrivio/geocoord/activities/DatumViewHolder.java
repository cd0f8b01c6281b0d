/*
 * Caches a datum row's child views; lockIcon and proView may be null when the layout lacks them.
 */
package com.solrivio.geocoord.activities;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

class DatumViewHolder {
    TextView codeView;
    TextView nameView;
    TextView proj4View;
    RadioButton radio;
    ImageView lockIcon;
    TextView proView;
}
