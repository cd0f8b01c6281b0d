/*
 * Lets the user pick the text encoding of the import file and shows how the first lines decode
 * with that encoding. The spinner is filled from two index-aligned arrays of encoding names and
 * descriptions. Picking an entry writes "charset" into the wizard page data, reads a short preview
 * through the content resolver, and records under "decodeSuccess" whether a preview was produced.
 * The step's completion check reads both keys, so every selection ends with notifyDataChanged to
 * let the wizard re-evaluate it. The file URI comes from the settings that the host wizard builds
 * from its file step.
 */
package com.solrivio.geocoord.fragments.csvimport;

import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.fragments.WizardPageFragment;
import com.solrivio.geoworld.util.GeoLog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CharsetChoicePage
        extends WizardPageFragment
        implements AdapterView.OnItemSelectedListener
{
    private static final String TAG = GeoLog.tagFor(CharsetChoicePage.class);

    /**
     * Names shown in the spinner and passed to InputStreamReader. A name the runtime does not
     * support makes the preview fail rather than crash, because InputStreamReader then throws
     * UnsupportedEncodingException, which is an IOException caught in onItemSelected.
     */
    public static final String CHARSET_NAMES[] = {
        "ASCII",
        "BIG5",
        "BIG5-HKSCS",
        "CP1250",
        "CP1251",
        "CP1252",
        "CP1253",
        "CP1254",
        "CP1255",
        "CP1256",
        "CP1257",
        "CP1258",
        "EUC-CN",
        "EUC-JP",
        "EUC-KR",
        "EUC-TW",
        "GB18030",
        "GBK",
        "ISO-2022-CN",
        "ISO-2022-CN-EXT",
        "ISO-2022-JP",
        "ISO-2022-JP-1",
        "ISO-2022-JP-2",
        "ISO-2022-KR",
        "ISO-8859-1",
        "ISO-8859-2",
        "ISO-8859-3",
        "ISO-8859-4",
        "ISO-8859-5",
        "ISO-8859-6",
        "ISO-8859-7",
        "ISO-8859-8",
        "ISO-8859-9",
        "ISO-8859-10",
        "ISO-8859-11",
        "ISO-8859-13",
        "ISO-8859-14",
        "ISO-8859-15",
        "ISO-8859-16",
        "KOI8-R",
        "KOI8-U",
        "Macintosh",
        "SHIFT_JIS",
        "TIS-620",
        "UTF-8"
    };
    /**
     * Descriptions shown beside the names. They must keep the same length and order as
     * CHARSET_NAMES, which CharsetSpinnerAdapter asserts when it is built; both arrays hold 45
     * entries.
     */
    public static final String CHARSET_DESCRIPTIONS[] = {
        "US-ASCII",
        "Chinese/Traditional",
        "Chinese/Hong Kong",
        "Windows Central Europe",
        "Windows Cyrillic",
        "Windows Latin 1",
        "Windows Greek",
        "Windows Turkish",
        "Windows Hebrew",
        "Windows Arabic",
        "Windows Baltic",
        "Windows Vietnamese",
        "Chinese",
        "Japanese",
        "Korean",
        "Taiwan",
        "Chinese/National Standard",
        "Chinese/Simplified",
        "Chinese",
        "",
        "Japanese",
        "",
        "",
        "Korean",
        "Latin-1 Western European",
        "Latin-2 Central European",
        "Latin-3 South European",
        "Latin-4 North European",
        "Latin/Cyrillic",
        "Latin/Arabic",
        "Latin/Greek",
        "Latin/Hebrew",
        "Latin-5 Turkish",
        "Latin-6 Nordic",
        "Latin/Thai",
        "Latin-7 Baltic Rim",
        "Latin-8 Celtic",
        "Latin-9",
        "Latin-10 South-Eastern European",
        "Russian",
        "Ukrainian",
        "",
        "Japanese",
        "Thai",
        "UNICODE/Universal"
    };

    private TextView previewView;
    private Spinner charsetSpinner;

    /**
     * Stores the wizard page key under "key" in the fragment arguments, which survive fragment
     * recreation.
     */
    public static CharsetChoicePage newInstance(String key)
    {
        Bundle args = new Bundle();
        args.putString("key", key);
        CharsetChoicePage fragment = new CharsetChoicePage();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(
                R.layout.fragment_charset_choice_page, container, false);
        // summaryView is inherited from WizardPageFragment and is bound to the layout's title
        // view.
        summaryView = rootView.findViewById(android.R.id.title);
        charsetSpinner = rootView.findViewById(R.id.spinner_charset);
        previewView = rootView.findViewById(R.id.text_preview);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Copies the arrays into ArrayLists so that indexOf can find the stored charset and the
        // adapter gets resizable backing lists; a plain Arrays.asList list is fixed-size.
        List<String> asciList = new ArrayList<String>(Arrays.asList(CHARSET_NAMES));
        List<String> asciDescription = new ArrayList<String>(Arrays.asList(CHARSET_DESCRIPTIONS));

        CharsetSpinnerAdapter adapter =
                new CharsetSpinnerAdapter(this, getActivity(),
                        R.layout.simple_monospace_item_2, android.R.id.text1, asciList, asciDescription);
        charsetSpinner.setAdapter(adapter);
        charsetSpinner.setOnItemSelectedListener(this);

        // Select a charset from the dropdown list in the Wizard options.
        String initialCharset = page.getData().getString("charset");
        // indexOf returns -1 both when the "charset" key is missing (null) and when the name is
        // not listed, for example a lower-case "utf-8". Both cases fall back to UTF-8.
        int initialPos = asciList.indexOf(initialCharset);
        if (initialPos == -1) {
            initialCharset = "UTF-8";
            initialPos = asciList.indexOf("UTF-8");
        }
        charsetSpinner.setSelection(initialPos);
        // Writes back the resolved name, so page data holds a listed charset even when the
        // fallback was taken.
        page.getData().putString("charset", initialCharset);
        page.notifyDataChanged();
        previewView.setHorizontallyScrolling(true);
        previewView.setMovementMethod(new ScrollingMovementMethod());
        // getBoolean yields false when "decodeSuccess" was never stored, so the failure text stays
        // visible until a spinner selection produces a preview.
        if (!page.getData().getBoolean("decodeSuccess"))
            previewView.setText(R.string.failed_to_read_file);
    }

    /**
     * Decodes with the given charset, or with the platform default when it is null. It appends up
     * to five lines, each followed by "\n", and then always appends "...". A file with the lines
     * "a", "b", "c" gives "a\nb\nc\n...". Returns null only when the URI cannot be opened; other
     * read or encoding errors propagate to the caller.
     */
    private String readPreview(Uri fileUri, String charset)
            throws IOException
    {
        try {
            InputStream inputStream = getActivity().getContentResolver().openInputStream(fileUri);
            InputStreamReader reader;
            if (charset != null)
                reader = new InputStreamReader(inputStream, charset);
            else
                reader = new InputStreamReader(inputStream);
            BufferedReader bufReader = new BufferedReader(reader);
            String line;
            StringBuilder builder = new StringBuilder("");
            for (int i = 0; i < 5; i++) {
                if (null == (line = bufReader.readLine()))
                    break;
                builder.append(line + "\n");
            }
            builder.append("...");
            return builder.toString();
        } catch (FileNotFoundException e) {
            GeoLog.error(TAG, "Can't open file", e);
        }
        return null;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
    {
        try {
            // getImportSettings builds a new settings object from all wizard pages, so fileUri
            // reflects the file step's current choice.
            CsvImportSettings settings = getBatchHost().getImportSettings();
            // With no file chosen, nothing is read and decodeSuccess keeps its previous value, but
            // the change is still announced below.
            if (settings.fileUri != null) {
                // Compute file contents' preview according to selected charset.
                String charset = (String) charsetSpinner.getAdapter().getItem(i);
                page.getData().putString("charset", charset);
                String preview = readPreview(settings.fileUri, charset);
                if (preview == null)
                    previewView.setText(R.string.failed_to_read_file);
                else
                    previewView.setText(preview);
                // A null preview means the file could not be opened, and that also counts as a
                // failed decode for CharsetWizardStep.isCompleted.
                page.getData().putBoolean("decodeSuccess", preview != null);
            }
        } catch (IOException e) {
            // Handles unsupported charset names and read failures: the preview shows the failure
            // text and the step is marked as not decoded.
            GeoLog.error(TAG, "Failed to read or decode preview of file", e);
            previewView.setText(R.string.failed_to_read_file);
            page.getData().putBoolean("decodeSuccess", false);
        }
        // Runs on every path so that the wizard re-checks whether the charset step is complete.
        page.notifyDataChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {
    }


}
