package com.solrivio.geoworld.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.solrivio.geocoord.R;

import java.lang.reflect.Method;

/**
 * Helpers for material-dialogs preferences.
 */
public class PreferenceHelper {

    /**
     * Sets the md_preference_custom layout unless a "layout" attribute is given in the android
     * namespace or the custom layout attribute of the preference style is set.
     */
    public static void applyLayout(Context context, Preference preference, AttributeSet attrs) {
        // Null attrs skip both checks, so the custom layout is always applied.
        boolean hasLayout = false;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // Attrs must be an XmlResourceParser, as they are when the preference is inflated
                // from XML.
                if (((XmlResourceParser) attrs).getAttributeNamespace(0).equals("http://schemas.android.com/apk/res/android") &&
                        attrs.getAttributeName(i).equals("layout")) {
                    hasLayout = true;
                    break;
                }
            }
        }
        boolean customLayout = false;
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, com.afollestad.materialdialogs.commons.R.styleable.Preference, 0, 0);
            try {
                // Index 0 is the custom-layout flag of the styled attributes; false when absent.
                customLayout = a.getBoolean(0, false);
            } finally {
                // Recycled in finally so the TypedArray is returned even if reading throws.
                a.recycle();
            }
        }
        // Either an explicit layout or the style flag keeps the preference's own layout.
        if (!hasLayout && !customLayout) {
            int resource = R.layout.md_preference_custom;
            preference.setLayoutResource(resource);
        }
    }

    /**
     * Registers the listener through the hidden PreferenceManager method via reflection.
     * Any failure is ignored.
     */
    public static void registerActivityDestroyListener(Preference preference, PreferenceManager.OnActivityDestroyListener listener) {
        // A null preference manager or a missing method ends here silently, leaving nothing
        // registered.
        try {
            PreferenceManager preferenceManager = preference.getPreferenceManager();
            // getDeclaredMethod searches only the runtime class itself, not its superclasses.
            Method registerP = preferenceManager.getClass().getDeclaredMethod("registerOnActivityDestroyListener",
                    PreferenceManager.OnActivityDestroyListener.class);
            // The method is not public, so access must be enabled before invoking.
            registerP.setAccessible(true);
            registerP.invoke(preferenceManager, listener);
        } catch (Exception ignored) { }
    }

    /**
     * Unregisters the listener through the hidden PreferenceManager method via reflection.
     * Any failure is ignored.
     */
    public static void unregisterActivityDestroyListener(Preference preference, PreferenceManager.OnActivityDestroyListener listener) {
        // Mirrors registration; any failure leaves the listener registered.
        try {
            PreferenceManager preferenceManager = preference.getPreferenceManager();
            Method registerP = preferenceManager.getClass().getDeclaredMethod("unregisterOnActivityDestroyListener",
                    PreferenceManager.OnActivityDestroyListener.class);
            registerP.setAccessible(true);
            registerP.invoke(preferenceManager, listener);
        } catch (Exception ignored) { }
    }
}
