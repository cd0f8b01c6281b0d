package com.solrivio.geocoord.fragments.csvimport;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.solrivio.geocoord.R;
import com.example.android.wizardpager.wizard.model.ModelCallbacks;
import com.example.android.wizardpager.wizard.model.Page;
import com.example.android.wizardpager.wizard.model.ReviewItem;

import java.util.ArrayList;

/**
 * Wizard page that keeps the chosen file URI and its MIME type in the page bundle.
 */
public class DataSourceWizardPage extends Page {

    public DataSourceWizardPage(ModelCallbacks wizardModel, String title, String url) {
        super(wizardModel, title, url);
    }

    /**
     * @return A new fragment to display to the user.
     */
    @Override
    public Fragment createFragment() {
        return FileChoicePage.newInstance(getKey());
    }

    /**
     * Stored under "mimeType". Returns this so the call can be chained while building the wizard.
     */
    public DataSourceWizardPage setMimeType(String mimeType) {
        mData.putString("mimeType",mimeType);
        return this;
    }

    /**
     * @param dest The list to append the result(s) to.
     */
    @Override
    public void getReviewItems(Context context, ArrayList<ReviewItem> dest) {
        // Reads the same key that isCompleted() checks, so the page is complete only when this summary has a
        // URI.
        Uri fileUri = mData.getParcelable("fileUri");
        dest.add(new ReviewItem(context.getString(R.string.data_source), fileUri.toString(), getKey(), -1));
    }

    @Override
    public boolean isCompleted() {
        return mData.getParcelable("fileUri") != null;
    }
}
