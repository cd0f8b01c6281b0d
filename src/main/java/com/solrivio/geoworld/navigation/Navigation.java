package com.solrivio.geoworld.navigation;

import android.content.Context;
import android.content.Intent;

import com.solrivio.geoworld.exceptions.MissingNavigationParameterException;

public abstract class Navigation extends NavigationBase {

    public Navigation(Navigator navigator) {
        super(navigator);
    }

    public void start() {
        // prepare runs before the context check, so it runs even when navigation is then skipped,
        // and it may throw via requireParameter.
        prepare();
        if (navigator.getContext() != null)
            navigator.navigate(this);
    }

    public void startForResult(int requestCode) {
        prepare();
        if (navigator.getContext() != null)
            navigator.navigateForResult(this, requestCode);
    }

    public void start(int requestCode) {
        startForResult(requestCode);
    }

    /**
     * Confirms a dialog's choice by going to this destination.
     */
    public void confirm() {
        start();
    }

    protected void prepare() {
    }

    /**
     * Raises exception
     * @param name Parameter name
     */
    protected void requireParameter(String name) {
        // Throws on every call, with no check here; call it only once a parameter is known to be
        // missing.
        throw new MissingNavigationParameterException(name);
    }

    /**
     * Create the intent for this destination
     * @param context Context
     * @return Intent
     */
    protected abstract Intent createIntent(Context context);
}
