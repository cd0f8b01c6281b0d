/*
 * Lets the user view and edit the source and target coordinate reference systems of a
 * transformation, with one block of widgets for each side. The URIs of both systems live in the
 * shared SrsRepository; each edit reads the stored description through
 * ProjectionDataHelper.readCustomSrs, changes one field, writes it back with updateSrs, and then
 * refreshBoth rebuilds both sides from the stored CRS. Datum, projection, grid and SRS choices go
 * to picker activities started for a result, and onActivityResult routes each request code back to
 * the matching side. Systems that are not custom are read-only: their controls are made
 * unclickable and their touches go to onTouch, which warns instead of editing. The host activity
 * must implement FragmentMarker and must be a BaseActivity.
 */
package com.solrivio.geocoord.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solrivio.common.util.GeoUtils;
import com.solrivio.geocoord.R;
import com.solrivio.geocoord.activities.DatumListActivity;
import com.solrivio.geocoord.activities.GridListActivity;
import com.solrivio.geocoord.activities.ProjectionEditActivity;
import com.solrivio.geocoord.activities.SrsListActivity;
import com.solrivio.geocoord.data.Grid;
import com.solrivio.geocoord.data.ProjParam;
import com.solrivio.geocoord.data.ProjectionInfo;
import com.solrivio.geocoord.data.SrsInfo;
import com.solrivio.geocoord.data.SrsRepository;
import com.solrivio.geocoord.data.UnitItem;
import com.solrivio.geocoord.provider.ProjectionContract;
import com.solrivio.geocoord.provider.ProjectionDataHelper;
import com.solrivio.geocoord.ui.widget.Proj4EditText;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.activities.BaseActivity;
import com.solrivio.geoworld.commercial.CommercialGate;
import com.solrivio.geoworld.fragments.LocationAwareFragment;
import com.solrivio.geoworld.provider.CustomSrsUri;
import com.solrivio.geoworld.ui.SimpleCallback;
import com.solrivio.geoworld.ui.widget.ListLayout;
import com.solrivio.geoworld.util.AnalyticsTracker;
import com.solrivio.geoworld.util.GeoLog;
import com.solrivio.geoworld.util.ViewAnimations;
import com.joanzapata.iconify.widget.IconButton;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.datum.Datum;
import org.osgeo.proj4j.datum.Ellipsoid;
import org.osgeo.proj4j.proj.LongLatProjection;
import org.osgeo.proj4j.proj.Projection;
import org.osgeo.proj4j.proj.ProjectionUnits;
import org.osgeo.proj4j.units.DegreeUnit;
import org.osgeo.proj4j.units.Unit;

/**
 * Implements the click, touch, spinner and preference listener interfaces and SimpleCallback so
 * that every widget on both sides can share this one instance as its handler. The methods tell the
 * source side from the target side by widget id or by list tag.
 */
public class TransformConfigFragment extends LocationAwareFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener,
        View.OnClickListener, View.OnTouchListener,
                   AdapterView.OnItemSelectedListener,
                   SimpleCallback
{
    /**
     * Public simple class name, used in the error message thrown when the host activity does not
     * implement FragmentMarker.
     */
    public static final String simpleClassName = TransformConfigFragment.class.getSimpleName();
    private static final String logTag = GeoLog.tagFor(TransformConfigFragment.class);


    /*
     * Subcomponents
     */
    private final TransformViewHolder sourceViews = new TransformViewHolder();
    /**
     * sourceViews and targetViews hold the same set of widget references, one set per side.
     * Keeping both sides in one holder type lets populateViews fill either side with the same
     * code.
     */
    private final TransformViewHolder targetViews = new TransformViewHolder();


    /*
     * GUI
     */
    private boolean        boxesVisible;
    /**
     * These detail sections are shown or hidden together by setBoxesVisible. They are bound in
     * onActivityCreated, so they stay null until then.
     */
    private ViewGroup      projParamsBox, horizUnitsBox,
                           vertUnitsBox, axisBox, nadgridBox, vgridBox, proj4Box;
    /**
     * Holds the current source and target URIs for the app. It is taken from the application in
     * onAttach and read by getSourceUri and getTargetUri on every refresh.
     */
    private SrsRepository  srsRepository;


    /**
     * Set in onAttach from the host activity. The cast there guarantees that any attached host
     * implements FragmentMarker.
     */
    private FragmentMarker   listener;
    private GeoWorldApp app2;
    /**
     * Data helper for reading and writing custom SRS descriptions and for building CRS objects
     * from URIs. It is created once per attach.
     */
    private ProjectionDataHelper provider;


	@Override
 	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	/**
	 * Resolves the shared repository before any view code runs, because onActivityCreated calls
	 * refreshBoth, which needs srsRepository and provider.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        app2 = (GeoWorldApp)activity.getApplication();
        srsRepository = app2.getDataStore();
        provider = new ProjectionDataHelper(activity);

        // A host that does not implement FragmentMarker fails here with a ClassCastException whose
        // message names the required interface, rather than failing later at first use.
        try {
			listener = (FragmentMarker) activity;
		} catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + TransformConfigFragment.simpleClassName
                    + "." + FragmentMarker.class.getSimpleName());
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle bundle) {
        // The layout is inflated with no parent and without attaching it, so the fragment manager
        // adds the returned view itself.
        return layoutInflater.inflate(R.layout.fragment_transform_config, null, false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_srs2, menu);
	}

    /**
     * Only the swap item is handled here. Every other menu item falls through to the default
     * handling, and its result is returned unchanged.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result;

        if (menuItem.getItemId() == R.id.action_swap_srs) {
            swapSrs();
            result = true;
        } else {
            result = super.onOptionsItemSelected(menuItem);
        }

        return result;
    }

    /**
     * Binds the widgets of both sides, wires this fragment as their listener and then fills them.
     * The views must exist before refreshBoth runs, so this work happens here rather than in
     * onAttach.
     */
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        android.view.View rootView = getView();

        projParamsBox = (ViewGroup) rootView.findViewById(R.id.box_proj_params);
        nadgridBox = (ViewGroup) rootView.findViewById(R.id.box_nadgrids);
        vgridBox = (ViewGroup) rootView.findViewById(R.id.box_vgrids);
        horizUnitsBox = (ViewGroup) rootView.findViewById(R.id.box_hunits);
        vertUnitsBox = (ViewGroup) rootView.findViewById(R.id.box_vunits);
        axisBox = (ViewGroup) rootView.findViewById(R.id.box_axis);
        proj4Box = (ViewGroup) rootView.findViewById(R.id.box_proj4);

        //noinspection All
        TransformViewHolder view = sourceViews;
        // Source side: each widget gets its own source-specific id so that onClick and
        // onItemSelected can tell which side a click or selection came from.
        view.applyButton = (Button) rootView.findViewById(R.id.btn_src_srs_name);
        view.applyButton.setOnClickListener(this);
        view.sourceLabel = (TextView) rootView.findViewById(R.id.text_src_ellps);
        view.targetLabel = (TextView) rootView.findViewById(R.id.text_src_datum);
        view.datumButton = (Button) rootView.findViewById(R.id.btn_src_datum);
        view.datumButton.setOnClickListener(this);
        view.projButton = (Button) rootView.findViewById(R.id.btn_src_proj);
        view.projButton.setOnClickListener(this);
        view.projLatLonButton = (Button) rootView.findViewById(R.id.btn_src_proj_latlon);
        view.projLatLonButton.setOnClickListener(this);
        view.projUtmButton = (Button) rootView.findViewById(R.id.btn_src_proj_utm);
        view.projUtmButton.setOnClickListener(this);
        view.lon0View = (TextView) rootView.findViewById(R.id.text_src_lon0);
        view.lat0View = (TextView) rootView.findViewById(R.id.text_src_lat0);
        view.falseEastingView = (TextView) rootView.findViewById(R.id.text_src_false_easting);
        view.falseNorthingView = (TextView) rootView.findViewById(R.id.text_src_false_northing);
        view.scaleFactorView = (TextView) rootView.findViewById(R.id.text_src_scale_factor);
        view.hgridsView = (TextView) rootView.findViewById(R.id.text_src_hgrids);
        view.hgridsInfoButton = (ImageButton) rootView.findViewById(R.id.btn_src_hgrids_info);
        view.hgridList = (ListLayout) rootView.findViewById(R.id.src_hgrid_list);
        view.addNadGridButton = (IconButton) rootView.findViewById(R.id.btn_src_add_nad_grid);
        // The "{md-add}" token is an icon placeholder that the icon button widget renders in front
        // of the localized "add grid" text.
        view.addNadGridButton.setText("{md-add} " + getString(R.string.add_grid));
        view.addNadGridButton.setOnClickListener(this);
        view.vgridsView = (TextView) rootView.findViewById(R.id.text_src_vgrids);
        view.vgridsInfoButton= (ImageButton) rootView.findViewById(R.id.btn_src_vgrids_info);
        view.vgridList = (ListLayout) rootView.findViewById(R.id.src_vgrid_list);
        view.addGeoidGridButton  = (IconButton) rootView.findViewById(R.id.btn_src_add_geoid_grid);
        view.addGeoidGridButton.setText("{md-add} " + getString(R.string.add_grid));
        view.addGeoidGridButton.setOnClickListener(this);
        view.axisSpinner = (Spinner) rootView.findViewById(R.id.spinner_src_axis);
        view.unitsSpinner = (Spinner) rootView.findViewById(R.id.spinner_src_units);
        view.vunitsSpinner = (Spinner) rootView.findViewById(R.id.spinner_src_vunits);
        view.proj4Text = (Proj4EditText) rootView.findViewById(R.id.edit_src_proj4);

        // The same local variable is reused for the target side. The field assignments mirror the
        // source block exactly, but with the target ids.
        view = targetViews;
        view.applyButton = (Button) rootView.findViewById(R.id.btn_tgt_srs_name);
        view.applyButton.setOnClickListener(this);
        view.sourceLabel = (TextView) rootView.findViewById(R.id.text_tgt_ellps);
        view.targetLabel = (TextView) rootView.findViewById(R.id.text_tgt_datum);
        view.datumButton = (Button) rootView.findViewById(R.id.btn_tgt_datum);
        view.datumButton.setOnClickListener(this);
        view.projButton = (Button) rootView.findViewById(R.id.btn_tgt_proj);
        view.projButton.setOnClickListener(this);
        view.projLatLonButton = (Button) rootView.findViewById(R.id.btn_tgt_proj_latlon);
        view.projLatLonButton.setOnClickListener(this);
        view.projUtmButton = (Button) rootView.findViewById(R.id.btn_tgt_proj_utm);
        view.projUtmButton.setOnClickListener(this);
        view.lon0View = (TextView) rootView.findViewById(R.id.text_tgt_lon0);
        view.lat0View = (TextView) rootView.findViewById(R.id.text_tgt_lat0);
        view.falseEastingView = (TextView) rootView.findViewById(R.id.text_tgt_false_easting);
        view.falseNorthingView = (TextView) rootView.findViewById(R.id.text_tgt_false_northing);
        view.scaleFactorView = (TextView) rootView.findViewById(R.id.text_tgt_scale_factor);
        view.hgridsView = (TextView) rootView.findViewById(R.id.text_tgt_hgrids);
        view.hgridsInfoButton = (ImageButton) rootView.findViewById(R.id.btn_tgt_hgrids_info);
        view.hgridList = (ListLayout) rootView.findViewById(R.id.tgt_hgrid_list);
        view.addNadGridButton = (IconButton) rootView.findViewById(R.id.btn_tgt_add_nad_grid);
        view.addNadGridButton.setText("{md-add} " + getString(R.string.add_grid));
        view.addNadGridButton.setOnClickListener(this);
        view.vgridsView = (TextView) rootView.findViewById(R.id.text_tgt_vgrids);
        view.vgridsInfoButton = (ImageButton) rootView.findViewById(R.id.btn_tgt_vgrids_info);
        view.vgridList = (ListLayout) rootView.findViewById(R.id.tgt_vgrid_list);
        view.addGeoidGridButton  = (IconButton) rootView.findViewById(R.id.btn_tgt_add_geoid_grid);
        view.addGeoidGridButton.setText("{md-add} " + getString(R.string.add_grid));
        view.addGeoidGridButton.setOnClickListener(this);
        view.axisSpinner = (Spinner) rootView.findViewById(R.id.spinner_tgt_axis);
        view.unitsSpinner = (Spinner) rootView.findViewById(R.id.spinner_tgt_units);
        view.vunitsSpinner = (Spinner) rootView.findViewById(R.id.spinner_tgt_vunits);
        view.proj4Text = (Proj4EditText) rootView.findViewById(R.id.edit_tgt_proj4);

        // Tints all four grid info buttons with the theme's secondary text colour so that they
        // match the surrounding labels. All four share the onClick handler, which shows an
        // explanation dialog.
        int themeTextColorSecondary = com.afollestad.materialdialogs.util.DialogUtils
                .resolveColor(getActivity(), android.R.attr.textColorSecondary);
        sourceViews.hgridsInfoButton.setColorFilter(themeTextColorSecondary, PorterDuff.Mode.SRC_IN);
        sourceViews.hgridsInfoButton.setOnClickListener(this);
        targetViews.hgridsInfoButton.setColorFilter(themeTextColorSecondary, PorterDuff.Mode.SRC_IN);
        targetViews.hgridsInfoButton.setOnClickListener(this);
        sourceViews.vgridsInfoButton.setColorFilter(themeTextColorSecondary, PorterDuff.Mode.SRC_IN);
        sourceViews.vgridsInfoButton.setOnClickListener(this);
        targetViews.vgridsInfoButton.setColorFilter(themeTextColorSecondary, PorterDuff.Mode.SRC_IN);
        targetViews.vgridsInfoButton.setOnClickListener(this);

        // The first fill of both sides from the URIs currently stored in the repository.
        refreshBoth();

        // The detail boxes start out visible. setBoxesVisible also records the flag in the field.
        boxesVisible = true;
        setBoxesVisible(boxesVisible);

        final BaseActivity activity = (BaseActivity)getActivity();
        // setupToolbar returns the activity's toolbar. Posting to the root view defers filling the
        // toolbar menu until after onActivityCreated has returned, and menu clicks on it are sent
        // to the activity.
        final Toolbar toolbar = activity.setupToolbar();

        // Обновляем меню на toolbar
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // Заполняем меню на плавающей панели
                toolbar.inflateMenu(R.menu.fragment_srs2);

                // Назначаем обработчик нажатий в меню
                toolbar.setOnMenuItemClickListener(activity);
            }
        });
	}

	/**
	 * Request codes encode the action and the side. 100–102 and 200–202 are SRS picks for the
	 * source and target. In the 300–600 ranges a final 1 means the source and a final 2 means the
	 * target: 3xx is a datum, 4xx a projection, 5xx a horizontal grid and 6xx a geoid grid.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            // Выбрана СК источника
            case 100:
            case 101:
			case 102:
                // A cancelled pick can come back with a null intent or null data. The SRS is
                // changed only when a URI actually came back.
                if (intent != null) {
                    Uri data = intent.getData();
                    if (data != null) {
                        onSourceSrsPicked(data);
                    }
                }
                break;
            // Выбрана СК назначения
            case 200:
            case 201:
			case 202:
                if (intent != null) {
                    Uri data = intent.getData();
                    if (data != null) {
                        onTargetSrsPicked(data);
                    }
                }
                break;
            // Выбран датум
            case 301:
            case 302:
                if (intent != null) {
                    // The side is chosen from the request code, so that 301 edits the source SRS
                    // and 302 edits the target SRS. The third argument tells applyDatum which
                    // side's buttons to animate.
                    Uri referent = requestCode == 301
                            ? getSourceUri() : getTargetUri();
                    Uri datum = intent.getData();
                    applyDatum(referent, datum, requestCode == 302);
                }
                break;
            // Отредактирована проекция
            case 401:
            case 402:
				if (intent != null) {
					Uri referent = requestCode == 401
                            ? getSourceUri() : getTargetUri();
					String proj4String = intent.getStringExtra(ProjectionEditActivity.EXTRA_PROJ4_STRING);
					// The edited string arrives in the same extra that editSourceProjection and
					// editTargetProjection used to send the current one. ask is passed as true
					// here, unlike the quick longlat and UTM buttons.
					applyProjectionString(referent, proj4String,
                            requestCode == 402, true);
				}
                break;
            // Выбрана горизонтальная сетка
            case 501:
            case 502:
                if (intent != null) {
                    Uri gridUri = intent.getData();
                    Uri crs = requestCode == 501
                            ? getSourceUri() : getTargetUri();
                    addNadGridFromUri(crs, gridUri);
                }
                break;
            // Выбрана сетка геоида
            case 601:
            case 602:
                if (intent != null) {
                    Uri gridUri = intent.getData();
                    Uri crs = requestCode == 601
                            ? getSourceUri() : getTargetUri();
                    addGeoidGridFromUri(crs, gridUri);
                }
                break;
            default:
                break;
        }

        // Runs for every request code, including cancelled and unknown ones, so that both sides
        // always show the stored state after returning from any activity.
        refreshBoth();
	}

    /**
     * Request code 100 retries UTM setup for the source and 101 for the target. Nothing happens if
     * the first result is not a grant, or if the result array is empty after a cancelled dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Доступ к местоположению для выбора зоны UTM
        switch (requestCode) {
            case 100: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setSourceUtm();
                }
                break;
            }
            case 101: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setTargetUtm();
                }
                break;
            }
            default:
                break;
        }
    }

	/**
	 * Registered through the interface, but no preference key changes anything here.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	}

    /**
     * Обрабатывает нажатия кнопок.
     */
    @Override
	public void onClick(View clickedView) {
        // Every branch that has an effect ends in refreshBoth at the bottom of this method, so the
        // handlers only change stored data and the repository.
        Activity context = getActivity();
        int id = clickedView.getId();
        if (id == R.id.btn_src_srs_name) {
            AnalyticsTracker.trackEvent("GeoCoord",
                    "chooseSourceSrsClicked", "");

            chooseSourceSrs();
        } else if (id == R.id.btn_tgt_srs_name) {
            AnalyticsTracker.trackEvent("GeoCoord",
                    "chooseTargetSrsClicked", "");

            chooseTargetSrs();
        } else if (id == R.id.btn_src_datum) {
            AnalyticsTracker.trackEvent("GeoCoord",
                    "chooseSourceDatumClicked", "");

            chooseSourceDatum();
        } else if (id == R.id.btn_tgt_datum) {
            AnalyticsTracker.trackEvent("GeoCoord",
                    "chooseTargetDatumClicked", "");

            chooseTargetDatum();
        } else if (id == R.id.btn_src_proj) {
            AnalyticsTracker.trackEvent("GeoCoord",
                    "chooseSourceProjClicked", "");

            editSourceProjection();
        } else if (id == R.id.btn_tgt_proj) {
            AnalyticsTracker.trackEvent("GeoCoord",
                    "chooseTargetProjClicked", "");

            editTargetProjection();
        } else if (id == R.id.btn_src_proj_latlon) {
            AnalyticsTracker.trackEvent("GeoCoord",
                    "setSourceProjLatLonClicked", "");

            // After the projection is switched, the longlat button is disabled and the UTM button
            // enabled. populateViews, run by refreshBoth below, sets both buttons again from the
            // projection that was actually stored.
            setSourceLatLon();
            sourceViews.projLatLonButton.setEnabled(false);
            sourceViews.projUtmButton.setEnabled(true);
        } else if (id == R.id.btn_tgt_proj_latlon) {
            AnalyticsTracker.trackEvent("GeoCoord",
                    "setTargetProjLatLonClicked", "");

            setTargetLatLon();
            targetViews.projLatLonButton.setEnabled(false);
            targetViews.projUtmButton.setEnabled(true);
        } else if (id == R.id.btn_src_proj_utm) {
            AnalyticsTracker.trackEvent("GeoCoord",
                    "setSourceProjUTMClicked", "");

            // Unlike the other sides' handlers, this branch toggles the buttons before trying UTM.
            // If location permission is missing or no fix is available, refreshBoth still restores
            // the buttons from the stored projection.
            sourceViews.projLatLonButton.setEnabled(true);
            sourceViews.projUtmButton.setEnabled(false);
            setSourceUtm();
        } else if (id == R.id.btn_tgt_proj_utm) {
            AnalyticsTracker.trackEvent("GeoCoord",
                    "setTargetProjUTMClicked", "");

            setTargetUtm();
            targetViews.projLatLonButton.setEnabled(true);
            targetViews.projUtmButton.setEnabled(false);
        } else if (id == R.id.btn_src_add_nad_grid) {
            AnalyticsTracker.trackEvent("GeoCoord",
                    "addSourceDatumGridClicked", "");

            addSourceNadGrid();
        } else if (id == R.id.btn_tgt_add_nad_grid) {
            AnalyticsTracker.trackEvent("GeoCoord",
                    "addTargetDatumGridClicked", "");

            addTargetNadGrid();
        } else if (id == R.id.btn_delete_grid) {
            // The delete button sits in a list row, and the row sits in the ListLayout. The row's
            // index among the layout's children is used as the adapter position of the grid name
            // it shows.
            View listItem = (View) clickedView.getParent();
            ListLayout listLayout = (ListLayout) listItem.getParent();
            // Only the source grid lists are tagged "source" in populateViews. The target lists
            // have no tag, so isSource is false for them.
            boolean isSource = "source".equals(listLayout.getTag());
            ArrayAdapter adapter = (ArrayAdapter) listLayout.getAdapter();
            int itemIndex = listLayout.indexOfChild(listItem);
            String gridShortName = (String) adapter.getItem(itemIndex);
            // The same removal method serves both sides; which stored SRS is edited depends only
            // on the URI passed in.
            removeSourceNadGrid(isSource ? getSourceUri() : getTargetUri(), gridShortName);
            AnalyticsTracker.trackEvent("GeoCoord",
                    isSource ? "deleteSourceDatumGridClicked" : "deleteTargetDatumGridClicked", "");
        } else if (id == R.id.btn_src_hgrids_info || id == R.id.btn_tgt_hgrids_info) {
            // Both the source and the target info button show the same static explanation dialog;
            // no stored data changes.
            new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                    .iconRes(android.R.drawable.ic_dialog_info).title(R.string.horiz_grids)
                    .content(R.string.note_choose_horiz_grid).build().show();
        } else if (id == R.id.btn_src_add_geoid_grid) {
            AnalyticsTracker.trackEvent("GeoCoord",
                    "addSourceGeoidGridClicked", "");

            addSourceGeoidGrid();
        } else if (id == R.id.btn_tgt_add_geoid_grid) {
            AnalyticsTracker.trackEvent("GeoCoord",
                    "addTargetGeoidGridClicked", "");

            addTargetGeoidGrid();
        } else if (id == R.id.btn_delete_geoid) {
            View listItem = (View) clickedView.getParent();
            ListLayout listLayout = (ListLayout) listItem.getParent();
            boolean isSource = "source".equals(listLayout.getTag());
            ArrayAdapter adapter = (ArrayAdapter) listLayout.getAdapter();
            int itemIndex = listLayout.indexOfChild(listItem);
            String gridShortName = (String) adapter.getItem(itemIndex);
            removeSourceGeoidGrid(isSource ? getSourceUri() : getTargetUri(), gridShortName);
            AnalyticsTracker.trackEvent("GeoCoord",
                    isSource ? "deleteSourceGeoidGridClicked" : "deleteTargetGeoidGridClicked", "");
        } else if (id == R.id.btn_src_vgrids_info || id == R.id.btn_tgt_vgrids_info) {
            new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                    .iconRes(android.R.drawable.ic_dialog_info).title(R.string.vert_grids)
                    .content(R.string.note_vgrid_shift).build().show();
        }

        refreshBoth();
	}

    /**
     * Позволяет пользователю увидеть, что поле недоступно для редактирования.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
       // The handler is attached only to controls that are locked, either because the SRS is
       // read-only or, for the axis spinners, because the feature is not unlocked.
       long viewId = view.getId();
       switch(motionEvent.getAction()){
           case MotionEvent.ACTION_UP: {
              if (viewId == R.id.spinner_src_axis || viewId == R.id.spinner_tgt_axis) {
                  CommercialGate.promptUnlock((BaseActivity)getActivity(), "geocoord.srs");
              } else {
                  showReadOnlyWarning(view);
              }
              break;
           }
       }
       // Returning true consumes every touch event, so a locked control never receives the click
       // or opens its dropdown. The prompt or warning is shown once per gesture, on ACTION_UP.
       return true;
    }

    /**
     * Сохраняет выбор пользователя в описании СК.
     */
    @Override
    public void onItemSelected(AdapterView<?> spinner, View itemView, int selection, long id) {
        // The side is inferred from the source-side spinner ids; any other spinner counts as a
        // target spinner.
        int spinnerId = spinner.getId();
        boolean isSource = spinnerId == R.id.spinner_src_units
                || spinnerId == R.id.spinner_src_vunits
                || spinnerId == R.id.spinner_src_axis;
        // Read-only systems are never written. The spinner wobbles and a toast explains why.
        Uri referent = isSource ? getSourceUri() : getTargetUri();
        if (CustomSrsUri.isReadOnly(referent)) {
            showReadOnlyWarning(spinner);
        } else {
            // Reads the stored description, changes only the field that belongs to this spinner,
            // then writes the whole description back below.
            SrsInfo srsInfo = provider.readCustomSrs(referent);
            if (spinnerId == R.id.spinner_src_units || spinnerId == R.id.spinner_tgt_units) {
                UnitItem unitItem = (UnitItem) ((ArrayAdapter) spinner.getAdapter()).getItem(selection);
                Unit unit = unitItem.getUnit();
                // Degree units leave the units parameter empty. A unit with an abbreviation
                // becomes "+units=<abbr>", for example "+units=m". Otherwise its length in meters
                // is written, for example a 0.3048 m unit gives "+to_meter=0.3048".
                if (unit instanceof DegreeUnit) {
                    srsInfo.horizUnits = ""; // Для градусов units в строке проекции не указываются
                } else {
                    if (!TextUtils.isEmpty(unit.abbreviation)) {
                        srsInfo.horizUnits = "+units=" + unit.abbreviation;
                    } else {
                        srsInfo.horizUnits = "+to_meter=" + unit.value;
                    }
                }
            } else if(spinnerId == R.id.spinner_src_vunits || spinnerId == R.id.spinner_tgt_vunits) {
                UnitItem unitItem = (UnitItem) ((ArrayAdapter) spinner.getAdapter()).getItem(selection);
                Unit unit = unitItem.getUnit();
                // Vertical units follow the same rule through the vertical parameters:
                // "+vunits=<abbr>" when the unit has an abbreviation, and otherwise
                // "+vto_meter=<meters>".
                if (!TextUtils.isEmpty(unit.abbreviation)) {
                    srsInfo.vertUnits = "+vunits=" + unit.abbreviation;
                } else {
                    srsInfo.vertUnits = "+vto_meter=" + unit.value;
                }
            } else if(spinnerId == R.id.spinner_src_axis || spinnerId == R.id.spinner_tgt_axis) {
                String axisVal;
                // The position matches the adapter from createAxisAdapter: 0 stores "+axis=enu"
                // and 1 stores "+axis=wsu". Any other position throws, since the adapter offers
                // only these two orders.
                switch(selection) {
                    case 0: axisVal = "enu"; break;
                    case 1: axisVal = "wsu"; break;
                    default: throw new IllegalStateException();
                }
                srsInfo.axis = "+axis=" + axisVal;
            }
            // After saving, the CRS is rebuilt from the stored description, and the proj4 text
            // field shows its parameter string so that the edit can be seen at once.
            provider.updateSrs(referent, srsInfo);
            CoordinateReferenceSystem crs = provider.getCrs(referent);
            String proj4Text = crs.getParameterString();
            TransformViewHolder views = isSource ? sourceViews : targetViews;
            views.proj4Text.setText(proj4Text);
        }
    }

    /**
     * Shared feedback for locked controls: the touched view is shaken and a long toast says that
     * built-in systems cannot be edited.
     */
    private void showReadOnlyWarning(View view) {
        ViewAnimations.wobbleView(getActivity(), view);
        Toast.makeText(getActivity(), R.string.edit_auth_srs_forbidden,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

	/**
	 * Source first, then target. Each side is rebuilt independently from its current repository
	 * URI.
	 */
	public void refreshBoth() {
        refreshSource();
        refreshTarget();
	}

    public void refreshSource() {
        Uri referent = getSourceUri();
        TransformViewHolder views = sourceViews;
        populateViews(referent, views);
    }

    public void refreshTarget() {
        Uri referent = getTargetUri();
        TransformViewHolder views = targetViews;
        populateViews(referent, views);
    }

    @Override
    public void onComplete() {
        refreshBoth();
    }

    /**
     * Fills one side's widgets from the CRS at crsUri. It also decides which controls are editable
     * and wires this fragment's listeners onto them.
     */
    @SuppressLint("DefaultLocale")
    private void populateViews(Uri crsUri, TransformViewHolder views) {
        // With no SRS set, the main labels show "not set" and the detail widgets are left with
        // whatever they held before.
        if (crsUri == null) {
            String defaultLabelText = getString(R.string.not_set);
            views.applyButton.setText(defaultLabelText);
            views.sourceLabel.setText(defaultLabelText);
            views.datumButton.setText(defaultLabelText);
            views.projButton.setText(defaultLabelText);
            views.proj4Text.setText(defaultLabelText);
            views.hgridsView.setText(defaultLabelText);
            views.vgridsView.setText(defaultLabelText);
            return;
        }

        CoordinateReferenceSystem crs;
        Datum datum;
        // isReadOnly decides the lock state of every editable control further down in this method.
        boolean isReadOnly = CustomSrsUri.isReadOnly(crsUri);
        // If the CRS cannot be built, this method returns without touching the widgets, so the
        // side keeps showing its previous contents.
        try {
            crs = this.provider.getCrs(crsUri);
            datum = crs.getDatum();
        } catch (Exception e) {
            return;

        }

        String proj4String = crs.getParameterString();
        String[] proj4Tokens = proj4String.split("\\s+");
        // The parameter string is parsed into a key-to-value map so that raw settings such as
        // axis, to_meter and fr_meter can be inspected directly.
        Map<String, String> proj4Settings = ProjParam.parseArgs(proj4String);

        String crsNameText = crs.getName();
        if (TextUtils.isEmpty(crsNameText)) {
            crsNameText = getString(R.string.not_set);
        }
        views.applyButton.setText(crsNameText);

        // Создать форматтер
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        // The format shows at most two decimals, with a space every three integer digits and a '.'
        // decimal point, independent of locale. For example, 500000 becomes "500 000" and 1234.567
        // becomes "1 234.57".
        decimalFormat.setGroupingUsed(true);
        decimalFormat.setGroupingSize(3);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(' ');
        decimalFormat.setDecimalFormatSymbols(symbols);

        int defaultFontColor = getResources().getColor(android.R.color.darker_gray);
        String defaultText = getString(R.string.not_set);

        // Эллипсоид
        Ellipsoid sourceEllipsoid = datum.getEllipsoid();
        String ellpsName = defaultText;
        // With no ellipsoid the label stays "not set". The literal name "User-defined" is replaced
        // by the localized "undefined" text.
        if (sourceEllipsoid != null) {
            // Задать базовый эллипсоид
            ellpsName = sourceEllipsoid.getName();
            if ("User-defined".equals(ellpsName)) {
                ellpsName = getString(R.string.undefined_name);
            } else if (TextUtils.isEmpty(ellpsName)) {
                ellpsName = getString(R.string.not_set);
            }
        }
        views.sourceLabel.setText(ellpsName);

        // Задать текущее описание системы координат или датума
        String crsName = com.solrivio.geoworld.util.GeoUtils.getCrsShortName(crs);
        // The datum button always shows the CRS short name. The secondary label is hidden and
        // cleared.
        views.datumButton.setVisibility(View.VISIBLE);
        views.targetLabel.setVisibility(View.GONE);
        views.datumButton.setText(crsName);
        views.targetLabel.setText(null);

        // Setup datum shift grids
        List<String> horizGrids = crs.getDatumGrids();
        // A null grid list is treated as empty, so that the adapter and the placeholder logic
        // always get a list.
        if (horizGrids == null) {
            horizGrids = new ArrayList<String>();
        }
        // The "none" placeholder text is shown only when the list is empty, and it is hidden as
        // soon as one grid is present.
        boolean hasHorizGrids = !horizGrids.isEmpty();
        views.hgridsView.setVisibility(hasHorizGrids ? View.GONE : View.VISIBLE);

        ArrayAdapter<String> hgridsAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.list_item_grid_seq,
                R.id.text_grid_name,
                horizGrids);
        views.hgridList.setAdapter(hgridsAdapter);
        // Only the source list is tagged. onClick reads this tag to tell which side a delete
        // button belongs to.
        if (views == sourceViews)
        views.hgridList.setTag("source");
        // Each existing row's delete button is routed to onClick. For read-only systems it is made
        // unclickable and its touches go to onTouch, which warns instead of deleting.
        for (int i=0; i<views.hgridList.getChildCount(); i++) {
            View view = views.hgridList.getChildAt(i).findViewById(R.id.btn_delete_grid);
            ImageButton imageButton = (ImageButton) view;
            imageButton.setOnClickListener(this);
            if (isReadOnly) {
                imageButton.setClickable(false);
                imageButton.setOnTouchListener(this);
            }
        }
        // A null touch listener on an editable SRS removes any warning handler left over from an
        // earlier read-only SRS on the same side.
        views.addNadGridButton.setClickable(!isReadOnly);
        views.addNadGridButton.setOnTouchListener(isReadOnly ? this : null);

        // Setup geoid shift grids
        List<String> geoidGrids = crs.getGeoidGrids();
        if (geoidGrids == null) {
            geoidGrids = new ArrayList<String>();
        }
        // The geoid grid list follows exactly the same steps as the horizontal grid list above,
        // using the geoid row layout and the geoid delete button.
        boolean hasGeoidGrids = !geoidGrids.isEmpty();
        views.vgridsView.setVisibility(hasGeoidGrids ? View.GONE : View.VISIBLE);

        ArrayAdapter<String> geoidsAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.list_item_geoid_seq,
                R.id.text_geoid_name,
                geoidGrids);
        views.vgridList.setAdapter(geoidsAdapter);
        if (views == sourceViews)
        views.vgridList.setTag("source");
        for (int i=0; i<views.vgridList.getChildCount(); i++) {
            View view = views.vgridList.getChildAt(i).findViewById(R.id.btn_delete_geoid);
            ImageButton imageButton = (ImageButton) view;
            imageButton.setOnClickListener(this);
            if (isReadOnly) {
                imageButton.setClickable(false);
                imageButton.setOnTouchListener(this);
            }
        }
        views.addGeoidGridButton.setClickable(!isReadOnly);
        views.addGeoidGridButton.setOnTouchListener(isReadOnly ? this : null);

        // Выбор порядка осей прямоугольных координат проекции x(y) и y(x)
        views.axisSpinner.setAdapter(com.solrivio.geoworld.util.GeoUtils.createAxisAdapter(getActivity()));
        String axisSrsValue = proj4Settings.get("axis");
        // Only "wsu" (case-insensitive) selects position 1. A missing or any other axis value
        // shows position 0 ("enu"). The listener is cleared while the selection is set here and
        // reattached afterwards, because onItemSelected writes the choice back to the stored
        // description.
        views.axisSpinner.setOnItemSelectedListener(null);
        if ("wsu".equalsIgnoreCase(axisSrsValue)) {
            views.axisSpinner.setSelection(1, false);
        } else {
            views.axisSpinner.setSelection(0, false);
        }
        views.axisSpinner.setOnItemSelectedListener(this);

        // Выбор единиц измерения по горизонтали
        Unit horizUnit = ProjectionUnits.getUnits(crs.getProjection());

        // The listener is detached for the same reason as on the axis spinner. Degree-based
        // projections get the degree list, and all others get the linear unit list.
        views.unitsSpinner.setOnItemSelectedListener(null);
        if (horizUnit != null) {
            ArrayAdapter<UnitItem> unitsAdapter;
            if (horizUnit instanceof DegreeUnit) {
                unitsAdapter = com.solrivio.geoworld.util.GeoUtils.createDegreeAdapter(getActivity());
            } else {
                unitsAdapter = com.solrivio.geoworld.util.GeoUtils.createUnitAdapter(getActivity(), null);
            }
            views.unitsSpinner.setAdapter(unitsAdapter);
            // A unit that is not found in the adapter (-1) leaves the spinner on its default
            // position.
            int selection = com.solrivio.geoworld.util.GeoUtils.findUnitPosition(unitsAdapter, horizUnit);
            if (selection != -1) {
                boolean isByUser = false;
                views.unitsSpinner.setSelection(selection, isByUser);
            }
        } else {
            // Единица не распознана: её длина в метрах берётся из to_meter или fr_meter
            Double unitSizeMeters = null;
            // When proj4j cannot name the unit, its size in meters comes from the raw parameters.
            // to_meter is meters per unit, and fr_meter is units per meter, so it is inverted:
            // fr_meter=2 gives 1.0/2 = 0.5 m.
            if (proj4Settings.containsKey("to_meter")) {
                String to_meters_value = proj4Settings.get("to_meter");
                unitSizeMeters = GeoUtils.parseDoubleSafely(to_meters_value);
            } else if (proj4Settings.containsKey("fr_meter")) {
                String fr_meters_value = proj4Settings.get("fr_meter");
                Double dobule = GeoUtils.parseDoubleSafely(fr_meters_value);
                unitSizeMeters = 1.0/dobule;
            }
            String description = "";
            final UnitItem focusItem;
            if (unitSizeMeters != null) {
                description = getString(R.string.unrecognized_unit) + " ("
                    + unitSizeMeters + " m)";
                Unit unknownUnit = new Unit("Unrecognized unit",
                        "Unrecognized units", "", unitSizeMeters);
                focusItem = UnitItem.create(unknownUnit, description);
            } else {
                focusItem = null;
            }
            // When a size was found, the unrecognized unit is passed as the focus item and
            // position 0 is then selected. When no size was found, the focus item is null.
            ArrayAdapter<UnitItem> unitsAdapter = com.solrivio.geoworld.util.GeoUtils.createUnitAdapter(getActivity(), focusItem);
            views.unitsSpinner.setAdapter(unitsAdapter);
            views.unitsSpinner.setSelection(0, false);
        }
        views.unitsSpinner.setOnItemSelectedListener(this);

        // Выбор единиц измерения по вертикали
        Unit verticalUnit = crs.getVerticalUnit();

        // The vertical unit spinner is handled like the horizontal one. When the unit is
        // unrecognized and neither vto_meter nor vfr_meter is present, the spinner keeps its
        // previous adapter.
        views.vunitsSpinner.setOnItemSelectedListener(null);
        if (verticalUnit != null) {
            ArrayAdapter<UnitItem> vunitsAdapter
                    = com.solrivio.geoworld.util.GeoUtils.createShortUnitAdapter(getActivity(), null);
            views.vunitsSpinner.setAdapter(vunitsAdapter);
            int selection = com.solrivio.geoworld.util.GeoUtils.findUnitPosition(vunitsAdapter, verticalUnit);
            if (selection != -1) {
                boolean isByUser = false;
                views.vunitsSpinner.setSelection(selection, isByUser);
            }
        } else {
            // Вертикальная единица не распознана: её длина в метрах берётся
            // из vto_meter или vfr_meter
            Double dobule = null;
            // vto_meter takes precedence over vfr_meter, and a vfr_meter value is inverted to get
            // meters per unit.
            String vto_meter_value = proj4Settings.get("vto_meter");
            String vfr_meter_value = proj4Settings.get("vfr_meter");
            if (vto_meter_value != null) {
                dobule = GeoUtils.parseDoubleSafely(vto_meter_value);
            } else if (vfr_meter_value != null) {
                dobule = 1.0/GeoUtils.parseDoubleSafely(vfr_meter_value);
            }
            if (dobule != null) {
                String description = getString(R.string.unrecognized_unit) + " ("
                        + dobule + " m)";
                Unit unknownUnit = new Unit("Unrecognized unit",
                        "Unrecognized units", "", dobule);
                UnitItem itemToFocus = UnitItem.create(unknownUnit, description);
                ArrayAdapter<UnitItem> vunitsAdapter
                        = com.solrivio.geoworld.util.GeoUtils.createShortUnitAdapter(getActivity(), itemToFocus);
                views.vunitsSpinner.setAdapter(vunitsAdapter);
                views.vunitsSpinner.setSelection(0, false);
            }
        }
        views.vunitsSpinner.setOnItemSelectedListener(this);

        Projection projection = crs.getProjection();
        if (projection != null) {
            String projname = srsRepository.getListener().formatProjection(projection);
            views.projButton.setText(projname);

            // A quick-switch button is disabled when the projection is already of that kind: the
            // longlat button for a LongLatProjection, and the UTM button when the projection name
            // is "utm".
            views.projLatLonButton.setEnabled(projection instanceof LongLatProjection == false);
            views.projUtmButton.setEnabled(projection.getName().equals("utm") == false);

            // Показать  центральный меридиан
            double centralMeridian = projection.getProjectionLongitudeDegrees();
            // The central meridian and the reference latitude are both formatted as angles. The
            // second argument differs, true only for the latitude.
            String lon0 = com.solrivio.geoworld.util.GeoUtils.formatAngle(centralMeridian, false, false, null);
            views.lon0View.setText(lon0);

            double refLatitude = projection.getProjectionLatitudeDegrees();
            String lat0 = com.solrivio.geoworld.util.GeoUtils.formatAngle(refLatitude, true, false, null);
            views.lat0View.setText(lat0);

            double falseEasting = projection.getFalseEasting();
            views.falseEastingView.setText(decimalFormat.format(falseEasting) + " m");

            double falseNorthing = projection.getFalseNorthing();
            views.falseNorthingView.setText(decimalFormat.format(falseNorthing) + " m");

            double scaleFactor = projection.getScaleFactor();
            // "@#####" keeps one to six significant digits without grouping. For example, 0.9996
            // shows as "0.9996" and 1.0 shows as "1".
            DecimalFormat scaleFormat = new DecimalFormat("@#####");
            scaleFormat.setDecimalFormatSymbols(symbols);
            scaleFormat.setGroupingUsed(false);
            views.scaleFactorView.setText(scaleFormat.format(scaleFactor));
        } else {
            views.projButton.setText(getString(R.string.unknown));
        }

        // Сделать недоступными для редактирования поля, не относящиеся к тем
        // СК, которые созданы пользователем
        views.datumButton.setClickable(!isReadOnly);
        views.datumButton.setOnTouchListener(isReadOnly ? this : null);
        views.projButton.setClickable(!isReadOnly);
        views.projButton.setOnTouchListener(isReadOnly ? this : null);

        // The read-only lock is applied to the datum, projection and spinner controls. Clickable
        // is false and touches are routed to onTouch.
        views.axisSpinner.setClickable(!isReadOnly);
        views.axisSpinner.setOnTouchListener(isReadOnly ? this : null);
        views.unitsSpinner.setClickable(!isReadOnly);
        views.unitsSpinner.setOnTouchListener(isReadOnly ? this : null);
        views.vunitsSpinner.setClickable(!isReadOnly);
        views.vunitsSpinner.setOnTouchListener(isReadOnly ? this : null);

        // This second assignment replaces the read-only setting for the axis spinner. Its lock
        // depends only on whether "geocoord.srs" is unlocked, and onTouch then offers the unlock
        // prompt.
        boolean isCommercialSrsLocked = CommercialGate.isUnlocked("geocoord.srs") == false;
        views.axisSpinner.setClickable(isCommercialSrsLocked == false);
        views.axisSpinner.setOnTouchListener(isCommercialSrsLocked == false ? null : this);

        // The raw parameter string is written last and overwrites the proj4 field on every
        // refresh.
        views.proj4Text.setText(proj4String);
    }

    @Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
    }

    /**
     * Stores the flag and applies one shared visibility (VISIBLE or GONE) to all seven detail
     * boxes.
     */
    private void setBoxesVisible(boolean boxesVisible) {
        int visibility;

        this.boxesVisible = boxesVisible;
        visibility = boxesVisible ? View.VISIBLE : View.GONE;

        projParamsBox.setVisibility(visibility);
        nadgridBox.setVisibility(visibility);
        vgridBox.setVisibility(visibility);
        horizUnitsBox.setVisibility(visibility);
        vertUnitsBox.setVisibility(visibility);
        axisBox.setVisibility(visibility);
        proj4Box.setVisibility(visibility);
    }

    /**
     * @return <strong>true</strong>, если СК источника установлена.
     */
    private boolean trySetSourceSrs(Uri sourceSrsUri, boolean updateViews) {

        // Checks the projection catalog entry for the CRS's projection short name. When that entry
        // is disabled, the message says the projection is non-invertible, and the source URI stays
        // unchanged.
        boolean result = false;

        CoordinateReferenceSystem crs = this.provider.getCrs(sourceSrsUri);

        Projection projection = crs.getProjection();
        String projName = projection.getName();
        ProjectionInfo projectionInfo;
        Uri projUri = ProjectionContract.buildProjectionShortnameUri(projName);
        projectionInfo = this.provider.getProjection(projUri);

        // Returns false without changing anything when the projection entry is disabled. swapSrs
        // relies on this return value to abandon the swap.
        if (projectionInfo.enabled == false) {
            String message = getString(R.string.source_proj_non_invertible, projectionInfo.description);
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        } else {
            srsRepository.setSourceUri(sourceSrsUri);

            if (updateViews) {
                refreshBoth();
                ViewAnimations.dropViewNow(getActivity(), sourceViews.applyButton);
            }

            result = true;
        }

        return result;
    }

	public Uri getSourceUri() {
        return srsRepository.getSourceUri();
	}

    /**
     * @param sourceSrs URI выбранной СК.
     */
    public void onSourceSrsPicked(Uri sourceSrs) {
        // Only the last path segment of the returned URI is kept. It is rebuilt as a custom-SRS
        // URI, so the picker's URI form is not stored as it is.
        String uriSchemeSpecificPart = sourceSrs.getLastPathSegment();
        Uri customSrsUri = CustomSrsUri.fromId(uriSchemeSpecificPart);
        trySetSourceSrs(customSrsUri, true);
    }

    /**
     * Does nothing when no source SRS is set. Otherwise the picker is opened on the current source
     * URI and answers with request code 100.
     */
    public void chooseSourceSrs() {
        Uri uri = getSourceUri();
        if (uri != null) {
            Intent intent = new Intent(getActivity(), SrsListActivity.class);
            intent.setData(uri);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * The target side has no projection check: it always stores the URI and returns true.
     */
    private boolean setTargetSrs(Uri targetSrsUri, boolean updateViews) {
        srsRepository.setTargetUri(targetSrsUri);

        if (updateViews) {
            refreshBoth();
            ViewAnimations.dropViewNow(getActivity(), targetViews.applyButton);
        }

        return true;
    }

    public Uri getTargetUri() {
        return srsRepository.getTargetUri();
    }

    /**
     * @param targetSrs URI выбранной СК.
     */
    public void onTargetSrsPicked(Uri targetSrs) {
        String uriSchemeSpecificPart = targetSrs.getLastPathSegment();
        Uri customSrsUri = CustomSrsUri.fromId(uriSchemeSpecificPart);
        setTargetSrs(customSrsUri, true);
    }

    public void chooseTargetSrs() {
        Uri uri = getTargetUri();
        if (uri != null) {
            Intent intent = new Intent(getActivity(), SrsListActivity.class);
            intent.setData(uri);
            startActivityForResult(intent, 200);
        }
    }

    /**
     * Datum editing is allowed only for custom systems. The current datum URI is sent as the
     * intent data, and the result comes back as request code 301.
     */
    public void chooseSourceDatum() {
        Uri referent = getSourceUri();
        if (referent != null){
            if (CustomSrsUri.isCustom(referent)) {
                SrsInfo srsInfo = provider.readCustomSrs(referent);
                Intent intent = new Intent(getActivity(), DatumListActivity.class);
                intent.setData(srsInfo.datumUri);
                startActivityForResult(intent, 301);
            } else {
                Toast.makeText(getActivity(), R.string.edit_auth_srs_forbidden,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Ignored for non-custom systems, a null datum (cancelled picker) or a missing stored
     * description. On success, the chosen side's datum button and proj4 field are animated.
     */
    private void applyDatum(Uri referent, Uri datum, boolean onTarget) {
        if (CustomSrsUri.isCustom(referent) && datum != null) {
            SrsInfo srsInfo = provider.readCustomSrs(referent);
            if (srsInfo != null) {
                srsInfo.datumUri = datum;
                provider.updateSrs(referent, srsInfo);
                refreshBoth();
                TransformViewHolder views = onTarget == false ? sourceViews : targetViews;
                ViewAnimations.dropViewNow(getActivity(), views.datumButton);
                ViewAnimations.dropViewNow(getActivity(), views.proj4Text);
            }
        }
    }

    /**
     * setSourceProjection and setTargetProjection below differ only in which URI and side flag
     * they pass to applyProjectionString.
     */
    private void setSourceProjection(String proj4string, boolean ask) {
        Uri referent = getSourceUri();
        applyProjectionString(referent, proj4string, false, ask);
    }

    private void setTargetProjection(String proj4string, boolean ask) {
        Uri referent = getTargetUri();
        applyProjectionString(referent, proj4string, true, ask);
    }

    /**
     * Применяет к СК строку описания проекции с параметром
     * <strong>+proj=</strong>.
     */
    private void applyProjectionString(Uri referent, String projectionString, boolean onTarget, boolean ask) {
        // Callers must pass a non-empty projection string; an empty one is rejected by throwing an
        // exception.
        if (TextUtils.isEmpty(projectionString))
            throw new IllegalArgumentException("Empty or null projection string");

        if (referent != null) {
            // Built-in systems are never changed and only show a read-only toast. A null referent
            // does nothing at all.
            if (CustomSrsUri.isCustom(referent)) {
                SrsInfo srsInfo = provider.readCustomSrs(referent);

                //noinspection all
                if (com.solrivio.geoworld.util.GeoUtils.isLonLatCrs(projectionString)) {
                    srsInfo.horizUnits = ""; // Для долготы и широты единицы измерения не указываются
                } else {
                    // Если единицы не заданы, используются метры
                    if (TextUtils.isEmpty(srsInfo.horizUnits)) {
                        srsInfo.horizUnits = "+units=m";
                    }
                }
                // Units are fixed before the projection is stored. Changing from longlat, where
                // units are empty, to a UTM string stores "+units=m", while a projection that
                // already has units keeps them.
                srsInfo.projection = projectionString;
                provider.updateSrs(referent, srsInfo);
                refreshBoth();

                // ask is passed on to the drop animations of the projection button and the proj4
                // field. The quick buttons pass false, and the editor result passes true.
                TransformViewHolder views = onTarget == false ? sourceViews : targetViews;
                ViewAnimations.dropView(getActivity(), views.projButton, ask);
                ViewAnimations.dropView(getActivity(), views.proj4Text, ask);
            } else {
                Toast.makeText(getActivity(), R.string.builtin_readonly,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    public void chooseTargetDatum() {
        Uri referent = getTargetUri();
        if (referent != null) {
            if (CustomSrsUri.isCustom(referent)) {
                SrsInfo srsInfo = provider.readCustomSrs(referent);
                Intent intent = new Intent(getActivity(), DatumListActivity.class);
                intent.setData(srsInfo.datumUri);
                startActivityForResult(intent, 302);
            } else {
                Toast.makeText(getActivity(), R.string.edit_auth_srs_forbidden,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The projection editor is opened on the catalog entry for the current projection's short
     * name, with the stored projection string as an extra. Its result returns as request code 401.
     */
    public void editSourceProjection() {
        Uri referent = getSourceUri();
        if (referent != null) {
            if (CustomSrsUri.isCustom(referent)) {
                SrsInfo srsInfo = provider.readCustomSrs(referent);
                // The projection name comes from the repository's loaded source CRS, while the
                // string sent comes from the stored custom description.
                CoordinateReferenceSystem crs = srsRepository.loadSourceCrs();
                Intent intent = new Intent(getActivity(), ProjectionEditActivity.class);
                Uri projUri = ProjectionContract.buildProjectionShortnameUri(crs.getProjection().getName());
                intent.setData(projUri);
                intent.putExtra(ProjectionEditActivity.EXTRA_PROJ4_STRING, srsInfo.projection);
                startActivityForResult(intent, 401);
            } else {
                Toast.makeText(getActivity(), R.string.edit_auth_srs_forbidden,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Switches the source to plain longitude/latitude. applyProjectionString then clears the
     * horizontal units.
     */
    public void setSourceLatLon() {
        setSourceProjection("+proj=longlat", false);
    }

    /**
     * Needs either fine or coarse location permission. Without either, this call does nothing;
     * onRequestPermissionsResult with code 100 calls it again after a grant. A null UTM string (no
     * location) ends in a toast.
     */
    public void setSourceUtm() {
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            String projStr = com.solrivio.geoworld.util.GeoUtils.getCurrentUtmProj(getActivity());
            if (projStr != null) {
                setSourceProjection(projStr, false);
            } else {
                Toast.makeText(getActivity(), R.string.cant_retrieve_location,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    public void editTargetProjection() {
        Uri referent = getTargetUri();
        if (referent != null) {
            if (CustomSrsUri.isCustom(referent)) {
                SrsInfo srsInfo = provider.readCustomSrs(referent);
                CoordinateReferenceSystem crs = srsRepository.loadTargetCrs();
                Intent intent = new Intent(getActivity(), ProjectionEditActivity.class);
                Uri projUri = ProjectionContract.buildProjectionShortnameUri(crs.getProjection().getName());
                intent.setData(projUri);
                intent.putExtra(ProjectionEditActivity.EXTRA_PROJ4_STRING, srsInfo.projection);
                startActivityForResult(intent, 402);
            } else {
                Toast.makeText(getActivity(), R.string.edit_auth_srs_forbidden,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    public void setTargetLatLon() {
        setTargetProjection("+proj=longlat", false);
    }

    public void setTargetUtm() {
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            String projStr = com.solrivio.geoworld.util.GeoUtils.getCurrentUtmProj(getActivity());
            if (projStr != null) {
                setTargetProjection(projStr, false);
            } else {
                Toast.makeText(getActivity(), R.string.cant_retrieve_location,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens the grid list filtered to "nadgrid". The chosen grid returns as request code 501, or
     * 502 for the target, and is added by addNadGridFromUri.
     */
    public void addSourceNadGrid() {
        Intent intent = new Intent(getActivity(), GridListActivity.class);
        intent.putExtra("requestGridType", "nadgrid");
        startActivityForResult(intent, 501);
    }

    public void addTargetNadGrid() {
        Intent intent = new Intent(getActivity(), GridListActivity.class);
        intent.putExtra("requestGridType", "nadgrid");
        startActivityForResult(intent, 502);
    }

    /**
     * Removes the first entry equal to itemValue. The description is written back only when
     * something was actually removed, so an unknown name or a null list changes nothing.
     */
    public void removeSourceNadGrid(Uri referent, String itemValue) {
        SrsInfo srsInfo = provider.readCustomSrs(referent);
        if (srsInfo.datumGrids != null) {
            if (srsInfo.datumGrids.remove(itemValue)) {
                provider.updateSrs(referent, srsInfo);
            }
        }
    }

    // --------------------------------- Vertical grids -----------------------

    public void addSourceGeoidGrid() {
        // Geoid grids use the "geoidgrid" filter and request codes 601 for the source and 602 for
        // the target, and are handled by addGeoidGridFromUri.
        Intent intent = new Intent(getActivity(), GridListActivity.class);
        intent.putExtra("requestGridType", "geoidgrid");
        startActivityForResult(intent, 601);
    }

    public void addTargetGeoidGrid() {
        Intent intent = new Intent(getActivity(), GridListActivity.class);
        intent.putExtra("requestGridType", "geoidgrid");
        startActivityForResult(intent, 602);
    }

    /**
     * Works like the horizontal grid removal, but on the geoid grid list of the given SRS.
     */
    public void removeSourceGeoidGrid(Uri referent, String itemValue) {
        SrsInfo srsInfo = provider.readCustomSrs(referent);
        if (srsInfo.geoidGrids != null) {
            if (srsInfo.geoidGrids.remove(itemValue)) {
                provider.updateSrs(referent, srsInfo);
            }
        }
    }

    /**
     * Both URIs are read first, because trySetSourceSrs overwrites the source. Views are refreshed
     * once at the end instead of after each step.
     */
    public void swapSrs() {
        Uri sourceUri = getSourceUri();
        Uri targetUri = getTargetUri();

        // If the old target's projection is disabled for use as a source, the swap stops here and
        // both sides keep their URIs.
        if (trySetSourceSrs(targetUri, false)) {
            if (setTargetSrs(sourceUri, false)) {
                refreshBoth();
                Toast.makeText(getActivity(), R.string.source_and_target_srs_swapped,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only custom systems accept grids. The grid must be of type "nadgrid" and have a file name,
     * which the GeoUtils checks enforce.
     */
    private void addNadGridFromUri(final Uri referent, Uri nadgridUri) {
        if (referent != null) {
            if (CustomSrsUri.isCustom(referent)) {
                Grid nadGrid = provider.getGrid(nadgridUri);
                GeoUtils.assertTrue("nadgrid".equals(nadGrid.getType()));
                GeoUtils.checkNotEmpty(nadGrid.getFilename());
                // Only the file name is stored, for example "/data/grids/a.gsb" is stored as
                // "a.gsb". Duplicate detection compares these short names.
                String gridShortName = new File(nadGrid.getFilename()).getName();
                SrsInfo srsInfo = provider.readCustomSrs(referent);
                // A null grid list is created on demand. A name that is already present is not
                // added again; a toast reports it and nothing is written.
                if (srsInfo.datumGrids == null) {
                    srsInfo.datumGrids = new ArrayList<String>();
                }

                // Check for duplicates
                if (srsInfo.datumGrids.contains(gridShortName) == false) {
                    srsInfo.datumGrids.add(gridShortName);
                    provider.updateSrs(referent, srsInfo);
                } else {
                    Toast.makeText(getActivity(), R.string.grid_already_added,
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Same steps as addNadGridFromUri, but the grid must be of type "geoidgrid" and its short name
     * goes into the geoid grid list.
     */
    private void addGeoidGridFromUri(final Uri referent, Uri geoidUri) {
        if (referent != null) {
            if (CustomSrsUri.isCustom(referent)) {
                Grid nadGrid = provider.getGrid(geoidUri);
                GeoUtils.assertTrue("geoidgrid".equals(nadGrid.getType()));
                GeoUtils.checkNotEmpty(nadGrid.getFilename());
                String gridShortName = new File(nadGrid.getFilename()).getName();
                SrsInfo srsInfo = provider.readCustomSrs(referent);
                if (srsInfo.geoidGrids == null) {
                    srsInfo.geoidGrids = new ArrayList<String>();
                }

                // Check for duplicates
                if (srsInfo.geoidGrids.contains(gridShortName) == false) {
                    srsInfo.geoidGrids.add(gridShortName);
                    provider.updateSrs(referent, srsInfo);
                } else {
                    Toast.makeText(getActivity(), R.string.grid_already_added,
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
