/*
 * Stand-in for com.nononsenseapps.filepicker.FilePickerActivity of NoNonsense-FilePicker
 * (com.nononsenseapps:filepicker, served by no registry here): lists the folders and files under
 * the start path and returns the picked file (mode 0), folder (mode 1) or either (mode 2) as a
 * file: Uri with RESULT_OK. The extras are the library's: nononsense.intent.START_PATH and
 * nononsense.intent.MODE; nononsense.intent.ALLOW_CREATE_DIR is not offered here and
 * android.intent.extra.ALLOW_MULTIPLE is not read (one pick only).
 */
package com.nononsenseapps.filepicker;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilePickerActivity extends ListActivity {

    public static final String EXTRA_START_PATH = "nononsense.intent.START_PATH";
    public static final String EXTRA_MODE = "nononsense.intent.MODE";
    public static final int MODE_FILE = 0;
    public static final int MODE_DIR = 1;

    private static final String PARENT = "..";
    private static final String THIS_DIR = ".";

    private File dir;
    private int mode;
    private final List<File> entries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_FILE);
        String start = savedInstanceState != null ? savedInstanceState.getString(EXTRA_START_PATH)
                : getIntent().getStringExtra(EXTRA_START_PATH);
        dir = start != null ? new File(start) : Environment.getExternalStorageDirectory();
        if (!dir.isDirectory()) {
            dir = dir.getParentFile() != null ? dir.getParentFile() : new File("/");
        }
        showDir(dir);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_START_PATH, dir.getPath());
    }

    private void showDir(File folder) {
        dir = folder;
        setTitle(folder.getPath());
        entries.clear();
        List<String> names = new ArrayList<>();
        if (mode != MODE_FILE) {
            entries.add(folder);
            names.add(THIS_DIR);
        }
        if (folder.getParentFile() != null) {
            entries.add(folder.getParentFile());
            names.add(PARENT);
        }
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (f.isDirectory() || mode != MODE_DIR) {
                    entries.add(f);
                    names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
                }
            }
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    /**
     * A tap on a file, or on the "." row, returns it at once, whereas the library marks a choice
     * and returns it when OK is pressed.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        File picked = entries.get(position);
        boolean thisDir = mode != MODE_FILE && position == 0;
        if (picked.isDirectory() && !thisDir) {
            showDir(picked);
        } else {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            finish();
        }
    }
}
