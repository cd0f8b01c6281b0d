/*
 * Produces thumbnails and metadata for media. extractFrame pulls one video frame and scales it to
 * the requested thumbnail kind, and extractDuration formats a video's length. loadThumbnail loads
 * an image into an ImageView through Picasso, with a scale and crop chosen by the view mode, and
 * getImageAspectRatio reads an image's size without decoding its pixels. Retrievers and streams
 * are released in finally blocks, and extraction failures in extractFrame and extractDuration
 * return null instead of throwing.
 */
package com.solrivio.geoworld.util;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.ui.ViewMode;
import com.solrivio.geoworld.ui.widget.DynamicHeightImageView;
import com.solrivio.geoworld.ui.widget.RoundedCornersTransformation;

import java.io.IOException;

public class MediaThumbnails
{
    public static android.graphics.Bitmap extractFrame(android.content.Context context, android.net.Uri uri, int kind) throws IOException
    {
        android.graphics.Bitmap bitmap = null;
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            // A negative time lets the retriever choose a representative frame rather than one at
            // a fixed position.
            bitmap = retriever.getFrameAtTime(-1);
        } catch (IllegalArgumentException ex) {
            // leave bitmap null
        } catch (RuntimeException ex) {
            // leave bitmap null
        } finally {
            // The retriever is released on every path, and a failure while releasing is ignored so
            // it cannot replace the method's own outcome.
            try {
                retriever.release();
            } catch (RuntimeException ex) {
                // Ignore failures while cleaning up.
            }
        }

        if (bitmap == null)
            return bitmap;

        // MINI_KIND scales the frame down so its longer side is 512 px while keeping the aspect
        // ratio: 1920 by 1080 gives scale 0.2667 and a 512 by 288 bitmap. Smaller frames are kept
        // as they are.
        if (kind == android.provider.MediaStore.Images.Thumbnails.MINI_KIND) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int max = Math.max(width, height);
            if (max > 512) {
                float scale = 512f / max;
                int w = Math.round(scale * width);
                int h = Math.round(scale * height);
                bitmap = android.graphics.Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
        } else if(kind == android.provider.MediaStore.Images.Thumbnails.MICRO_KIND) {
            // MICRO_KIND center-crops to 96 by 96 and recycles the full frame; any other kind
            // returns the frame unchanged.
            bitmap = android.media.ThumbnailUtils.extractThumbnail(bitmap,
                    96, 96, android.media.ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /**
     * Any failure, including a missing duration key that makes Long.parseLong fail inside
     * formatDuration, returns null.
     */
    public static String extractDuration(android.content.Context context, android.net.Uri uri)
    {
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();

        try {
            retriever.setDataSource(context, uri);
            return formatDuration(context, retriever);

        } catch (Exception ex) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }
    }

    /**
     * Called directly, this throws NumberFormatException when the duration metadata is missing or
     * not a number.
     */
    public static String formatDuration(android.content.Context context, android.media.MediaMetadataRetriever retriever)
    {
        String metadata = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);

        // Milliseconds are truncated to whole seconds first: 3725500 ms gives 3725 s, which is 1
        // hour, 2 minutes and 5 seconds, formatted "1:02:05". 65000 ms gives "1:05" because hours
        // is 0.
        long duration = Long.parseLong(metadata) / 1000;
        long hours = duration / 3600;
        long minutes = (duration - hours * 3600) / 60;
        long seconds = duration - (hours * 3600 + minutes * 60);

        return hours == 0 ?
                String.format("%d:%02d", minutes, seconds) : String.format("%d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * The mode chooses how the image is fitted. A null uri shows nothing in list mode and a
     * placeholder in the grid modes, and any other mode only has its color filter cleared.
     */
    public static void loadThumbnail(android.widget.ImageView imageView, ViewMode mode, android.net.Uri imageUri, android.graphics.Point size,
                                     @android.support.annotation.DimenRes int cornerRadiusResId, @android.support.annotation.DrawableRes int placeholderResId)
    {
        android.content.Context context = imageView.getContext();

        // Removes any tint a previous setPlaceholder call left, so a loaded image shows in its own
        // colours.
        imageView.clearColorFilter();
        if (imageUri != null) {
            if (mode == ViewMode.LIST) {
                imageView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(context).load(imageUri)
                        .fit().centerCrop();
                // A radius resource id of 0 means square corners; otherwise the pixel radius is
                // applied through a RoundedCornersTransformation.
                if (cornerRadiusResId != 0) {
                    int cornerRadius = context.getResources().getDimensionPixelSize(cornerRadiusResId);
                    requestCreator.transform(new RoundedCornersTransformation(cornerRadius, 0));
                }
                requestCreator.into(imageView);
            } else if (mode == ViewMode.GRID) {
                imageView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                com.squareup.picasso.Picasso.with(context).load(imageUri)
                        .fit().centerCrop().into(imageView);
            } else if (mode == ViewMode.STAGGERED_GRID) {
                // The aspect ratio is height over width, so a 1920 by 1080 image gives 0.5625. It
                // is handed to a DynamicHeightImageView before the load starts.
                if (size != null && size.x != 0 && size.y != 0) {
                    float aspectRatio = (float)(size.y) / size.x;
                    if (imageView instanceof DynamicHeightImageView) {
                        ((DynamicHeightImageView)imageView).setAspectRatio(aspectRatio);
                    }
                    imageView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                    com.squareup.picasso.Picasso.with(context).load(imageUri).fit().centerCrop().into(imageView);
                } else {
                    imageView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                    // Without a usable size the image is loaded without fit or centerCrop, so
                    // Picasso decodes it at its own size.
                    com.squareup.picasso.Picasso.with(context).load(imageUri).into(imageView);
                }
            }
        } else {
            if (mode == ViewMode.LIST) {
                imageView.setImageDrawable(null);
            } else if (mode == ViewMode.GRID || mode == ViewMode.STAGGERED_GRID) {
                // A default height-to-width ratio of 9:16 sizes the empty cell.
                if (imageView instanceof DynamicHeightImageView) {
                    ((DynamicHeightImageView)imageView).setAspectRatio(9f / 16f);
                }
                setPlaceholder(imageView, placeholderResId);
            }
        }
    }

    public static void setPlaceholder(android.widget.ImageView imageView, @android.support.annotation.DrawableRes int placeholderResId)
    {
        // A resource id of 0 clears the image and the tint instead of showing a placeholder.
        // Otherwise the icon is centred unscaled and tinted with the album default colour.
        if (placeholderResId != 0) {
            android.content.Context context = imageView.getContext();

            imageView.setScaleType(android.widget.ImageView.ScaleType.CENTER);
            imageView.setImageResource(placeholderResId);
            imageView.setColorFilter(context.getResources().getColor(R.color.album_default_icon_tint));
        } else {
            imageView.setImageResource(0);
            imageView.clearColorFilter();
        }
    }

    public static float getImageAspectRatio(android.content.ContentResolver contentResolver, android.net.Uri imageUri)
    {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        // Only the header is read, so outWidth and outHeight are filled in without allocating a
        // bitmap.
        options.inJustDecodeBounds = true;

        java.io.InputStream stream = null;
        try {
            stream = contentResolver.openInputStream(imageUri);
            android.graphics.BitmapFactory.decodeStream(stream, null, options);

            int height = options.outHeight;
            int width = options.outWidth;
            float ratio;
            // Returns height over width, for example 3000 / 4000 = 0.75 for a 4000 by 3000 image.
            // It returns 0 when either dimension is 0 because the stream could not be decoded.
            if (height != 0 && width != 0) {
                ratio = (float)(height) / width;
            } else {
                ratio = 0.0f;
            }
            return ratio;
        }  catch (java.io.FileNotFoundException ignored) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Reached only when the uri cannot be opened; other exceptions from the resolver pass to
        // the caller.
        return 0.0f;
    }
}
