/*
 * Shows the details of one spatial reference system. onCreateView inflates the layout and caches
 * its text views for later filling. Given an item URI, onUriLoaded queries the SRS row for its
 * starred flag, builds the CRS through ProjectionDataHelper, and fills the name, code, projection,
 * datum, axis, unit and grid fields. getStarColumn and updateItem give the starrable base class
 * the column name and the row it writes to; updateItem targets the SrsItemUri of the same srid.
 */
package com.solrivio.geocoord.fragments;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrivio.common.util.CommonUtils;
import com.solrivio.geocoord.R;
import com.solrivio.geocoord.data.SrsInfo;
import com.solrivio.geocoord.provider.ProjectionDataHelper;
import com.solrivio.geoworld.fragments.StarrableDetailFragment;
import com.solrivio.geoworld.provider.CustomSrsUri;
import com.solrivio.geoworld.provider.SrsItemUri;
import com.solrivio.geoworld.commercial.CommercialGate;
import com.solrivio.geoworld.util.AnalyticsTracker;
import com.solrivio.geoworld.util.GeoLog;

import java.util.List;

import org.osgeo.proj4j.AxisOrientation;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.proj.ProjectionUnits;
import org.osgeo.proj4j.datum.Datum;
import org.osgeo.proj4j.units.Unit;

public class SrsDetailFragment extends StarrableDetailFragment {

	private static final String logTag = GeoLog.tagFor(SrsDetailFragment.class);
	private static final String className = SrsDetailFragment.class.getSimpleName();

	private TextView nameView, tagsView, codeView, projectionView;
	private TextView datumLabel, datumView, axisView;
	private TextView horizUnitsView, vertUnitsView;
	private TextView datumGridsLabel, datumGridsView, geoidGridsLabel, geoidGridsView;

	@Override
	public void onResume() {
		super.onResume();

		AnalyticsTracker.trackScreen("SrsDetails");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the root element's layout params are not resolved against the
		// container.
		View view = inflater.inflate(R.layout.fragment_srs_details, null, false);
		// The star button is passed to the base class, which manages its state together with
		// setStarred.
		setStarButton((FloatingActionButton) view.findViewById(R.id.btn_star));
		nameView = (TextView) view.findViewById(R.id.text_name);
		tagsView = (TextView) view.findViewById(R.id.text_tags);
		codeView = (TextView) view.findViewById(R.id.text_code);
		projectionView = (TextView) view.findViewById(R.id.text_projection);
		datumLabel = (TextView) view.findViewById(R.id.lbl_datum);
		datumView = (TextView) view.findViewById(R.id.text_datum);
		axisView = (TextView) view.findViewById(R.id.text_axis);
		horizUnitsView = (TextView) view.findViewById(R.id.text_horiz_units);
		vertUnitsView = (TextView) view.findViewById(R.id.text_vert_units);

		datumGridsLabel = (TextView) view.findViewById(R.id.lbl_datum_grids);
		datumGridsView = (TextView) view.findViewById(R.id.text_datum_grids);
		geoidGridsLabel = (TextView) view.findViewById(R.id.lbl_geoid_grids);
		geoidGridsView = (TextView) view.findViewById(R.id.text_geoid_grids);

		return view;
	}

	@Override
	protected String getStarColumn() {
		// Also read in onUriLoaded, where a value of 1 means starred.
		return "srs_starred";
	}

	@Override
	protected boolean isStarred(Uri uri) {
		// Returns true for any URI that is not app-defined and for free or WGS84 app-defined ones.
		// Other app-defined URIs return true only when geocoord.srs is unlocked. This is the same
		// test as SrsListFragment.isItemUnlocked.
		return !CustomSrsUri.isAppDefined(uri) || CustomSrsUri.isFree(uri) || CustomSrsUri.WGS84_URI.equals(uri)
				|| CommercialGate.isUnlocked("geocoord.srs");
	}

	@Override
	protected void onUriLoaded(Uri uri) {
		final ContentResolver contentResolver = getActivity().getContentResolver();
		// Rebuilds the URI from the last path segment, so the query and the helper both work on
		// the CustomSrsUri form of the id.
		Uri srsUri = CustomSrsUri.buildUri(uri.getLastPathSegment());
		Cursor cursor = contentResolver.query(srsUri, null, null, null, null);

		ProjectionDataHelper helper = new ProjectionDataHelper(getActivity());
		// Any count other than exactly one row leaves the views unchanged. The cursor is closed
		// here because the finally block below is not reached on this path.
		if (cursor == null || cursor.getCount() != 1 || !cursor.moveToFirst()) {
			if (cursor != null) CommonUtils.closeCursorQuietly(cursor);
			return;
		}

		try {
			// Long.valueOf throws NumberFormatException for a non-numeric id. Only SQLException is
			// caught below, but the finally block still closes the cursor.
			long srid = Long.valueOf(CustomSrsUri.getSrid(srsUri));
			boolean isCommunitySrs = CustomSrsUri.isEpsg(srsUri);
			boolean isBuiltinSrs = CustomSrsUri.isAppDefined(srsUri);
			boolean isCustomSrs = CustomSrsUri.isUserDefined(srsUri);
			boolean isStarred = cursor.getInt(cursor.getColumnIndexOrThrow("srs_starred")) == 1;

			CoordinateReferenceSystem srs = helper.getCrs(srsUri);
			String title = srs.getName();
			setItemTitle(srs.getName());
			if (!TextUtils.isEmpty(title)) nameView.setText(title);
			setStarred(isStarred);

			// The three kinds are tested in this order. For example, an EPSG srid of 4326 shows
			// "EPSG:4326". If none of them matches, codeView keeps its previous text.
			if (isCustomSrs)
				codeView.setText(srid + " (" + getString(R.string.user_defined) + ")");
			else if (isCommunitySrs)
				codeView.setText("EPSG:" + srid);
			else if (isBuiltinSrs)
				codeView.setText(srid + " (" + getString(R.string.app_defined) + ")");

			String projName = srs.getProjection().toString();
			if (!TextUtils.isEmpty(projName))
				projectionView.setText(projName);
			else
				projectionView.setText(R.string.unknown);

			// The datum name starts as the CRS title. For app-defined systems it becomes the text
			// before the first " / ", so "WGS 84 / UTM zone 33N" gives "WGS 84", and a title
			// without " / " gives no datum. For user-defined systems it is replaced by the stored
			// datum's name when one is found. EPSG systems keep the full title.
			String datumName = title;
			if (isBuiltinSrs) {
				// the datum is the part of the name before " / "
				if (datumName.contains(" / ")) {
					datumName = datumName.split(" / ")[0];
				} else {
					datumName = null;
				}
			} else if (isCustomSrs) {
				SrsInfo info = helper.readCustomSrs(srsUri);
				if (info != null) {
					Datum datum = helper.getDatum(info.datumUri);
					if (datum != null) {
						datumName = datum.getName();
					}
				}
			}

			// An empty or null datum name hides both the label and the value.
			boolean showDatum = !TextUtils.isEmpty(datumName);
			datumLabel.setVisibility(showDatum ? View.VISIBLE : View.GONE);
			datumView.setVisibility(showDatum ? View.VISIBLE : View.GONE);
			datumView.setText(showDatum ? datumName : null);

			AxisOrientation axis = srs.getAxisOrientation();
			// A null orientation is shown like east-north-up. Orientations other than ENU and WSU
			// show their enum name.
			if (axis == null)
				axisView.setText(R.string.axis_enu_verbose);
			else if (AxisOrientation.EAST_NORTH_UP.equals(axis))
				axisView.setText(R.string.axis_enu_verbose);
			else if (AxisOrientation.WEST_SOUTH_UP.equals(axis))
				axisView.setText(R.string.axis_wsu_verbose);
			else
				axisView.setText(axis.name());

			// The horizontal units come from the projection, and the vertical units come from the
			// CRS. Either one falls back to metres when it is missing or has an empty name.
			Unit units = ProjectionUnits.getUnits(srs.getProjection());
			if (units == null || TextUtils.isEmpty(units.name))
				horizUnitsView.setText(R.string.unit_metre); // default units are metres
			else
				horizUnitsView.setText(units.name);

			units = srs.getVerticalUnit();
			if (units == null || TextUtils.isEmpty(units.name))
				vertUnitsView.setText(R.string.unit_metre); // default units are metres
			else
				vertUnitsView.setText(units.name);

			// Grid names are joined one per line. When a list is empty the views are hidden, and
			// since setText runs only when they are shown, the hidden view keeps its old text.
			List<String> datumGrids = srs.getDatumGrids();
			boolean showGrid = datumGrids != null && !datumGrids.isEmpty();
			if (showGrid) {
				String text = TextUtils.join("\n", datumGrids);
				datumGridsView.setText(text);
			}
			datumGridsLabel.setVisibility(showGrid ? View.VISIBLE : View.GONE);
			datumGridsView.setVisibility(showGrid ? View.VISIBLE : View.GONE);

			List<String> geoidGrids = srs.getGeoidGrids();
			showGrid = geoidGrids != null && !geoidGrids.isEmpty();
			if (showGrid) {
				String text = TextUtils.join("\n", geoidGrids);
				geoidGridsView.setText(text);
			}
			geoidGridsLabel.setVisibility(showGrid ? View.VISIBLE : View.GONE);
			geoidGridsView.setVisibility(showGrid ? View.VISIBLE : View.GONE);

		} catch (SQLException e) {
			GeoLog.error(logTag, "Failed to read " + srsUri, e);
		} finally {
			CommonUtils.closeCursorQuietly(cursor);
		}
	}

	@Override
	protected int updateItem(Uri srsUri, ContentValues values) {
		ContentResolver resolver = getActivity().getContentResolver();
		String id = CustomSrsUri.getSrid(srsUri);
		Uri itemUri = SrsItemUri.buildUri(id);
		return resolver.update(itemUri, values, null, null);
	}

}
