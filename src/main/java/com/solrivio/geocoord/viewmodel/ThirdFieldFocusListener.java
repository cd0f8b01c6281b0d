package com.solrivio.geocoord.viewmodel;

import android.support.annotation.NonNull;
import android.view.View;

class ThirdFieldFocusListener implements View.OnFocusChangeListener {
    final CoordinateEditViewModel owner;

    ThirdFieldFocusListener(@NonNull CoordinateEditViewModel owner) {
        this.owner = owner;
    }

    /**
     * Formats with the crs vertical unit and hasFocus; a null result keeps the text as typed.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        owner.focused.set(hasFocus);

        final String formattedZ = owner.formatter.formatPlainValue(owner.parseThirdValue(),
                owner.crs.getVerticalUnit(), hasFocus);

        if (formattedZ != null)
            owner.thirdValue.set(formattedZ);
    }
}
