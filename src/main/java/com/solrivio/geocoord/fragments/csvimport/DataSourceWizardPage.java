package com.solrivio.geocoord.fragments.csvimport;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.solrivio.geocoord.R;
import com.example.android.wizardpager.wizard.a.e;
import com.example.android.wizardpager.wizard.a.f;
import com.example.android.wizardpager.wizard.a.h;

import java.util.ArrayList;

/**
 * Wizard page that keeps the chosen file URI and its MIME type in the page bundle.
 */
public class DataSourceWizardPage extends f {

    public DataSourceWizardPage(e wizardModel, String title, String url) {
        super(wizardModel, title, url);
    }

    /**
     * @return A new fragment to display to the user.
     */
    @Override
    public Fragment a() {
        return FileChoicePage.newInstance(h());
    }

    /**
     * Stored under "mimeType". Returns this so the call can be chained while building the wizard.
     */
    public DataSourceWizardPage setMimeType(String mimeType) {
        b.putString("mimeType",mimeType);
        return this;
    }

    /**
     * @param dest The list to append the result(s) to.
     */
    @Override
    public void a(Context context, ArrayList<h> dest) {
        // Reads the same key that b() checks, so the page is complete only when this summary has a
        // URI.
        Uri fileUri = b.getParcelable("fileUri");
        dest.add(new h(context.getString(R.string.data_source), fileUri.toString(), h(), -1));
    }

    @Override
    public boolean b() {
        return b.getParcelable("fileUri") != null;
    }
}
