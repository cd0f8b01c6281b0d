package com.solrivio.geocoord.fragments.csvimport;

import android.content.Context;
import android.net.Uri;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.provider.DatumContract;
import com.solrivio.geoworld.data.csv.FieldSeparator;
import com.solrivio.geoworld.data.csv.TextDelimiter;
import com.solrivio.geoworld.provider.CustomSrsUri;
import com.example.android.wizardpager.wizard.a.a_2;
import com.example.android.wizardpager.wizard.a.b_2;
import com.example.android.wizardpager.wizard.a.f;
import com.example.android.wizardpager.wizard.a.g;
import com.example.android.wizardpager.wizard.a.i;

/** Wizard Page for CSV import. */
public class CsvImportWizardPage extends a_2
{
    public CsvImportWizardPage(Context context)
    {
        super(context);
    }

    /**
     * The step names below come back in getImportSettings as "txtcsv:file", "txtcsv:charset" and
     * so on. A renamed step must be renamed in both places.
     */
    @Override
    protected g a()
    {
        String strFileCsvDel = a.getString(R.string.txt_or_csv_file);
        // The separator and delimiter labels built here are the same string resources that
        // getImportSettings compares against. The displayed text therefore also serves as the
        // stored value.
        return new g(new b_2(this, "srcFormat", a.getString(R.string.input_format)).b(strFileCsvDel)
                .a("txtcsv", strFileCsvDel,
                        new FileWizardStep(this, "file", a.getString(R.string.data_source)).setMimeType("text/*").d(true),
                        new CharsetWizardStep(this, "charset", a.getString(R.string.character_set)).setCharset("UTF-8").d(true),
                        new i(this, "fieldSeparator", a.getString(R.string.field_separator)).a(a.getString(R.string.tab),
                                a.getString(R.string.comma), a.getString(R.string.space), a.getString(R.string.semicolon),
                                a.getString(R.string.colon)).c(a.getString(R.string.tab)).d(true),
                        new i(this, "textDelimiter", a.getString(R.string.text_delimiter)).a(
                                a.getString(R.string.double_quote), a.getString(R.string.single_quote)).c(
                                a.getString(R.string.double_quote)).d(true),
                        new HeaderFooterWizardStep(this, "headerAndFooter", a.getString(R.string.header_footer)).setHeaderLineCount(0).d(true),
                        new ColumnWizardStep(this, "columns", a.getString(R.string.columns)).d(true), 
                        new SrsWizardStep(this, "sourceSRS", a.getString(R.string.source_srs)).setChoice(0).setDatumUri(DatumContract.DATUM_6326_URI).setDatumName("WGS84").setSrsUri(CustomSrsUri.WGS84_URI).setSrsName("WGS84").d(true),
                        new SrsWizardStep(this, "targetSRS", a.getString(R.string.target_srs)).setChoice(0).setDatumUri(DatumContract.DATUM_6326_URI).setDatumName("WGS84").setSrsUri(CustomSrsUri.WGS84_URI).setSrsName("WGS84").d(true),
                        new ImportOptionsWizardStep(this, "importOptions", "Import Options").setImportIntoDb(true).setKeepInputFile(true).setKeepOutputFile(true).d(false)
    ).d(true));
    }

    /**
     * Builds the settings from the values each step has stored. When a step is not found, its
     * fields keep the CsvImportSettings defaults, for example the COMMA separator and -1 for the
     * columns.
     */
    public CsvImportSettings getImportSettings()
    {
        CsvImportSettings settings = new CsvImportSettings();
        f file = a("txtcsv:file");
        if (file != null)
            settings.fileUri = (Uri) file.e().getParcelable("fileUri");
        f charSet = a("txtcsv:charset");
        if (charSet != null)
        {
            settings.charset = charSet.e().getString("charset");
            settings.firstLines = charSet.e().getParcelableArrayList("firstLines");
        }
        f fieldSeparator = a("txtcsv:fieldSeparator");
        if (fieldSeparator != null) {
            // The choice is stored as a localized label, so it is matched against the same
            // resources. An unmatched or missing choice leaves the COMMA default in place.
            String choice = fieldSeparator.e().getString("_");
            if (a.getString(R.string.tab).equals(choice))
                settings.fieldSeparator = FieldSeparator.TAB;
            else if (a.getString(R.string.comma).equals(choice))
                settings.fieldSeparator = FieldSeparator.COMMA;
            else if (a.getString(R.string.space).equals(choice))
                settings.fieldSeparator = FieldSeparator.SPACE;
            else if (a.getString(R.string.semicolon).equals(choice))
                settings.fieldSeparator = FieldSeparator.SEMICOLON;
            else if (a.getString(R.string.colon).equals(choice))
                settings.fieldSeparator = FieldSeparator.COLON;
        }
        f textDelimiter = a("txtcsv:textDelimiter");
        if (textDelimiter != null) {
            String choice = textDelimiter.e().getString("_");
            // Any choice other than the single-quote label gives DOUBLEQUOTE, and that includes a
            // missing choice.
            if (a.getString(R.string.single_quote).equals(choice))
                settings.textDelimiter = TextDelimiter.SINGLEQUOTE;
            else
                settings.textDelimiter = TextDelimiter.DOUBLEQUOTE;
        }
        f columnNames = a("txtcsv:headerAndFooter");
        if (columnNames != null) {
            settings.columnNamesInHeader = columnNames.e().getBoolean("columnNamesInHeader", false);
            settings.columnNames = columnNames.e().getStringArray("columnNames");
            settings.headerLineCount = columnNames.e().getInt("headerLineCount", 0);
            settings.footerLineCount = columnNames.e().getInt("footerLineCount", 0);
            int totalLineCount = columnNames.e().getInt("totalLineCount", 0);
            // For example, 100 total lines with 2 header lines and 1 footer line give 97 data
            // lines. A missing total counts as 0.
            settings.dataLineCount = totalLineCount - settings.headerLineCount - settings.footerLineCount;
            // If the column names come from the header, they will be in the last header line.
            if (settings.columnNamesInHeader && settings.headerLineCount > 0)
                settings.columnNamesLine = settings.headerLineCount - 1;
            else
                settings.columnNamesLine = -1;  // NO COLUMN NAMES!
            settings.dataStartLine = settings.headerLineCount;
            // footer starts at totalLineCount - footerLineCount.
        }
        f columns = a("txtcsv:columns");
        if (columns != null) {
            // These values are spinner positions that include the leading "don't use" entry.
            // Position 0 means not used, and 1 means the first CSV column.
            settings.columnX = columns.e().getInt("columnX");
            settings.columnY = columns.e().getInt("columnY");
            // Z is optional, and a missing value reads as 0, which means not used.
            settings.columnZ = columns.e().getInt("columnZ", 0);
        }
        f source = a("txtcsv:sourceSRS");
        if (source != null) {
            settings.sourceSrsChoice = source.e().getInt("choice");
            settings.sourceDatumUri = (Uri) source.e().getParcelable("datumUri");
            settings.sourceSrsUri = (Uri) source.e().getParcelable("srsUri");
        }
        f target = a("txtcsv:targetSRS");
        if (target != null) {
            settings.targetSrsChoice = target.e().getInt("choice");
            settings.targetDatumUri = (Uri) target.e().getParcelable("datumUri");
            settings.targetSrsUri = (Uri) target.e().getParcelable("srsUri");
        }
        f importOptions = a("txtcsv:importOptions");
        if (importOptions != null) {
            settings.importIntoDb = importOptions.e().getBoolean("importIntoDb");
            settings.keepInputFile = importOptions.e().getBoolean("keepInputFile");
            settings.keepOutputFile = importOptions.e().getBoolean("keepOutputFile");
        }
        return settings;
    }



}
