/*
 * Binds Attachment rows into list or grid item views for NestedAttachmentsFragment, reading the
 * fragment's view mode, sort order, list state and file storage. Each bind looks up the storage
 * folder for the attachment's type and caches derived values on the holder (folder, icon, colour,
 * name, size, date formatter). It then draws the title, icon badge, thumbnail, play indicator,
 * duration, subtitle and missing-file warning from those cached values. Thumbnails depend on the
 * folder id: images load through Picasso, videos get an extracted frame, audio gets an empty
 * image, and other types get the folder's poster in grid mode only.
 */
package com.solrivio.geoworld.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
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
import com.solrivio.geoworld.ui.widget.DynamicHeightImageView;
import com.solrivio.geoworld.util.DisplayUtils;
import com.solrivio.geoworld.util.GeoLog;
import com.solrivio.geoworld.util.MediaThumbnails;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

class AttachmentAdapter extends DiffableListAdapter<Attachment, NestedAttachmentsFragment.AttachmentViewHolder> {
    final NestedAttachmentsFragment fragment;

    public AttachmentAdapter(NestedAttachmentsFragment fragment, Context context, List<Attachment> items) {
        super(context, items);
        this.fragment = fragment;
        // bindAttachment reads fragment.fileStorage, so it relies on the constructor having made
        // this assignment.
        fragment.fileStorage = GeoWorldApp.getStorage();
    }

    @Override
    public long getItemId(int position) {
        // The row id is the attachment's own id, so an attachment keeps the same id when its
        // position changes.
        return items.get(position).getId();
    }

    @Override public NestedAttachmentsFragment.AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAttachmentViewHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(NestedAttachmentsFragment.AttachmentViewHolder holder, int position) {
        bindAttachment(holder, position);
    }

    public NestedAttachmentsFragment.AttachmentViewHolder createAttachmentViewHolder(ViewGroup parent, int viewType) {
        int layoutResId = 0;
        // The layout follows the fragment's view mode at creation time, and a holder created in
        // one mode keeps that layout.
        if (fragment.viewMode == ViewMode.LIST) {
            layoutResId = R.layout.list_item_attachment;
        } else if (fragment.viewMode == ViewMode.GRID) {
            layoutResId = R.layout.grid_item_attachment;
        }
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new NestedAttachmentsFragment.AttachmentViewHolder(fragment, itemView);
    }

    public void bindAttachment(NestedAttachmentsFragment.AttachmentViewHolder holder, int position) {
        boolean includeDuration = true;

        Attachment attachment = items.get(position);
        // The holder stores the attachment and the values derived from it, so buildSubTitle can
        // read them without returning to the list.
        holder.attachment = attachment;

        // The folder is chosen by attachment type and supplies the icon text, badge colour, poster
        // drawable and the folder id that selects the thumbnail branch below.
        holder.folder = fragment.fileStorage.getFolder(attachment.getType());
        holder.iconName = holder.folder.getIconName();
        holder.colorRes = holder.folder.getColorRes();

        holder.fileName = attachment.getFileName();
        holder.updatedTime = attachment.getUpdatedAt();
        FileStorage storage = GeoWorldApp.getStorage();

        // Calculate file size
        holder.fileMissing = storage.isFileMissing(attachment);
        // When holder.fileMissing is set, the size text is empty, the
        // subtitle is hidden and the warning is shown. The size is formatted from
        // getCachedFileSize().
        holder.fileSizeText = holder.fileMissing ? "" :
                GeoUtils.formatFileSize(attachment.getCachedFileSize());
        // The formatter comes from the fragment's list state for this update time and uses the
        // device locale; buildSubTitle uses it only when sorting by update time.
        holder.dateFormatter = (fragment.listState.getFormatter(holder.updatedTime)).withLocale(Locale.getDefault());

        if (holder.mTextTitle != null) {
            // An empty or null name falls back to the untitled string resource.
            if (!TextUtils.isEmpty(holder.fileName))  {
                holder.mTextTitle.setVisibility(View.VISIBLE);
                holder.mTextTitle.setText(holder.fileName);
            } else {
                holder.mTextTitle.setText(R.string.untitled);
            }
        }
        if (holder.mTypeIcon != null) {
            if (holder.iconName != null) {
                
                holder.mTypeIcon.setText(holder.iconName);
            } else {
                holder.mTypeIcon.setText("");
            }
            // mutate() gives this view its own background drawable, so the tint does not spread to
            // other views that share the drawable; a colorRes of 0 clears any tint left over from
            // a previous bind of this recycled holder.
            Drawable background = holder.mTypeIcon.getBackground();
            if (holder.colorRes != 0) {
                int color = ContextCompat.getColor(fragment.getActivity(), holder.colorRes);
                background.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            } else {
                background.mutate().clearColorFilter();
            }
        }
        final Uri uri = storage.getFileUri(attachment);
        final int posterInd = holder.folder.getDrawableRes();
        // 1 = image, 2 = video, 3 = audio
        final int storageType = holder.folder.getId();
        // Resetting the duration on every bind keeps a recycled holder from showing the previous
        // item's duration; only the video and audio branches set it again.
        holder.durationText = null;
        // Playable rows show the play indicator and may have the duration appended to the
        // subtitle.
        holder.playable = (storageType == 3 || storageType == 2);

        if (storageType == 1) {
            if (holder.mImageView != null) {
                // The image's aspect ratio is read through the content resolver and set before
                // Picasso loads the image, so the view's height can match the image.
                if (holder.mImageView instanceof DynamicHeightImageView) {
                    float aspectRatio = MediaThumbnails.getImageAspectRatio(fragment.getActivity().getContentResolver(), uri);
                    ((DynamicHeightImageView) holder.mImageView).setAspectRatio(aspectRatio);
                    holder.mImageView.getWidth();
                    holder.mImageView.clearColorFilter();
                    Picasso.with(fragment.getActivity()).load(uri).fit().centerCrop().into(holder.mImageView);
                }
                else {
                    Picasso.with(fragment.getActivity()).load(uri).fit().centerCrop().into(holder.mImageView);
                }
            }

        } else if (storageType == 2) {
            if (holder.mImageView != null) {
                Bitmap extractedThumb = null;
                try {
                    // A failed frame extraction is logged and handled like a missing frame, so the
                    // row falls back to the placeholder.
                    extractedThumb = MediaThumbnails.extractFrame(fragment.getContext(), uri, 96);
                } catch (Exception e) {
                    GeoLog.error(NestedAttachmentsFragment.CLASS_NAME, "Failed to create video thumbnail", e);
                }
                if (extractedThumb != null) {
                    holder.mImageView.clearColorFilter();
                    holder.mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.mImageView.setImageBitmap(extractedThumb);
                } else {
                    showPlaceholderImage(holder);
                }
            }
            holder.durationText = MediaThumbnails.extractDuration(fragment.getContext(), uri);
        } else if (storageType == 3) {
            holder.durationText = MediaThumbnails.extractDuration(fragment.getContext(), uri);
            showPlaceholderImage(holder);
        } else {
            // For other types, only grid items show the folder's poster drawable; list items leave
            // the image view unchanged.
            if (holder.mImageView != null && fragment.viewMode == ViewMode.GRID) {
                MediaThumbnails.loadThumbnail(holder.mImageView, fragment.viewMode, null, null, 0, posterInd);
            }
        }
        
        if (holder.mPlayIndicator != null)
            DisplayUtils.setVisibleFlag(holder.mPlayIndicator, holder.playable);

        if (holder.mTextLenDuration != null) {
            // The duration label is hidden when no duration was extracted, and its text is cleared
            // so stale text cannot reappear.
            holder.mTextLenDuration.setVisibility(holder.durationText != null ? View.VISIBLE : View.GONE);
            holder.mTextLenDuration.setText(holder.durationText != null ? holder.durationText : "");
        }
        if (holder.mTextSubTitle != null) {
            String info;
            includeDuration = (fragment.viewMode == ViewMode.LIST);
            info = buildSubTitle(holder, includeDuration);
            holder.mTextSubTitle.setText(info);
            holder.mTextSubTitle.setVisibility(holder.fileMissing ? View.GONE : View.VISIBLE);
        }
        if (holder.mTextWarning != null) {
            // A missing file hides the subtitle and shows the warning; otherwise the warning is
            // cleared and hidden.
            holder.mTextWarning.setText(holder.fileMissing ? "file missing" : "");
            holder.mTextWarning.setVisibility(holder.fileMissing ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows an empty image (resource 0) with centre-crop scaling and no colour filter; audio rows
     * and videos with no extracted frame use it.
     */
    private void showPlaceholderImage(NestedAttachmentsFragment.AttachmentViewHolder holder) {
        if (holder.mImageView != null) {
            holder.mImageView.clearColorFilter();
            holder.mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.mImageView.setImageResource(0);
        }
    }

    /**
     * Starts with the file size text, replaces it with the formatted update time when sorting by
     * update time, then appends a bullet and the duration if requested and the row is playable
     * with a non-empty duration. Example: for a video sorted by size in list mode with duration
     * 1:05, the result is the size text, then a bullet, then 1:05.
     */
    private String buildSubTitle(NestedAttachmentsFragment.AttachmentViewHolder holder, boolean includeDuration) {
        String info;
        int fileType = holder.folder.getId();

        // Default subtitle is file size
        info = holder.fileSizeText;

        if (fragment.sortOrder == NestedAttachmentSortOrder.BY_UPDATED_TIME) {
            info = holder.dateFormatter.print(holder.updatedTime);
        }
        if (includeDuration && holder.playable && !TextUtils.isEmpty(holder.durationText)) {
            final String bullet = "  \u2022  ";
            info += bullet + holder.durationText;
        }
        return info;
    }


}
