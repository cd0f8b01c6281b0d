/*
 * A single callback that MessageBar wraps in a click listener when a message has an action.
 */
package com.solrivio.geoworld.ui;

/**
 * The action of a message: called when the user taps the message's action button.
 */
public interface ActionListener {
    void onAction();
}
