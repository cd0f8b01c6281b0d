package com.solrivio.geoworld.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.adapters.DiffableListAdapter;
import com.solrivio.geoworld.model.Tag;

import java.util.List;

class NoteTagsAdapter extends DiffableListAdapter<Tag, NoteTagsFragment.ViewHolder> {
    final NoteTagsFragment fragment;

    public NoteTagsAdapter(NoteTagsFragment fragment, Context context, List<Tag> tags) {
        super(context, tags);
        this.fragment = fragment;
    }

    /**
     * @return a new instance of {@link NoteTagsFragment.ViewHolder} view holder.
     */
    @Override
    public NoteTagsFragment.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_tag, parent, false);
        return new NoteTagsFragment.ViewHolder(fragment, view);
    }

    /**
     * Called when the RecyclerView needs to (re)draw the layout for the item at the specified position.
     *
     * @param holder   The {@link NoteTagsFragment.ViewHolder} which should be updated to represent the contents of the
     *                 item at the given position.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(NoteTagsFragment.ViewHolder holder, int position) {
        Tag entry = items.get(position);
        holder.tagName = entry.getName();
        // holder.position holds the number of selected notes that carry this tag, not a list
        // position. A tag missing from tagNoteCounts counts as 0.
        Integer value = fragment.tagNoteCounts.get(entry);
        holder.position = (value != null) ? value : 0;

        if (holder.mTextView != null) {
            holder.mTextView.setText(holder.tagName);
        }

        if (holder.mCheckBox != null) {
            // The listener is detached while the state is set, so these programmatic changes never
            // reach the holder's callback.
            holder.mCheckBox.setOnStateChangedListener(null);
            int notesCount = fragment.noteIds.size();
            // Example: with 5 selected notes, a count of 2 gives the mixed null state. When no
            // notes are selected, a count of 0 takes this branch rather than the all-notes one.
            if (holder.position == 0) { // 0 checked
                holder.mCheckBox.setChecked(false);
            } else if (holder.position == notesCount) { // all notes have tag attached
                holder.mCheckBox.setChecked(true);
            } else {
                holder.mCheckBox.setState(null);
            }
            holder.mCheckBox.setOnStateChangedListener(holder);
        }
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    /** Rebinds the row of the item at index; -1 (no such item) changes nothing. */
    void refreshItem(int index) {
        if (index != -1) {
            notifyItemChanged(index);
        }
    }
}
