/*
 * Navigation that builds the parameterless TransformMapActivity intent; createIntent first calls
 * Navigation's own prepare, unlike TransformIdLauncher, which overrides prepare to require an id.
 */
package com.solrivio.geoworld.launchers;

import android.content.Context;
import android.content.Intent;

import com.solrivio.geocoord.activities.TransformMapActivity;
import com.solrivio.geoworld.navigation.Navigation;
import com.solrivio.geoworld.navigation.Navigator;

public class TransformMapLauncher extends Navigation {

    public TransformMapLauncher(Navigator source) {
        super(source);
    }

    @Override
    protected Intent createIntent(Context context) {
        prepare();
        return TransformMapActivity.createIntent(context);
    }
}
