package com.solrivio.geoworld.navigation;

import android.content.Context;

/**
 * Navigator for common Activity and/or Fragment navigation
 */
public abstract class Navigator {
    /**
     * Get context
     * @return Context
     */
    abstract Context getContext();

    /**
     * Navigate to
     * @param navigation Destination
     */
    abstract void navigate(Navigation navigation);

    /**
     * Navigate to (for result)
     * @param navigation Destination
     * @param reqid Request code
     */
    abstract void navigateForResult(Navigation navigation, int reqid);
}
