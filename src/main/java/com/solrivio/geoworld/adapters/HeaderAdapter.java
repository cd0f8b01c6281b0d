/*
 * Inserts section header rows into a wrapped RecyclerView adapter's list, one header before the
 * first item of each distinct title reported by a TitleProvider. Headers live in a SparseArray
 * keyed by view position. Any other view position maps back to a wrapped position by subtracting
 * the headers at or before it. View type 0 is reserved for headers and wrapped types are shifted
 * up by one, a shift onCreateViewHolder undoes. A HeaderDataObserver on the wrapped adapter clears
 * and rebuilds the headers after each change, so header positions are recomputed rather than
 * adjusted.
 */
package com.solrivio.geoworld.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Decorator for recycler layouts that split items into sections by header.
 */
public class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final RecyclerView.Adapter wrappedAdapter;

    /**
     * Keys stay in ascending order, so the keyAt loops in this class walk headers from top to
     * bottom.
     */
    private SparseArray<HeaderItem> headers = new SparseArray<>();
    private int headerLayout;
    private int headerTextId;
    /**
     * Only HeaderDataObserver reads this; when false it neither clears nor rebuilds headers.
     */
    boolean headersEnabled = true;
    /**
     * The observer sets this; when false, getItemCount reports zero, hiding the headers as well.
     */
    boolean hasWrappedItems = true;

    TitleProvider titleProvider;

    private final Context context;

    public HeaderAdapter(Context context, int headerLayout
            , int headerTextId
            , RecyclerView.Adapter adapter, TitleProvider titleProvider) {
        this.headerLayout = headerLayout;
        this.headerTextId = headerTextId;
        this.wrappedAdapter = adapter;
        this.context = context;
        this.titleProvider = titleProvider;

        adapter.registerAdapterDataObserver(new HeaderDataObserver(this));
    }

    public void updateLayouts(int headerLayout
            , int headerTextId) {
        this.headerLayout = headerLayout;
        this.headerTextId = headerTextId;
        super.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 0) {
            View view = LayoutInflater.from(context).inflate(headerLayout, viewGroup, false);
            return new TitleViewHolder(view, headerTextId);
        } else {
            // Undoes the +1 shift from getItemViewType so the wrapped adapter sees its own view
            // type.
            i--;
        }
        return wrappedAdapter.onCreateViewHolder(viewGroup, i);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (isHeaderPosition(position)) {
            ((TitleViewHolder) viewHolder).titleView.setText(headers.get(position).title);
        } else {
            wrappedAdapter.onBindViewHolder(viewHolder, toWrappedPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return 0;
        }
        return wrappedAdapter.getItemViewType(toWrappedPosition(position)) + 1;
    }

    public void setTitleProvider(TitleProvider titleProvider) {
        this.titleProvider = titleProvider;
    }

    public void rebuildHeaders(List<HeaderItem> headers) {
        clearHeaders();
        int inc = 0;
        for (HeaderItem headerItem : headers) {
            // Each earlier header pushes later rows down one place: items titled A, A, B give
            // headers at index 0 and 2, placed at positions 0 and 3.
            headerItem.position = headerItem.index + inc;
            this.headers.put(headerItem.position, headerItem);
            ++inc;
            notifyItemInserted(headerItem.position);
        }
    }

    public void clearHeaders() {
        // Walking from the last key down keeps removeAt from shifting the indices still to visit,
        // and reports removals from the highest position first.
        for (int i = headers.size() - 1; i >= 0; --i) {
            int position = headers.keyAt(i);
            headers.removeAt(i);
            notifyItemRemoved(position);
        }
    }

    /**
     * Makes one header per distinct title, at the first wrapped index showing it; a title that
     * recurs after a different one gets no second header. titleProvider must be set.
     */
    public void updateHeaders() {
        int count = wrappedAdapter.getItemCount();
        Set<CharSequence> uniqueHeaders = new HashSet<>(headers.size());
        List<HeaderItem> newHeaders = new ArrayList<>(headers.size());
        for (int i = 0; i < count; ++i) {
            CharSequence title = titleProvider.getTitle(i);
            if (!uniqueHeaders.contains(title)) {
                uniqueHeaders.add(title);
                newHeaders.add(new HeaderItem(i, title));
            }
        }
        rebuildHeaders(newHeaders);
    }

    public int toWrappedPosition(int viewPosition) {
        if (isHeaderPosition(viewPosition)) {
            return -1;
        } else {
            // Subtracts one for each header keyed at or before viewPosition: headers at 0 and 4
            // map view position 5 to wrapped position 3.
            int count = 0;
            for (int i = 0; i < headers.size(); ++i) {
                if (headers.keyAt(i) > viewPosition) {
                    break;
                }
                --count;
            }
            return viewPosition + count;
        }
    }

    public List<Integer> toWrappedPositions(List<Integer> viewPositions) {
        List<Integer> result = new ArrayList<Integer>(viewPositions.size());
        for (Integer viewPosition : viewPositions) {
            result.add(toWrappedPosition(viewPosition));
        }
        return result;
    }

    public boolean isHeaderPosition(int position) {
        return headers.get(position) != null;
    }

    @Override
    public long getItemId(int position) {
        long returnIndex;
        if (isHeaderPosition(position)) {
            int count = 0;
            for (int i = 0; i < headers.size(); ++i) {
                if (position == headers.keyAt(i)) {
                    break;
                }
                ++count;
            }
            // The header's ordinal among the keys, counted above, gives id Integer.MAX_VALUE minus
            // that ordinal: the first header gets MAX_VALUE, the third MAX_VALUE minus 2.
            returnIndex = Integer.MAX_VALUE - count;
        } else {
            returnIndex = wrappedAdapter.getItemId(toWrappedPosition(position));
        }
        return returnIndex;
    }

    @Override
    public int getItemCount() {
        return hasWrappedItems ? wrappedAdapter.getItemCount() + headers.size() : 0;
    }

    protected RecyclerView.Adapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    public boolean isHeadersEnabled() {
        return headersEnabled;
    }

    public void setHeadersEnabled(boolean flag) {
        headersEnabled = flag;
    }
}
