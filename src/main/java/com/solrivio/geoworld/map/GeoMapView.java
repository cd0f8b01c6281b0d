package com.solrivio.geoworld.map;

import com.solrivio.geoworld.model.geo.GeoLatLng;
import com.solrivio.geoworld.model.geo.MapScreen;
import com.solrivio.geoworld.model.geo.PointShape;

/**
 * Map view contract whose attach target is a MapScreen instance.
 */
public interface GeoMapView extends PresenterView<MapScreen> {

    void addLayerTable(String tableName);

    void onMapClick(GeoLatLng point);

    boolean onShapeClick(PointShape shape);
}
