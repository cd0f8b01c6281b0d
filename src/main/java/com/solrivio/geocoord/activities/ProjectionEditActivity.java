/*
 * Lets the user pick a Proj.4 projection, fill in its parameters and return the resulting proj4
 * string to the caller. onCreate restores the URI, projection details, parameter set and value map
 * from saved state, or seeds the value map by parsing the incoming proj4 string. showProjection
 * then builds one editor view per parameter and attaches listeners and keypads. Text changes
 * reported through onParamTextChanged and checkbox toggles write into paramValues, let initLibrary
 * recompute the derived UTM fields, and call startIabSetup to rebuild the displayed string. Saving
 * runs initLibraryOptions and a PJ construction check before the string goes back with RESULT_OK.
 */
package com.solrivio.geocoord.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrivio.common.util.ValueUtils;
import com.solrivio.geocoord.R;
import com.solrivio.geocoord.data.ParamType;
import com.solrivio.geocoord.data.ProjParam;
import com.solrivio.geocoord.data.ProjectionInfo;
import com.solrivio.geocoord.provider.ProjectionDataHelper;
import com.solrivio.geocoord.ui.ParamPaneBuilder;
import com.solrivio.geoworld.activities.BaseActivity;
import com.solrivio.geoworld.ui.widget.KeyboardHelper;
import com.solrivio.geoworld.util.AnalyticsTracker;
import com.solrivio.geoworld.util.GeoUtils;
import com.solrivio.geoworld.util.ViewAnimations;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import org.proj4.PJ;

/**
 * Activity for editing a new or existing Proj.4 projection. The projection {@link Uri} is passed as intent data and the
 * base proj4 string as {@link #EXTRA_PROJ4_STRING}; the edited proj4 string is returned in the result intent the same
 * way.
 */
public class ProjectionEditActivity extends BaseActivity
	implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Class tag for logging.
	 */
	private static final String TAG = ProjectionEditActivity.class.getSimpleName();

	/**
	 * Name of intent parameter which must hold proj4 string.
	 */
	public static final String EXTRA_PROJ4_STRING = ProjectionEditActivity.class.getName() + ".Proj4String";

	/**
	 * Contains list of required parameters for specific projection.
	 */
	public static final Map<String, String> PROJ_PARAMS_BY_NAME = new HashMap<>();

	static {
		// Keys are projection names as held in ProjectionInfo.name. Each value is a
		// space-separated token list that onCreate and showProjection hand, together with the
		// name, to ProjParam.parseParams. For a projection missing here, get returns null, and
		// that null is passed on as is.
		PROJ_PARAMS_BY_NAME.put("aea", "+rlat_1= +rlat_2=");
		PROJ_PARAMS_BY_NAME.put("aeqd", "+bguam");
		PROJ_PARAMS_BY_NAME.put("airy", "+rlat_b= +bno_cut");
		PROJ_PARAMS_BY_NAME.put("bipc", "+bns");
		PROJ_PARAMS_BY_NAME.put("bonne", "+rlat_1=");
		PROJ_PARAMS_BY_NAME.put("chamb", "+rlon_1= +rlat_1= +rlon_2= +rlat_2= +rlon_3= +rlat_3=");
		PROJ_PARAMS_BY_NAME.put("eqc", "+rlat_ts=");
		PROJ_PARAMS_BY_NAME.put("eqdc", "+rlat_1= +rlat_2=");
		PROJ_PARAMS_BY_NAME.put("etmerc", "+rlat_ts=");
		PROJ_PARAMS_BY_NAME.put("euler", "+rlat_1= +rlat_2=");
		PROJ_PARAMS_BY_NAME.put("geos", "+dh=");
		PROJ_PARAMS_BY_NAME.put("gn_sinu", "+dm= +dn=");
		PROJ_PARAMS_BY_NAME.put("gstmerc", "+dk_0=");
		PROJ_PARAMS_BY_NAME.put("hammer", "+dW= +dM=");
		PROJ_PARAMS_BY_NAME.put("imw_p", "+rlat_1= +rlat_2= +rlon_1=");
		PROJ_PARAMS_BY_NAME.put("labrd", "+razi= +bno_rot");
		PROJ_PARAMS_BY_NAME.put("lagrng", "+rlat_1= +dW=");
		PROJ_PARAMS_BY_NAME.put("lcc", "+rlat_1= +rlat_2=");
		PROJ_PARAMS_BY_NAME.put("leac", "+rlat_1= +bsouth");
		PROJ_PARAMS_BY_NAME.put("lsat", "+ilsat= +ipath=");
		PROJ_PARAMS_BY_NAME.put("merc", "+rlat_ts=");
		PROJ_PARAMS_BY_NAME.put("murd1", "+rlat_1= +rlat_2=");
		PROJ_PARAMS_BY_NAME.put("murd2", "+rlat_1= +rlat_2=");
		PROJ_PARAMS_BY_NAME.put("murd3", "+rlat_1= +rlat_2=");
		PROJ_PARAMS_BY_NAME.put("nsper", "+dh= +dtilt= +dazi=");
		PROJ_PARAMS_BY_NAME.put("ocea", "+rlonc= +ralpha= +rlon_1= +rlat_1= +rlon_2= +rlat_2=");
		PROJ_PARAMS_BY_NAME.put("oea", "+dn= +dm= +dtheta=");
		PROJ_PARAMS_BY_NAME.put("pconic", "+rlat_1= +rlat_2=");
		PROJ_PARAMS_BY_NAME.put("rhealpix", "+inpole= +ispole=");
		PROJ_PARAMS_BY_NAME.put("rpoly", "+rlat_ts=");
		PROJ_PARAMS_BY_NAME.put("stere", "+rlat_ts=");
		PROJ_PARAMS_BY_NAME.put("tissot", "+rlat_1= +rlat_2=");
		PROJ_PARAMS_BY_NAME.put("tpeqd", "+rlon_1= +rlat_1= +rlon_2= +rlat_2=");
		PROJ_PARAMS_BY_NAME.put("tpers", "+dh= +dtilt= +dazi=");
		PROJ_PARAMS_BY_NAME.put("urm5", "+dn= +dq= +ralpha=");
		PROJ_PARAMS_BY_NAME.put("urmfps", "+dn=");
		PROJ_PARAMS_BY_NAME.put("utm", "+izone= +bsouth");
		PROJ_PARAMS_BY_NAME.put("vitk1", "+rlat_1= +rlat_2=");
		PROJ_PARAMS_BY_NAME.put("wag3", "+rlat_ts=");
		PROJ_PARAMS_BY_NAME.put("wink1", "+rlat_ts=");
		PROJ_PARAMS_BY_NAME.put("wink2", "+rlat_1=");
		PROJ_PARAMS_BY_NAME.put("wintri", "+rlat_1=");
	}

	/**
	 * UI component (Button) for showing details of projection.
	 */
	private Button typeButton;

	/**
	 * UI component (ImageView) for sampling image of projection.
	 */
	private ImageView projImage;

	/**
	 * UI component (TextView) for showing proj4 string.
	 */
	private TextView proj4Text;

	/**
	 * Custom view with keyboards for entering longitude, latitude and normal numbers.
	 */
	private KeyboardHelper longitudeKeyboard, latitudeKeyboard, normalKeyboard;

	/**
	 * Builds the parameter editor pane for a projection; the map it returns becomes paramViews.
	 */
	private ParamPaneBuilder paramViewBuilder;

	/**
	 * URI of SRS of edited projection.
	 */
	private Uri projUri;

	/**
	 * Details of current edited projection.
	 */
	private ProjectionInfo projectionInfo;

	/**
	 * Set of required edited projection's parameters.
	 */
	private LinkedHashSet<ProjParam> params = new LinkedHashSet<>();

	/**
	 * String values of parameters of the edited projection.
	 */
	private HashMap<ProjParam, String> paramValues = new HashMap<>();

	/**
	 * Map of parameter to view component of the param. Is used for showing (text) param values and to handle return param value in
	 * result intent.
	 */
	private LinkedHashMap<ProjParam, View> paramViews = new LinkedHashMap<>();

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_projection_edit;
	}

	/**
	 * Set while parameter texts are changed programmatically, so that text change events are ignored.
	 */
	private boolean suppressTextUpdates;

	/**
	 * Reads projection details from the repository.
	 */
	private ProjectionDataHelper projectionProvider;

	/**
	 * Keypads and helpers are created before any restore, because showProjection at the end
	 * attaches them to the new editors.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AnalyticsTracker.trackScreen("ProjectionEdit");

		// When the activity is started for a result, the default result is canceled, so leaving by
		// Back returns nothing. The Up icon becomes a check mark because Up saves (see
		// onOptionsItemSelected).
		if (hasCallingActivity()) {
			setResult(RESULT_CANCELED, null);
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setHomeAsUpIndicator(R.drawable.ic_check_white_24dp);
			}
		}

		typeButton = (Button) findViewById(R.id.btn_type);
		typeButton.setOnClickListener(this);
		projImage = (ImageView) findViewById(R.id.img_proj);
		proj4Text = (TextView) findViewById(R.id.text_proj4);

		longitudeKeyboard = new KeyboardHelper(this, R.id.keyboard_view, R.xml.longitude_numpad);
		latitudeKeyboard = new KeyboardHelper(this, R.id.keyboard_view, R.xml.latitude_numpad);
		normalKeyboard = new KeyboardHelper(this, R.id.keyboard_view, R.xml.normal_numpad);
		// One listener instance is shared by all three keypads.
		KeyboardIconListener keyboardListener = new KeyboardIconListener(this);
		longitudeKeyboard.setKeyboardListener(keyboardListener);
		latitudeKeyboard.setKeyboardListener(keyboardListener);
		normalKeyboard.setKeyboardListener(keyboardListener);

		paramViewBuilder = new ParamPaneBuilder(this);
		projectionProvider = new ProjectionDataHelper(this);

		if (savedInstanceState != null) {
			// this is bootstrapping from saved state
			projUri = savedInstanceState.getParcelable("ProjUri");     // URI of edited projection
			projectionInfo = savedInstanceState.getParcelable("ProjInfo");
			@SuppressWarnings("unchecked")
			LinkedHashSet<ProjParam> params = (LinkedHashSet<ProjParam>) savedInstanceState.getSerializable("Params");
			// The restored set is copied element by element into a fresh set; if the bundle has no
			// "Params" entry, the set stays empty.
			this.params = new LinkedHashSet<>();
			if (params != null) {
				for (Object obj : params) {
					this.params.add((ProjParam) obj);
				}
			}
			@SuppressWarnings("unchecked")
			HashMap<ProjParam, String> paramValues = (HashMap<ProjParam, String>) savedInstanceState.getSerializable("ParamValues");
			this.paramValues = paramValues;
		} else {
			// this is freshly created activity
			Intent its = getIntent();

			String proj4 = its.getStringExtra(EXTRA_PROJ4_STRING);
			// With no base string the activity starts empty: projUri stays null, so no pane is
			// built until a projection is picked through the type button.
			if (!TextUtils.isEmpty(proj4)) {

				// Intent data is required whenever a base proj4 string is given.
				projUri = ValueUtils.checkNotNull(its.getData());
				projectionInfo = projectionProvider.getProjection(projUri);

				// parse base proj4 string
				Map<String, String> proj4Params = ProjParam.parseArgs(proj4);
				// show edit view of projection
				String reqProps = PROJ_PARAMS_BY_NAME.get(projectionInfo.name);
				params = ProjParam.parseParams(projectionInfo.name, reqProps);

				// React on specific projections
				paramValues = new HashMap<>();
				// Only parameters required by the projection are seeded, keyed by their ProjParam,
				// with values taken from the base string by name.
				for (ProjParam param : params) {
					if (proj4Params.containsKey(param.getName())) {
						String s = proj4Params.get(param.getName());
						// Flags such as +south carry no value in a proj4 string, so their mere
						// presence is stored as "true".
						if (param.getType() == ParamType.BOOLEAN) {
							s = "true";
						}
						paramValues.put(param, s);
					} else {
						// preset the UTM zone from the current location
						if (param.equals(ProjParam.UTM_ZONE)) {
							// 30 is kept only when getCurrentUtmZone throws a SecurityException.
							// If the call returns 0, no zone value is stored at all.
							int defaultZone = 30; // default zone to be set should any location security exceptions arise
							try {
								defaultZone = GeoUtils.getCurrentUtmZone(this);
							} catch (SecurityException e) {
							}
							if (defaultZone != 0) {
								paramValues.put(ProjParam.UTM_ZONE, String.valueOf(defaultZone));
							}
						}
					}
				}
			}
		}

		// The projectionInfo read above is passed along, so showProjection does not read it from
		// the provider again.
		if (projUri != null) {
			showProjection(projUri, projectionInfo);
			ViewAnimations.dropViewNow(this, typeButton);
			ViewAnimations.dropViewNow(this, proj4Text);
		}
	}

	/**
	 * Before saving, values are copied back from their editors only for non-required parameters.
	 * EditText content is stored as raw text and CheckBox state as "true" or "false"; any other
	 * view type throws.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putParcelable("ProjUri", projUri);
		outState.putParcelable("ProjInfo", projectionInfo);
		outState.putSerializable("Params", params);  // these are params required by projection
		{ // update param values from current editor states
			for (Map.Entry<ProjParam, View> entry : paramViews.entrySet()) {
				ProjParam param = entry.getKey();
				View view = entry.getValue();
				if (!param.isRequired()) {
					if (view instanceof EditText) {
						EditText editText = (EditText) view;
						String s = editText.getText().toString();
						paramValues.put(param, s);
					} else if (view instanceof CheckBox) {
						CheckBox checkBox = (CheckBox) view;
						paramValues.put(param, checkBox.isChecked() ? "true" : "false");
					} else {
						throw new IllegalArgumentException("Unsupported type of parameter edit view");
					}
				}
			}
		}
		outState.putSerializable("ParamValues", paramValues);
	}


	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int itemId = item.getItemId();
		// Up saves and finishes instead of navigating back.
		if (itemId == android.R.id.home) {
			saveAndFinish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * When validation fails nothing more happens, and the user stays on the screen with the toast
	 * or shake raised during validation. On success the string is rebuilt from paramValues and
	 * returned with the same URI as data, and the event is logged after finish().
	 */
	private void saveAndFinish() {
		if (isProj4Valid()) {
			final String proj4 = startIabSetup();
			final Intent intent = new Intent();
			intent.setData(projUri);
			intent.putExtra(EXTRA_PROJ4_STRING, proj4);
			setResult(RESULT_OK, intent);

			finish();
			AnalyticsTracker.trackEvent("GeoCoord", "projCreatedOrEdited_" + projectionInfo.name, "");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 100 is the request code used in onClick. The picked URI replaces the projection, and
			// passing null info makes showProjection read the details from the provider.
			// paramValues is not cleared, so parameters the new projection shares with the old one
			// keep their values.
			if (requestCode == 100) {
				Uri uri = data.getData();
				showProjection(uri, null);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_type) {
			Intent pli = new Intent(this, ProjectionListActivity.class);
			if (projUri != null) {
				pli.setData(projUri);
			}
			// The current projection URI, if any, goes along so the picker can start from it.
			startActivityForResult(pli, 100);
		}
	}

	/**
	 * Switches the screen to the given projection: fills the type label and sample image, rebuilds
	 * params and the editor pane, wires listeners, keypads and stored or preset values, and
	 * finally refreshes the derived fields and the proj4 string. Both onCreate and
	 * onActivityResult end up here.
	 */
	private void showProjection(final Uri projUri, final ProjectionInfo projectionInfo) {
		this.projUri = projUri;

		if (projectionInfo == null) {
			this.projectionInfo = projectionProvider.getProjection(projUri);
		} else {
			this.projectionInfo = projectionInfo;
		}

		typeButton.setText(this.projectionInfo.description + " (" + this.projectionInfo.name + ")");

		// The image is looked up by the resource name "proj_" plus the projection name.
		// getIdentifier returns 0 when no such drawable exists, and the image is then hidden.
		final int resId = getResources().getIdentifier("proj_" + this.projectionInfo.name, "drawable", getPackageName());
		if (resId != 0) {
			projImage.setImageResource(resId);
		}
		projImage.setVisibility(resId != 0 ? View.VISIBLE : View.GONE);

		// show edit view of the projection
		String reqProps = PROJ_PARAMS_BY_NAME.get(this.projectionInfo.name);
		params = ProjParam.parseParams(this.projectionInfo.name, reqProps);

		// build edit parameter view
		ViewGroup parent = (ViewGroup) findViewById(R.id.params_placeholder);
		// paramViews is replaced wholesale with a copy of the builder's map. Its insertion order
		// follows the pane, so initLibraryOptions reports the first invalid field in screen order.
		paramViews = new LinkedHashMap<>(paramViewBuilder.buildParamPane(parent, this.projectionInfo, params));

		// set listeners and connect keyboards
		for (Map.Entry<ProjParam, View> entry : paramViews.entrySet()) {
			final ProjParam param = entry.getKey();
			final View view = entry.getValue();
			EditText editText = null;
			ParamType type = param.getType();
			// BOOLEAN parameters are edited with a CheckBox and every other type with an EditText;
			// for BOOLEAN, editText stays null.
			if (type != ParamType.BOOLEAN) {
				editText = (EditText) view;
				editText.addTextChangedListener(new ProjectionTextWatcher(this, editText));
				editText.setOnFocusChangeListener(this);
				editText.setOnKeyListener(this);
			}
			// Keypads and the checkbox listener are attached only to non-required parameters.
			if (!param.isRequired()) {

				// attach right numpad
				if (type == ParamType.LONGITUDE) {
					longitudeKeyboard.attachTo(editText);
				} else if (type == ParamType.LATITUDE) {
					latitudeKeyboard.attachTo(editText);
				} else if (type == ParamType.ANGLE) {
					// ANGLE shares the longitude keypad, matching how ANGLE values are parsed as
					// longitudes elsewhere in this class.
					longitudeKeyboard.attachTo(editText);
				} else if (type == ParamType.DOUBLE || type == ParamType.INTEGER) {
					normalKeyboard.attachTo(editText);
				} else if (type == ParamType.STRING) {
					// STRING parameters have no keypad and throw.
					throw new UnsupportedOperationException(); // have no idea, what to attach
				} else if (type == ParamType.BOOLEAN) {
					final CheckBox chk = (CheckBox) view;
					chk.setOnCheckedChangeListener(this);
				}
			}

			// set values
			if (paramValues.containsKey(param)) {
				final String s = paramValues.get(param);
				// Stored angular values use 'd' where the display uses the degree symbol; for
				// example "10d30" is shown as "10°30".
				if (ParamType.isAngular(type)) {
					editText.setText(s.replace('d', GeoUtils.DEGREE_SYMBOL));
				} else if (type != ParamType.BOOLEAN) {
					editText.setText(s);
				} else {
					CheckBox chk = (CheckBox) view;
					chk.setChecked("true".equalsIgnoreCase(s));
				}
			} else {
				// some special integrations
				if (ProjParam.UTM_ZONE.equals(param)) {
					int zone = 30; // default zone to be set on exceptions (like permission denial)
					try {
						zone = GeoUtils.getCurrentUtmZone(this);
					} catch (SecurityException e) {
					}
					if (zone != 0) {
						paramValues.put(param, String.valueOf(zone));
						editText.setText(String.valueOf(zone));
					}
				} else if (ProjParam.SOUTH.equals(param)) {
					CheckBox chk = (CheckBox) view;
					boolean south = false;
					try {
						south = GeoUtils.isInSouthernHemisphere(this);
					} catch (SecurityException e) {
					}
					chk.setChecked(south);
					paramValues.put(param, south ? "true" : "false");
				}
			}
		}

		// Order matters: initLibrary fills the derived UTM fields before startIabSetup builds the
		// string.
		initLibrary();
		startIabSetup();
	}

	/**
	 * Because our widget EditText's is used for editing decimal parts of angles and also DMS values (like 5°20'45.3"), we
	 * must format/unformat their values when focus changes.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		// find param edited by view
		ProjParam param = null;
		// The parameter is found by identity scan over the editor views; a view outside paramViews
		// leaves param null and only triggers the string refresh.
		for (Map.Entry<ProjParam, View> entry : paramViews.entrySet()) {
			if (entry.getValue() == v) {
				param = entry.getKey();
				break;
			}
		}
		boolean longitude = param != null && ParamType.LONGITUDE.equals(param.getType());
		boolean latitude = param != null && ParamType.LATITUDE.equals(param.getType());
		boolean angle = param != null && ParamType.ANGLE.equals(param.getType());
		// Only LONGITUDE, LATITUDE and ANGLE fields are reformatted, and only when their text
		// parses. Unparsable text is left as typed.
		if (param != null && (longitude || latitude || angle)) {
			EditText textView = (EditText) v;
			String text = textView.getText().toString();
			Double val = null;
			if (longitude) {
				val = ValueUtils.parseLongitudeSafely(text);
			} else if (latitude) {
				val = ValueUtils.parseLatitudeSafely(text);
			} else if (angle) {
				val = ValueUtils.parseLongitudeSafely(text); // angle uses the longitude range
			}
			if (val != null) {
				// On focus the marks are turned into spaces for easier editing; for example,
				// 5°20'45.3" becomes 5 20 45.3.
				if (hasFocus) {
					text = text.replace(GeoUtils.DEGREE_STRING, " ");
					text = text.replace("'", " ");
					text = text.replace("\"", "");
					textView.setText(text);
				} else {
					// On blur the parsed value is written back formatted, with the second argument
					// marking latitude formatting.
					text = GeoUtils.formatAngle(val, latitude, false, null);
					textView.setText(text);
				}
			}
		}
		// The string is rebuilt on every focus change, gained or lost.
		startIabSetup();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Every CheckBox must carry its ProjParam as its tag; a missing tag fails here before
		// anything is stored.
		ProjParam param = (ProjParam) ValueUtils.checkNotNull(buttonView.getTag());
		paramValues.put(param, isChecked ? "true" : "false");
		initLibrary();
		startIabSetup();
	}

	/**
	 * Stores the changed text of a parameter and updates the dependent values and the proj4 string.
	 */
	public void onParamTextChanged(EditText editText, Editable editable) {
		// Set by initLibrary while it writes derived fields, so those programmatic changes are not
		// stored in paramValues or fed back into it.
		if (suppressTextUpdates) {
			return;
		}
		if (!(editText.getTag() instanceof ProjParam)) {
			throw new IllegalStateException("Each EditText must have its parameter as a tag");
		}
		ProjParam param = (ProjParam) editText.getTag();
		paramValues.put(param, editable.toString());
		initLibrary();
		startIabSetup();
	}

	/**
	 * Checks the field values first, then the proj4 text currently shown, which startIabSetup
	 * keeps in sync. The test string gets the WGS84 datum appended, but the value returned to the
	 * caller does not.
	 */
	private boolean isProj4Valid() {
		if (!initLibraryOptions()) {
			return false;
		}
		String proj4 = proj4Text.getText().toString();
		if (TextUtils.isEmpty(proj4)) {
			return false;
		}

		// configure projection for Earth Datum
		proj4 += " +datum=WGS84 +no_defs";

		String errorString;
		int err;
		try {
			// The string counts as valid only when construction succeeds and getLastError returns
			// null.
			PJ pj = new PJ(proj4);
			errorString = pj.getLastError();
			if (errorString == null) {    // save changes
				return true;
			}
			// Errors reported by the instance set err to 0, so that path returns false without a
			// toast.
			err = 0;
		} catch (Exception e) {
			// The global error state is read and then cleared, so a later check does not report a
			// stale error.
			errorString = PJ.getGlobalLastErrorString();
			err = PJ.getGlobalLastErrorCode();
			PJ.clearGlobalLastError();
		}
		// The toast appears only for a non-zero global error code. Its text is the error message,
		// or "Undefined error" when the message is empty, followed by " (Err.No.:<code>)".
		if (err != 0) {
			if (TextUtils.isEmpty(errorString)) {
				errorString = "Undefined error";
			}
			errorString += " (Err.No.:" + err + ")";
			Toast.makeText(this, errorString, Toast.LENGTH_LONG).show();
		}
		return false;
	}

	/**
	 * Validates the values entered in the parameter views (@see #paramViews). Returns <code>true</code> if all values are
	 * valid; otherwise shakes the first invalid view and shows a message.
	 */
	private boolean initLibraryOptions() {
		// Parameters are checked in pane order, and the first failing one is shaken and reported,
		// which stops the check.
		for (Map.Entry<ProjParam, View> entry : paramViews.entrySet()) {
			ProjParam param = entry.getKey();
			// For CheckBox views text stays null; they pass via the BOOLEAN branch below.
			String text = null;
			View view = entry.getValue();
			if (view instanceof EditText) {
				EditText editText = (EditText) view;
				text = editText.getText().toString();
				// Empty visible fields are treated as optional and skipped. Hidden parameters are
				// parsed even when empty.
				if (TextUtils.isEmpty(text) && !param.isHidden()) {
					continue;
				}
			}

			if (ParamType.LONGITUDE.equals(param.getType())) {
				Double val = ValueUtils.parseLongitudeSafely(text);
				if (val != null) {
					continue;
				}
				ViewAnimations.shakeView(this, view);
				Toast.makeText(this, R.string.malformed_dms_value, Toast.LENGTH_LONG).show();
				return false;
			}
			if (ParamType.LATITUDE.equals(param.getType())) {
				Double val = ValueUtils.parseLatitudeSafely(text);
				if (val != null) {
					continue;
				}
				ViewAnimations.shakeView(this, view);
				Toast.makeText(this, R.string.malformed_dms_value, Toast.LENGTH_LONG).show();
				return false;
			}
			if (ParamType.ANGLE.equals(param.getType())) {
				Double val = ValueUtils.parseLongitudeSafely(text);  // angle uses the longitude range
				if (val != null) {
					continue;
				}
				ViewAnimations.shakeView(this, view);
				Toast.makeText(this, R.string.malformed_dms_value, Toast.LENGTH_LONG).show();
				return false;
			}
			if (ParamType.DOUBLE.equals(param.getType())) {
				Double val = ValueUtils.parseDoubleSafely(text);
				if (val != null) {
					continue;
				}
				ViewAnimations.shakeView(this, view);
				Toast.makeText(this, R.string.invalid_value, Toast.LENGTH_LONG).show();
				return false;
			}
			if (ParamType.INTEGER.equals(param.getType())) {
				Integer val = ValueUtils.parseIntSafely(text);
				if (val != null) {
					continue;
				}
				ViewAnimations.shakeView(this, view);
				Toast.makeText(this, R.string.invalid_value, Toast.LENGTH_LONG).show();
				return false;
			}
			if (ParamType.BOOLEAN.equals(param.getType())) {
				// check boxes need no validation
				continue;
			}
		}

		// must be ok
		return true;
	}

	/**
	 * Only for utm: derives the central meridian, central parallel, false easting and false
	 * northing fields from the zone field and south checkbox. These derived values go to the views
	 * only, not into paramValues.
	 */
	private void initLibrary() {
		if ("utm".equals(projectionInfo.name)) {
			EditText centrMeridEt = (EditText) paramViews.get(ProjParam.CENTRAL_MERIDIAN);
			EditText centrParaEt = (EditText) paramViews.get(ProjParam.CENTRAL_PARALLEL);
			EditText falseEastEt = (EditText) paramViews.get(ProjParam.FALSE_EASTING);
			EditText falseNorthEt = (EditText) paramViews.get(ProjParam.FALSE_NORTHING);
			// Zone and south are looked up with newly built ProjParam keys, so these lookups
			// depend on ProjParam equality with the keys the pane builder used.
			EditText utmZoneEt = (EditText) paramViews.get(new ProjParam(ParamType.INTEGER, "zone"));
			Integer utmZone = null;
			if (utmZoneEt != null) {
				String zoneStr = utmZoneEt.getText().toString();
				utmZone = ValueUtils.parseIntSafely(zoneStr);
			}
			CheckBox chk = (CheckBox) paramViews.get(new ProjParam(ParamType.BOOLEAN, "south"));
			boolean south = false;
			if (chk != null) {
				south = chk.isChecked();
			}
			// The previous flag value is saved and restored rather than reset to false, so a call
			// made while updates are already suppressed leaves them suppressed.
			boolean backup = suppressTextUpdates;
			suppressTextUpdates = true;
			// Zones 1 to 60 are 6 degrees wide, and the meridian is the zone centre: for zone 31,
			// (30.5 * PI / 30) - PI = PI / 60, which is 3 degrees. Zone 1 gives -177 degrees.
			if (utmZone != null && utmZone >= 1 && utmZone <= 60) {
				double longitude = ((utmZone - 1 + 0.5) * Math.PI / 30.0) - Math.PI;
				double centralParallel = 0.0;
				// Southern zones use a false northing of 10,000,000; northern zones use 0. The
				// false easting is always 500,000.
				int falseNorthing = south ? 10000000 : 0;
				centrMeridEt.setText(GeoUtils.formatAngle(Math.toDegrees(longitude), false, false, null));
				centrParaEt.setText(GeoUtils.formatAngle(centralParallel, true, false, null));
				falseEastEt.setText(String.valueOf(500000));
				falseNorthEt.setText(String.valueOf(falseNorthing));
			} else {
				// A missing, unparsable or out-of-range zone (for example 0 or 61) clears all four
				// derived fields.
				centrMeridEt.setText(null);
				centrParaEt.setText(null);
				falseEastEt.setText(null);
				falseNorthEt.setText(null);
			}
			suppressTextUpdates = backup;
		}
	}

	/**
	 * Builds the proj4 string from the current parameter values, shows it and returns it.
	 */
	private String startIabSetup() {
		// Builds "+proj=<name> " followed by each non-required parameter that has a non-empty
		// stored value, in params order, each token ending with a space. For example, a zone value
		// "31" followed by south "true" yields "+proj=utm +zone=31 +south ". With no projection
		// the result is empty.
		StringBuffer proj = new StringBuffer("");
		if (projectionInfo != null) {
			proj.append("+proj=" + projectionInfo.name + " ");
			if (paramValues != null) {
				for (ProjParam param : params) {
					if (!param.isRequired()) {
						String value = paramValues.get(param);
						if (!TextUtils.isEmpty(value)) {
							ParamType type = param.getType();
							if (type != ParamType.BOOLEAN) {
								proj.append("+");
								proj.append(param.getName());
								proj.append("=");
								// A value that fails to parse, or parses to NaN or infinity, still
								// leaves "+name=" in the string with nothing after it.
								if (!TextUtils.isEmpty(value)) {
									if (type == ParamType.LONGITUDE) {
										Double dval = ValueUtils.parseLongitudeSafely(value);
										if (dval != null && !dval.isNaN() && !dval.isInfinite()) {
											// formatAngle appends the formatted angle directly to
											// the buffer passed as its last argument.
											GeoUtils.formatAngle(dval, false, true, proj);
										}
									} else if (type == ParamType.LATITUDE) {
										Double dval = ValueUtils.parseLatitudeSafely(value);
										if (dval != null && !dval.isNaN() && !dval.isInfinite()) {
											GeoUtils.formatAngle(dval, true, true, proj);
										}
									} else if (type == ParamType.ANGLE) {
										Double dval = ValueUtils.parseLongitudeSafely(value);
										if (dval != null && !dval.isNaN() && !dval.isInfinite()) {
											GeoUtils.formatAngle(dval, null, true, proj);
										}
									} else if (type == ParamType.DOUBLE) {
										Double dval = ValueUtils.parseDoubleSafely(value);
										if (dval != null && !dval.isNaN() && !dval.isInfinite()) {
											// DOUBLE and INTEGER values are appended as the user
											// typed them once they parse; they are not
											// reformatted.
											proj.append(value);
										}
									} else if (type == ParamType.INTEGER) {
										Integer val = ValueUtils.parseIntSafely(value);
										if (val != null) {
											proj.append(value);
										}
									}
								}
								proj.append(" ");
							} else {
								// Flags are written without a value, and only when stored as
								// "true" in any letter case.
								if ("true".equalsIgnoreCase(value)) {
									proj.append("+");
									proj.append(param.getName());
									proj.append(" ");
								}
							}
						}
					}
				}
			}
		}
		// The shown text is what isProj4Valid later validates.
		final String proj4 = proj.toString();
		proj4Text.setText(proj4);
		return proj4;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// handle shortcuts
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Key code 2 on key-down saves and finishes. Every other key returns false so the
			// EditText handles it normally.
			if (keyCode == 2) {
				saveAndFinish();
				return true;
			}
		}
		return false;
	}

}
