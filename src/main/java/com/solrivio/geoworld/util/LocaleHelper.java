/*
 * Sets the JVM default locale, then applies a configuration carrying the new locale to the
 * activity's resources and, optionally, to the application's.
 */
package com.solrivio.geoworld.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Switches the language of the app's resources.
 */
public class LocaleHelper {

    /**
     * Makes the language (an ISO 639 code such as "de") the default locale and the locale of the
     * activity's resources; with updateApplication also of the application's resources.
     */
    public static void updateLocale(Activity activity, String language, boolean updateApplication) {
        // The code is used as given, with no country part.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        apply(activity.getResources(), locale);
        if (updateApplication) {
            apply(activity.getApplicationContext().getResources(), locale);
        }
    }

    private static void apply(Resources resources, Locale locale) {
        // The configuration is copied first, so only the locale changes and the current object is
        // not edited in place.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
