package com.solrivio.geocoord.fragments.csvimport;

import android.net.Uri;

import java.io.Serializable;

/** Generic settings for an "import" operation. */
public class ImportSettingsBase
        implements Serializable
{
    /** Input file for the import operation. */
    public Uri fileUri;

    // The source datum and SRS to convert FROM.
    public Uri sourceDatumUri;
    /**
     * The source and target URIs come from the SRS wizard steps. Each one stays null if its step
     * is absent.
     */
    public Uri sourceSrsUri;
    // The target datum and SRS to convert INTO.
    public Uri targetDatumUri;
    public Uri targetSrsUri;
    // Choice made on the source SRS page.
    public int sourceSrsChoice;
    // Choice made on the target SRS page.
    public int targetSrsChoice;


    /** If true, write geometry data into the database. */
    public boolean importIntoDb;
    /** Keep file that was used as input. */
    public boolean keepInputFile;
    /** Keep the output file. */
    public boolean keepOutputFile;

}
