/*
 * Backs the album list. It inflates a row layout chosen by the fragment's view mode and pick mode,
 * copies an album's fields into the holder, and fills whichever text and image views that layout
 * has. It also exposes album ids as item ids so that rows can be found by id.
 */
package com.solrivio.geoworld.fragments;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.adapters.DiffableListAdapter;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.ui.ViewMode;
import com.solrivio.geoworld.util.MediaThumbnails;

import java.util.List;
import java.util.Locale;

class AlbumListAdapter extends DiffableListAdapter<Album, android.support.v7.widget.RecyclerView.ViewHolder> {
    final AlbumsFragment fragment;

    public AlbumListAdapter(AlbumsFragment fragment, Context ctx, List<Album> albums) {
        super(ctx, albums);
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        bindAlbumViewHolder((AlbumViewHolder) holder, position);
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAlbumViewHolder(parent, viewType);
    }

    public AlbumViewHolder createAlbumViewHolder(ViewGroup parent, int viewType){
        // LIST has separate layouts for pick mode and normal browsing, while each grid mode uses
        // one layout whatever the pick mode.
        int layoutId = 0;
        if(fragment.viewMode == ViewMode.LIST)
            layoutId = fragment.isPickMode ? R.layout.list_item_album_pick : R.layout.list_item_album;
        else if(fragment.viewMode == ViewMode.GRID)
            layoutId = R.layout.grid_item_album;
        else if(fragment.viewMode == ViewMode.STAGGERED_GRID)
            layoutId = R.layout.staggered_grid_item_album;
        View layout = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new AlbumViewHolder(fragment, layout);
    }

    public void bindAlbumViewHolder(AlbumViewHolder holder, int position){
        Album a = items.get(position);
        holder.album = a;
        String uri = a.getPath();
        // A null path leaves coverUri null, and it is passed on as null to the thumbnail loader.
        holder.coverUri = uri != null ? Uri.parse(uri) : null;
        holder.transitionName = a.getName();
        holder.description = a.getDescription();
        holder.lastUpdated = a.getUpdatedAt();
        // The formatter is chosen from the update time itself and then localized to the device
        // locale.
        holder.dateFormatter = fragment.dateHelper.getFormatter(holder.lastUpdated).withLocale(Locale.getDefault());
        // holder.position holds the album's counter, not the adapter position.
        holder.position = a.getCounter();

        // Each view is null-checked, so a layout may omit any of them.
        if (holder.title != null) {
            holder.title.setText(holder.transitionName);
        }
        if (holder.subtitle != null) {
            holder.subtitle.setText(holder.description);
        }
        if (holder.date != null) {
            holder.date.setText(holder.dateFormatter.print(holder.lastUpdated));
        }
        if(holder.count != null){
            // The count shows only for positive counters, formatted with Locale.US so the digits
            // don't vary with the device locale; a counter of 4 gives the braced token followed by
            // "4", and zero hides the view with GONE.
            if(holder.position>0) {
                holder.count.setText(String.format(Locale.US, "{md-insert-drive-file} %d", holder.position));
                holder.count.setVisibility(View.VISIBLE);
            } else {
                holder.count.setVisibility(View.GONE);
            }
        }
        if (holder.image != null)
            MediaThumbnails.loadThumbnail(holder.image, fragment.viewMode, holder.coverUri,
                    holder.album.getSize(), R.dimen.cover_corner_rounding, R.drawable.ic_chrome_reader_mode_white_48dp);
    }

    @Override
    public long getItemId(int i) {
        return items.get(i).getId();
    }

    /**
     * Linear scan; albums with a null id never match, and -1 means no album has this id.
     */
    public int findPositionById(long id) {
        for(int i=0; i<items.size(); i++) {
            Album a = items.get(i);
            Long aid = a.getId();
            if(aid != null && aid == id)
                return i;
        }
        return -1;
    }
}
