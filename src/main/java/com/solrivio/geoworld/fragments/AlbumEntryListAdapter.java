/*
 * Turns each AlbumEntry into a note card for a RecyclerView. onCreateViewHolder picks a layout
 * from the fragment's viewMode. onBindViewHolder copies the entry's note data into the holder's
 * fields, leaves out tags and attachments flagged deleted, then fills whichever views the layout
 * has, skipping any that are null. Every view it touches is set on each bind, because holders are
 * reused across positions. Item ids come from entry ids, so stable ids follow entries when the
 * list changes.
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
import com.solrivio.geoworld.model.AlbumEntry;
import com.solrivio.geoworld.model.Attachment;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.model.NoteTag;
import com.solrivio.geoworld.ui.ViewMode;
import com.solrivio.geoworld.util.MediaThumbnails;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Binds album entries to note cards. The layout inflated for each card follows the fragment's
 * current view mode.
 */
class AlbumEntryListAdapter extends DiffableListAdapter<AlbumEntry, AlbumEntriesFragment.ViewHolder> {
    /**
     * Source of viewMode and listState, and the owner handed to each ViewHolder.
     */
    final AlbumEntriesFragment fragment;

    /**
     * noteList goes to the DiffableListAdapter constructor; the methods below index the base
     * class's items.
     */
    public AlbumEntryListAdapter(AlbumEntriesFragment fragment, Context context, List<AlbumEntry> noteList) {
        super(context, noteList);

        this.fragment = fragment;
    }

    @Override
    public long getItemId(int position) {
        // Returns the entry's own id rather than its position, so an id stays with its entry when
        // the list shifts.
        AlbumEntry note = items.get(position);
        // Unboxing the Long requires every entry to have a non-null id.
        return note.getId();
    }

    @Override
    public AlbumEntriesFragment.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // LIST uses the list layout. GRID and STAGGERED_GRID keep this grid layout.
        int layoutId = R.layout.grid_item_note;   // default
        if (fragment.viewMode == ViewMode.LIST) {
            layoutId = R.layout.list_item_note;
        } else if (fragment.viewMode != ViewMode.GRID && fragment.viewMode != ViewMode.STAGGERED_GRID) {
            layoutId = 0;
        }

        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // ViewHolder is a nested class of the fragment, so it is handed the fragment instance.
        return new AlbumEntriesFragment.ViewHolder(fragment, itemView);
    }

    @Override
    public void onBindViewHolder(AlbumEntriesFragment.ViewHolder holder, int position) {

        AlbumEntry entry = items.get(position);
        Note note = entry.getNote();
        // The note's address, when present, becomes the image URI passed to the thumbnail loader;
        // a null address leaves imageUri null.
        String imageUri = note.getAddress();
        holder.imageUri = imageUri != null ? Uri.parse(imageUri) : null;
        holder.note = note;
        holder.subtitle = note.getTitle();
        holder.footer = note.getBody();
        // dateTime and dateFormatter are set together so the date view below can always print.
        holder.dateTime = note.getUpdatedAt();
        // The formatter is chosen per date by listState, then switched to the device's default
        // locale.
        holder.dateFormatter = fragment.listState.getFormatter(holder.dateTime).withLocale(Locale.getDefault());
        // A new list is built on every bind, so tags from a recycled holder never carry over. A
        // tag counts only if neither the link nor the tag itself is flagged deleted.
        holder.tags = new ArrayList<>();
        for (NoteTag tag : note.getTags()) {
            // logical delete mechanism
            if (!tag.isDeleted() && !tag.getTag().isDeleted()) {
                holder.tags.add(tag);
            }
        }

        // The count is reset because holders are recycled. Attachments flagged deleted are left
        // out.
        holder.count = 0;
        // Only attachments without the deleted flag are counted; for example, four attachments
        // with one deleted give a count of 3.
        for (Attachment a : note.getComments()) {
            // logical delete mechanism
            if (!a.isDeleted()) {
                holder.count++;
            }
        }


        // Set title
        if (holder.mTextTitle != null) {
            if (!TextUtils.isEmpty(holder.subtitle)) {
                holder.mTextTitle.setText(holder.subtitle);
            } else {
                // A null or empty title shows a fixed placeholder.
                holder.mTextTitle.setText("Untitled Note");
            }
        }
        if (holder.mTextBody != null) {
            if (!TextUtils.isEmpty(holder.footer)) {
                holder.mTextBody.setVisibility(View.VISIBLE);
                // The body is stored as HTML and rendered as spans. An empty body hides the view
                // entirely.
                Spanned s = Html.fromHtml(holder.footer);
                holder.mTextBody.setText(s);
            } else {
                holder.mTextBody.setVisibility(View.GONE);
            }
        }
        if (holder.mTextDate != null) {
            // dateFormatter was assigned earlier in this bind, so it is never null here.
            holder.mTextDate.setText(holder.dateFormatter.print(holder.dateTime));
        }

        if (holder.mTextCount != null) {
            if (holder.count > 0) {
                // Locale.US keeps the digits plain. For example, 3 live attachments gives
                // "{md-attach-file} 3".
                String text = String.format(Locale.US, "{md-attach-file} %d", holder.count);
                holder.mTextCount.setText(text);
                holder.mTextCount.setVisibility(View.VISIBLE);
            } else {
                // A count of zero hides the view, so no "0" label appears.
                holder.mTextCount.setVisibility(View.GONE);
            }
        }

        if (holder.mTagsUI != null) {
            if (holder.tags != null && !holder.tags.isEmpty()) {
                // Old labels are cleared first so a recycled view shows only this note's tags.
                holder.mTagsUI.clear();
                for (NoteTag t : holder.tags) {
                    // Labels use the linked tag's name, in the order getTags returned the links.
                    String label = t.getTag().getName();
                    holder.mTagsUI.addLabel(label);
                }

                holder.mTagsUI.setVisibility(View.VISIBLE);
            } else {
                holder.mTagsUI.clear();
                holder.mTagsUI.setVisibility(View.GONE);
            }
        }

        if (holder.mImageView != null) {
            // The loader also receives the view mode and the note's location, with a fixed
            // corner-rounding dimension and fallback icon.
            MediaThumbnails.loadThumbnail(holder.mImageView, fragment.viewMode, holder.imageUri, holder.note.getLocation(),
                    R.dimen.cover_corner_rounding, R.drawable.ic_insert_drive_file_white_48dp);
        }
    }
}
