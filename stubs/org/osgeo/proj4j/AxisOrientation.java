/*
 * Stand-in for the axis-orientation type of the app's proj4j fork (not in org.osgeo:proj4j
 * 0.1.0): the two orientations the code compares, read from the +axis parameter.
 */
package org.osgeo.proj4j;

public enum AxisOrientation {
    EAST_NORTH_UP,
    WEST_SOUTH_UP
}
