/*
 * Navigation that opens TransformMapActivity for one transformation chosen with withId;
 * createIntent runs prepare, which calls requireParameter when no id was given, before building
 * the intent.
 */
package com.solrivio.geoworld.launchers;

import android.content.Context;
import android.content.Intent;

import com.solrivio.geocoord.activities.TransformMapActivity;
import com.solrivio.geoworld.navigation.Navigation;
import com.solrivio.geoworld.navigation.Navigator;

public class TransformIdLauncher extends Navigation {
    /**
     * -1 marks an unset id, so a real id of -1 would be treated as missing.
     */
    private long transformationId = -1;

    public TransformIdLauncher(Navigator source) {
        super(source);
    }

    public TransformIdLauncher withId(long transformationId) {
        this.transformationId = transformationId;
        return this;
    }

    @Override
    protected Intent createIntent(Context context) {
        prepare();

        return TransformMapActivity.createTransformIntent(context, transformationId);
    }

    @Override
    protected void prepare() {
        if (transformationId == -1) {
            requireParameter("transformationId");
        }
    }
}
