/*
 * Lets the user choose which lines of the file are header and footer, using a preview loaded by
 * LineLoader and drawn by LineAdapter. Radio buttons set one of three choices through
 * HeaderOptionsWizardPage.setChoice. In manual mode, clicking a row selects it, and its mark
 * button stores a new header or footer count. After each change, applyHeaderSelection saves the
 * split fields of the column-name row both on this page and on the "txtcsv:columns" page. That
 * save needs the adapter, so showLines runs it again once the lines have loaded.
 */
package com.solrivio.geocoord.fragments.csvimport;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.fragments.WizardPageFragment;
import com.solrivio.geoworld.ui.widget.ListLayout;
import com.solrivio.geoworld.util.GeoLog;

import java.util.ArrayList;

/**
 * Previews the first and last lines of the file and lets the user choose header and footer lines.
 * Every choice is stored in the page bundle page.getData(), which LineAdapter also reads.
 */
public class LineSelectionFragment extends WizardPageFragment
        implements LoaderManager.LoaderCallbacks, View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    static final String TAG = GeoLog.tagFor(LineSelectionFragment.class);

    private ListLayout listLayout;
    private View progressView;
    private RadioGroup choiceGroup;
    private RadioButton headerRadio, noHeaderRadio, manualRadio;
    private CheckBox columnNamesCheck;
    private ArrayAdapter<LineEntry> adapter;
    /**
     * The row currently checked in manual mode, kept so the next click can uncheck it and hide its
     * button.
     */
    private View selectedRow;

    public static LineSelectionFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("key", key);
        LineSelectionFragment fragment = new LineSelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_header_footer_page, container, false);
        summaryView = (TextView) v.findViewById(android.R.id.title);
        columnNamesCheck = (CheckBox) v.findViewById(R.id.check_column_names);
        columnNamesCheck.setOnCheckedChangeListener(this);
        choiceGroup = (RadioGroup) v.findViewById(R.id.radio_group_header_footer_choice);
        choiceGroup.setOnCheckedChangeListener(this);
        noHeaderRadio = (RadioButton) v.findViewById(R.id.radio_no_header_no_footer);
        headerRadio = (RadioButton) v.findViewById(R.id.radio_header_no_footer);
        manualRadio = (RadioButton) v.findViewById(R.id.radio_manual_selection);
        progressView = v.findViewById(R.id.progress);
        listLayout = (ListLayout) v.findViewById(android.R.id.list);
        listLayout.setOnClickListener(this);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restore choices
        columnNamesCheck.setChecked(page.getData().getBoolean("columnNamesInHeader"));
        // A missing choice reads as 0, so a fresh page starts on no header and no footer. Checking
        // a radio button here also runs the group listener below, which writes the choice and its
        // line counts.
        int choice = page.getData().getInt("choice");
        if (choice == 0) {
            noHeaderRadio.setChecked(true);
        } else if (choice == 1) {
            headerRadio.setChecked(true);
        } else if (choice == 2) {
            manualRadio.setChecked(true);
        }
        // If the adapter is still there from an earlier view of this fragment, the lines are not
        // loaded again.
        if (adapter == null) {
            // Load coordinates preview
            getLoaderManager().initLoader(0, null, this);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int choiceId) {
        HeaderOptionsWizardPage parentPage = (HeaderOptionsWizardPage) page;
        // The fixed choices decide the column names themselves: with no header they cannot be in a
        // header, and with a one-line header they are that line. So the box is set and locked.
        // Manual mode keeps its current value and unlocks it.
        if (choiceId == R.id.radio_no_header_no_footer) {
            // No header, no footer
            parentPage.setChoice(HeaderOptionsWizardPage.CHOICE_NO_HEADER_NO_FOOTER);
            page.getData().putBoolean("columnNamesInHeader", false);
            columnNamesCheck.setChecked(false);
            columnNamesCheck.setEnabled(false);
        } else if (choiceId == R.id.radio_header_no_footer) {
            // Header, no footer
            parentPage.setChoice(HeaderOptionsWizardPage.CHOICE_HEADER_NO_FOOTER);
            page.getData().putBoolean("columnNamesInHeader", true);
            columnNamesCheck.setChecked(true);
            columnNamesCheck.setEnabled(false);
        } else if (choiceId == R.id.radio_manual_selection) {
            // Manually select header/footer
            parentPage.setChoice(HeaderOptionsWizardPage.CHOICE_MANUAL_SELECTION);
            columnNamesCheck.setEnabled(true);
        }
        // Recomputed because setChoice may have changed headerLineCount.
        applyHeaderSelection();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        parentPage.notifyDataChanged();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.check_column_names) {
            page.getData().putBoolean("columnNamesInHeader", isChecked);
            applyHeaderSelection();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            page.notifyDataChanged();
        }
    }

    /**
     * Picks the row whose fields become the column names, and does nothing while the header count
     * is unset (-1). No header uses row 0. Otherwise it uses row 0 when the column names are in
     * the header, or else the first row after the header: headerLineCount 3 takes row 3.
     */
    private void applyHeaderSelection() {
        // Apply headers
        int headerLineCount = page.getData().getInt("headerLineCount", -1);
        if (headerLineCount >= 0) {
            if (headerLineCount == 0) {
                saveColumnNames(0);
            } else {
                if (page.getData().getBoolean("columnNamesInHeader", false)) {
                    saveColumnNames(0);
                } else {
                    saveColumnNames(headerLineCount);
                }
            }
        }
    }

    /**
     * Does nothing until the preview has loaded. lineIndex is an adapter position, split with the
     * field separator from the import settings. Storing the array here lets
     * HeaderOptionsWizardPage report completion.
     */
    private void saveColumnNames(int lineIndex) {
        if (adapter != null) {
            Bundle options = page.getData();
            LineEntry header = adapter.getItem(lineIndex);
            String fieldSeparator = String.valueOf(getBatchHost().getImportSettings().fieldSeparator);
            String[] columnNames = TextUtils.split(header.text, fieldSeparator);
            options.putStringArray("columnNames", columnNames);
            // Set also to text CSV page!
            Bundle txtcsvOptions = getBatchHost().findByKey("txtcsv:columns").getData();
            txtcsvOptions.putStringArray("columnNames", columnNames);
            page.notifyDataChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the list is disabled. A row click is forwarded as an item
        // click, using the row's index among the layout's children as its position.
        if (listLayout.isEnabled()) {
            if (v.getId() == R.id.item_textline) {
                int lineViewIndex = listLayout.indexOfChild(v);
                onItemClick(null, v, lineViewIndex, adapter.getItemId(lineViewIndex));
            }
            if (v.getId() == R.id.btn_mark_line) {
                // User clicked on Mark as start/end line button, or on the "..." special value
                int markedLineIndex = (Integer) v.getTag();
                if (markedLineIndex != -1) {
                    Button markButton = (Button) v;
                    Bundle options = page.getData();
                    // The button text tells which mark was shown. Mark start makes the rows before
                    // this one the header, so marking row 2 stores 2. Mark end makes the rows
                    // after it the footer: with 21 rows, marking row 17 stores 21 - 1 - 17 = 3.
                    // Only a new header count can change the column-name row.
                    if (markButton.getText().equals(getString(R.string.mark_start))) {
                        options.putInt("headerLineCount", markedLineIndex);
                        applyHeaderSelection();
                    } else if (markButton.getText().equals(getString(R.string.mark_end))) {
                        options.putInt("footerLineCount", adapter.getCount() - 1 - markedLineIndex);
                    }
                    page.notifyDataChanged();
                    getBatchHost().onPageTreeChanged();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Ensure custom header option is selected
        if (page.getData().getInt("choice") != 2) {
            RadioButton manualHeaderRadio = (RadioButton) getView().findViewById(R.id.radio_manual_selection);
            manualHeaderRadio.setChecked(true);
        }
        // The "..." row and the column-name row cannot be selected.
        if (adapter.getItem(position).lineNumber == -1 || adapter.getItemViewType(position) == 0) {
            // Header or ... clicked
            return;
        }
        if (selectedRow != null) {
            // Uncheck previous selection
            View button = selectedRow.findViewById(R.id.btn_mark_line);
            button.setVisibility(View.GONE);
            ((Checkable) selectedRow).setChecked(false);
        }
        ((Checkable) v).setChecked(true);
        // Redraws the rows so LineAdapter shows the mark button on the newly checked row.
        adapter.notifyDataSetChanged();
        selectedRow = v;
        page.notifyDataChanged();
    }

    @Override
    public Loader<LineData> onCreateLoader(int id, Bundle args) {
        progressView.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
        // The preview keeps at most 10 lines from each end of the file.
        return new LineLoader(getActivity(), getBatchHost().getImportSettings(), 10);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        showLines(loader, (LineData) data);
    }

    public void showLines(Loader<LineData> loader, LineData lineData) {
        // LineLoader gives null when the file cannot be read
        if (lineData == null) {
            progressView.setVisibility(View.GONE);
            Toast.makeText(getActivity(), R.string.failed_to_read_file, Toast.LENGTH_LONG).show();
            return;
        }
        this.adapter = createAdapter(lineData);
        listLayout.setAdapter(adapter);
        progressView.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
        // Used by HeaderOptionsWizardPage to count the coordinate rows in its review.
        page.getData().putInt("totalLineCount", lineData.totalLineCount);
        // Run again here because earlier calls happened before the adapter existed.
        applyHeaderSelection();
    }

    @Override
    public void onLoaderReset(Loader loader) {
        progressView.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The "..." entry has line number -1, which onItemClick uses to skip it. With 10 lines from
     * each end, the adapter holds 21 rows.
     */
    protected LineAdapter createAdapter(LineData result) {
        ArrayList<LineEntry> lines = new ArrayList<>();
        lines.addAll(result.topLines);
        lines.add(new LineEntry(-1, "..."));
        lines.addAll(result.bottomLines);
        return new LineAdapter(this, getActivity(), R.layout.list_item_textline, android.R.id.text1, lines);
    }
}
