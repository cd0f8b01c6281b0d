/*
 * Runs a dialog that creates a datum or edits an existing one, then returns the saved datum's URI
 * to the caller as the activity result. The host activity shows the dialog fragment once, and the
 * fragment reads the datum URI from its arguments, where null means create mode. It loads the
 * datum and its ellipsoid through ProjectionDataHelper and fills either the 3-parameter pane or
 * the 7-parameter pane. On Done it validates the name, the ellipsoid and the shift values before
 * inserting or updating. Picking or editing an ellipsoid happens in child activities, and their
 * result comes back through onActivityResult.
 */
package com.solrivio.geocoord.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solrivio.emulator.GeoUtils;
import com.solrivio.geocoord.R;
import com.solrivio.geocoord.provider.EllipsoidContract;
import com.solrivio.geocoord.provider.ProjectionDataHelper;
import com.solrivio.geoworld.activities.BaseActivity;
import com.solrivio.geoworld.commercial.CommercialGate;
import com.solrivio.geoworld.fragments.BaseDlgFragment;
import com.solrivio.geoworld.util.AnalyticsTracker;
import com.solrivio.geoworld.util.BeginnerHintAdvisor;
import com.solrivio.geoworld.util.ViewAnimations;

import org.osgeo.proj4j.datum.Datum;
import org.osgeo.proj4j.datum.Ellipsoid;

import java.util.regex.Pattern;

/**
 * Create/edit a Datum
 *
 */
public class DatumEditActivity extends BaseActivity {
    /** A datum name must be from 1 to 100 characters. */
    static final Pattern NAME_PATTERN = Pattern.compile("^[\\w\\s()\\[\\]\\-\\,\\.\\:\\;\\\"\\']{1,100}$");
    /** A datum 'short name' must be from 1 to 10 characters. */
    private static final Pattern SHORT_PATTERN = Pattern.compile("^[\\w\\s()\\[\\]\\-\\,\\.\\:\\;\\\"\\']{1,10}$");

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_dialog_host;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getFragmentManager();
        // After a configuration change the FragmentManager restores the dialog on its own, so a
        // new one is created only when none is found under the tag; otherwise two dialogs would
        // stack.
        Fragment detailsFragment = fm.findFragmentByTag(DatumEditFragment.TAG);
        if (detailsFragment == null) {
            // A null intent data URI puts the fragment in create mode.
            DatumEditFragment df = DatumEditFragment.newInstance(getIntent().getData());
            // Back presses and outside touches do not dismiss the dialog; it closes only through
            // its own buttons or after a successful save.
            df.setCancelable(false);
            df.show(fm, DatumEditFragment.TAG);
        }
    }

    /**
     * "Create Datum" / "Edit Datum" dialog.
     *
     */
    public static class DatumEditFragment extends BaseDlgFragment
            implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {
        static final String TAG = DatumEditFragment.class.getSimpleName();

        private Uri datumUri;               // null = create new
        private ProjectionDataHelper provider;
        private Button ellipsoidButton;
        private Datum datum;
        private Uri ellipsoidUri;
        private Ellipsoid ellipsoid;
        private ImageButton ellipsoidEditButton;

        private EditText nameEdit;

        public DatumEditFragment() {
        }

        // --------------------------------------
        // Dialog stuff
        // --------------------------------------

        public static DatumEditFragment newInstance(Uri uri) {
            DatumEditFragment df = new DatumEditFragment();
            Bundle args = new Bundle();
            // The key is always stored, even when the URI is null, so onCreate always finds it and
            // datumUri stays null in create mode.
            args.putParcelable("_uri", uri);
            df.setArguments(args);
            return df;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            AnalyticsTracker.trackScreen("DatumEdit");

            if (getArguments().containsKey("_uri")) {
                datumUri = getArguments().getParcelable("_uri");
            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            Activity activity = getActivity();
            provider = new ProjectionDataHelper(activity);

            if (savedInstanceState != null) {
                // On restore, the ellipsoid comes from the saved URI rather than from the datum,
                // so an ellipsoid picked but not yet saved survives rotation.
                datum = datumUri != null ? provider.getDatum(datumUri) : null;
                ellipsoidUri = savedInstanceState.getParcelable("EllipsoidUri");
                ellipsoid = ellipsoidUri != null ? provider.getEllipsoid(ellipsoidUri) : null;
            } else {
                if (datumUri != null) {
                    datum = provider.getDatum(datumUri);
                    // For an existing datum, the ellipsoid URI is built from the short name of the
                    // datum's ellipsoid after passing it through GeoUtils.checkNotEmpty.
                    ellipsoidUri = EllipsoidContract.buildEllipsoidUri(GeoUtils.checkNotEmpty(datum.getEllipsoid().shortName));
                    ellipsoid = provider.getEllipsoid(ellipsoidUri);
                }
            }

            Dialog dialog = getDialog();
            TextView title = dialog.findViewById(R.id.lbl_title);
            String t = getString(datumUri == null ? R.string.new_datum : R.string.edit_datum);
            boolean isPro = CommercialGate.isFeatureUnlocked("geocoord.srs");
            // When the feature is not unlocked, the title gets the pro-only suffix, but the fields
            // stay editable; the gate is checked again in onDone.
            title.setText(isPro ? t : t + " " + getString(R.string.pro_only));

            nameEdit = dialog.findViewById(R.id.edit_datum_name);
            ellipsoidButton = dialog.findViewById(R.id.btn_ellipsoid);
            ellipsoidEditButton = dialog.findViewById(R.id.btn_ellipsoid_edit);
            if (datum != null) {
                nameEdit.setText(datum.getName());
            }
            if (ellipsoid != null) {
                ellipsoidButton.setText(ellipsoid.getName());
            }
            // A plus icon means no ellipsoid is set, so the button opens the editor in create
            // mode; a pencil icon means it edits the current one.
            ellipsoidEditButton.setImageResource(ellipsoid == null ? R.drawable.ic_add_white_24dp : R.drawable.ic_mode_edit_white_24dp);

            RadioGroup radioGroup = dialog.findViewById(R.id.rg_type);
            radioGroup.setOnCheckedChangeListener(new RadioCheckListener(this));

            ellipsoidButton.setOnClickListener(this);
            ellipsoidEditButton.setOnClickListener(this);

            // Both panes reuse the same child ids (edit_delta_x and so on), so each field is
            // looked up inside its own pane view.
            View dv3 = dialog.findViewById(R.id.datum3);
            EditText dv3x = dv3.findViewById(R.id.edit_delta_x);
            EditText dv3y = dv3.findViewById(R.id.edit_delta_y);
            EditText dv3z = dv3.findViewById(R.id.edit_delta_z);
            dv3z.setOnEditorActionListener(this);

            View dv7 = dialog.findViewById(R.id.datum7);
            EditText dv7x = dv7.findViewById(R.id.edit_delta_x);
            EditText dv7y = dv7.findViewById(R.id.edit_delta_y);
            EditText dv7z = dv7.findViewById(R.id.edit_delta_z);
            EditText dv7rx = dv7.findViewById(R.id.edit_rot_x);
            EditText dv7ry = dv7.findViewById(R.id.edit_rot_y);
            EditText dv7rz = dv7.findViewById(R.id.edit_rot_z);
            EditText dv7sc = dv7.findViewById(R.id.edit_scale);
            dv7sc.setOnEditorActionListener(this);

            // Every editable field gets the same watcher and focus listener: typing marks the
            // dialog changed, and gaining focus shows a hint.
            nameEdit.setOnEditorActionListener(this);
            nameEdit.addTextChangedListener(this);
            dv3x.addTextChangedListener(this);
            dv3y.addTextChangedListener(this);
            dv3z.addTextChangedListener(this);
            dv7x.addTextChangedListener(this);
            dv7y.addTextChangedListener(this);
            dv7z.addTextChangedListener(this);
            dv7rx.addTextChangedListener(this);
            dv7ry.addTextChangedListener(this);
            dv7rz.addTextChangedListener(this);
            dv7sc.addTextChangedListener(this);

            nameEdit.setOnFocusChangeListener(this);
            dv3x.setOnFocusChangeListener(this);
            dv3y.setOnFocusChangeListener(this);
            dv3z.setOnFocusChangeListener(this);
            dv7x.setOnFocusChangeListener(this);
            dv7y.setOnFocusChangeListener(this);
            dv7z.setOnFocusChangeListener(this);
            dv7rx.setOnFocusChangeListener(this);
            dv7ry.setOnFocusChangeListener(this);
            dv7rz.setOnFocusChangeListener(this);
            dv7sc.setOnFocusChangeListener(this);

            if (datum != null) {
                int datumType = datum.getTransformType();
                updateFieldVisibility(radioGroup);

                // The type codes follow proj4j's Datum constants: 1 is WGS84 itself, 2 is a
                // 3-parameter shift and 3 is a 7-parameter transform.
                if (datumType == 1) {
                    // no shift parameters: show zero deltas
                    radioGroup.check(R.id.radio_3);
                    dv3x.setText("0");
                    dv3y.setText("0");
                    dv3z.setText("0");

                } else if (datumType == 2) {
                    // 3-parameter shift
                    radioGroup.check(R.id.radio_3);
                    double[] v = datum.getTransformToWGS84();
                    dv3x.setText(DatumParameters.FORMAT.format(v[0]));
                    dv3y.setText(DatumParameters.FORMAT.format(v[1]));
                    dv3z.setText(DatumParameters.FORMAT.format(v[2]));
                } else if (datumType == 3) {
                    // 7-parameter transform
                    radioGroup.check(R.id.radio_7);
                    // Only the 7-parameter values pass through DatumParameters.toDisplay before
                    // formatting; the 3-parameter values are formatted as stored.
                    double[] v = DatumParameters.toDisplay(datum.getTransformToWGS84());
                    dv7x.setText(DatumParameters.FORMAT.format(v[0]));
                    dv7y.setText(DatumParameters.FORMAT.format(v[1]));
                    dv7z.setText(DatumParameters.FORMAT.format(v[2]));
                    dv7rx.setText(DatumParameters.FORMAT.format(v[3]));
                    dv7ry.setText(DatumParameters.FORMAT.format(v[4]));
                    dv7rz.setText(DatumParameters.FORMAT.format(v[5]));
                    dv7sc.setText(DatumParameters.FORMAT.format(v[6]));
                } else {
                    // Any other transform type, for example 0 or a grid shift, aborts instead of
                    // showing a form that cannot hold it.
                    throw new IllegalStateException("Invalid datum type: " + datumType);
                }

            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // The datum and the ellipsoid are read back from their URIs in onActivityCreated.
            outState.putParcelable("EllipsoidUri", ellipsoidUri);
        }

        @Override
        protected View createDialogView(Bundle savedInstanceState) {
            return View.inflate(getActivity(), R.layout.fragment_datum_edit, null);
        }

        @Override
        protected void onDone() {
            // Saving happens only when the gate reports the feature as not locked; otherwise the
            // dialog stays open.
            if (!CommercialGate.isFeatureLocked((BaseActivity) getActivity(), "geocoord.srs")) {
                Uri uri = saveDatum();
                // A null URI means validation or the insert failed, so the dialog stays open for
                // correction.
                if (uri != null) {
                    dismiss();
                    Intent intent = new Intent();
                    intent.setData(uri);
                    Activity activity = getActivity();
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Code 100 comes from the ellipsoid picker and 110 from the ellipsoid editor; both
            // return the chosen ellipsoid's URI in the result data.
            if ((resultCode == Activity.RESULT_OK)
                    && ((requestCode == 100) || (requestCode == 110))) {
                // Ellipsoid selected or edited
                ellipsoidUri = data.getData();
                ellipsoid = new ProjectionDataHelper(getActivity()).getEllipsoid(ellipsoidUri);
                ellipsoidButton.setText(ellipsoid.getName());
                ellipsoidEditButton.setImageResource(R.drawable.ic_mode_edit_white_24dp);
                // Marks the dialog changed, because a new ellipsoid is an edit even when no text
                // field was touched.
                markChanged();
                ViewAnimations.dropViewNow(getActivity(), ellipsoidButton);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_ellipsoid:
                    // Pick an ellipsoid
                    Intent intent = new Intent(getActivity(), EllipsoidListActivity.class);
                    // Passes the current ellipsoid so the picker can start from it; the value may
                    // be null.
                    intent.setData(ellipsoidUri);
                    startActivityForResult(intent, 100);
                    break;

                case R.id.btn_ellipsoid_edit:
                    // Create or edit an ellipsoid
                    intent = new Intent(getActivity(), EllipsoidEditActivity.class);
                    if (ellipsoidUri != null) {
                        // Built-in ellipsoids cannot be edited, so a toast is shown and no editor
                        // is launched.
                        if (!provider.isEllipsoidCustom(ellipsoidUri)) {
                            Toast.makeText(getActivity(), R.string.builtin_readonly, Toast.LENGTH_LONG).show();
                            return;
                        }
                        intent.setData(ellipsoidUri);
                    }
                    // With no ellipsoid set, the editor opens without data and so creates a new
                    // ellipsoid.
                    startActivityForResult(intent, 110);
                    break;

                default:
                    super.onClick(v);
                    break;
            }
        }

        /** @return 2 for a 3-parameter datum, 3 for a 7-parameter datum */
        private int getDatumType() {
            Dialog dialog = getDialog();
            RadioGroup radioGroup = dialog.findViewById(R.id.rg_type);
            // The radio choice maps to the same type codes used in onActivityCreated; if no button
            // is checked, the method throws.
            int radio = radioGroup.getCheckedRadioButtonId();
            switch(radio) {
                case R.id.radio_3:
                    return 2;
                case R.id.radio_7:
                    return 3;

                default:
                    throw new IllegalStateException();
            }
        }

        /** Change the edit fields visibility to match the selected 'datum type'. */
        void updateFieldVisibility(RadioGroup radioGroup) {
            Dialog dialog = getDialog();
            // If no radio button is checked (id -1), both panes are hidden.
            int radio = radioGroup.getCheckedRadioButtonId();
            dialog.findViewById(R.id.datum3).setVisibility(radio == R.id.radio_3 ? View.VISIBLE : View.GONE);
            dialog.findViewById(R.id.datum7).setVisibility(radio == R.id.radio_7 ? View.VISIBLE : View.GONE);
        }

        private Uri saveDatum() {
            Activity activity = getActivity();
            ProjectionDataHelper provider = new ProjectionDataHelper(getActivity());
            AlertDialog dialog = (AlertDialog) getDialog();

            int datumType = getDatumType();
            View deltas;
            // The pane that matches the type supplies the delta fields, so the x, y and z values
            // are read from the visible pane.
            if (datumType == 2) {
                deltas = dialog.findViewById(R.id.datum3);

            } else if (datumType == 3) {
                deltas = dialog.findViewById(R.id.datum7);

            } else {
                throw new IllegalStateException();
            }

            // Validate datum name and ellipsoid
            boolean ok = true;
            String s = ((TextView) dialog.findViewById(R.id.edit_datum_name)).getText().toString();
            String name = validateName(s);
            // An empty or blank name only clears ok, so the checks below can still shake every
            // other bad field; a non-empty invalid name shows an alert and stops at once.
            if (name == null) {
                ViewAnimations.shakeDialogView(dialog, R.id.edit_datum_name);
                if (s.trim().length() != 0) {
                    GeoUtils.showAlertDialog(activity, R.string.invalid_datum_name, R.string.valid_name_characters);
                    return null;
                }
                // empty name: fail, but still mark the other invalid fields
                ok = false;

            } else if ((datum == null) && (provider.datumExists(name))) {
                ViewAnimations.shakeDialogView(dialog, R.id.edit_datum_name);
                GeoUtils.showAlertDialog(activity, R.string.data_conflict, R.string.already_exists_datum_name);
                return null;

            } else if (this.ellipsoidUri == null) {
                ViewAnimations.shakeDialogView(dialog, R.id.btn_ellipsoid);
                return null;
            }

            // Validate parameters
            if ((datumType != 2) && (datumType != 3)) {
                throw new IllegalStateException();
            }
            String tmp = ((TextView)deltas.findViewById(R.id.edit_delta_x)).getText().toString();
            String tmp2 = ((TextView)deltas.findViewById(R.id.edit_delta_y)).getText().toString();
            String tmp3 = ((TextView)deltas.findViewById(R.id.edit_delta_z)).getText().toString();
            // Rotation and scale are always read from the whole dialog but are parsed only for
            // type 3.
            String rx = ((TextView)dialog.findViewById(R.id.edit_rot_x)).getText().toString();
            String ry = ((TextView)dialog.findViewById(R.id.edit_rot_y)).getText().toString();
            String rz = ((TextView)dialog.findViewById(R.id.edit_rot_z)).getText().toString();
            String scale = ((TextView) dialog.findViewById(R.id.edit_scale)).getText().toString();

            // A null result from parseDoubleSafely counts as invalid; for example, "12.5" gives
            // 12.5 and is accepted.
            Double x = parseDelta(tmp);
            if (x == null) {
                ok = false;
                ViewAnimations.shakeChildView(deltas, R.id.edit_delta_x);
            }
            Double y = parseDelta(tmp2);
            if (y == null) {
                ok = false;
                ViewAnimations.shakeChildView(deltas, R.id.edit_delta_y);
            }
            Double z = parseDelta(tmp3);
            if (z == null) {
                ok = false;
                ViewAnimations.shakeChildView(deltas, R.id.edit_delta_z);
            }

            // These values stay null for type 2 and are used only in the 7-element array.
            Double rotX = null;
            Double rotY = null;
            Double rotZ = null;
            Double sc = null;
            if (datumType == 3) {
                rotX = parseRotation(rx);
                if (rotX == null) {
                    ok = false;
                    ViewAnimations.shakeChildView(deltas, R.id.edit_rot_x);
                }
                rotY = parseRotation(ry);
                if (rotY == null) {
                    ok = false;
                    ViewAnimations.shakeChildView(deltas, R.id.edit_rot_y);
                }
                rotZ = parseRotation(rz);
                if (rotZ == null) {
                    ok = false;
                    ViewAnimations.shakeChildView(deltas, R.id.edit_rot_z);
                }
                sc = parseScale(scale);
                if (sc == null) {
                    ok = false;
                    ViewAnimations.shakeChildView(deltas, R.id.edit_scale);
                }
            }
            // All fields are checked before this return so that every invalid one shakes at once,
            // not just the first.
            if (!ok) {
                return null;
            }

            // Save new datum
            double[] params;
            if (datumType == 2) {
                // Unboxing here is reached only when ok is true, which means every value used is
                // non-null.
                params = new double[] { x, y, z };
            } else if (datumType == 3) {
                // The order x, y, z, rx, ry, rz, scale matches the indexes read back in
                // onActivityCreated.
                params = new double[] { x, y, z, rotX, rotY, rotZ, sc };
            } else {
                throw new IllegalStateException();
            }
            // The code and ellipsoid are left null in the Datum; the ellipsoid is linked through
            // ellipsoidUri in the provider call.
            Datum data = new Datum(null, params, null, name);
            if (datumUri != null) {
                provider.updateDatum(datumUri, data, ellipsoidUri);
                AnalyticsTracker.trackEvent("GeoCoord", "datumEdited", "");
                // An update returns the existing URI whatever the provider did.
                return datumUri;
            } else {
                // The insert result becomes datumUri, so a null result leaves create mode in place
                // and onDone keeps the dialog open.
                datumUri = provider.insertDatum(data, ellipsoidUri);
                if (datumUri != null) {
                    Toast.makeText(getActivity(), getString(R.string.datum_created, name), Toast.LENGTH_SHORT).show();
                    AnalyticsTracker.trackEvent("GeoCoord", "datumCreated", "");
                }
                return datumUri;
            }
        }

        /**
         * Validate datum name. A datum name must be from 1 to 100 characters long, must not be blank, and can
         * only contain word characters, whitespace, parentheses, brackets, hyphens, commas, periods, colons,
         * semicolons and quotes.
         *
         * @param input non-null name
         * @return null if the name is wrong, otherwise the 'input' parameter as a string.
         */
        static String validateName(CharSequence input) {
            // Blank input such as "   " is rejected here even though the pattern allows
            // whitespace; "Datum A (1)" passes, while "Datum/1" fails because "/" is not allowed
            // and a 101-character name fails on length.
            if (!TextUtils.isEmpty(input) && (input.toString().trim().length() != 0)) {
                String n = input.toString();
                if (NAME_PATTERN.matcher(n).matches()) {
                    return n;
                }
            }
            return null;
        }

        private Double parseDelta(CharSequence input) {
            return GeoUtils.parseDoubleSafely(input.toString());
        }

        private Double parseRotation(CharSequence input) {
            return GeoUtils.parseDoubleSafely(input.toString());
        }

        private Double parseScale(CharSequence input) {
            Double d = GeoUtils.parseDoubleSafely(input.toString());
            // Returns the parsed value, or null when parsing fails.
            return (d == null) ? null : d.doubleValue();
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Hints appear only when a field gains focus, not when it loses it.
            if (!hasFocus) {
                return;
            }
            int id = v.getId();
            if (id == R.id.edit_code) {
                BeginnerHintAdvisor.showHint(R.string.beginner_hint_datum_code, 0);

            } else if ((id == R.id.edit_delta_x) || (id == R.id.edit_delta_y) || (id == R.id.edit_delta_z)) {
                BeginnerHintAdvisor.showHint(R.string.beginner_hint_delta_param, 0);

            } else if ((id == R.id.edit_rot_x) || (id == R.id.edit_rot_y) || (id == R.id.edit_rot_z)) {
                BeginnerHintAdvisor.showHint(R.string.beginner_hint_rot_param, 0);

            } else if (id == R.id.edit_scale) {
                BeginnerHintAdvisor.showHint(R.string.beginner_hint_scale_param, 0);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any change in any of the 11 watched fields marks the dialog changed.
            markChanged();
        }
    }
}
