/*
 * Runs navigations by starting activities from a held Activity, which also serves as the Context
 * for building intents. The activity is referenced weakly, so once it has been collected both
 * navigate and navigateForResult do nothing.
 */
package com.solrivio.geoworld.navigation;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Activity backed Navigator
 */
public final class ActivityNavigator extends Navigator {

    /**
     * Weak so that a navigator outliving its activity doesn't keep it in memory; get() may then
     * return null.
     */
    private final WeakReference<Activity> activityRef;

    public ActivityNavigator(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public Context getContext() {
        return activityRef.get();
    }

    @Override
    void navigate(Navigation navigation) {
        Activity activity = activityRef.get();
        Context context = getContext();

        if (activity != null && context != null) {
            activity.startActivity(navigation.createIntent(context));
        }
    }

    @Override
    void navigateForResult(Navigation navigation, int requestCode) {
        Activity activity = activityRef.get();
        Context context = getContext();

        if (activity != null && context != null) {
            activity.startActivityForResult(navigation.createIntent(context), requestCode);
        }
    }
}
