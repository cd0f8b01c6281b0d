/*
 * Keeps a string given at construction in a protected field that subclasses read while they run.
 */
package com.solrivio.geoworld.ui;

import android.os.AsyncTask;

/**
 * An AsyncTask that carries a label, used by the delete tasks as the name of their savepoint.
 */
public abstract class LabeledAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected String label;

    public LabeledAsyncTask(String label) {
        this.label = label;
    }
}
