/*
 * Copies the focus state into owner.focused and rewrites the first field through formatValue with
 * the projection's units, passing hasFocus as the formatter's last argument; a null result keeps
 * the text as typed.
 */
package com.solrivio.geocoord.viewmodel;

import android.support.annotation.NonNull;
import android.view.View;

class FirstFieldFocusListener implements View.OnFocusChangeListener {
    final CoordinateEditViewModel owner;

    FirstFieldFocusListener(@NonNull CoordinateEditViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        owner.focused.set(hasFocus);

        final String formattedX = owner.formatter.formatValue(owner.parseFirstValue(),
                org.osgeo.proj4j.proj.ProjectionUnits.getUnits(owner.crs.getProjection()), hasFocus);

        if (formattedX != null)
            owner.firstValue.set(formattedX);
    }
}
