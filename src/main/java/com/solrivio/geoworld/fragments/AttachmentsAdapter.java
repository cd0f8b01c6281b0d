/*
 * Binds each attachment of AttachmentsFragment into a list or grid cell, and takes the layout from
 * the fragment's viewMode. Binding fills the holder's fields from the attachment and its storage
 * folder. It then sets the title, subtitle, missing-file warning, type icon, thumbnail, duration
 * and play icon, and skips any view the layout lacks. The fragment supplies the view mode, sort
 * order and date formatter.
 */
package com.solrivio.geoworld.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrivio.emulator.GeoUtils;
import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.adapters.DiffableListAdapter;
import com.solrivio.geoworld.model.Attachment;
import com.solrivio.geoworld.storage.FileStorage;
import com.solrivio.geoworld.ui.ViewMode;
import com.solrivio.geoworld.util.GeoLog;
import com.solrivio.geoworld.util.MediaThumbnails;

import java.util.List;
import java.util.Locale;

class AttachmentsAdapter extends
        DiffableListAdapter<Attachment, AttachmentsFragment.AttachmentViewHolder> {

    private FileStorage storage = GeoWorldApp.getStorage();
    final AttachmentsFragment fragment;

    public AttachmentsAdapter(AttachmentsFragment fragment, Context context,
                              List<Attachment> items) {
        super(context, items);
        this.fragment = fragment;
    }

    /**
     * Item ids come from the attachment's own id, not from its position.
     */
    @Override
    public long getItemId(int i) {
        return items.get(i).getId();
    }

    @Override
    public AttachmentsFragment.AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAttachmentViewHolder(parent, viewType);
    }

    /**
     * LIST and GRID each inflate their own layout into the holder; the viewType argument is not
     * used.
     */
    public AttachmentsFragment.AttachmentViewHolder createAttachmentViewHolder(ViewGroup parent, int viewType) {
        int layoutId = 0;
        if (fragment.viewMode == ViewMode.LIST) {
            layoutId = R.layout.list_item_attachment;
        } else if (fragment.viewMode == ViewMode.GRID) {
            layoutId = R.layout.grid_item_attachment;
        }
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        // create ViewHolder
        return new AttachmentsFragment.AttachmentViewHolder(fragment, itemLayoutView);
    }

    @Override
    public void onBindViewHolder(AttachmentsFragment.AttachmentViewHolder h, int position) {
        Attachment item = items.get(position);
        h.attachment = item;
        // Folder info is looked up by the getType value. It supplies the type label, icon id
        // and file type used below.
        h.folder = storage.getFolder(item.getType());
        h.iconName = h.folder.getIconName();
        h.fileName = item.getFileName();
        h.updated = item.getUpdatedAt();
        FileStorage storage = GeoWorldApp.getStorage();
        // When the file is missing, the size text is empty, the subtitle is hidden and the warning
        // is shown.
        h.fileMissing = storage.isFileMissing(item);
        if (h.fileMissing) {
            h.sizeText = "";
        } else {
            h.sizeText = GeoUtils.formatFileSize(item.getCachedFileSize());
        }
        // The fragment's loadTracker picks the formatter for each timestamp, and the formatter is
        // then set to the device locale.
        h.dateFormatter = fragment.loadTracker.getFormatter(h.updated).withLocale(Locale.getDefault());
        String duration = null;

        if (h.mTextTitle != null) {
            // A null or empty name shows the untitled string.
            if (!TextUtils.isEmpty(h.fileName)) {
                h.mTextTitle.setVisibility(View.VISIBLE);
                h.mTextTitle.setText(h.fileName);
            } else {
                h.mTextTitle.setText(R.string.untitled);
            }
        }
        if (h.mTextSubTitle1 != null) {
            // When sorted by updated time, the subtitle shows the formatted update date; any other
            // order shows the file size.
            String subTitle1 = (fragment.sortOrder == AttachmentSortOrder.BY_UPDATED_TIME)
                    ? h.dateFormatter.print(h.updated) : h.sizeText;
            h.mTextSubTitle1.setText(subTitle1);
            h.mTextSubTitle1.setVisibility(h.fileMissing ? View.GONE : View.VISIBLE);
        }

        if (h.mTextWarning != null) {
            h.mTextWarning.setText(h.fileMissing ? "file missing" : "");
            h.mTextWarning.setVisibility(h.fileMissing ? View.VISIBLE : View.GONE);
        }

        if (h.mTypeIcon != null) {
            if (h.iconName != null) {
                h.mTypeIcon.setText(h.iconName);
            } else {
                h.mTypeIcon.setText("");
            }
        }

        Uri uri = storage.getFileUri(item);
        int iconId = h.folder.getDrawableRes();
        // The thumbnail branch uses the folder's id, not the raw getType value: 1 loads an image
        // thumbnail, 2 extracts a video frame, 3 clears the image, and any other value gets a
        // placeholder icon.
        int fileType = h.folder.getId();

        // types 2 and 3 are video and audio
        boolean isPlayable = fileType == 3 || fileType == 2;
        if (fileType == 1) {
            if (h.mImageView != null) {
                MediaThumbnails.loadThumbnail(h.mImageView, fragment.viewMode, uri, null,
                        0, iconId);
            }
        } else if (fileType == 2) {
            Bitmap bitmap = null;
            if (h.mImageView != null) {
                try {
                    // A failed or null frame ends in resetImageView, so a reused cell does not
                    // keep another item's picture.
                    bitmap = MediaThumbnails.extractFrame(this.fragment.getContext(), uri, 96);
                } catch (Exception ex) {
                    GeoLog.error(AttachmentsFragment.LOG_TAG, "Failed to create video thumbnail", ex);
                }
                if (bitmap != null) {
                    h.mImageView.clearColorFilter();
                    h.mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    h.mImageView.setImageBitmap(bitmap);

                } else {
                    resetImageView(h);
                }
            }
            // Duration is extracted only for types 2 and 3; for other types it stays null, and the
            // duration view below is hidden.
            duration = MediaThumbnails.extractDuration(this.fragment.getContext(), uri);
        } else if (fileType == 3) {
            duration = MediaThumbnails.extractDuration(this.fragment.getContext(), uri);
            resetImageView(h);
        } else {
            if (fragment.viewMode != ViewMode.LIST)
                MediaThumbnails.setPlaceholder(h.mImageView, iconId);
        }

        if (h.mTextLenDuration != null) {
            h.mTextLenDuration.setVisibility(duration != null
                    ? View.VISIBLE : View.GONE);
            h.mTextLenDuration.setText(duration != null
                    ? duration : "");
        }
        if (h.mPlayIcon != null)
            h.mPlayIcon.setVisibility(isPlayable ? View.VISIBLE : View.GONE);
    }

    /**
     * Resets the image to resource 0 with centre-crop scaling and no colour filter, so a reused
     * holder shows no image from an earlier item.
     */
    private void resetImageView(AttachmentsFragment.AttachmentViewHolder h) {
        if (h.mImageView != null) {
            h.mImageView.clearColorFilter();
            h.mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            h.mImageView.setImageResource(0);
        }
    }
}
