/*
 * Callback interface that receives a rectangle as four integer edges.
 */
package com.solrivio.geoworld.ui.widget;

public interface BoundsListener {

    void onBoundsChanged(int left, int top, int right, int bottom);
}
