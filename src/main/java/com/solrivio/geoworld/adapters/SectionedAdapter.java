/*
 * Inserts section header rows into another list adapter's rows and maps every position of the
 * combined list back to the wrapped adapter. buildSections walks the wrapped items once, asks the
 * SectionLabeler for each label, and records each header's combined position and its label. All
 * the other methods translate positions through those records. A DataSetObserver on the wrapped
 * adapter rebuilds them before this adapter notifies its own observers. Header views are inflated
 * from layoutId in the list and from dropdownLayoutId in drop-downs.
 */
package com.solrivio.geoworld.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrivio.geoworld.ui.SectionLabeler;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter and puts a header row before each run of rows with the same section
 * label. Header rows have view type 0 and are not enabled; the wrapped adapter's view types
 * follow from 1. The sections are rebuilt whenever the wrapped adapter's data changes.
 */
public class SectionedAdapter<T> extends BaseAdapter {

    private final BaseAdapter adapter;
    private final LayoutInflater inflater;
    private final int layoutId;
    private final int dropdownLayoutId;
    /**
     * Gets the wrapped adapter's items with an unchecked cast to T, so an item of another type
     * fails only when the labeler uses it.
     */
    private final SectionLabeler<T> labeler;
    /** Positions in this adapter of the header rows, ascending. */
    private final List<Integer> headerPositions = new ArrayList<>();
    /**
     * The label of each header, in the same order as headerPositions. It holds null where the
     * labeler returned null.
     */
    private final List<String> headerLabels = new ArrayList<>();

    public SectionedAdapter(Context context, BaseAdapter adapter, int layoutId, int dropdownLayoutId,
                            SectionLabeler<T> labeler) {
        this.adapter = adapter;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.dropdownLayoutId = dropdownLayoutId;
        this.labeler = labeler;
        // The sections are rebuilt first and the observers notified second, so the observers of
        // this adapter read counts and positions that already match the new data.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                buildSections();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                buildSections();
                notifyDataSetInvalidated();
            }
        });
        // Sections for the data the wrapped adapter already holds. An empty adapter gives no
        // headers and a count of 0.
        buildSections();
    }

    @SuppressWarnings("unchecked")
    private void buildSections() {
        headerPositions.clear();
        headerLabels.clear();
        String last = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            String label = labeler.getLabel((T) adapter.getItem(i));
            // Position 0 always opens a section, even with a null label. After that, a switch
            // between null and a label also counts as a change. Equal labels that are not next to
            // each other give two separate sections.
            if (i == 0 || (label == null ? last != null : !label.equals(last))) {
                // Each header added earlier pushes later rows down by one. Labels A, A, B put
                // headers at 0 and at 2 + 1 = 3, giving header A, item 0, item 1, header B, item
                // 2.
                headerPositions.add(i + headerPositions.size());
                headerLabels.add(label);
            }
            last = label;
        }
    }

    /** Index of the header at or before the position. */
    private int sectionOf(int position) {
        int section = -1;
        // Stops at the first header past the position, since the positions ascend. The result is
        // -1 only when there are no headers, because position 0 is always a header.
        for (int i = 0; i < headerPositions.size() && headerPositions.get(i) <= position; i++) {
            section = i;
        }
        return section;
    }

    public boolean isHeader(int position) {
        // contains boxes the int and scans every header position on each call.
        return headerPositions.contains(position);
    }

    /** The wrapped adapter's position of a row, -1 for a header. */
    public int toWrappedPosition(int position) {
        // Subtracts the headers up to and including this row's section. In the A, A, B example,
        // position 4 is in section 1, so it maps to 4 - (1 + 1) = 2.
        return isHeader(position) ? -1 : position - (sectionOf(position) + 1);
    }

    @Override
    public int getCount() {
        // The wrapped rows plus one extra row for each header.
        return adapter.getCount() + headerPositions.size();
    }

    @Override
    public Object getItem(int position) {
        // A header's item is its label String, not a T.
        return isHeader(position) ? headerLabels.get(sectionOf(position)) : adapter.getItem(toWrappedPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return isHeader(position) ? -1 : adapter.getItemId(toWrappedPosition(position));
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        // One extra type is added for the headers. getItemViewType shifts the wrapped types up by
        // one, so type 0 is never shared with a wrapped row.
        return adapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? 0 : adapter.getItemViewType(toWrappedPosition(position)) + 1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because the header rows are disabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isHeader(position) && adapter.isEnabled(toWrappedPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isHeader(position)) {
            return headerView(layoutId, position, convertView, parent);
        }
        return adapter.getView(toWrappedPosition(position), convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (isHeader(position)) {
            return headerView(dropdownLayoutId, position, convertView, parent);
        }
        return adapter.getDropDownView(toWrappedPosition(position), convertView, parent);
    }

    private View headerView(int layout, int position, View convertView, ViewGroup parent) {
        // In lists that recycle by view type, convertView here is a recycled header view, because
        // headers have their own type 0.
        View view = convertView != null ? convertView : inflater.inflate(layout, parent, false);
        // The header layout may be a bare TextView, or a view that contains one with the id
        // android.R.id.text1.
        TextView text = (TextView) (view instanceof TextView ? view : view.findViewById(android.R.id.text1));
        text.setText(headerLabels.get(sectionOf(position)));
        return view;
    }
}
