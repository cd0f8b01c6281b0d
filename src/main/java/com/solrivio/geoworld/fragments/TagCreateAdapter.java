/*
 * Wraps NoteTagsAdapter and can show one extra row at position 0 above its tags: either an offer
 * to create the typed tag or a warning that it already exists. The row is present exactly while
 * text is non-null. Position mapping, item count and view types all shift by one around that row.
 * Binding sends the extra row to TopItemViewHolder and every other row to the wrapped adapter.
 */
package com.solrivio.geoworld.fragments;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.adapters.DelegatingAdapter;

class TagCreateAdapter extends DelegatingAdapter {
    final NoteTagsFragment fragment;

    public TagCreateAdapter(NoteTagsFragment fragment, NoteTagsAdapter adapter) {
        super(adapter);
        this.fragment = fragment;
    }
    private String hint;
    String text;
    private boolean existing;

    public boolean hasCreateItem() {
        return text != null;
    }

    public void showCreateTag(final String tag) {
        setExisting(false);
        updateTopItem(tag, "Create tag '" + tag + "'");
    }

    public void showExistingTag(final String tag) {
        setExisting(true);
        updateTopItem(tag, tag);
    }

    private void updateTopItem(String name, String label) {
        // An empty name counts as none, so clearing the query removes the row.
        if (TextUtils.isEmpty(name)) {
            name = null;
        }

        // Nothing is notified when the name is unchanged. Because a null text always equals a null
        // name, reaching the last branch means the row is new, so it is inserted.
        if (!TextUtils.equals(text, name)) {
            boolean hasItem = hasCreateItem();
            text = name;
            hint = label;

            if (hasItem && text != null) {
                notifyItemChanged(0);
            } else if (hasItem) {
                notifyItemRemoved(0);
            } else {
                notifyItemInserted(0);
            }
        }
    }

    private void setExisting(final boolean existing) {
        this.existing = existing;
    }

    public boolean isExisting() {
        return existing;
    }

    /**
     * With 5 wrapped tags and a top row, the count is 6, and outer position 1 maps to inner
     * position 0.
     */
    @Override
    public int getItemCount() {
        int total = getWrapped().getItemCount();
        if (hasCreateItem()) {
            ++total;
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        if (isExtraPosition(position)) {
            return R.layout.list_item_top_create_tag;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int toInnerPosition(int position) {
        return hasCreateItem() ? position - 1 : position;
    }

    @Override
    public int toOuterPosition(int position) {
        return hasCreateItem() ? position + 1 : position;
    }

    @Override
    public boolean isWrappedHolder(RecyclerView.ViewHolder holder) {
        // This returns true for the top row's holder, which onBindViewHolder then binds itself.
        return holder.getItemViewType() == R.layout.list_item_top_create_tag;
    }

    @Override
    public boolean isExtraPosition(int position) {
        return hasCreateItem() && position == 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == R.layout.list_item_top_create_tag) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_top_create_tag, parent, false);
            holder = new NoteTagsFragment.TopItemViewHolder(fragment, view);
        } else {
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        if (isWrappedHolder(holder)) {
            if (!TextUtils.isEmpty(hint)) {
                NoteTagsFragment.TopItemViewHolder topHolder = (NoteTagsFragment.TopItemViewHolder) holder;
                if (topHolder.mTextView != null) {
                    topHolder.mTextView.setText(hint);
                    if (topHolder.mIcon != null) {
                        // An existing tag gets a warning icon tinted with warningButtonTextColor;
                        // a new one gets an add icon tinted with geoColor.
                        int resId = existing ? R.drawable.ic_warning_white_24dp : R.drawable.ic_add_white_24dp;
                        int colorId = existing ? fragment.warningButtonTextColor : fragment.geoColor;
                        topHolder.mIcon.setImageResource(resId);
                        topHolder.mIcon.setColorFilter(colorId);
                    }
                }
            }
        } else {
            super.onBindViewHolder(holder, index);
        }
    }
}
