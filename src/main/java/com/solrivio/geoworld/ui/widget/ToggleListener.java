/*
 * Callback told whether something was switched on or off.
 */
package com.solrivio.geoworld.ui.widget;

public interface ToggleListener {

    void onToggled(boolean on);
}
