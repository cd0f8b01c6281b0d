/*
 * Binds one album row or card in the albums list and links it to multi-selection, shared-element
 * transitions and Picasso image loading. A tap toggles the item while a selection is active,
 * finishing the action mode when nothing is left selected, and otherwise opens the album. A long
 * press starts the selection action mode with only this item chosen. As a Picasso target it
 * receives the cover bitmap, records its pixel size on the album for the staggered grid, and shows
 * it.
 */
package com.solrivio.geoworld.fragments;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.ui.ViewMode;

public class AlbumViewHolder extends com.bignerdranch.android.multiselector.SwappingHolder
        implements View.OnClickListener, View.OnLongClickListener, com.squareup.picasso.Target {
    /**
     * Album shown by this holder; it is set after construction, and the bitmap callbacks guard
     * against it being null.
     */
    public Album album;
    public org.joda.time.format.DateTimeFormatter dateFormatter;
    Uri coverUri;
    String transitionName;
    String description;
    org.joda.time.DateTime lastUpdated;
    int position;
    final AlbumsFragment fragment;
    ImageView image;
    TextView title, subtitle, date, count;
    /**
     * Transition pairs for opening the album; null when the layout has no image or the device runs
     * below Lollipop.
     */
    private Pair<View, String>[] sharedElements;

    public AlbumViewHolder(AlbumsFragment fragment, View view) {
        // The fragment's multi-selector tracks this holder's selected state.
        super(view, fragment.selection);

        this.fragment = fragment;

        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        // not every layout has an image element
        image = (ImageView) view.findViewById(R.id.image);
        this.title = (TextView) view.findViewById(R.id.title);
        this.subtitle = (TextView) view.findViewById(R.id.description);
        this.date = (TextView) view.findViewById(R.id.date);
        this.count = (TextView) view.findViewById(R.id.count);
        if (image != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            this.sharedElements = new Pair[]{
                    new Pair<>(image, image.getTransitionName()),
            };

        // The highlight color depends on the view mode: one color for list mode, another for any
        // other mode. It is layered over the view's own background as a checkable drawable.
        int highlightColor = fragment.getResources().getColor(
                fragment.viewMode == ViewMode.LIST ? R.color.activated_color2 : R.color.geo_color);
        ColorDrawable colorDrawable = new ColorDrawable(highlightColor);
        setSelectionModeBackgroundDrawable(AlbumsFragment.createCheckableBackground(fragment.getActivity(), view.getBackground(), colorDrawable));
    }

    @Override
    public String toString() {
        return super.toString() + " '" + title.getText();
    }

    @Override
    public void onClick(View v) {
        // tapSelection toggles this item and returns true only while selecting; then the count is
        // updated, or, once zero items are selected, the action mode is finished.
        if (fragment.selection.tapSelection(this)) {
            if (fragment.selection.getSelectedPositions().size() == 0)
                fragment.selectionCallback.actionMode.finish();
            else
                fragment.selectionCallback.updateSelectionCount();
        } else
            fragment.dispatchAlbumSelected(album, this);
    }

    @Override
    public boolean onLongClick(View v) {
        // start selection only if it has not been started yet
        if (fragment.isSelectable() && fragment.selectionCallback.actionMode == null) {
            ((AppCompatActivity) fragment.getActivity()).startSupportActionMode(fragment.selectionCallback);
            fragment.selection.clearSelections(); // remove selection from other items
            fragment.selection.setSelected(this, true);
            fragment.selectionCallback.updateSelectionCount();
        }
        // The long press is always consumed, even when no selection starts, so no click follows
        // it.
        return true;
    }

    public Pair<View, String>[] getSharedElements() {
        return sharedElements;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom loadedFrom) {
        // remember the image size once for the staggered grid
        if (fragment.viewMode == ViewMode.STAGGERED_GRID && image != null && album != null
                && album.getSize() == null) {
            Point thumbSize = album.getSize();
            if (thumbSize == null) {
                thumbSize = new Point();
                album.setSize(thumbSize);
            }
            // The size is taken from the decoded bitmap, so it matches the image Picasso
            // delivered.
            thumbSize.x = bitmap.getWidth();
            thumbSize.y = bitmap.getHeight();
        }
        if (image != null)
            image.setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
        // Clearing the size on failure lets a later successful load record it again.
        if (album != null)
            album.setSize(null);
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {

    }
}
