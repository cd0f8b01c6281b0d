/*
 * Lists spatial reference systems from a content provider query on CustomSrsUri, filtered with
 * LIKE on srid or name and sorted by srid. BaseListFragment drives the list through the overridden
 * hooks, and SrsCursorAdapter renders the rows by consulting isCheckable and isItemUnlocked. In
 * checkable mode the options menu returns either WGS84 or the UTM zone of the last known location
 * as the activity result; the UTM path goes through LocationPermissionHelper. Otherwise the
 * context menu stores a row as the source or target SRS in the SrsRepository. A system cannot be
 * deleted while it is stored as source or target, or while a saved transformation or geometry
 * refers to it.
 */
package com.solrivio.geocoord.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.solrivio.common.util.CommonUtils;
import com.solrivio.geocoord.R;
import com.solrivio.geocoord.activities.SrsDetailActivity;
import com.solrivio.geocoord.activities.SrsEditActivity;
import com.solrivio.geocoord.data.SrsRepository;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.activities.BaseActivity;
import com.solrivio.geoworld.commercial.CommercialGate;
import com.solrivio.geoworld.dao.DaoSession;
import com.solrivio.geoworld.dao.GeomDao;
import com.solrivio.geoworld.dao.TransformationDao;
import com.solrivio.geoworld.model.Geom;
import com.solrivio.geoworld.model.Transformation;
import com.solrivio.geoworld.provider.CustomSrsUri;
import com.solrivio.geoworld.ui.SectionLabeler;
import com.solrivio.geoworld.util.AnalyticsTracker;
import com.solrivio.geoworld.util.DialogHelper;
import com.solrivio.geoworld.util.GeoLog;
import com.solrivio.geoworld.util.GeoUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import org.osgeo.proj4j.CoordinateReferenceSystem;

public class SrsListFragment extends BaseListFragment {

	private static final String logTag = GeoLog.tagFor(SrsListFragment.class);
	public static final String className = SrsListFragment.class.getSimpleName();

	/**
	 * Holds the stored source and target SRS URIs. The delete checks read them and the context
	 * menu writes them.
	 */
	private SrsRepository srsPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, so the menu and delete handlers rely on onCreate having run.
		srsPrefs = GeoWorldApp.getInstance().getDataStore();
	}

	@Override
	protected int getMenuResId() {
		return R.menu.fragment_srs_list;
	}

	@Override
	protected Uri getContentUri() {
		return CustomSrsUri.CONTENT_URI;
	}

	@Override
	protected int getContextMenuResId() {
		return R.menu.popupmenu_srs;
	}

	@Override
	protected String[] getProjection() {
		// The first column aliases srid to _id, which CursorAdapter needs for row ids.
		// onContextItemSelected also relies on that alias.
		return SrsListColumns.COLUMNS;
	}

	@Override
	protected String getSortOrder() {
		return "spatial_ref_sys.srid ASC";
	}

	@Override
	protected String getSelection() {
		// Two placeholders, matched by LIKE against srid and ref_sys_name.
		return "srid LIKE ? OR ref_sys_name LIKE ?";
	}

	@Override
	protected Uri getItemUri(String id) {
		return CustomSrsUri.buildUri(id);
	}

	@Override
	protected long getItemId(Uri srsUri) {
		// Long.valueOf throws NumberFormatException when the URI's srid is not numeric.
		return Long.valueOf(CustomSrsUri.getSrid(srsUri));
	}

	@Override
	protected boolean isItemLocked(Uri srsUri) {
		// Depends only on whether the URI is user-defined, and is separate from the commercial
		// test in isItemUnlocked.
		return !CustomSrsUri.isUserDefined(srsUri);
	}

	@Override
	protected List<String> getAliases(Uri srsUri) {
		// No aliases are provided, and getSortLoader below likewise returns no section labeler.
		return null;
	}

	@Override
	protected SectionLabeler<Cursor> getSortLoader(String query) {
		return null;
	}

	@Override
	protected CursorAdapter newAdapter(Context pContext, Cursor cursor) {
		return new SrsCursorAdapter(this, pContext, cursor);
	}

	@Override
	protected String getItemTitle(Uri srsUri) {
		try {
			// Any exception while the CRS is built is logged and leads to null. A CRS named "X"
			// with srid 5 gives "X (5)".
			CoordinateReferenceSystem crs = projectionDataHelper.getCrs(srsUri);
			if (crs != null) {
				return crs.getName() + " (" + crs.getSrid() + ")";
			}
		} catch (Exception e) {
			GeoLog.warn(logTag, "Failed to read SRS from " + srsUri);
		}
		return null;
	}

	@Override
	protected boolean onNewItemRequested() {
		Intent intent = new Intent(getActivity(), SrsEditActivity.class);
		// Request code 100 marks a new-item launch, and onItemEditRequested uses 200 for edits.
		startActivityForResult(intent, 100);
		return true;
	}

	@Override
	protected boolean onItemViewed(Uri srsUri) {
		// The analytics event is sent only when the last path segment parses as a long. The detail
		// screen opens either way.
		String crsType = getActivity().getContentResolver().getType(srsUri);
		Long id = CommonUtils.parseLongSafely(srsUri.getLastPathSegment());
		if (id != null)
			AnalyticsTracker.trackEventWithValue("GeoCoord", "viewSrsClicked", crsType, id.longValue());

		Intent viewIntent = new Intent(Intent.ACTION_VIEW, srsUri, getActivity(), SrsDetailActivity.class);
		startActivity(viewIntent);
		return true;
	}

	@Override
	protected boolean onItemEditRequested(Uri srsUri) {
		Intent intent = new Intent(getActivity(), SrsEditActivity.class);
		intent.setData(srsUri);
		startActivityForResult(intent, 200);
		return true;
	}

	@Override
	protected boolean onItemDeleteRequested(Uri srsUri) {
		// The checks run in order: stored source, stored target, then references in saved records.
		// deleteCustomSrs is called only when all three pass, and the delete counts as successful
		// only if exactly one row was deleted.
		boolean okToDelete;
		if (srsUri.equals(srsPrefs.getSourceUri())) {
			Toast.makeText(getActivity(), R.string.msg_cannot_delete_srs_in_use, Toast.LENGTH_LONG).show();
			okToDelete = false;
		} else if (srsUri.equals(srsPrefs.getTargetUri())) {
			Toast.makeText(getActivity(), R.string.msg_cannot_delete_srs_in_use, Toast.LENGTH_LONG).show();
			okToDelete = false;
		} else if (isSrsInUse(srsUri)) {
			Toast.makeText(getActivity(), R.string.msg_cannot_delete_srs_in_use_by_geom, Toast.LENGTH_LONG).show();
			okToDelete = false;
		} else {
			// delete the custom SRS
			int result = projectionDataHelper.deleteCustomSrs(srsUri);
			okToDelete = result == 1;
		}
		return okToDelete;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The WGS84 and UTM shortcuts are shown only when the list is picking a system for a
		// result.
		boolean showAuto = isCheckable();
		menu.findItem(R.id.action_use_srs_wgs84).setVisible(showAuto);
		menu.findItem(R.id.action_use_srs_utm).setVisible(showAuto);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.action_use_srs_wgs84) {
			selectWgs84();
			return true;
		} else if (itemId == R.id.action_use_srs_utm) {
			// The result is not set here. It is set later in selectUtmFromLocation, once the
			// permission flow grants access.
			LocationPermissionHelper.requestLocationPermission(this);
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * In checkable mode, returns the WGS84 URI as RESULT_OK and closes the activity. Otherwise it
	 * does nothing.
	 */
	private void selectWgs84() {
		if (isCheckable()) {
			Intent data = new Intent();
			data.setData(CustomSrsUri.WGS84_URI);
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		}
	}

	/**
	 * LocationPermissionHelper calls this once both location permissions are held. A null last
	 * location shows a toast. If getUtmEpsgCode returns -1, the screen stays open with no message.
	 */
	void selectUtmFromLocation() {
		if (isCheckable()) {
			Location location = GeoUtils.getLastLocation(getActivity());
			if (location == null) {
				Toast.makeText(getActivity(), R.string.cant_retrieve_location, Toast.LENGTH_SHORT).show();
			} else {
				int epsgId = GeoUtils.getUtmEpsgCode(location);
				if (epsgId != -1) {
					Intent data = new Intent();
					data.setData(CustomSrsUri.buildUri(String.valueOf(epsgId)));
					getActivity().setResult(Activity.RESULT_OK, data);
					getActivity().finish();
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Every result is forwarded, and the helper ignores request codes other than its own.
		LocationPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
	}

	/**
	 * The request passed in is the LocationRationaleCallback created by the helper.
	 */
	void showLocationRationale(permissions.dispatcher.PermissionRequest request) {
		DialogHelper.showConfirmDialog(getActivity(), request, "Location permission is required to detect the UTM zone you are located in.");
	}

	void showLocationPermissionDenied() {
		DialogHelper.showSnackbar(getActivity(), getView(), "Please grant Location permission to access the GPS.");
	}

	/**
	 * Called when the user has chosen never to be asked again. It is empty, so no message appears
	 * in that case.
	 */
	void onLocationPermissionDenied() {
	}

	@Override
	protected void populateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.populateContextMenu(menu, v, menuInfo);
		MenuItem item = menu.findItem(R.id.action_set_as_source_srs);
		// Setting a source or target SRS is offered only outside checkable mode.
		if (item != null) item.setVisible(!isCheckable());
		item = menu.findItem(R.id.action_set_as_target_srs);
		if (item != null) item.setVisible(!isCheckable());
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int itemId = item.getItemId();

		// info.id is the adapter row id, which equals the srid through the _id alias, so the URI
		// is rebuilt from it.
		String id = String.valueOf(info.id);
		final Uri srsUri = getItemUri(id);

		if (srsUri != null) {
			if (itemId == R.id.action_set_as_source_srs) {
				// When requiresUpgrade returns true, the selection is consumed and nothing is
				// stored.
				if (isProItem(srsUri) && CommercialGate.requiresUpgrade((BaseActivity) getActivity(), "geocoord.srs"))
					return true;

				srsPrefs.setSourceUri(srsUri);
			} else if (itemId == R.id.action_set_as_target_srs) {
				if (isProItem(srsUri) && CommercialGate.requiresUpgrade((BaseActivity) getActivity(), "geocoord.srs"))
					return true;

				srsPrefs.setTargetUri(srsUri);
			} else {
				return super.onContextItemSelected(item);
			}
		}
		return true;
	}

	@Override
	protected boolean isProItem(Uri uri) {
		// An item is pro when it is app-defined, not free and not WGS84.
		return CustomSrsUri.isAppDefined(uri) && !CustomSrsUri.isFree(uri) && !CustomSrsUri.WGS84_URI.equals(uri);
	}

	@Override
	protected boolean isItemUnlocked(Uri uri) {
		if (isProItem(uri) && !CommercialGate.isUnlocked("geocoord.srs"))
			return false;
		return true;
	}

	@Override
	protected boolean isItemLicensed(Uri uri) {
		// The URI is not consulted; the answer depends only on the geocoord.srs upgrade state.
		return !CommercialGate.requiresUpgrade((BaseActivity) getActivity(), "geocoord.srs");
	}

	private boolean isSrsInUse(Uri uri) {
		// Counts transformations whose source or target SRID equals the URI's srid string.
		// Geometries are queried the same way only when no transformation matched.
		boolean wasUsed = false;

		DaoSession daoSession = GeoWorldApp.getDaoSession();
		TransformationDao transformationDao = daoSession.getTransformationDao();

		QueryBuilder<Transformation> transformationKq = transformationDao.queryBuilder();
		String srsId = CustomSrsUri.getSrid(uri);
		transformationKq.where(
				transformationKq.or(
						TransformationDao.Properties.SourceSRID.eq(srsId),
						TransformationDao.Properties.TargetSRID.eq(srsId)
				)
		);
		wasUsed = transformationKq.buildCount().count() > 0;

		if (!wasUsed) {
			GeomDao geomDao = daoSession.getGeomDao();
			QueryBuilder<Geom> geomKq = geomDao.queryBuilder();

			geomKq.where(
					geomKq.or(
							GeomDao.Properties.sourceSRID.eq(srsId),
							GeomDao.Properties.targetSRID.eq(srsId)
					)
			);
			wasUsed = geomKq.buildCount().count() > 0;
		}
		return wasUsed;
	}
}
