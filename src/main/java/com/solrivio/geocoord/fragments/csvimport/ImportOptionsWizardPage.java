/*
 * Holds three yes/no import options in the page bundle, which ImportOptionsFragment edits, and
 * turns them into review rows. The setters return this so defaults can be chained when the page is
 * built.
 */
package com.solrivio.geocoord.fragments.csvimport;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.solrivio.geocoord.R;
import com.example.android.wizardpager.wizard.model.ModelCallbacks;
import com.example.android.wizardpager.wizard.model.Page;
import com.example.android.wizardpager.wizard.model.ReviewItem;

import java.util.ArrayList;

/**
 * A page offering the import options.
 */
public class ImportOptionsWizardPage extends Page {
    public ImportOptionsWizardPage(ModelCallbacks pageWizardModel, String strategyName, String title) {
        super(pageWizardModel, strategyName, title);
    }

    @Override
    public Fragment createFragment() {
        return ImportOptionsFragment.newInstance(getKey());
    }

    public ImportOptionsWizardPage setImportIntoDb(boolean importIntoDb) {
        mData.putBoolean("importIntoDb", importIntoDb);
        return this;
    }

    public ImportOptionsWizardPage setKeepInputFile(boolean keepInputFile) {
        mData.putBoolean("keepInputFile", keepInputFile);
        return this;
    }

    public ImportOptionsWizardPage setKeepOutputFile(boolean keepOutputFile) {
        mData.putBoolean("keepOutputFile", keepOutputFile);
        return this;
    }

    /**
     * Each option becomes one review row. A key that was never set reads as false and is shown as
     * the "no" string. The row labels are fixed English text, while the values come from
     * resources.
     */
    @Override
    public void getReviewItems(Context context, ArrayList<ReviewItem> dest) {
        // Import into database
        String importIntoDbText = mData.getBoolean("importIntoDb") ? context.getString(R.string.yes) : context.getString(R.string.no);
        dest.add(new ReviewItem("Import into database", importIntoDbText, getKey()));

        // Keep input file
        String keepInputFileText = mData.getBoolean("keepInputFile") ? context.getString(R.string.yes) : context.getString(R.string.no);
        dest.add(new ReviewItem("Keep input file", keepInputFileText, getKey()));

        // Keep output file
        String keepOutputFileText = mData.getBoolean("keepOutputFile") ? context.getString(R.string.yes) : context.getString(R.string.no);
        dest.add(new ReviewItem("Keep output file", keepOutputFileText, getKey()));
    }

    @Override
    public boolean isCompleted() {
        // No option is required, so this page never stops the wizard from moving on.
        return true;
    }
}
