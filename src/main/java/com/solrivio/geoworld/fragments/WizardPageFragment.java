/*
 * Base fragment for one page of a wizard. On attach it requires the activity to implement
 * PageFragmentCallbacks and keeps that reference until detach. Once the activity is created, it
 * reads the "key" argument, asks the callbacks for the matching Page, and shows the page title in
 * summaryView when a subclass has set one. getBatchHost assumes the host is a
 * BatchTransformActivity whose model is a CsvImportWizardPage.
 */
package com.solrivio.geoworld.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.solrivio.geocoord.activities.BatchTransformActivity;
import com.solrivio.geocoord.fragments.csvimport.CsvImportWizardPage;
import com.example.android.wizardpager.wizard.model.Page;
import com.example.android.wizardpager.wizard.ui.PageFragmentCallbacks;

/**
 * Base class for a wizard page fragment; obtains its page from the hosting
 * activity through {@link PageFragmentCallbacks}.
 */
public abstract class WizardPageFragment extends Fragment {

    /**
     * Subclasses must set this before onActivityCreated for the page title to appear; while it is
     * null, the title is skipped.
     */
    protected TextView summaryView;

    private String pageKey;


    public Page page;
    private PageFragmentCallbacks callbacks;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // The arguments must be present and contain a "key" entry.
        pageKey = args.getString("key");
        page = callbacks.onGetPage(pageKey);

        if (summaryView != null) {
            summaryView.setText( page.getTitle());
        }
    }

    protected CsvImportWizardPage getBatchHost(){
        BatchTransformActivity activity = (BatchTransformActivity) getActivity();
        return (CsvImportWizardPage) activity.onGetModel();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time rather than later, when onGetPage would be called.
        if (!(activity instanceof PageFragmentCallbacks)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }
        callbacks = (PageFragmentCallbacks) activity;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment stops referring to the activity after detach.
        callbacks = null;
    }


}
