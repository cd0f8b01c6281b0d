/*
 * Four callbacks a host receives about a fragment, one each for adding, removing, showing and
 * hiding it.
 */
package com.solrivio.geoworld.ui;

import android.support.v4.app.Fragment;

/**
 * Told when a fragment's enter or exit animation starts and ends.
 */
public interface FragmentListener {

    void onFragmentAdded(Fragment fragment);

    void onFragmentRemoved(Fragment fragment);

    void onFragmentShown(Fragment fragment);

    void onFragmentHidden(Fragment fragment);
}
