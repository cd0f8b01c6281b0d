/*
 * Shows transformation records on the map as point markers, reusing the loading flow of
 * GeoMapPresenter. Instead of saved table names, it uses one layer built from the
 * "transformations" feature type. Marker titles and snippets describe each transformation's source
 * and target coordinate systems. While markers are built during loading, the point of the
 * transformation chosen with setTransformationId is recorded, and the later zoomToFeatures call
 * zooms to that point instead of to all layer bounds.
 */
package com.solrivio.geoworld.map;

import com.solrivio.geocoord.data.SrsRepository;
import com.solrivio.geocoord.transform.TransformationApi;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.dao.SQLiteFeatureDao;
import com.solrivio.geoworld.dao.TransformationDao;
import com.solrivio.geoworld.model.Feature;
import com.solrivio.geoworld.model.FeatureType;
import com.solrivio.geoworld.model.geo.DaoFeatureLayer;
import com.solrivio.geoworld.model.geo.GeoLatLng;
import com.solrivio.geoworld.model.geo.GeoLatLngBounds;
import com.solrivio.geoworld.model.geo.Layer;
import com.solrivio.geoworld.model.geo.MapScreen;
import com.solrivio.geoworld.model.geo.MarkerData;
import com.solrivio.geoworld.model.geo.PointShape;
import com.trello.rxlifecycle.FragmentEvent;
import com.vividsolutions.jts.geom.Point;

import java.util.ArrayList;
import java.util.List;

import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.spatialite.database.SQLiteDatabase;

import rx.Observable;

/** Extends {@link GeoMapPresenter} for transformation databases. */
public class TransformationMapPresenter extends GeoMapPresenter {

    /**
     * This initializer can read dataRepository because field initializers run after the superclass
     * constructor has assigned it; the constructor then assigns the same value again.
     */
    private TransformationApi crsRegistry = dataRepository.getProjectionManager();
    private DaoFeatureLayer transformationLayer;
    /**
     * Compared as a string with each feature's id; this class uses it only to pick the zoom
     * target, not to filter features.
     */
    private long transformationId = -1;
    private GeoLatLng transformationPosition;

    public TransformationMapPresenter(Observable<FragmentEvent> lifecycle, SrsRepository dataRepository) {
        super(lifecycle, dataRepository);
        this.crsRegistry = dataRepository.getProjectionManager();
    }

    @Override
    public void attach(MapScreen map) {
        super.attach(map);
    }

    /** The transformation to show; -1 shows them all. */
    public void setTransformationId(long transformationId) {
        this.transformationId = transformationId;
    }

    /** With a transformation to show whose point was loaded, the map zooms to that point. */
    @Override
    public void zoomToFeatures() {
        if (transformationPosition != null) {
            // Bounds whose two corners are the same recorded point zoom onto that single point.
            map.zoomToBounds(new GeoLatLngBounds(transformationPosition, transformationPosition));
        } else {
            super.zoomToFeatures();
        }
    }

    @Override
    protected List<Layer> getLayers() {
        // Replaces the base layer list; the base createLayers is private, so only this method
        // decides the layers, and saved preference tables are ignored.
        return createLayers();
    }

    private List<Layer> createLayers() {
        SQLiteDatabase db = GeoWorldApp.getWritableDb();

        //transformation database only has one layer
        List<Layer> layers = new ArrayList<Layer>(1);
        FeatureType featureType = GeoWorldApp.getInstance().getDao().findFeatureType("transformations");
        SQLiteFeatureDao dao = new SQLiteFeatureDao(db, featureType);
        // Kept in a field as well as returned in the list.
        transformationLayer = new DaoFeatureLayer(dao);
        layers.add(transformationLayer);

        return layers;
    }

    /** Returns new {@link MarkerData} for a specific {@link PointShape} and {@link Feature}. */
    @Override
    protected MarkerData createPointShapeOptions(PointShape pointShape, Feature feature) {
        String title = shapeFormatter.formatTransformation(feature);
        // Example: with id 42, the feature whose id string is "42" sets the zoom position. This
        // runs while loading, before the completion handler calls zoomToFeatures.
        if (String.valueOf(transformationId).equals(feature.getIdAsString())) {
            transformationPosition = pointShape.getPosition();
        }
        String snippet = buildTransformationLabel(pointShape, feature);

        return shapeOptionsFactory.newMarkerData()
                .setPosition(pointShape.getPosition())
                .setTitle(title)
                .setSnippet(snippet);
    }

    private String buildTransformationLabel(PointShape pointShape, Feature feature) {
        //get source point
        Point pnt = feature.getPoint();

        //get source CRS projection
        int srcSrid = feature.getInteger(TransformationDao.Properties.SourceSRID.columnName);
        // The source and target SRIDs come from the feature's columns named by TransformationDao.
        // A lookup that throws leaves its CRS null, and an SRID of 0 or less gives null without a
        // lookup.
        CoordinateReferenceSystem srcCrs = null;
        try {
            srcCrs = this.loadProjection(srcSrid);
        } catch (Exception e) {

        }

        //get tgt CRS projection
        int tgtSrid = feature.getInteger(TransformationDao.Properties.TargetSRID.columnName);
        CoordinateReferenceSystem tgtCrs = null;
        try {
            tgtCrs = this.loadProjection(tgtSrid);
        } catch (Exception e) {

        }

        //source point + crs, tgt point + crs, identifiers only for non-commercial use
        boolean identifiers = !dataRepository.isCommercial();
        // Identifier text is requested only when the repository is not commercial.
        String coordinates = shapeFormatter.formatGeometry(pnt, srcCrs, tgtCrs, identifiers);

        return coordinates;
    }
}
