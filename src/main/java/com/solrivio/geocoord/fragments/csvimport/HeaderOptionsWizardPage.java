package com.solrivio.geocoord.fragments.csvimport;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.solrivio.geocoord.R;
import com.example.android.wizardpager.wizard.a.e;
import com.example.android.wizardpager.wizard.a.f;
import com.example.android.wizardpager.wizard.a.h;

import java.util.ArrayList;

/**
 * Page holding the header and footer choice, the line counts, the column names and the total line
 * count.
 */
public class HeaderOptionsWizardPage extends f {

    /**
     * LineSelectionFragment and LineAdapter compare "choice" against the literals 0, 1 and 2, so
     * these values must not change.
     */
    public static final int CHOICE_NO_HEADER_NO_FOOTER = 0;
    public static final int CHOICE_HEADER_NO_FOOTER = 1;
    public static final int CHOICE_MANUAL_SELECTION = 2;

    public HeaderOptionsWizardPage(e pageWizardModel, String strategyName, String title) {
        super(pageWizardModel, strategyName, title);
    }

    @Override
    public Fragment a() {
        return LineSelectionFragment.newInstance(h());
    }

    public HeaderOptionsWizardPage setChoice(int choice) {
        if (choice == CHOICE_NO_HEADER_NO_FOOTER) {
            b.putInt("choice", choice);
            // The two presets fix both counts. Manual selection keeps whatever counts the user has
            // marked.
            b.putInt("headerLineCount", 0);
            b.putInt("footerLineCount", 0);
        } else if (choice == CHOICE_HEADER_NO_FOOTER) {
            b.putInt("choice", choice);
            b.putInt("headerLineCount", 1);
            b.putInt("footerLineCount", 0);
        } else if (choice == CHOICE_MANUAL_SELECTION) {
            b.putInt("choice", choice);
        } else {
            throw new IllegalArgumentException("Invalid choice: " + choice);
        }
        return this;
    }

    @Override
    public void a(Context context, ArrayList<h> dest) {
        int selectedChoice = b.getInt("choice");
        int headerLineCount = b.getInt("headerLineCount", 0);
        int footerLineCount = b.getInt("footerLineCount", 0);
        // For example, 120 lines with 1 header and 2 footer lines gives 117 rows. Before the
        // preview stores totalLineCount, the total reads as 0.
        int coordinatesRows = b.getInt("totalLineCount", 0) - headerLineCount - footerLineCount;
        String no = context.getString(R.string.no);
        if (selectedChoice == CHOICE_NO_HEADER_NO_FOOTER) {
            dest.add(new h(
                    context.getString(R.string.header), no, h()));
            dest.add(new h(
                    context.getString(R.string.footer), no, h()));
        } else if (selectedChoice == CHOICE_HEADER_NO_FOOTER) {
            dest.add(new h(
                    context.getString(R.string.header), context.getString(R.string.first_line), h()));
            dest.add(new h(
                    context.getString(R.string.footer), no, h()));
        } else if (selectedChoice == CHOICE_MANUAL_SELECTION) {
            // Shows "no" when the count is 0.
            String header = headerLineCount > 0 ? context.getString(R.string.n_lines, headerLineCount) : no;
            String footer = footerLineCount > 0 ? context.getString(R.string.n_lines, footerLineCount) : no;
            dest.add(new h(
                    context.getString(R.string.header), header, h()));
            dest.add(new h(
                    context.getString(R.string.footer), footer, h()));
        }
        dest.add(new h(
                context.getString(R.string.coordinates), String.valueOf(coordinatesRows), h()));
    }

    @Override
    public boolean b() {
        // Complete only once column names are stored, which needs the preview to have loaded.
        return b.containsKey("choice")
                && b.containsKey("headerLineCount")
                && b.containsKey("footerLineCount")
                && b.containsKey("columnNames");
    }
}
