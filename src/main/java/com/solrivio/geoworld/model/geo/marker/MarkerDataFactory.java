/*
 * Creates the Maps-backed MarkerData implementation, each call returning a new instance with its
 * own MarkerOptions.
 */
package com.solrivio.geoworld.model.geo.marker;

import com.solrivio.geoworld.model.geo.MarkerData;
import com.solrivio.geoworld.model.geo.MarkerDataFactoryBase;

public class MarkerDataFactory implements MarkerDataFactoryBase
{
    @Override
    public MarkerData newMarkerData() {
        return new MarkerDataImpl();
    }
}
