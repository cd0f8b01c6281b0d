/*
 * Stand-in for the fork's Projection.getUnits() of the app's proj4j fork: org.osgeo:proj4j 0.1.0
 * keeps the horizontal unit in a protected field, readable from this package.
 */
package org.osgeo.proj4j.proj;

import org.osgeo.proj4j.units.Unit;
import org.osgeo.proj4j.units.Units;

public final class ProjectionUnits {

    private ProjectionUnits() {
    }

    public static Unit getUnits(Projection projection) {
        return projection.unit != null ? projection.unit : Units.METRES;
    }
}
