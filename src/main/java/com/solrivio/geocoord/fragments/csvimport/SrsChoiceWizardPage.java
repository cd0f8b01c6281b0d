/*
 * Holds the SRS choice of an import wizard in the page data bundle and builds its fragment and
 * review summary. The setters fill that bundle before the wizard is shown and return the page for
 * chaining, and SrsChoiceFragment reads and updates the same keys.
 */
package com.solrivio.geocoord.fragments.csvimport;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.util.CommonUtils;
import com.example.android.wizardpager.wizard.model.ModelCallbacks;
import com.example.android.wizardpager.wizard.model.Page;
import com.example.android.wizardpager.wizard.model.ReviewItem;

import java.util.ArrayList;

/**
 * Wizard page for choosing the SRS: WGS84 lat/lon (choice 0), lat/lon with another datum (1)
 * or another SRS (2). See {@link SrsChoiceFragment}.
 */
public class SrsChoiceWizardPage extends Page {

	public SrsChoiceWizardPage(ModelCallbacks callbacks, String pagePath, String title) {
		super(callbacks, pagePath, title);
	}

	@Override
	public Fragment createFragment() {
		return SrsChoiceFragment.newInstance(getKey());
	}

	/** @param choice May be one of {0, 1, 2}. */
	public SrsChoiceWizardPage setChoice(int choice) {
		// Only the three choices that the fragment and getReviewItems understand are accepted; for
		// example, 3 throws IllegalArgumentException.
		if (!(choice == 0 || choice == 1 || choice == 2))
			throw new IllegalArgumentException();
		getData().putInt("choice", choice);
		return this;
	}

	public SrsChoiceWizardPage setDatumUri(Uri datumUri) {
		getData().putParcelable("datumUri", CommonUtils.requireNonNull(datumUri));
		return this;
	}
	/**
	 * The datum name is set apart from the URI. getReviewItems shows only the name, while the
	 * fragment stores both after a pick.
	 */
	public SrsChoiceWizardPage setDatumName(String datumName) {
		getData().putString("datumName", CommonUtils.requireNonNull(datumName));
		return this;
	}

	public SrsChoiceWizardPage setSrsUri(Uri srsUri) {
		getData().putParcelable("srsUri", CommonUtils.requireNonNull(srsUri));
		return this;
	}
	public SrsChoiceWizardPage setSrsName(String srsName) {
		// Writes the SRS name under the same key that the fragment and getReviewItems read it
		// from.
		getData().putString("", CommonUtils.requireNonNull(srsName));
		return this;
	}

	@Override
	public void getReviewItems(Context context, ArrayList<ReviewItem> dest) {
		// Adds one review item for choices 0 to 2 and none for any other value. Because getInt
		// defaults to 0, a page with no stored choice also yields the WGS84 item. Choice 1 formats
		// the datum name into a string resource.
		final int choice = mData.getInt("choice");
		if (choice == 0) {
			dest.add(new ReviewItem(getTitle(), "", getKey()));
		}
		else if (choice == 1) {
			final String datumName = mData.getString("datumName");
			dest.add(new ReviewItem(getTitle(), context.getString(R.string.review_latlon_datum, datumName), getKey()));
		}
		else if (choice == 2) {
			final String srsName = mData.getString("");
			dest.add(new ReviewItem(getTitle(), srsName, getKey()));
		}
	}

	@Override
	public boolean isCompleted() {
		// Completion depends only on a stored choice, so choice 1 or 2 counts as completed even
		// before any datum or SRS has been picked.
		return mData.containsKey("choice");
	}

}
