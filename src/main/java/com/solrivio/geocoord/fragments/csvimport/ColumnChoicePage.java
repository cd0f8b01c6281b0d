/*
 * Lets the user map file columns to X, Y and Z through three spinners. Each spinner lists "don't
 * use" followed by the column names from the current import settings. A spinner position is stored
 * unchanged in page data under "columnX", "columnY" or "columnZ", so 0 means unused and n means
 * the nth column name. While attached, the fragment listens to the wizard model and refills the
 * spinners when the header and footer step changes, since that step supplies the column names.
 */
package com.solrivio.geocoord.fragments.csvimport;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.fragments.WizardPageFragment;
import com.solrivio.geoworld.util.GeoLog;
import com.example.android.wizardpager.wizard.model.ModelCallbacks;
import com.example.android.wizardpager.wizard.model.Page;

public class ColumnChoicePage extends WizardPageFragment
        implements Spinner.OnItemSelectedListener, ModelCallbacks
{
    private static final String TAG = GeoLog.tagFor(ColumnChoicePage.class);

    private Spinner xSpinner;
    private Spinner ySpinner;
    private Spinner zSpinner;
    private ArrayAdapter<String> xAdapter;
    private ArrayAdapter<String> yAdapter;
    private ArrayAdapter<String> zAdapter;
    /**
     * Wizard model held between onAttach and onDetach; it is both the source of the settings and
     * the object this fragment listens to.
     */
    private CsvImportWizardPage page2;

    public static ColumnChoicePage newInstance(String key)
    {
        Bundle args = new Bundle();
        args.putString("key", key);
        ColumnChoicePage fragment = new ColumnChoicePage();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Listen for changes in the wizard model.
        page2 = getBatchHost();
        page2.registerListener(this);
        // Runs the change handler once at attach time; a null page matches no key, so nothing is
        // refilled yet.
        onPageTreeChanged();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Unregistering before the reference is cleared stops model callbacks from reaching this
        // fragment after it has left the activity.
        page2.unregisterListener(this);
        page2 = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(
                R.layout.fragment_column_choice_page, container, false);
        summaryView = rootView.findViewById(android.R.id.title);
        xSpinner = (Spinner)rootView.findViewById(R.id.spinner_x);
        ySpinner = (Spinner)rootView.findViewById(R.id.spinner_y);
        zSpinner = (Spinner)rootView.findViewById(R.id.spinner_z);

        xSpinner.setOnItemSelectedListener(this);
        ySpinner.setOnItemSelectedListener(this);
        zSpinner.setOnItemSelectedListener(this);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        CsvImportSettings settings = getBatchHost().getImportSettings();
        // Copies the current column names into this page's data at once, so ColumnWizardStep can
        // check them and list them.
        page.getData().putStringArray("columnNames", settings.columnNames);

        // Adapters are created only here, while model callbacks can arrive from onAttach onward;
        // that is why refreshColumnAdapters checks each adapter for null.
        xAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_dropdown_item_1line);
        yAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_dropdown_item_1line);
        zAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_dropdown_item_1line);
        xSpinner.setAdapter(xAdapter);
        ySpinner.setAdapter(yAdapter);
        zSpinner.setAdapter(zAdapter);

        // Must run before the selections below, because an empty adapter has no position to
        // select.
        refreshColumnAdapters(); // Initialize values if needed (MANDATORY !!).
        
        // The new settings object re-reads this page's stored positions; a missing key gives 0,
        // which selects "don't use".
        CsvImportSettings settings2 = getBatchHost().getImportSettings();
        xSpinner.setSelection(settings2.columnX);
        ySpinner.setSelection(settings2.columnY);
        zSpinner.setSelection(settings2.columnZ);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
    {
        // Position i is stored unchanged. With the column names "lon", "lat", "h" the items are
        // "don't use", "lon", "lat", "h", so choosing "lat" stores 2.
        if (adapterView == xSpinner)
            page.getData().putInt("columnX", i);
        else if (adapterView == ySpinner)
            page.getData().putInt("columnY", i);
        else if (adapterView == zSpinner)
            page.getData().putInt("columnZ", i);
        // Announces the change so the wizard can re-check whether the column step is complete.
        page.notifyDataChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}

    /**
     * Only a change on the page keyed "txtcsv:headerAndFooter" triggers a refill. Changes on any
     * other page, including this page's own selections, leave the spinners as they are.
     */
    @Override
    public void onPageDataChanged(Page changedPage)
    {
        // Force refresh adapters when columnNames have changed in previous wizard step.
        if (changedPage != null && "txtcsv:headerAndFooter".equals(changedPage.getKey()))
            refreshColumnAdapters();
    }

    @Override
    public void onPageTreeChanged()
    {
        onPageDataChanged((Page) null);
    }

    /**
     * Rebuilds the items of each spinner whose adapter already exists, using the column names now
     * held by the header and footer step.
     */
    private void refreshColumnAdapters() {
        CsvImportSettings settings = page2.getImportSettings();
        if (xAdapter != null)
            fillAdapter(xAdapter, settings.columnNames);
        if (yAdapter != null)
            fillAdapter(yAdapter, settings.columnNames);
        if (zAdapter != null)
            fillAdapter(zAdapter, settings.columnNames);
        // Internalize the columnNames, so that the step title summary is filled when needed.
        page.getData().putStringArray("columnNames", settings.columnNames);
    }

    /**
     * Position 0 is always the "don't use" entry, which shifts every column name up by one;
     * ColumnWizardStep undoes this offset with index - 1.
     */
    private void fillAdapter(ArrayAdapter<String> adapter, String[] columnNames)
    {
        adapter.clear();
        // By default, don't use this column in import operation.
        adapter.add(getString(R.string.dont_use));
        adapter.addAll(columnNames);
    }


}
