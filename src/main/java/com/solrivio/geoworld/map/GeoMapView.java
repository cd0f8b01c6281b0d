package com.solrivio.geoworld.map;

import com.solrivio.geoworld.model.geo.GeoLatLng;
import com.solrivio.geoworld.model.geo.MapView2;
import com.solrivio.geoworld.model.geo.PointShape;

/**
 * Map view contract whose attach target is a MapView2 instance.
 */
public interface GeoMapView extends PresenterView<MapView2> {

    void addLayerTable(String tableName);

    void onMapClick(GeoLatLng point);

    boolean onShapeClick(PointShape shape);
}
