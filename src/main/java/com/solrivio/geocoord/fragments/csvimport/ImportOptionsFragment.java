/*
 * Shows three checkboxes for the import options and mirrors each one into the bundle of the page
 * held by the WizardPageFragment base. It notifies the page after every change so the wizard's
 * review can refresh. Views are bound in onCreateView and then filled from the bundle in
 * onActivityCreated.
 */
package com.solrivio.geocoord.fragments.csvimport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.fragments.WizardPageFragment;
import com.solrivio.geoworld.util.GeoLog;

public class ImportOptionsFragment extends WizardPageFragment implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = GeoLog.tagFor(ImportOptionsFragment.class);

    private CheckBox importIntoDbCheck, keepInputCheck, keepOutputCheck;

    /**
     * The key goes into the arguments bundle, which the system keeps when it recreates the
     * fragment.
     */
    public static ImportOptionsFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("key", key);
        ImportOptionsFragment fragment = new ImportOptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_import_options_page, container, false);
        summaryView = (TextView) rootView.findViewById(android.R.id.title);
        importIntoDbCheck = (CheckBox) rootView.findViewById(R.id.check_import_into_db);
        importIntoDbCheck.setOnCheckedChangeListener(this);
        keepInputCheck = (CheckBox) rootView.findViewById(R.id.check_keep_input_file);
        keepInputCheck.setOnCheckedChangeListener(this);
        keepOutputCheck = (CheckBox) rootView.findViewById(R.id.check_keep_output_file);
        keepOutputCheck.setOnCheckedChangeListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restore state
        importIntoDbCheck.setChecked(page.getData().getBoolean("importIntoDb"));
        keepInputCheck.setChecked(page.getData().getBoolean("keepInputFile"));
        keepOutputCheck.setChecked(page.getData().getBoolean("keepOutputFile"));
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // One listener serves all three boxes, so it dispatches by view id. Unchecking the
        // import-into-database box disables the two keep options but leaves their stored values as
        // they were.
        int id = v.getId();
        if (id == R.id.check_import_into_db) {
            page.getData().putBoolean("importIntoDb", isChecked);
            page.notifyDataChanged();
            keepInputCheck.setEnabled(isChecked);
            keepOutputCheck.setEnabled(isChecked);
        } else if (id == R.id.check_keep_input_file) {
            page.getData().putBoolean("keepInputFile", isChecked);
            page.notifyDataChanged();
        } else if (id == R.id.check_keep_output_file) {
            page.getData().putBoolean("keepOutputFile", isChecked);
            page.notifyDataChanged();
        }
    }
}
