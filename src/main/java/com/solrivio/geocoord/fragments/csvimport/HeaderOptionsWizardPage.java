/*
 * Wizard page model for choosing the header and footer lines of the imported file. Its fragment,
 * LineSelectionFragment, writes into the same mData bundle through setChoice, setHeaderLineCount
 * and direct puts. The keys "choice", "headerLineCount", "footerLineCount", "totalLineCount" and
 * "columnNames" are shared with that fragment and with LineAdapter, so renaming one means changing
 * all three classes.
 */
package com.solrivio.geocoord.fragments.csvimport;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.solrivio.geocoord.R;
import com.example.android.wizardpager.wizard.model.ModelCallbacks;
import com.example.android.wizardpager.wizard.model.Page;
import com.example.android.wizardpager.wizard.model.ReviewItem;

import java.util.ArrayList;

public class HeaderOptionsWizardPage extends Page {

    /**
     * These are the values stored under "choice". LineAdapter and LineSelectionFragment compare
     * against the literals 0, 1 and 2, so these numbers must not change.
     */
    public static final int CHOICE_NO_HEADER_NO_FOOTER = 0;
    public static final int CHOICE_HEADER_NO_FOOTER = 1;
    public static final int CHOICE_MANUAL_SELECTION = 2;

    public HeaderOptionsWizardPage(ModelCallbacks pageWizardModel, String strategyName, String title) {
        super(pageWizardModel, strategyName, title);
    }

    @Override
    public Fragment createFragment() {
        return LineSelectionFragment.newInstance(getKey());
    }

    /**
     * The two fixed choices overwrite both line counts, so picking one discards a manual
     * selection. The manual choice stores only the choice and keeps whatever counts are already in
     * the bundle. Any other value throws.
     */
    public HeaderOptionsWizardPage setChoice(int choice) {
        if (choice == CHOICE_NO_HEADER_NO_FOOTER) {
            mData.putInt("choice", choice);
            mData.putInt("headerLineCount", 0);
            mData.putInt("footerLineCount", 0);
        } else if (choice == CHOICE_HEADER_NO_FOOTER) {
            mData.putInt("choice", choice);
            mData.putInt("headerLineCount", 1);
            mData.putInt("footerLineCount", 0);
        } else if (choice == CHOICE_MANUAL_SELECTION) {
            mData.putInt("choice", choice);
        } else {
            throw new IllegalArgumentException("Invalid choice: " + choice);
        }
        return this;
    }

    public HeaderOptionsWizardPage setHeaderLineCount(int headerLineCount) {
        mData.putInt("headerLineCount", headerLineCount);
        return this;
    }

    @Override
    public void getReviewItems(Context context, ArrayList<ReviewItem> dest) {
        int selectedChoice = mData.getInt("choice");
        int headerLineCount = mData.getInt("headerLineCount", 0);
        int footerLineCount = mData.getInt("footerLineCount", 0);
        // A missing count reads as 0. Example: a 25-line file with a one-line header and no footer
        // gives 25 - 1 - 0 = 24 coordinate rows.
        int coordinatesRows = mData.getInt("totalLineCount", 0) - headerLineCount - footerLineCount;
        String no = context.getString(R.string.no);
        if (selectedChoice == CHOICE_NO_HEADER_NO_FOOTER) {
            dest.add(new ReviewItem(
                    context.getString(R.string.header), no, getKey()));
            dest.add(new ReviewItem(
                    context.getString(R.string.footer), no, getKey()));
        } else if (selectedChoice == CHOICE_HEADER_NO_FOOTER) {
            dest.add(new ReviewItem(
                    context.getString(R.string.header), context.getString(R.string.first_line), getKey()));
            dest.add(new ReviewItem(
                    context.getString(R.string.footer), no, getKey()));
        } else if (selectedChoice == CHOICE_MANUAL_SELECTION) {
            String header = headerLineCount > 0 ? context.getString(R.string.n_lines, headerLineCount) : no;
            String footer = footerLineCount > 0 ? context.getString(R.string.n_lines, footerLineCount) : no;
            dest.add(new ReviewItem(
                    context.getString(R.string.header), header, getKey()));
            dest.add(new ReviewItem(
                    context.getString(R.string.footer), footer, getKey()));
        }
        dest.add(new ReviewItem(
                context.getString(R.string.coordinates), String.valueOf(coordinatesRows), getKey()));
    }

    @Override
    public boolean isCompleted() {
        // In the shown code, "columnNames" is written only by LineSelectionFragment after its
        // preview has loaded, so the page cannot complete before the file lines are shown.
        return mData.containsKey("choice")
                && mData.containsKey("headerLineCount")
                && mData.containsKey("footerLineCount")
                && mData.containsKey("columnNames");
    }
}
