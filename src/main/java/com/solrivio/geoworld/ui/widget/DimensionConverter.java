/*
 * Single-method interface that maps one integer value to another.
 */
package com.solrivio.geoworld.ui.widget;

public interface DimensionConverter {

    int convert(int value);
}
