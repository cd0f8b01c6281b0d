/*
 * Lists group names for GroupPickFragment. Each row shows an icon, a title and a state radio
 * reflecting how many of the fragment's album entries belong to that group. Counts come from
 * fragment.groupCounts and the total from fragment.albumEntryIds, so both must be current before
 * binding. A null group name stands for entries in no group. setSelectable enables or disables
 * every radio, and removeRange drops a span of rows with a matching removal notice.
 */
package com.solrivio.geoworld.fragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.adapters.DiffableListAdapter;

import java.util.List;

class GroupPickAdapter extends DiffableListAdapter<String, RecyclerView.ViewHolder> {

    final GroupPickFragment fragment;

    /**
     * Starts false and is applied to each radio on its next bind, which setSelectable forces with
     * notifyDataSetChanged.
     */
    private boolean selectable;

    public GroupPickAdapter(GroupPickFragment fragment, Context ctx, List<String> items) {
        super(ctx, items);
        this.fragment=fragment;
    }

    public GroupPickFragment.ViewHolder createHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_group, viewGroup, false);
        return new GroupPickFragment.ViewHolder(fragment,view);
    }

    public void bindHolder(GroupPickFragment.ViewHolder holder, int position) {
        // Stored on the holder, which is also set as the radio's state listener below.
        holder.groupTitle = items.get(position);
        // The number of album entries in this group, or null when groupCounts has no entry for it.
        holder.selectedIndex = fragment.groupCounts.get(holder.groupTitle );
        if (holder.mIcon != null) {
            holder.mIcon.setImageResource(
                    holder.groupTitle != null ? R.drawable.ic_group_work_white_24dp : R.drawable.ic_cancel_white_24dp);
        }
        if (holder.mTextTitle != null) {
            holder.mTextTitle.setText(holder.groupTitle != null ? holder.groupTitle : "Not in any group");
        }
        if (holder.mRadio != null) {
            holder.mRadio.setEnabled(selectable);
            // The listener is detached while the state is set and reattached afterwards, so
            // binding does not fire the holder's state callback.
            holder.mRadio.setOnStateChangedListener(null);
            int count = fragment.albumEntryIds.size();
            // State comes from the count. None or missing gives unchecked; all entries (for
            // example 5 of 5) gives checked; any other count (for example 2 of 5) goes to
            // setState(null).
            if (holder.selectedIndex == null || holder.selectedIndex == 0) {
                holder.mRadio.setChecked(false);
            } else if (holder.selectedIndex == count) {
                holder.mRadio.setChecked(true);
            } else {
                holder.mRadio.setState(null);
            }
            holder.mRadio.setOnStateChangedListener(holder);

        }
    }


    void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    /** Removes the items from index from (inclusive) to index to (exclusive). */
    void removeRange(int from, int to) {
        // Clearing the subList view removes the range from items itself. For example, from 2 to 5
        // removes the three rows at 2, 3 and 4.
        items.subList(from, to).clear();
        notifyItemRangeRemoved(from, to - from);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((GroupPickFragment.ViewHolder) viewHolder, i);
    }

    @Override
    public long getItemId(int location) {
        // Every row returns -1, so no row has a stable id.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup,i);
    }
}
