/*
 * Binds notes to list, grid or staggered-grid item views for the notes fragment.
 * onCreateViewHolder picks the item layout from the fragment's view mode. onBindViewHolder copies
 * the note's fields onto the holder and then fills only the title, body, date, tag and image views
 * that the inflated layout actually has, skipping any that are null. getItemId returns the note's
 * id, so a row keeps its id when notes move within the list.
 */
package com.solrivio.geoworld.fragments;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.adapters.DiffableListAdapter;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.model.NoteTag;
import com.solrivio.geoworld.ui.ViewMode;
import com.solrivio.geoworld.util.MediaThumbnails;

import java.util.List;
import java.util.Locale;

/**
 * Note list adapter
 */
class NoteListAdapter extends DiffableListAdapter<Note, NotesFragment.ViewHolder> {

    final NotesFragment fragment;
    /**
     * Cover corner radius in pixels, resolved once from the cover_corner_rounding dimension when
     * the adapter is built.
     */
    private final int coverRadius;

    public NoteListAdapter(NotesFragment fragment, Context context, List items) {
        super(context, items);
        this.fragment = fragment;
        this.coverRadius = fragment.getResources().getDimensionPixelSize(R.dimen.cover_corner_rounding);
    }

    @Override
    public NotesFragment.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each of the three view modes maps to its own item layout, and the layout is inflated
        // without being attached to the parent.
        int layoutId = 0;
        if (fragment.mViewMode == ViewMode.LIST)
            layoutId = R.layout.list_item_note;
        else if (fragment.mViewMode == ViewMode.GRID)
            layoutId = R.layout.grid_item_note;
        else if (fragment.mViewMode == ViewMode.STAGGERED_GRID)
            layoutId = R.layout.staggered_grid_item_note;

        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new NotesFragment.ViewHolder(fragment, view);
    }

    @Override
    public void onBindViewHolder(NotesFragment.ViewHolder holder, int position) {
        Note note = items.get(position);
        String noteCover = note.getAddress();
        // The cover Uri is parsed from the note's address, and a null address gives a null
        // coverUri for the thumbnail loader.
        holder.coverUri = noteCover != null ? Uri.parse(noteCover) : null;
        holder.note = note;
        holder.title = note.getTitle();
        holder.body = note.getBody();
        holder.updatedAt = note.getUpdatedAt();
        // The fragment's helper picks a formatter based on the update time itself, and the
        // formatter is then switched to the device's default locale before the date is printed
        // below.
        holder.dateFormatter = fragment.mHelper.getFormatter(holder.updatedAt).withLocale(Locale.getDefault());
        holder.tags = note.getTags();

        if (holder.mTextTitle != null) {
            // A null or empty title shows the untitled_note string. Visibility is set only in the
            // non-empty branch.
            if (!TextUtils.isEmpty(holder.title)) {
                holder.mTextTitle.setVisibility(View.VISIBLE);
                holder.mTextTitle.setText(holder.title);
            } else {
                holder.mTextTitle.setText(R.string.untitled_note);
            }
        }

        if (holder.mTextBody != null) {
            // A non-empty body is parsed as HTML, so its markup is shown as styled text. An empty
            // body hides the view entirely.
            if (!TextUtils.isEmpty(holder.body)) {
                holder.mTextBody.setVisibility(View.VISIBLE);
                Spanned spanned = Html.fromHtml(holder.body);
                holder.mTextBody.setText(spanned);
            } else {
                holder.mTextBody.setVisibility(View.GONE);
            }
        }

        if (holder.mTextDate != null) {
            String dateFmtString = holder.dateFormatter.print(holder.updatedAt);
            holder.mTextDate.setText(dateFmtString);
        }

        if (holder.mTagsUI != null) {
            // Each tag's name is added. The tag view is hidden when tags is null or empty, and
            // mTagsUI.clear() runs on both branches.
            if (holder.tags != null && !holder.tags.isEmpty()) {
                holder.mTagsUI.clear();
                for (NoteTag noteTag : holder.tags) {
                    // getTag() is dereferenced directly, so every NoteTag in the list must resolve
                    // to a tag.
                    String name = noteTag.getTag().getName();
                    holder.mTagsUI.addLabel(name);
                }
                holder.mTagsUI.setVisibility(View.VISIBLE);
            } else {
                holder.mTagsUI.clear();
                holder.mTagsUI.setVisibility(View.GONE);
            }
        }

        if (holder.mImageView != null) {
            // The loader gets the resource id of the corner dimension, not coverRadius, along with
            // the note's location and a fallback file icon.
            MediaThumbnails.loadThumbnail(holder.mImageView, fragment.mViewMode, holder.coverUri,
                    holder.note.getLocation(), R.dimen.cover_corner_rounding,
                    R.drawable.ic_insert_drive_file_white_24dp);
        }
    }

    @Override
    public long getItemId(int position) {
        Note note = items.get(position);
        return note.getId();
    }
}
