/*
 * Caches a projection row's child views so bindView avoids lookups; radioButton, lockIcon and
 * proLabel may be null.
 */
package com.solrivio.geocoord.activities;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

class ProjectionViewHolder
{
    TextView codeView;

    TextView nameView;

    ImageView previewView;

    RadioButton radioButton;
    ImageView lockIcon;
    TextView proLabel;
}
