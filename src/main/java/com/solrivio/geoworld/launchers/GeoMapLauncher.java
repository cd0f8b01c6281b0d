/*
 * Navigation that builds the intent for GeoMapActivity; createIntent first calls prepare, which is
 * Navigation's own version because this class does not override it.
 */
package com.solrivio.geoworld.launchers;

import android.content.Context;
import android.content.Intent;

import com.solrivio.geoworld.activities.GeoMapActivity;
import com.solrivio.geoworld.navigation.Navigation;
import com.solrivio.geoworld.navigation.Navigator;

public class GeoMapLauncher extends Navigation {

    public GeoMapLauncher(Navigator source) {
        super(source);
    }

    @Override
    protected Intent createIntent(Context context) {
        prepare();
        return GeoMapActivity.createIntent(context);
    }
}
