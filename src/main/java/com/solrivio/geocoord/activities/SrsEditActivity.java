/*
 * Hosts a dialog that creates or edits a custom coordinate system. The fragment keeps the picked
 * datum URI and the projection's proj4 string in fields that it saves across re-creation, while
 * the name stays in its text field. The datum button opens the datum list and the projection
 * button opens the projection editor, both for a result, and onActivityResult puts the answers
 * into those fields and onto the buttons. On done, saveSrs checks the name, datum and projection
 * in that order, fills an SrsInfo, picks its linear units from the projection, and inserts or
 * updates it through ProjectionDataHelper.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solrivio.emulator.GeoUtils;
import com.solrivio.geocoord.R;
import com.solrivio.geocoord.data.ProjParam;
import com.solrivio.geocoord.data.SrsInfo;
import com.solrivio.geocoord.provider.ProjectionContract;
import com.solrivio.geocoord.provider.ProjectionDataHelper;
import com.solrivio.geoworld.fragments.BaseDlgFragment;
import com.solrivio.geoworld.util.AnalyticsTracker;
import com.solrivio.geoworld.util.ViewAnimations;

import org.osgeo.proj4j.datum.Datum;

/**
 * Create/edit a custom spatial reference system: its name, its datum (picked in the datum list)
 * and its projection with the projection's parameters (set in the projection editor). The intent
 * data is the custom SRS to edit; without it a new one is made. The saved SRS's URI comes back as
 * RESULT_OK data.
 */
public class SrsEditActivity extends com.solrivio.geoworld.activities.BaseActivity {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_dialog_host;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getFragmentManager();
        Fragment editFragment = fm.findFragmentByTag(SrsEditFragment.TAG);
        // The fragment manager restores the dialog after re-creation, so a new one is shown only
        // on a first start.
        if (editFragment == null) {
            SrsEditFragment sf = SrsEditFragment.newInstance(getIntent().getData());
            // Not cancelable, so back and a touch outside don't dismiss it.
            sf.setCancelable(false);
            sf.show(fm, SrsEditFragment.TAG);
        }
    }

    /**
     * "New coordinate system" / "Edit coordinate system" dialog.
     */
    public static class SrsEditFragment extends BaseDlgFragment implements TextWatcher {
        static final String TAG = SrsEditFragment.class.getSimpleName();

        private Uri srsUri;                 // null = create new
        /**
         * The picked datum: null until one is loaded or picked, and saveSrs refuses to save
         * without it.
         */
        private Uri datumUri;
        private String projection;          // proj4 string of the projection, e.g. "+proj=utm +zone=33"

        public SrsEditFragment() {
        }

        public static SrsEditFragment newInstance(Uri uri) {
            SrsEditFragment sf = new SrsEditFragment();
            Bundle args = new Bundle();
            // A null URI is stored too, and it means create mode.
            args.putParcelable("_uri", uri);
            sf.setArguments(args);
            return sf;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            AnalyticsTracker.trackScreen("SrsEdit");
            srsUri = getArguments().getParcelable("_uri");
            // The picked datum and projection live in no view, so they come back from the saved
            // state; on a first start both stay null until they are loaded or picked.
            if (savedInstanceState != null) {
                datumUri = savedInstanceState.getParcelable("DatumUri");
                projection = savedInstanceState.getString("Projection");
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putParcelable("DatumUri", datumUri);
            outState.putString("Projection", projection);
        }

        @Override
        protected View createDialogView(Bundle savedInstanceState) {
            return View.inflate(getActivity(), R.layout.fragment_srs_edit, null);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            Dialog dialog = getDialog();
            ((TextView) dialog.findViewById(R.id.lbl_title)).setText(srsUri == null ? R.string.new_srs : R.string.edit_srs);

            EditText nameEdit = dialog.findViewById(R.id.edit_srs_name);
            // Read from storage only on a first creation in edit mode; otherwise the name field's
            // own state and the restored fields hold the values.
            if (savedInstanceState == null && srsUri != null) {
                SrsInfo srs = new ProjectionDataHelper(getActivity()).readCustomSrs(srsUri);
                nameEdit.setText(srs.name);
                datumUri = srs.datumUri;
                projection = srs.projection;
            }
            nameEdit.addTextChangedListener(this);
            nameEdit.setOnEditorActionListener(this);
            dialog.findViewById(R.id.btn_srs_datum).setOnClickListener(this);
            dialog.findViewById(R.id.btn_srs_projection).setOnClickListener(this);
            // Run after loading or restoring, so the buttons show the current picks from the
            // start.
            showDatum();
            showProjection();
        }

        private void showDatum() {
            Button datumButton = getDialog().findViewById(R.id.btn_srs_datum);
            // The button shows the datum's name, or the choose label when none is picked or the
            // URI gives no datum.
            Datum datum = datumUri != null ? new ProjectionDataHelper(getActivity()).getDatum(datumUri) : null;
            if (datum != null) {
                datumButton.setText(datum.getName());
            } else {
                datumButton.setText(R.string.choose_datum);
            }
        }

        private void showProjection() {
            Button projButton = getDialog().findViewById(R.id.btn_srs_projection);
            // E.g. "+proj=utm +zone=33" appears as the button text; an empty or null string shows
            // the choose label.
            projButton.setText(TextUtils.isEmpty(projection) ? getString(R.string.choose_projection) : projection);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_srs_datum) {
                Intent intent = new Intent(getActivity(), DatumListActivity.class);
                // The list gets the current datum, null when none is picked; its answer comes back
                // under request code 100.
                intent.setData(datumUri);
                startActivityForResult(intent, 100);
            } else if (v.getId() == R.id.btn_srs_projection) {
                Intent intent = new Intent(getActivity(), ProjectionEditActivity.class);
                if (!TextUtils.isEmpty(projection)) {
                    // the editor opens on the projection with its parameters
                    String name = ProjParam.parseArgs(projection).get("proj");
                    intent.setData(ProjectionContract.buildProjectionShortnameUri(name));
                    intent.putExtra(ProjectionEditActivity.EXTRA_PROJ4_STRING, projection);
                }
                // With no projection yet, the editor opens without data or extra; its answer comes
                // back under request code 200.
                startActivityForResult(intent, 200);
            } else {
                super.onClick(v);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancelled pick or an answer without data leaves the current datum and projection
            // as they were.
            if (resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            // A datum answer without a URI is ignored as well.
            if (requestCode == 100 && data.getData() != null) {
                datumUri = data.getData();
                showDatum();
                markChanged();
            } else if (requestCode == 200 && data.hasExtra(ProjectionEditActivity.EXTRA_PROJ4_STRING)) {
                // Trimmed so that spaces at the ends reach neither the stored string nor the
                // button.
                projection = data.getStringExtra(ProjectionEditActivity.EXTRA_PROJ4_STRING).trim();
                showProjection();
                // Picking counts as an edit even though no text field changed.
                markChanged();
            }
        }

        @Override
        protected void onDone() {
            // On a null URI the dialog stays open, with the wrong field shaken or the alert shown,
            // or after a failed insert.
            Uri uri = saveSrs();
            if (uri != null) {
                dismiss();
                Activity activity = getActivity();
                activity.setResult(Activity.RESULT_OK, new Intent().setData(uri));
                activity.finish();
            }
        }

        /**
         * Validates the form and saves it; null when a field is wrong. An empty name, a missing
         * datum and a missing projection shake their field; a name with other characters than
         * those of datum names is refused with an alert.
         */
        private Uri saveSrs() {
            Activity activity = getActivity();
            Dialog dialog = getDialog();
            String s = ((TextView) dialog.findViewById(R.id.edit_srs_name)).getText().toString();
            String name = DatumEditActivity.DatumEditFragment.validateName(s);
            if (name == null) {
                ViewAnimations.shakeDialogView(dialog, R.id.edit_srs_name);
                if (s.trim().length() != 0) {
                    GeoUtils.showAlertDialog(activity, R.string.invalid_srs_name, R.string.valid_name_characters);
                }
                return null;
            } else if (datumUri == null) {
                ViewAnimations.shakeDialogView(dialog, R.id.btn_srs_datum);
                return null;
            } else if (TextUtils.isEmpty(projection)) {
                ViewAnimations.shakeDialogView(dialog, R.id.btn_srs_projection);
                return null;
            }

            ProjectionDataHelper provider = new ProjectionDataHelper(activity);
            // Editing starts from the stored SRS, so values the form doesn't show, such as its
            // units, are kept; a new SRS starts empty.
            SrsInfo srs = srsUri != null ? provider.readCustomSrs(srsUri) : new SrsInfo();
            srs.name = name;
            srs.datumUri = datumUri;
            srs.projection = projection;
            // lon/lat systems have no linear units; projected ones default to metres
            boolean longLat = "longlat".equals(ProjParam.parseArgs(projection).get("proj"));
            // E.g. "+proj=longlat" clears the units; "+proj=utm +zone=33" with no units gets
            // "+units=m", and units already set are kept.
            if (longLat) {
                srs.horizUnits = null;
            } else if (TextUtils.isEmpty(srs.horizUnits)) {
                srs.horizUnits = "+units=m";
            }

            // An edit updates the row and returns the URI it already had; only an insert can come
            // back null here.
            if (srsUri != null) {
                provider.updateSrs(srsUri, srs);
                AnalyticsTracker.trackEvent("GeoCoord", "srsEdited", "");
                return srsUri;
            }
            // Null when the insert failed; no toast shows then, and onDone keeps the dialog open.
            Uri uri = provider.insertSrs(srs);
            if (uri != null) {
                Toast.makeText(activity, getString(R.string.srs_created, name), Toast.LENGTH_SHORT).show();
                AnalyticsTracker.trackEvent("GeoCoord", "srsCreated", "");
            }
            return uri;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each change to the name marks the dialog as changed.
            markChanged();
        }
    }
}
