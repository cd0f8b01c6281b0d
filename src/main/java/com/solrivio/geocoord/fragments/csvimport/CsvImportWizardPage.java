/*
 * Defines the page tree of the CSV import wizard and gathers the data of its pages into one
 * CsvImportSettings. The root has a single input-format branch whose pages run in this order:
 * file, charset, field separator, text delimiter, header and footer, columns, source SRS, target
 * SRS and import options. getImportSettings looks up each page by a key under the "txtcsv" branch
 * and copies the values it finds, keeping class defaults where a page or key is absent. Fragments
 * call it whenever they need current settings, and each call returns a new object.
 */
package com.solrivio.geocoord.fragments.csvimport;

import android.content.Context;
import android.net.Uri;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.provider.DatumContract;
import com.solrivio.geoworld.data.csv.FieldSeparator;
import com.solrivio.geoworld.data.csv.TextDelimiter;
import com.solrivio.geoworld.provider.CustomSrsUri;
import com.example.android.wizardpager.wizard.model.AbstractWizardModel;
import com.example.android.wizardpager.wizard.model.BranchPage;
import com.example.android.wizardpager.wizard.model.Page;
import com.example.android.wizardpager.wizard.model.PageList;
import com.example.android.wizardpager.wizard.model.SingleFixedChoicePage;

/** Wizard Page for CSV import. */
public class CsvImportWizardPage extends AbstractWizardModel
{
    public CsvImportWizardPage(Context context)
    {
        super(context);
    }

    /**
     * The values set here are each page's starting state. The choice texts are localized strings,
     * and getImportSettings maps them back by comparing them with the same resources.
     */
    @Override
    protected PageList onNewRootPageList()
    {
        String strFileCsvDel = mContext.getString(R.string.txt_or_csv_file);
        // The lookups in getImportSettings and ColumnChoicePage use keys of the form "txtcsv:<id>"
        // built from the branch and page ids given here, so renaming an id also requires changing
        // those lookups.
        return new PageList(new BranchPage(this, "srcFormat", mContext.getString(R.string.input_format)).setValue(strFileCsvDel)
                .addBranch("txtcsv", strFileCsvDel,
                        new DataSourceWizardPage(this, "file", mContext.getString(R.string.data_source)).setMimeType("text/*").setRequired(true),
                        new CharsetWizardStep(this, "charset", mContext.getString(R.string.character_set)).setCharset("UTF-8").setRequired(true),
                        new SingleFixedChoicePage(this, "fieldSeparator", mContext.getString(R.string.field_separator)).setChoices(mContext.getString(R.string.tab),
                                mContext.getString(R.string.comma), mContext.getString(R.string.space), mContext.getString(R.string.semicolon),
                                mContext.getString(R.string.colon)).setValue(mContext.getString(R.string.tab)).setRequired(true),
                        new SingleFixedChoicePage(this, "textDelimiter", mContext.getString(R.string.text_delimiter)).setChoices(
                                mContext.getString(R.string.double_quote), mContext.getString(R.string.single_quote)).setValue(
                                mContext.getString(R.string.double_quote)).setRequired(true),
                        new HeaderOptionsWizardPage(this, "headerAndFooter", mContext.getString(R.string.header_footer)).setHeaderLineCount(0).setRequired(true),
                        new ColumnWizardStep(this, "columns", mContext.getString(R.string.columns)).setRequired(true), 
                        new SrsChoiceWizardPage(this, "sourceSRS", mContext.getString(R.string.source_srs)).setChoice(0).setDatumUri(DatumContract.DATUM_6326_URI).setDatumName("WGS84").setSrsUri(CustomSrsUri.WGS84_URI).setSrsName("WGS84").setRequired(true),
                        new SrsChoiceWizardPage(this, "targetSRS", mContext.getString(R.string.target_srs)).setChoice(0).setDatumUri(DatumContract.DATUM_6326_URI).setDatumName("WGS84").setSrsUri(CustomSrsUri.WGS84_URI).setSrsName("WGS84").setRequired(true),
                        new ImportOptionsWizardPage(this, "importOptions", "Import Options").setImportIntoDb(true).setKeepInputFile(true).setKeepOutputFile(true).setRequired(false)
    ).setRequired(true));
    }

    public CsvImportSettings getImportSettings()
    {
        // Starts from the class defaults, such as the COMMA separator, POINT geometry and no
        // column names; only pages found below overwrite fields.
        CsvImportSettings settings = new CsvImportSettings();
        Page file = findByKey("txtcsv:file");
        if (file != null)
            settings.fileUri = (Uri) file.getData().getParcelable("fileUri");
        Page charSet = findByKey("txtcsv:charset");
        if (charSet != null)
        {
            settings.charset = charSet.getData().getString("charset");
            settings.firstLines = charSet.getData().getParcelableArrayList("firstLines");
        }
        Page fieldSeparator = findByKey("txtcsv:fieldSeparator");
        if (fieldSeparator != null) {
            // The selected choice text is read from "_"; a value that matches none of the five
            // strings, or no value at all, leaves the default COMMA.
            String choice = fieldSeparator.getData().getString("_");
            if (mContext.getString(R.string.tab).equals(choice))
                settings.fieldSeparator = FieldSeparator.TAB;
            else if (mContext.getString(R.string.comma).equals(choice))
                settings.fieldSeparator = FieldSeparator.COMMA;
            else if (mContext.getString(R.string.space).equals(choice))
                settings.fieldSeparator = FieldSeparator.SPACE;
            else if (mContext.getString(R.string.semicolon).equals(choice))
                settings.fieldSeparator = FieldSeparator.SEMICOLON;
            else if (mContext.getString(R.string.colon).equals(choice))
                settings.fieldSeparator = FieldSeparator.COLON;
        }
        Page textDelimiter = findByKey("txtcsv:textDelimiter");
        if (textDelimiter != null) {
            // Any value other than the single-quote text, including no value, gives DOUBLEQUOTE
            // and overrides the class default SINGLEQUOTE.
            String choice = textDelimiter.getData().getString("_");
            if (mContext.getString(R.string.single_quote).equals(choice))
                settings.textDelimiter = TextDelimiter.SINGLEQUOTE;
            else
                settings.textDelimiter = TextDelimiter.DOUBLEQUOTE;
        }
        Page columnNames = findByKey("txtcsv:headerAndFooter");
        if (columnNames != null) {
            settings.columnNamesInHeader = columnNames.getData().getBoolean("columnNamesInHeader", false);
            settings.columnNames = columnNames.getData().getStringArray("columnNames");
            settings.headerLineCount = columnNames.getData().getInt("headerLineCount", 0);
            settings.footerLineCount = columnNames.getData().getInt("footerLineCount", 0);
            int totalLineCount = columnNames.getData().getInt("totalLineCount", 0);
            settings.dataLineCount = totalLineCount - settings.headerLineCount - settings.footerLineCount;
            // If the column names come from the header, they will be in the last header line.
            if (settings.columnNamesInHeader && settings.headerLineCount > 0)
                settings.columnNamesLine = settings.headerLineCount - 1;
            else
                settings.columnNamesLine = -1;  // NO COLUMN NAMES!
            settings.dataStartLine = settings.headerLineCount;
            // footer starts at totalLineCount - footerLineCount.
        }
        Page columns = findByKey("txtcsv:columns");
        if (columns != null) {
            // The stored values are spinner positions, so 0 means unused and n means the nth
            // column; a missing Z key also gives 0.
            settings.columnX = columns.getData().getInt("columnX");
            settings.columnY = columns.getData().getInt("columnY");
            settings.columnZ = columns.getData().getInt("columnZ", 0);
        }
        Page source = findByKey("txtcsv:sourceSRS");
        if (source != null) {
            // A missing choice reads as 0 and a missing URI reads as null.
            settings.sourceSrsChoice = source.getData().getInt("choice");
            settings.sourceDatumUri = (Uri) source.getData().getParcelable("datumUri");
            settings.sourceSrsUri = (Uri) source.getData().getParcelable("srsUri");
        }
        Page target = findByKey("txtcsv:targetSRS");
        if (target != null) {
            settings.targetSrsChoice = target.getData().getInt("choice");
            settings.targetDatumUri = (Uri) target.getData().getParcelable("datumUri");
            settings.targetSrsUri = (Uri) target.getData().getParcelable("srsUri");
        }
        Page importOptions = findByKey("txtcsv:importOptions");
        if (importOptions != null) {
            // Flags that are absent read as false.
            settings.importIntoDb = importOptions.getData().getBoolean("importIntoDb");
            settings.keepInputFile = importOptions.getData().getBoolean("keepInputFile");
            settings.keepOutputFile = importOptions.getData().getBoolean("keepOutputFile");
        }
        return settings;
    }



}
