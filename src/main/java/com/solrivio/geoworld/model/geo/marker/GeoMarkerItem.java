/*
 * Pairs a selectable point shape with its marker settings for clustering; equality still depends
 * only on the shape, so two items with different marker data but the same shape compare equal.
 */
package com.solrivio.geoworld.model.geo.marker;

import com.solrivio.geoworld.model.geo.SelectablePointShape;

public final class GeoMarkerItem extends GeoItemBase<SelectablePointShape>
{
    private final MarkerDataImpl marker;


    public GeoMarkerItem(SelectablePointShape geo, MarkerDataImpl marker)
    {
        super(geo);
        this.marker = marker;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    public MarkerDataImpl getMarker() {
        return marker;
    }
}
