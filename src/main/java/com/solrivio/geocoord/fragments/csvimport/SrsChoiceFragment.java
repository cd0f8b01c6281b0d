/*
 * Shows a three-way radio choice of coordinate system for a wizard page and keeps it in the page's
 * data bundle under "choice" as 0, 1 or 2. onActivityCreated restores the radios and button labels
 * from that bundle. onCheckedChanged writes the choice back and enables only the picker button
 * that belongs to it. onClick opens a list activity for a datum or an SRS, and onActivityResult
 * loads the picked item through ProjectionDataHelper, stores its URI and name, and notifies the
 * page.
 */
package com.solrivio.geocoord.fragments.csvimport;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.activities.DatumListActivity;
import com.solrivio.geocoord.activities.SrsListActivity;
import com.solrivio.geocoord.provider.ProjectionDataHelper;
import com.solrivio.geoworld.fragments.WizardPageFragment;
import com.solrivio.geoworld.util.GeoLog;
import com.solrivio.geoworld.util.ViewAnimations;

import org.osgeo.proj4j.datum.Datum;

/**
 * Wizard page fragment for choosing the SRS: WGS84 lat/lon, lat/lon with another datum,
 * or another SRS. Datum and SRS are picked in their list activities.
 */
public class SrsChoiceFragment extends WizardPageFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private static final String TAG = GeoLog.tagFor(SrsChoiceFragment.class);

    private RadioButton wgs84Radio;
    private RadioButton otherDatumRadio;
    private RadioButton otherSrsRadio;
    private RadioGroup choiceGroup;

    private Button datumSelectButton;
    private Button srsSelectButton;

    /**
     * Puts the page key into the fragment arguments under "key", because arguments are kept when
     * the framework re-creates the fragment.
     */
    public static SrsChoiceFragment newInstance(String key) {
        final Bundle args = new Bundle();
        args.putString("key", key);

        final SrsChoiceFragment f = new SrsChoiceFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View layout = inflater.inflate(R.layout.fragment_srs_choice_page, container, false);
        summaryView = (TextView) layout.findViewById(android.R.id.title);

        choiceGroup = (RadioGroup) layout.findViewById(R.id.radio_group_srs_choice);
        datumSelectButton = (Button) layout.findViewById(R.id.btn_datum_select);
        srsSelectButton = (Button) layout.findViewById(R.id.btn_srs_select);

        // The listeners are set before onActivityCreated checks a radio, so restoring the saved
        // choice can also run onCheckedChanged, which stores the choice again and sets the button
        // states.
        choiceGroup.setOnCheckedChangeListener(this);
        datumSelectButton.setOnClickListener(this);
        srsSelectButton.setOnClickListener(this);

        wgs84Radio = (RadioButton) layout.findViewById(R.id.radio_latlon_wgs84);
        otherDatumRadio = (RadioButton) layout.findViewById(R.id.radio_latlon_other_datum);
        otherSrsRadio = (RadioButton) layout.findViewById(R.id.radio_other_srs);

        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Bundle.getInt returns 0 when "choice" was never stored, so a fresh page checks the WGS84
        // radio. A stored value outside 0 to 2 leaves every radio unchecked.
        final int choice = page.getData().getInt("choice");
        if (choice == 0)
            wgs84Radio.setChecked(true);
        else if (choice == 1)
            otherDatumRadio.setChecked(true);
        else if (choice == 2)
            otherSrsRadio.setChecked(true);

        // Show the saved names on the selection buttons.
        final String datumName = page.getData().getString("datumName");
        // TextUtils.isEmpty covers both null and empty, so only a real saved name replaces the
        // layout's button text. Each button is enabled only while its own option is the stored
        // choice.
        if (!TextUtils.isEmpty(datumName))
            datumSelectButton.setText(datumName);
        datumSelectButton.setEnabled(choice == 1);

        // The SRS name is read under the same key that SrsChoiceWizardPage.setSrsName and
        // onActivityResult write it to.
        final String srsName = page.getData().getString("");
        if (!TextUtils.isEmpty(srsName))
            srsSelectButton.setText(srsName);
        srsSelectButton.setEnabled(choice == 2);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each radio id to its choice number. An unknown id, such as the one sent when the
        // group is cleared, stores nothing, but it still notifies the page and disables both
        // buttons.
        if (checkedId == R.id.radio_latlon_wgs84)
            page.getData().putInt("choice", 0);
        else if (checkedId == R.id.radio_latlon_other_datum)
            page.getData().putInt("choice", 1);
        else if (checkedId == R.id.radio_other_srs)
            page.getData().putInt("choice", 2);
        page.notifyDataChanged();

        datumSelectButton.setEnabled(checkedId == R.id.radio_latlon_other_datum);
        srsSelectButton.setEnabled(checkedId == R.id.radio_other_srs);
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        // Each picker gets the currently stored URI, if any, as its intent data. Request code 100
        // marks a datum pick and 200 an SRS pick, and onActivityResult matches on these codes.
        if (viewId == R.id.btn_datum_select) {
            final Intent intent = new Intent(getActivity(), DatumListActivity.class);
            final Uri datumUri = page.getData().getParcelable("datumUri");
            if (datumUri != null)
                intent.setData(datumUri);

            startActivityForResult(intent, 100);
        } else if (viewId == R.id.btn_srs_select) {
            final Intent intent = new Intent(getActivity(), SrsListActivity.class);
            final Uri srsUri = page.getData().getParcelable("srsUri");
            if (srsUri != null)
                intent.setData(srsUri);

            startActivityForResult(intent, 200);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final Uri pickedUri;

        // A cancelled pick, or a result whose intent has no data URI, leaves the stored selection
        // and the button text unchanged.
        if (resultCode == Activity.RESULT_CANCELED)
            return;
        pickedUri = data.getData();
        if (pickedUri == null)
            return;

        // The datum is loaded from the picked URI only to get its name. Both the URI and the name
        // are stored, so a later onActivityCreated and the page's review item can show the name
        // without loading it again.
        if (requestCode == 100) {
            final ProjectionDataHelper dataHelper = new ProjectionDataHelper(getActivity());
            Datum pickedDatum = dataHelper.getDatum(pickedUri);
            datumSelectButton.setText(pickedDatum.getName());
            page.getData().putParcelable("datumUri", pickedUri);
            page.getData().putString("datumName", pickedDatum.getName());
            page.notifyDataChanged();
            ViewAnimations.dropViewNow(getActivity(), datumSelectButton);
        }
        else if (requestCode == 200) {
            final ProjectionDataHelper dataHelper = new ProjectionDataHelper(getActivity());
            // Works like the datum branch, but for a coordinate reference system, stored under
            // "srsUri" and the shared SRS name key.
            org.osgeo.proj4j.CoordinateReferenceSystem pickedSrs = dataHelper.getCrs(pickedUri);
            srsSelectButton.setText(pickedSrs.getName());
            page.getData().putParcelable("srsUri", pickedUri);
            page.getData().putString("", pickedSrs.getName());
            page.notifyDataChanged();
            ViewAnimations.dropViewNow(getActivity(), srsSelectButton);
        }
    }

}
