/*
 * Shows one Transformation as text: its id, its creation time, and its stored point in both the
 * source and target coordinate systems, with each system's name, X/Y values and elevation.
 * Construction inflates the layout, binds the view fields, and fetches the shared formatter, a
 * projection loader and the transformation API. setTransformation loads both coordinate systems
 * first and then redraws every field through updateViews, which depends on those systems. A null
 * item clears all fields, and a transform or projection failure is logged while the values not yet
 * computed stay empty.
 */
package com.solrivio.geocoord.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.exceptions.TransformException;
import com.solrivio.geocoord.provider.ProjectionDataHelper;
import com.solrivio.geocoord.transform.TransformationApi;
import com.solrivio.geocoord.ui.CoordinateFormatter;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.commercial.CommercialGate;
import com.solrivio.geoworld.model.Transformation;
import com.solrivio.geoworld.provider.CustomSrsUri;
import com.solrivio.geoworld.util.GeoLog;
import com.vividsolutions.jts.geom.Point;

import java.text.DecimalFormat;
import java.util.Locale;

import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.Proj4jException;
import org.osgeo.proj4j.units.DegreeUnit;
import org.osgeo.proj4j.proj.ProjectionUnits;
import org.osgeo.proj4j.units.Unit;

/**
 * {@link Transformation} rendered as plain text view, displaying just essentials.
 */
public class SimpleTransformView extends FrameLayout {
    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.src_srs)
    TextView mTextSrcSrs;

    @Bind(R.id.x1)
    TextView mSrcX;

    @Bind(R.id.y1)
    TextView mSrcY;

    @Bind(R.id.elev1)
    TextView mSrcElev;

    @Bind(R.id.tgt_srs)
    TextView mTextTgtSrs;

    @Bind(R.id.x2)
    TextView mTgtX;

    @Bind(R.id.y2)
    TextView mTgtY;

    @Bind(R.id.elev2)
    TextView mTgtElev;

    @Bind(R.id.created_at)
    TextView mCreatedAt;

    /**
     * Both coordinate-system fields below are reset together with this field in setTransformation,
     * so they always match the current item or are null.
     */
    private Transformation transformation;
    private CoordinateFormatter unitFormatter;
    private TransformationApi transformer;
    private CoordinateReferenceSystem sourceSrs;
    private CoordinateReferenceSystem targetSrs;
    private ProjectionDataHelper srsLoader;

    /**
     * The default locale is read once, when the class loads, so later locale changes do not affect
     * the date text.
     */
    private final static org.joda.time.format.DateTimeFormatter dateFormatter =
            org.joda.time.format.DateTimeFormat.mediumDateTime().withLocale(Locale.getDefault());
    private static final DecimalFormat elevationFormat = new DecimalFormat("\u00b1#.#");

    public SimpleTransformView(Context context) {
        super(context);
        initViews();
    }

    public SimpleTransformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SimpleTransformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflation must come before ButterKnife.bind, because binding looks up the views among the
     * children just added.
     */
    private void initViews() {
        inflate(getContext(), R.layout.transform_simple2, this);
        ButterKnife.bind(this);

        // The data store's listener object is used as the CoordinateFormatter for every value
        // shown.
        unitFormatter = GeoWorldApp.getInstance().getDataStore().getListener();
        srsLoader = new ProjectionDataHelper(getContext());
        transformer = TransformationApi.getInstance();
    }

    /**
     * Sets the transformation and refreshes the displayed values.
     *
     * @param item {@link Transformation} that will be used as the data source for this view.
     */
    public void setTransformation(Transformation item) {
        // The item is stored before its coordinate systems load, so updateViews always reads the
        // new item even when it is null.
        transformation = item;

        if (item != null) {
            loadSrs(item);
        } else {
            sourceSrs = null;
            targetSrs = null;
        }

        updateViews();
    }

    private void loadSrs(Transformation item) {
        // The Integer SRID becomes a decimal string in a custom SRS URI; for example, SRID 25
        // gives the string "25".
        Uri srcUri = CustomSrsUri.buildUri(String.valueOf(item.getSourceSRID().intValue()));
        sourceSrs = srsLoader.getCrs(srcUri);

        Uri tgtUri = CustomSrsUri.buildUri(String.valueOf(item.getTargetSRID().intValue()));
        targetSrs = srsLoader.getCrs(tgtUri);
    }

    /**
     * Update all components of the view to display the data of the set transformation object
     */
    private void updateViews() {
        // Every display string starts as null. Any value not reached, because there is no item or
        // an exception occurs, then shows as empty text.
        String title = null;
        String srcName = null;
        String srcX = null;
        String srcY = null;
        String srcElev = null;
        String tgtName = null;
        String tgtX = null;
        String tgtY = null;
        String tgtElev = null;
        String ts = null;

        if (transformation != null) {
            try {
                // The stored geometry must be a Point. A failed cast is not among the exception
                // types caught below.
                Point geo = (Point) transformation.getGeometry();
                // The same stored geometry is transformed once into the source SRID and once into
                // the target SRID, and each result feeds its own column.
                Point geoSrc =
                        transformer.transformGeometry(geo, transformation.getSourceSRID().intValue());
                Point geoTgt =
                        transformer.transformGeometry(geo, transformation.getTargetSRID().intValue());

                // Locale.US keeps the digits stable; item 42 gives "Transformation #42".
                title = String.format(Locale.US, "Transformation #%d", transformation.getId());

                srcName = sourceSrs.getName();
                Unit srcUnit = ProjectionUnits.getUnits(sourceSrs.getProjection());
                Unit srcElevUnit = sourceSrs.getVerticalUnit();

                // For degree-based systems, the X field shows the point's Y formatted as a
                // latitude and the Y field shows its X, so latitude comes first. Other units are
                // formatted in the system's own unit, with Y signed.
                if (srcUnit instanceof DegreeUnit) {
                    srcX = unitFormatter.formatLatitude(geoSrc.getY(), false);
                    srcY = unitFormatter.formatCoordinate(geoSrc.getX(), false);
                } else {
                    srcX = unitFormatter.formatValue(geoSrc.getX(), srcUnit, false);
                    srcY = unitFormatter.formatSignedValue(geoSrc.getY(), srcUnit, false);
                }

                // Elevation comes from the point's Z coordinate and is formatted with the system's
                // vertical unit.
                srcElev = unitFormatter.formatPlainValue(geoSrc.getCoordinate().z, srcElevUnit, false);

                tgtName = targetSrs.getName();
                Unit tgtUnit = ProjectionUnits.getUnits(targetSrs.getProjection());
                Unit tgtElevUnit = targetSrs.getVerticalUnit();

                if (tgtUnit instanceof DegreeUnit) {
                    tgtX = unitFormatter.formatLatitude(geoTgt.getY(), false);
                    tgtY = unitFormatter.formatCoordinate(geoTgt.getX(), false);
                } else {
                    tgtX = unitFormatter.formatValue(geoTgt.getX(), tgtUnit, false);
                    tgtY = unitFormatter.formatSignedValue(geoTgt.getY(), tgtUnit, false);
                }

                tgtElev = unitFormatter.formatPlainValue(geoTgt.getCoordinate().z, tgtElevUnit, false);
                ts = transformation.getCreatedAt().toString(dateFormatter);
            } catch (TransformException | Proj4jException e) {
                GeoLog.error("SimpleTransformView", "Failed to reproduce transformation", e);
            }
        }

        mTitle.setText(title);
        mCreatedAt.setText(ts);

        mTextSrcSrs.setText(srcName);
        mSrcX.setText(srcX);
        mSrcY.setText(srcY);

        mTextTgtSrs.setText(tgtName);
        mTgtX.setText(tgtX);
        mTgtY.setText(tgtY);

        // Elevations are shown only when the commercial feature is enabled; otherwise both fields
        // show a fixed not-available string.
        if (CommercialGate.isFeatureEnabled()) {
            mSrcElev.setText(srcElev);
            mTgtElev.setText(tgtElev);
        } else {
            mSrcElev.setText(R.string.elev_na_pro);
            mTgtElev.setText(R.string.elev_na_pro);
        }
    }
}
