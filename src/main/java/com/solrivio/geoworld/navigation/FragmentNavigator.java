/*
 * Runs navigations through a weakly held support Fragment, taking the Context for intents from the
 * fragment's host activity; nothing starts when either is gone.
 */
package com.solrivio.geoworld.navigation;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Fragment backed Navigator
 */
public final class FragmentNavigator extends Navigator {

    private final WeakReference<Fragment> fragmentRef;

    public FragmentNavigator(Fragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    Context getContext() {
        // Null when the fragment was collected or is not attached to an activity, since
        // getActivity returns null then.
        Fragment fragment = fragmentRef.get();
        return fragment == null ? null : fragment.getActivity();
    }

    @Override
    void navigate(Navigation navigation) {
        Fragment fragment = fragmentRef.get();
        Context context = getContext();

        if (fragment != null && context != null) {
            fragment.startActivity(navigation.createIntent(context));
        }
    }

    @Override
    void navigateForResult(Navigation navigation, int requestCode) {
        Fragment fragment = fragmentRef.get();
        Context context = getContext();

        // Starting from the fragment rather than its activity delivers the result to the
        // fragment's own onActivityResult.
        if (fragment != null && context != null) {
            fragment.startActivityForResult(navigation.createIntent(context), requestCode);
        }
    }
}
