/*
 * Holds a single TextView reference in a public field named label.
 */
package com.solrivio.geoworld.adapters;

import android.widget.TextView;

class LabelHolder {
    public TextView label;
}
