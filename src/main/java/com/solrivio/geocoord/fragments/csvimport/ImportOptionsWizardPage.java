package com.solrivio.geocoord.fragments.csvimport;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.solrivio.geocoord.R;
import com.example.android.wizardpager.wizard.a.e;
import com.example.android.wizardpager.wizard.a.f;
import com.example.android.wizardpager.wizard.a.h;

import java.util.ArrayList;

/**
 * A page offering the import options.
 */
public class ImportOptionsWizardPage extends f {
    public ImportOptionsWizardPage(e pageWizardModel, String strategyName, String title) {
        super(pageWizardModel, strategyName, title);
    }

    @Override
    public Fragment a() {
        return ImportOptionsFragment.newInstance(h());
    }

    /**
     * Seeds the bundle that ImportOptionsFragment restores its checkboxes from. Returns this for
     * chaining.
     */
    public ImportOptionsWizardPage setImportIntoDb(boolean importIntoDb) {
        b.putBoolean("importIntoDb", importIntoDb);
        return this;
    }

    public ImportOptionsWizardPage setKeepInputFile(boolean keepInputFile) {
        b.putBoolean("keepInputFile", keepInputFile);
        return this;
    }

    public ImportOptionsWizardPage setKeepOutputFile(boolean keepOutputFile) {
        b.putBoolean("keepOutputFile", keepOutputFile);
        return this;
    }

    @Override
    public void a(Context context, ArrayList<h> dest) {
        // Import into database
        String importIntoDbText = b.getBoolean("importIntoDb") ? context.getString(R.string.yes) : context.getString(R.string.no);
        // The label is fixed English text, while the value comes from string resources.
        dest.add(new h("Import into database", importIntoDbText, h()));

        // Keep input file
        String keepInputFileText = b.getBoolean("keepInputFile") ? context.getString(R.string.yes) : context.getString(R.string.no);
        dest.add(new h("Keep input file", keepInputFileText, h()));

        // Keep output file
        String keepOutputFileText = b.getBoolean("keepOutputFile") ? context.getString(R.string.yes) : context.getString(R.string.no);
        dest.add(new h("Keep output file", keepOutputFileText, h()));
    }

    @Override
    public boolean b() {
        // Always complete, because every option reads as false when unset.
        return true;
    }
}
