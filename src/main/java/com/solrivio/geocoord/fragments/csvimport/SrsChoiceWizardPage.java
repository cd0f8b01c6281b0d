package com.solrivio.geocoord.fragments.csvimport;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.util.CommonUtils;
import com.example.android.wizardpager.wizard.a.e;
import com.example.android.wizardpager.wizard.a.f;
import com.example.android.wizardpager.wizard.a.h;

import java.util.ArrayList;

/**
 * Wizard page for choosing the SRS: WGS84 lat/lon (choice 0), lat/lon with another datum (1)
 * or another SRS (2). See {@link SrsChoiceFragment}.
 */
public class SrsChoiceWizardPage extends f {

	public SrsChoiceWizardPage(e callbacks, String pagePath, String title) {
		super(callbacks, pagePath, title);
	}

	@Override
	public Fragment a() {
		return SrsChoiceFragment.newInstance(h());
	}

	/** @param choice May be one of {0, 1, 2}. */
	public SrsChoiceWizardPage setChoice(int choice) {
		if (!(choice == 0 || choice == 1 || choice == 2))
			throw new IllegalArgumentException();
		e().putInt("choice", choice);
		return this;
	}

	public SrsChoiceWizardPage setDatumUri(Uri datumUri) {
		e().putParcelable("datumUri", CommonUtils.requireNonNull(datumUri));
		return this;
	}
	public SrsChoiceWizardPage setDatumName(String datumName) {
		e().putString("datumName", CommonUtils.requireNonNull(datumName));
		return this;
	}

	public SrsChoiceWizardPage setSrsUri(Uri srsUri) {
		e().putParcelable("", CommonUtils.requireNonNull(srsUri));
		return this;
	}
	public SrsChoiceWizardPage setSrsName(String srsName) {
		e().putString("", CommonUtils.requireNonNull(srsName));
		return this;
	}

	@Override
	public void a(Context context, ArrayList<h> dest) {
		final int choice = b.getInt("choice");
		if (choice == 0) {
			dest.add(new h(f(), "", h()));
		}
		else if (choice == 1) {
			final String datumName = b.getString("datumName");
			dest.add(new h(f(), context.getString(R.string.review_latlon_datum, datumName), h()));
		}
		else if (choice == 2) {
			final String srsName = b.getString("");
			dest.add(new h(f(), srsName, h()));
		}
	}

	@Override
	public boolean b() {
		return b.containsKey("choice");
	}

}
