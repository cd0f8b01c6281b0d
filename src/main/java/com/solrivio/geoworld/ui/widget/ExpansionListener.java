/*
 * Callback told whether something has been expanded or collapsed.
 */
package com.solrivio.geoworld.ui.widget;

public interface ExpansionListener {
    void onExpansionChanged(boolean isExpanded);
}
