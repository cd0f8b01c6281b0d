package com.solrivio.geocoord.fragments.csvimport;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.solrivio.geocoord.R;
import com.example.android.wizardpager.wizard.a.e;
import com.example.android.wizardpager.wizard.a.f;
import com.example.android.wizardpager.wizard.a.h;

import java.util.ArrayList;

/**
 * Wizard step for ColumnChoicePage. It stores spinner positions, where 0 means unused and n means
 * columnNames[n - 1].
 */
public class ColumnWizardStep extends f
{
    public ColumnWizardStep(e parentWizardModel, String name, String id)
    {
        super(parentWizardModel, name, id);
    }

    @Override
    public Fragment a()
    {
        return ColumnChoicePage.newInstance(h());
    }

    @Override
    public void a(Context context, ArrayList<h> reviewIcemList)
    {
        String[] columnNames = b.getStringArray("columnNames");
        if (columnNames != null && columnNames.length > 0) {
            // Positions count the "don't use" entry, so 1 is subtracted. For example, position 3
            // maps to columnNames[2].
            String nameX = columnNames[b.getInt("columnX") - 1];
            String nameY = columnNames[b.getInt("columnY") - 1];
            String nameZ = null;
            // Z is optional. When it is absent or 0, no elevation row is added to the review.
            if (b.containsKey("columnZ") && b.getInt("columnZ") != 0)
                nameZ = columnNames[b.getInt("columnZ") - 1];
            reviewIcemList.add(new h(
                    context.getString(R.string.column_lon_easting),
                    nameX, h()));
            reviewIcemList.add(new h(
                    context.getString(R.string.column_lat_northing),
                    nameY, h()));
            if (nameZ != null)
                reviewIcemList.add(new h(
                    context.getString(R.string.column_elev_alt),
                    nameZ, h()));
        }
    }

    @Override
    public boolean b()
    {
        // Column names must exist, and both X and Y must be above 0. Z is not required.
        return b.containsKey("columnNames") &&
                b.getStringArray("columnNames").length > 0 &&
                b.containsKey("columnX") && b.getInt("columnX") > 0 &&
                b.containsKey("columnY") && b.getInt("columnY") > 0;
    }

}
