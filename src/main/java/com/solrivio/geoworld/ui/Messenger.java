/*
 * Implemented by MessageBar; the formatted variant fills one string argument into the resource.
 */
package com.solrivio.geoworld.ui;

import android.support.annotation.StringRes;

/**
 * Shows short messages to the user; each call returns a message to adjust and show.
 */
public interface Messenger {

    MessageBar.Message message(@StringRes int resId);

    MessageBar.Message messageFormatted(@StringRes int resId, String arg);
}
