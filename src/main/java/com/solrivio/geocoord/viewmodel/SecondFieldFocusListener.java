/*
 * Copies the focus state into owner.focused and rewrites the second field through
 * formatSignedValue, the formatter method that readCoordinate and showCoordinate also use for y,
 * passing hasFocus; a null result keeps the text.
 */
package com.solrivio.geocoord.viewmodel;

import android.support.annotation.NonNull;
import android.view.View;

class SecondFieldFocusListener implements View.OnFocusChangeListener {
    final CoordinateEditViewModel owner;

    SecondFieldFocusListener(@NonNull CoordinateEditViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        owner.focused.set(hasFocus);

        final String formattedY = owner.formatter.formatSignedValue(owner.parseSecondValue(),
                org.osgeo.proj4j.proj.ProjectionUnits.getUnits(owner.crs.getProjection()), hasFocus);

        if (formattedY != null)
            owner.secondValue.set(formattedY);
    }
}
