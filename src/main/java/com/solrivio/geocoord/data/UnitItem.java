/*
 * Pairs a proj4j unit with a display label. toString returns the label so a list or spinner that
 * prints items shows it, while getUnit keeps the unit.
 */
package com.solrivio.geocoord.data;

import org.osgeo.proj4j.units.Unit;

/**
 * A unit with its display label, as an entry of a unit spinner.
 */
public class UnitItem {
    private final Unit unit;
    private final String label;

    private UnitItem(Unit unit, String label) {
        this.unit = unit;
        this.label = label;
    }

    public static UnitItem create(Unit unit, String label) {
        return new UnitItem(unit, label);
    }

    public Unit getUnit() {
        return unit;
    }

    @Override
    public String toString() {
        return label;
    }
}
