/*
 * Wizard model step for the column mapping. It creates ColumnChoicePage and turns the stored
 * spinner positions back into column names for the wizard's summary items. It is complete once
 * column names exist and both X and Y point at a real column; Z is optional throughout.
 */
package com.solrivio.geocoord.fragments.csvimport;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.solrivio.geocoord.R;
import com.example.android.wizardpager.wizard.model.ModelCallbacks;
import com.example.android.wizardpager.wizard.model.Page;
import com.example.android.wizardpager.wizard.model.ReviewItem;

import java.util.ArrayList;

public class ColumnWizardStep extends Page
{
    public ColumnWizardStep(ModelCallbacks parentWizardModel, String name, String id)
    {
        super(parentWizardModel, name, id);
    }

    @Override
    public Fragment createFragment()
    {
        return ColumnChoicePage.newInstance(getKey());
    }

    @Override
    public void getReviewItems(Context context, ArrayList<ReviewItem> reviewIcemList)
    {
        String[] columnNames = mData.getStringArray("columnNames");
        if (columnNames != null && columnNames.length > 0) {
            // Stored positions count from 1 over columnNames because 0 means unused. For example,
            // columnX 3 shows columnNames[2], and 0 leaves the shown value null.
            String nameX = mData.getInt("columnX") > 0 ? columnNames[mData.getInt("columnX") - 1] : null;
            String nameY = mData.getInt("columnY") > 0 ? columnNames[mData.getInt("columnY") - 1] : null;
            String nameZ = null;
            // Z gets a summary item only when a non-zero position is stored, whereas X and Y
            // always get one.
            if (mData.containsKey("columnZ") && mData.getInt("columnZ") != 0)
                nameZ = columnNames[mData.getInt("columnZ") - 1];
            reviewIcemList.add(new ReviewItem(
                    context.getString(R.string.column_lon_easting),
                    nameX, getKey()));
            reviewIcemList.add(new ReviewItem(
                    context.getString(R.string.column_lat_northing),
                    nameY, getKey()));
            if (nameZ != null)
                reviewIcemList.add(new ReviewItem(
                    context.getString(R.string.column_elev_alt),
                    nameZ, getKey()));
        }
    }

    @Override
    public boolean isCompleted()
    {
        // X and Y must both be above 0, the "don't use" position; Z is not checked.
        return mData.containsKey("columnNames") &&
                mData.getStringArray("columnNames").length > 0 &&
                mData.containsKey("columnX") && mData.getInt("columnX") > 0 &&
                mData.containsKey("columnY") && mData.getInt("columnY") > 0;
    }

}
