package com.solrivio.geocoord.fragments.csvimport;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.solrivio.emulator.GeoUtils;
import com.solrivio.geocoord.R;
import com.example.android.wizardpager.wizard.a.e;
import com.example.android.wizardpager.wizard.a.f;
import com.example.android.wizardpager.wizard.a.h;

import java.util.ArrayList;

/**
 * Wizard step for CharsetChoicePage. It holds the "charset" and "decodeSuccess" values that page
 * writes.
 */
public class CharsetWizardStep extends f
{
    public CharsetWizardStep(e parentWizardModel, String name, String id)
    {
        super(parentWizardModel, name, id);
    }

    @Override
    public Fragment a()
    {
        return CharsetChoicePage.newInstance(h());
    }

    @Override
    public void a(Context context,
                  ArrayList<h> reviewIcemList)
    {
        String charset = b.getString("charset");
        reviewIcemList.add(new h(
                context.getString(R.string.character_set),
                charset, h()));
    }

    public CharsetWizardStep setCharset(String charset)
    {
        b.putString("charset", GeoUtils.checkNotEmpty(charset));
        return this;
    }

    @Override
    public boolean b()
    {
        // True only when a non-empty charset is stored and CharsetChoicePage recorded a successful
        // decode for it.
        return !TextUtils.isEmpty(b.getString("charset")) &&
                b.getBoolean("decodeSuccess") == true;
    }


}
