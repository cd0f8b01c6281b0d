/*
 * Three constants, whose declaration order fixes each one's ordinal.
 */
package com.solrivio.geoworld.ui;

/**
 * How a list lays out its items: one column, a grid, or a staggered grid.
 */
public enum ViewMode {
    LIST, GRID, STAGGERED_GRID
}
