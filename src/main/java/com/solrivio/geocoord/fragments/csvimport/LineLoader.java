/*
 * Background loader that reads the chosen file twice to collect its first and last lines for the
 * preview. The first pass counts the lines and keeps the newest maxLines of them in a deque. The
 * second pass rereads the start of the file. The result is cached, so onStartLoading delivers it
 * again without rereading.
 */
package com.solrivio.geocoord.fragments.csvimport;

import android.content.ContentResolver;
import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.solrivio.emulator.GeoUtils;
import com.solrivio.geoworld.util.GeoLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayDeque;
import java.util.ArrayList;

class LineLoader extends AsyncTaskLoader {
    private CsvImportSettings source;
    private LineData result;
    private int lineCount = -1, maxLines;
    private ArrayDeque<String> pending;

    public LineLoader(Context context, CsvImportSettings source, int maxLines) {
        super(context);
        this.source = GeoUtils.checkNotNull(source);
        GeoUtils.checkNotNull(this.source.fileUri);
        GeoUtils.checkNotNull(this.source.charset);
        this.maxLines = maxLines;
        this.pending = new ArrayDeque<>();
    }

    @Override
    public Object loadInBackground() {
        return loadLines();
    }

    public LineData loadLines() {
        InputStream is = null;
        ContentResolver content = getContext().getContentResolver();
        LineNumberReader lnr = null;
        try {
            is = content.openInputStream(source.fileUri);
            InputStreamReader isr = new InputStreamReader(is, GeoUtils.toJavaCharset(source.charset));
            lineCount = 0;
            lnr = new LineNumberReader(isr);
            for (String line; (line = lnr.readLine()) != null; ) {
                // push adds at the front, so dropping from the back when the deque is full keeps
                // only the newest maxLines lines, with the newest first.
                if (pending.size() == maxLines) {
                    pending.pollLast();
                }
                pending.push(line);
                lineCount++;
            }
            lnr.close();
            // Halving keeps the two lists from overlapping. Example: 25 lines with maxLines 10
            // give 10 top and 10 bottom lines; 7 lines give 3 each, and the middle line is not
            // shown.
            int n = Math.min(lineCount / 2, maxLines);

            // Build results list
            result = new LineData();
            result.topLines = new ArrayList<>(n);
            result.bottomLines = new ArrayList<>(n);
            result.totalLineCount = lineCount;

            // Retrieve last lines from pending (as stack) and reverse list
            for (int i = 0; i < n; i++) {
                // pollFirst returns the last line first, so inserting at index 0 restores file
                // order. For 25 lines the bottom entries are numbered 15 to 24.
                String line = GeoUtils.checkNotEmpty(pending.pollFirst());
                LineEntry entry = new LineEntry(lineCount - i - 1, line);
                result.bottomLines.add(0, entry);
            }
            pending.clear();

            is = content.openInputStream(source.fileUri);
            isr = new InputStreamReader(is, GeoUtils.toJavaCharset(source.charset));
            lnr = new LineNumberReader(isr);

            // Read the first lines from the file again
            int i = 0;
            // The i < n test comes after readLine, so one extra line is read but not kept.
            for (String line; (line = lnr.readLine()) != null && i < n; i++) {
                LineEntry entry = new LineEntry(i, line);
                result.topLines.add(entry);
            }
        } catch (IOException e) {
            // An error in the first pass leaves result null, which showLines reports as a failed
            // read.
            GeoLog.error(LineSelectionFragment.TAG, "Failed to read file", e);
        } finally {
            GeoUtils.closeQuietly(is);
            GeoUtils.closeQuietly(lnr);
        }
        return result;
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        } else {
            forceLoad();
        }
    }
}
