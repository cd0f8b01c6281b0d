/*
 * Wizard model step for choosing the encoding. It creates CharsetChoicePage as its screen and adds
 * the chosen charset to the wizard's summary items. It counts as complete only after that page has
 * stored a non-empty charset and a successful preview.
 */
package com.solrivio.geocoord.fragments.csvimport;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.solrivio.emulator.GeoUtils;
import com.solrivio.geocoord.R;
import com.example.android.wizardpager.wizard.model.ModelCallbacks;
import com.example.android.wizardpager.wizard.model.Page;
import com.example.android.wizardpager.wizard.model.ReviewItem;

import java.util.ArrayList;

public class CharsetWizardStep extends Page
{
    public CharsetWizardStep(ModelCallbacks parentWizardModel, String name, String id)
    {
        super(parentWizardModel, name, id);
    }

    @Override
    public Fragment createFragment()
    {
        return CharsetChoicePage.newInstance(getKey());
    }

    @Override
    public void getReviewItems(Context context,
                  ArrayList<ReviewItem> reviewIcemList)
    {
        String charset = mData.getString("charset");
        reviewIcemList.add(new ReviewItem(
                context.getString(R.string.character_set),
                charset, getKey()));
    }

    public CharsetWizardStep setCharset(String charset)
    {
        // Presets the charset in page data before the page is shown; CharsetChoicePage falls back
        // to UTF-8 when the stored name is not in its list.
        mData.putString("charset", GeoUtils.checkNotEmpty(charset));
        return this;
    }

    @Override
    public boolean isCompleted()
    {
        // In this code only CharsetChoicePage writes decodeSuccess, so a preset charset alone
        // never completes the step.
        return !TextUtils.isEmpty(mData.getString("charset")) &&
                mData.getBoolean("decodeSuccess") == true;
    }


}
