/*
 * Loads map features from stored layer tables and draws them as markers on a MapScreen. attach is
 * the entry point: it records the map and its marker factory and builds layers from the table
 * names saved in preferences. It then turns each interactive layer's feature stream into shapes
 * through FeatureToShapeMapper and merges all streams into one subscription. LoadCounter,
 * LoadErrorHandler and LoadCompletionHandler share that subscription and the presenter's map; the
 * completion path reports the count and calls zoomToFeatures. Table names added through
 * addLayerTable are only saved, and the next attach reads them.
 */
package com.solrivio.geoworld.map;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.solrivio.geocoord.data.SrsRepository;
import com.solrivio.geocoord.ui.CoordinateFormatter;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.dao.SQLiteFeatureDao;
import com.solrivio.geoworld.model.Feature;
import com.solrivio.geoworld.model.FeatureType;
import com.solrivio.geoworld.model.geo.DaoFeatureLayer;
import com.solrivio.geoworld.model.geo.FeatureShape;
import com.solrivio.geoworld.model.geo.GeoLatLng;
import com.solrivio.geoworld.model.geo.GeoLatLngBounds;
import com.solrivio.geoworld.model.geo.GeoLatLngBoundsBuilder;
import com.solrivio.geoworld.model.geo.GeoLatLngConverter;
import com.solrivio.geoworld.model.geo.InteractiveLayer;
import com.solrivio.geoworld.model.geo.Layer;
import com.solrivio.geoworld.model.geo.LayerRef;
import com.solrivio.geoworld.model.geo.MapScreen;
import com.solrivio.geoworld.model.geo.MarkerData;
import com.solrivio.geoworld.model.geo.MarkerDataFactoryBase;
import com.solrivio.geoworld.model.geo.MarkerHandleBase;
import com.solrivio.geoworld.model.geo.PointShape;
import com.solrivio.geoworld.model.geo.SelectablePointShape;
import com.solrivio.geoworld.model.geo.Shape;
import com.solrivio.geoworld.provider.CustomSrsUri;
import com.solrivio.geoworld.util.AppPreferences;
import com.solrivio.geoworld.util.CollectionUtils;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.FragmentEvent;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.spatialite.database.SQLiteDatabase;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/** {@link GeoMapPresenter} is responsible for creating and rendering {@link com.solrivio.geoworld.model.geo.FeatureShape}s based on the provided {@link com.solrivio.geoworld.model.geo.InteractiveLayer} layers. */
public class GeoMapPresenter implements GeoMapView {

    /**
     * Layers known to the presenter; addLayer keeps out entries already present by equals, and
     * zoomToFeatures reads the list for bounds.
     */
    protected final List<Layer> layers = new ArrayList<Layer>(4);
    /**
     * Preference key under which table names are stored as one ';'-joined string.
     */
    private static String layerTablesKey = "layerTables";
    protected MapScreen map;

    /**
     * While false, its default, every point feature gets a plain PointShape with its own marker;
     * only true gives SelectablePointShape and clustering.
     */
    protected boolean pointShapesEnabled = false;
    protected Observable<FragmentEvent> lifecycle;
    protected SrsRepository dataRepository;
    protected CoordinateFormatter shapeFormatter;
    protected MarkerDataFactoryBase shapeOptionsFactory;

    public GeoMapPresenter(Observable<FragmentEvent> lifecycle, SrsRepository dataRepository) {
        this.lifecycle = lifecycle;
        this.dataRepository = dataRepository;

        // The formatter comes from the app's data store and supplies marker titles and snippets.
        shapeFormatter = GeoWorldApp.getInstance().getDataStore().getListener();
    }

    @Override
    public void attach(MapScreen map) {
        // map and shapeOptionsFactory must be set before loading starts, because drawing each
        // shape uses both.
        this.map = map;
        shapeOptionsFactory = map.getDataSource();

        List<Observable<Shape>> featureLoaders = new ArrayList<Observable<Shape>>(4);
        // Every layer is registered for zooming, but only interactive layers contribute a feature
        // stream to load.
        for (Layer layer : getLayers()) {
            addLayer(layer);
            if (layer instanceof InteractiveLayer) {
                InteractiveLayer interactiveLayer = (InteractiveLayer) layer;
                Observable<Shape> shapeObservable = interactiveLayer.observeFeatures().map(new FeatureToShapeMapper(this, interactiveLayer));
                featureLoaders.add(shapeObservable);
            }
        }
        loadFeatures(featureLoaders);

        // force redraw
        map.redraw();
    }

    protected List<Layer> getLayers() {
        // Subclasses override this to supply their own layers; createLayers is private, so an
        // override replaces it entirely.
        return createLayers();
    }

    private List<Layer> createLayers() {
        SQLiteDatabase db = GeoWorldApp.getWritableDb();

        //create layers from the provided database table names (if any)
        String[] layerTables = getLayerTables();
        List<Layer> layers = new ArrayList<Layer>(layerTables.length);

        for (String table : layerTables) {
            // A table name with no matching feature type is skipped, so a stale preference entry
            // yields no layer rather than an error.
            FeatureType featureType = GeoWorldApp.getInstance().getDao().findFeatureType(table);
            if (featureType != null) {
                SQLiteFeatureDao dao = new SQLiteFeatureDao(db, featureType);
                Layer layer = new DaoFeatureLayer(dao);
                layers.add(layer);
            }
        }

        return layers;
    }

    private void loadFeatures(List<Observable<Shape>> featureLoaders) {
        // Shared by LoadCounter, which increments it for each emitted item, null shapes included,
        // and LoadCompletionHandler, which reads the total. With no interactive layers the merge
        // completes at once and the count is 0.
        final AtomicInteger counter = new AtomicInteger();

        // The subscription is tied to the lifecycle passed to the constructor, ending at
        // FragmentEvent.DESTROY. LoadCompletionHandler runs only when loading completes without error, so a
        // failed load shows an error and does not zoom.
        Observable.merge(featureLoaders)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.<Shape>bindUntilFragmentEvent(lifecycle, FragmentEvent.DESTROY))
                .subscribe(new LoadCounter(this, counter), new LoadErrorHandler(this), new LoadCompletionHandler(this, counter));
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void addLayerTable(String tableName) {
        persistLayerTable(tableName);
    }

    /** Save the specified layer table as a user preference. A user preference with key {@link #layerTablesKey} is used for storage. */
    private void persistLayerTable(String tableName) {
        // Example: with "roads;wells" stored, adding "lakes" saves "roads;wells;lakes", while
        // adding "roads" again saves nothing.
        ArrayList<String> tables = CollectionUtils.asArrayList(getLayerTables());
        if (!tables.contains(tableName)) {
            tables.add(tableName);
            AppPreferences.putString(layerTablesKey, TextUtils.join(";", tables));
        }
    }

    /** Loads previously stored layer tables (if any). A user preference with key {@link #layerTablesKey} is used for retrieval. */
    private String[] getLayerTables() {
        String tables = AppPreferences.getString(layerTablesKey, "");
        // A missing or empty preference yields no tables; otherwise the string is split on ';', so
        // a table name must not contain ';'.
        return ("".equals(tables)) ? new String[0] : tables.split(";");
    }

    public void addLayer(Layer layer) {
        // Equality is decided by the layer's equals; without this check a layer could be listed
        // twice and its bounds included twice.
        if (!layers.contains(layer)) {
            this.layers.add(layer);
        }
    }

    FeatureShape createShape(LayerRef layer, Feature feature) {
        FeatureShape shape = null;
        Geometry geom = feature.getGeometry();
        if (geom != null) {
            // Only Point geometries become shapes; other types are logged and give null, as does a
            // feature with no geometry.
            if (geom instanceof Point) {
                Point point = (Point) geom;
                GeoLatLng latLng = GeoLatLngConverter.toGeoLatLng(point);
                shape = isPointFeature(feature, geom)
                        ? new SelectablePointShape(layer, feature.getIdAsString(), latLng)
                        : new PointShape(layer, feature.getIdAsString(), latLng);
            } else {
                Log.w("GeoMapPresenter", "Unsupported geometry type " + geom.getGeometryType());
            }
        }

        return shape;
    }

    void updateShape(Feature feature, Shape shape) {
        // The selectable check sits inside the PointShape branch, so it applies only to selectable
        // shapes that are also PointShapes. These go to the map's clustering, while other point
        // shapes get an individual marker whose handle is kept for onShapeClick.
        if (shape instanceof PointShape) {
            final PointShape pntShape = (PointShape) shape;
            if (shape instanceof SelectablePointShape) {
                final MarkerData shapeOptions = createPointShapeOptions(pntShape, feature);
                map.addClusterItem((SelectablePointShape) shape, shapeOptions);
            } else {
                final MarkerData shapeOptions = createPointShapeOptions(pntShape, feature);
                pntShape.setMarkerHandle(map.addMarker(shapeOptions));
            }
        }

        LayerRef layer = shape.getLayer();
        // The layer is told about the shape only if it accepts it.
        if (layer instanceof InteractiveLayer) {
            InteractiveLayer interactiveLayer = (InteractiveLayer) layer;
            if (interactiveLayer != null && interactiveLayer.accepts(shape)) {
                interactiveLayer.onShapeCreated(feature, shape);
            }
        }
    }

    protected MarkerData createPointShapeOptions(PointShape pntShape, Feature feature) {
        String title = shapeFormatter.formatFeature(feature);
        String snippet = null;
        // Any failure while getting the point or its projection leaves the snippet null; the
        // marker is still built with its title and position.
        try {
            Point pnt = feature.getPoint();
            CoordinateReferenceSystem crs = getProjectionOf(pntShape);
            // Snippet lines are separated by "<br/>", and whether the repository is commercial is
            // passed on to the formatter.
            snippet = shapeFormatter.formatPoint(pnt, crs, true, "<br/>", dataRepository.isCommercial());

        } catch (Exception e) {
            Log.e("GeoMapPresenter", "getNewPointShapeOptions: Failed to retrieve point from feature", e);
        }

        return shapeOptionsFactory.newMarkerData()
                .setPosition(pntShape.getPosition())
                .setTitle(title)
                .setSnippet(snippet);
    }

    public void zoomToFeatures() {
        // Created lazily so that when no enabled layer has bounds the map is not zoomed at all.
        GeoLatLngBoundsBuilder builder = null;

        // include the enabled layer's bounds.
        for (Layer layer : layers) {
            if (layer.isEnabled()) {
                GeoLatLngBounds bounds = layer.getBounds();
                if (bounds != null) {
                    if (builder == null) {
                        builder = new GeoLatLngBoundsBuilder();
                    }
                    builder.include(bounds);
                }
            }
        }

        if (builder != null) {
            map.zoomToBounds(builder.build());
        }
    }

    @Override
    public void onMapClick(GeoLatLng point) {
        map.hideBottomSheet(null);
    }

    @Override
    public boolean onShapeClick(PointShape shape) {
        MarkerHandleBase markerHandle = shape.getMarkerHandle();
        // Selects the marker only when it exists and its info window is not already shown; the
        // method returns true in every case.
        if (markerHandle != null && !markerHandle.isInfoWindowShown()) {
            markerHandle.select();
        }
        return true;
    }

    protected boolean isPointFeature(Feature feature, Geometry geometry) {
        return (this.pointShapesEnabled && geometry instanceof Point);
    }

    protected CoordinateReferenceSystem getProjectionOf(Shape shape) {
        return this.loadProjection(shape.getLayer().getSrid());
    }

    protected CoordinateReferenceSystem loadProjection(int epsg) {
        CoordinateReferenceSystem crs = null;
        // An SRID of 0 or less skips the lookup and gives null. For example, srid 4326 is looked
        // up through the custom SRS URI built from the string "4326".
        if (epsg > 0) {
            Uri crsUri = CustomSrsUri.forSrid(String.valueOf(epsg));
            crs = dataRepository.getProvider().getCrs(crsUri);
        }

        return crs;
    }

}
