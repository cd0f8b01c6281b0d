/*
 * Callback that receives a new start and end pair of integers.
 */
package com.solrivio.geoworld.ui.widget;

public interface RangeListener {

    void onRangeChanged(int start, int end);
}
