/*
 * Captures a navigation position so BaseNavActivity.dispatchNavigation(activity, position) runs
 * when run() is later invoked, not when the object is built.
 */
package com.solrivio.geoworld.activities;

class NavDeferredRunnable implements Runnable {
    final BaseNavActivity activity;
    final int position;

    NavDeferredRunnable(BaseNavActivity baseNavActivity, int position) {
        this.activity = baseNavActivity;
        this.position = position;
    }

    @Override
    public void run() {
        BaseNavActivity.dispatchNavigation(activity, position);
    }
}
