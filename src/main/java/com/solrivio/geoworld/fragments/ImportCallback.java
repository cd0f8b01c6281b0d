/*
 * Reports the outcome of a WFS layer import; WfsImportTask calls it with true only when rows were
 * imported.
 */
package com.solrivio.geoworld.fragments;

interface ImportCallback {
    void onImportResult(boolean successful);
}
