/*
 * Builds the array of view and transition-name pairs for a shared element transition. The window's
 * system bar backgrounds, found in the decor view, come ahead of the caller's own pairs.
 */
package com.solrivio.geoworld.util;

import android.annotation.TargetApi;
import android.support.v4.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Utility class for creating a vararg of <code>Pair</code> instances mapping the system bar and
 * other transitioning views to the shared names used in the shared element transition.
 */
@TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
public class TransitionPairs
{
    public static Pair<android.view.View, String>[] createTransitionPairs(android.app.Activity activity, boolean transitioningToActivity, Pair... transitionViews)
    {
        android.view.Window window = activity.getWindow();
        android.view.View decor = window.getDecorView();

        android.view.View statusBar = null;
        // The status bar is included only when transitioning to an activity, the navigation bar
        // whenever the decor view has one; a lookup that finds no bar returns null, and null views
        // are skipped.
        if (transitioningToActivity) {
            statusBar = decor.findViewById(android.R.id.statusBarBackground);
        }
        android.view.View navBar = decor.findViewById(android.R.id.navigationBarBackground);

        List<Pair> transitionViewList = new ArrayList<>(3);

        addSystemBarPair(statusBar, transitionViewList);
        addSystemBarPair(navBar, transitionViewList);

        if (transitionViews != null) {
            // A varargs call with a single null argument arrives as an array holding one null,
            // which is dropped instead of being added as a pair.
            if (transitionViews.length != 1 || transitionViews[0] != null) {
                transitionViewList.addAll(Arrays.asList(transitionViews));
            }
        }
        return transitionViewList.toArray(new Pair[transitionViewList.size()]);
    }

    private static void addSystemBarPair(android.view.View systemBarView, List<Pair> pairs) {
        if (systemBarView != null) {
            // getTransitionName needs API 21, matching the class's TargetApi annotation.
            Pair pair = new Pair(systemBarView, systemBarView.getTransitionName());
            pairs.add(pair);
        }
    }
}
