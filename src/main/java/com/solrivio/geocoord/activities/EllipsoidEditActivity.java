/*
 * Hosts a dialog that creates or edits one ellipsoid of the projection catalogue. The activity
 * only shows EllipsoidEditFragment. When editing, the fragment fills the form from the stored
 * ellipsoid, and a radio group chooses whether the second value is the inverse flattening or the
 * semi-minor axis. On done it validates the fields, stores the ellipsoid through
 * ProjectionDataHelper and finishes the activity with the ellipsoid's URI. Every text change and
 * radio switch calls markChanged on the dialog base, and saving is refused unless the SRS feature
 * is unlocked.
 */
package com.solrivio.geocoord.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solrivio.emulator.GeoUtils;
import com.solrivio.geocoord.R;
import com.solrivio.geocoord.provider.ProjectionDataHelper;
import com.solrivio.geoworld.activities.BaseActivity;
import com.solrivio.geoworld.commercial.CommercialGate;
import com.solrivio.geoworld.fragments.BaseDlgFragment;
import com.solrivio.geoworld.util.AnalyticsTracker;
import com.solrivio.geoworld.util.ViewAnimations;

import org.osgeo.proj4j.datum.Ellipsoid;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Create/edit an ellipsoid: its name, the semi-major axis and either the inverse flattening or
 * the semi-minor axis. The intent data is the ellipsoid to edit; without it a new one is made. The
 * saved ellipsoid's URI comes back as RESULT_OK data.
 */
public class EllipsoidEditActivity extends BaseActivity {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_dialog_host;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getFragmentManager();
        Fragment editFragment = fm.findFragmentByTag(EllipsoidEditFragment.TAG);
        // After a rotation the fragment manager brings the dialog back by itself, so a new one is
        // shown only on a first start; showing it again would stack two dialogs.
        if (editFragment == null) {
            EllipsoidEditFragment ef = EllipsoidEditFragment.newInstance(getIntent().getData());
            // Not cancelable, so back and a touch outside don't dismiss it.
            ef.setCancelable(false);
            ef.show(fm, EllipsoidEditFragment.TAG);
        }
    }

    /**
     * "New ellipsoid" / "Edit ellipsoid" dialog.
     */
    public static class EllipsoidEditFragment extends BaseDlgFragment
            implements TextWatcher, RadioGroup.OnCheckedChangeListener {
        static final String TAG = EllipsoidEditFragment.class.getSimpleName();

        /**
         * Shows up to ten decimals with '.' whatever the device locale, e.g. 6378137 as
         * "6378137.0" and 298.257223563 as written.
         */
        private static final DecimalFormat NUMBER = new DecimalFormat("0.0#########", new DecimalFormatSymbols(Locale.US));

        private Uri ellipsoidUri;               // null = create new

        public EllipsoidEditFragment() {
        }

        public static EllipsoidEditFragment newInstance(Uri uri) {
            EllipsoidEditFragment ef = new EllipsoidEditFragment();
            Bundle args = new Bundle();
            // A null URI is stored as well, and it puts the fragment in create mode.
            args.putParcelable("_uri", uri);
            ef.setArguments(args);
            return ef;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            AnalyticsTracker.trackScreen("EllipsoidEdit");
            // Read from the arguments on every creation, so the mode survives re-creation.
            ellipsoidUri = getArguments().getParcelable("_uri");
        }

        @Override
        protected View createDialogView(Bundle savedInstanceState) {
            return View.inflate(getActivity(), R.layout.fragment_ellipsoid_edit, null);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            Dialog dialog = getDialog();

            TextView title = dialog.findViewById(R.id.lbl_title);
            String t = getString(ellipsoidUri == null ? R.string.new_ellipsoid : R.string.edit_ellipsoid);
            // Without the SRS feature the title carries the pro-only note; the form can still be
            // filled, but onDone won't save it.
            title.setText(CommercialGate.isFeatureUnlocked("geocoord.srs") ? t : t + " " + getString(R.string.pro_only));

            EditText nameEdit = dialog.findViewById(R.id.edit_ellipsoid_name);
            EditText aEdit = dialog.findViewById(R.id.edit_semi_major);
            EditText rfEdit = dialog.findViewById(R.id.edit_inv_flattening);
            EditText bEdit = dialog.findViewById(R.id.edit_semi_minor);
            RadioGroup radioGroup = dialog.findViewById(R.id.rg_ellipsoid_type);

            // saved state keeps the fields' own texts
            if (savedInstanceState == null && ellipsoidUri != null) {
                Ellipsoid ellipsoid = new ProjectionDataHelper(getActivity()).getEllipsoid(ellipsoidUri);
                nameEdit.setText(ellipsoid.getName());
                aEdit.setText(NUMBER.format(ellipsoid.getA()));
                // When a equals b, as for a sphere, a - b is 0 and the inverse flattening would
                // divide by zero, so the semi-minor axis is shown instead.
                if (ellipsoid.getA() == ellipsoid.getB()) {
                    radioGroup.check(R.id.radio_semi_minor);
                    bEdit.setText(NUMBER.format(ellipsoid.getB()));
                } else {
                    radioGroup.check(R.id.radio_inv_flattening);
                    // Inverse flattening is a / (a - b); e.g. a = 100 and b = 99 give 100 / 1 =
                    // 100.
                    rfEdit.setText(NUMBER.format(ellipsoid.getA() / (ellipsoid.getA() - ellipsoid.getB())));
                }
            }
            // The listeners are added only after the loaded values and the radio choice are in
            // place, so filling the form doesn't count as a user change.
            updateFieldVisibility(radioGroup);
            radioGroup.setOnCheckedChangeListener(this);

            nameEdit.addTextChangedListener(this);
            aEdit.addTextChangedListener(this);
            rfEdit.addTextChangedListener(this);
            bEdit.addTextChangedListener(this);
            // Only the two second-value fields take the editor action, which the base dialog
            // handles.
            rfEdit.setOnEditorActionListener(this);
            bEdit.setOnEditorActionListener(this);
        }

        private void updateFieldVisibility(RadioGroup radioGroup) {
            // Any choice but semi-minor, including no choice at all, counts as inverse flattening;
            // saveEllipsoid uses the same test, so the field that is shown is the one read.
            boolean rf = radioGroup.getCheckedRadioButtonId() != R.id.radio_semi_minor;
            getDialog().findViewById(R.id.edit_inv_flattening).setVisibility(rf ? View.VISIBLE : View.GONE);
            getDialog().findViewById(R.id.edit_semi_minor).setVisibility(rf ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            updateFieldVisibility(group);
            // Switching the choice counts as an edit even though no text changed.
            markChanged();
        }

        @Override
        protected void onDone() {
            // Saving, like the datums', is a feature of the SRS pack.
            if (!CommercialGate.isFeatureLocked((BaseActivity) getActivity(), "geocoord.srs")) {
                // A null URI means a field was wrong or the insert failed; the dialog then stays
                // open so the user can correct it.
                Uri uri = saveEllipsoid();
                if (uri != null) {
                    dismiss();
                    Activity activity = getActivity();
                    // The caller reads the saved ellipsoid's URI from the result data.
                    activity.setResult(Activity.RESULT_OK, new Intent().setData(uri));
                    activity.finish();
                }
            }
        }

        /** Validates the form and saves it; null when a field is wrong or the insert failed. */
        private Uri saveEllipsoid() {
            Activity activity = getActivity();
            Dialog dialog = getDialog();
            ProjectionDataHelper provider = new ProjectionDataHelper(activity);

            // The name follows the same rules as datum names; DatumEditFragment.validateName
            // returns null when it fails them.
            String s = ((TextView) dialog.findViewById(R.id.edit_ellipsoid_name)).getText().toString();
            String name = DatumEditActivity.DatumEditFragment.validateName(s);
            if (name == null) {
                ViewAnimations.shakeDialogView(dialog, R.id.edit_ellipsoid_name);
                // A blank name is only shaken; a name with text in it also gets an alert about the
                // allowed characters.
                if (s.trim().length() != 0) {
                    GeoUtils.showAlertDialog(activity, R.string.invalid_ellipsoid_name, R.string.valid_name_characters);
                }
                return null;
            } else if (ellipsoidUri == null && provider.ellipsoidExists(name)) {
                ViewAnimations.shakeDialogView(dialog, R.id.edit_ellipsoid_name);
                GeoUtils.showAlertDialog(activity, R.string.data_conflict, R.string.already_exists_ellipsoid_name);
                return null;
            }

            // Both numbers are parsed before either is checked, so when both are wrong both fields
            // shake together.
            Double a = parsePositive(dialog, R.id.edit_semi_major);
            boolean byRf = ((RadioGroup) dialog.findViewById(R.id.rg_ellipsoid_type)).getCheckedRadioButtonId() != R.id.radio_semi_minor;
            Double second = parsePositive(dialog, byRf ? R.id.edit_inv_flattening : R.id.edit_semi_minor);
            if (a == null || second == null) {
                return null;
            }
            // The chosen value goes into its own constructor slot and 0.0 into the other, e.g. a =
            // 6378137 with inverse flattening 298.257223563 gives (null, 6378137, 0.0,
            // 298.257223563, name).
            Ellipsoid ellipsoid = byRf
                    ? new Ellipsoid(null, a, 0.0, second, name)
                    : new Ellipsoid(null, a, second, 0.0, name);

            // An edit updates the stored row and returns the URI it already had.
            if (ellipsoidUri != null) {
                provider.updateEllipsoid(ellipsoidUri, ellipsoid);
                AnalyticsTracker.trackEvent("GeoCoord", "ellipsoidEdited", "");
                return ellipsoidUri;
            }
            // The new URI is kept in ellipsoidUri; when the insert fails it stays null, so no
            // toast shows and onDone keeps the dialog open.
            ellipsoidUri = provider.insertEllipsoid(ellipsoid);
            if (ellipsoidUri != null) {
                Toast.makeText(activity, getString(R.string.ellipsoid_created, name), Toast.LENGTH_SHORT).show();
                AnalyticsTracker.trackEvent("GeoCoord", "ellipsoidCreated", "");
            }
            return ellipsoidUri;
        }

        /** The field's number when it is above 0, else null with the field shaken. */
        private Double parsePositive(Dialog dialog, int fieldId) {
            Double d = GeoUtils.parseDoubleSafely(((TextView) dialog.findViewById(fieldId)).getText().toString());
            // Text that parseDoubleSafely can't read gives null, and so do values of 0 or less,
            // e.g. "-1"; "6378137" gives 6378137.0.
            if (d == null || d <= 0) {
                ViewAnimations.shakeDialogView(dialog, fieldId);
                return null;
            }
            return d;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every change in any of the four fields marks the dialog as changed.
            markChanged();
        }
    }
}
