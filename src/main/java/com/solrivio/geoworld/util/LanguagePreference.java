/*
 * List preference whose setValue() calls notifyChanged() itself below API 19, but only when the
 * value actually changes.
 */
package com.solrivio.geoworld.util;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.afollestad.materialdialogs.prefs.MaterialListPreference;

/*
 * Below API 19, notifyChanged() is called explicitly when the value changes.
 */
public class LanguagePreference extends MaterialListPreference {

    public LanguagePreference(Context context) {
        super(context);
    }

    public LanguagePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setValue(String value) {
        if (Build.VERSION.SDK_INT >= 19) {
            super.setValue(value);
        } else {
            // The old value is read before super.setValue() overwrites it. Value must be non-null
            // here because equals() is called on it. Setting the same value again skips the
            // notification.
            String oldVal = getValue();
            super.setValue(value);
            if (!value.equals(oldVal)) {
                notifyChanged();
            }
        }
    }
}
