package com.solrivio.geoworld.fragments;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.util.IntentUtils;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * Holder for one attachment row or grid cell. A click either changes the selection or opens the
 * file; a long press starts selection.
 */
public class AttachmentsFragment$AttachmentViewHolder extends com.a.a.a.h implements View.OnClickListener, View.OnLongClickListener {
        @Bind(R.id.icon)
        IconTextView mTypeIcon;
        @Bind(R.id.image)
        ImageView mImageView;
        @Bind(R.id.play)
        IconTextView mPlayIcon;
        @Bind(R.id.length_duration)
        IconTextView mTextLenDuration;
        @Bind(R.id.title)
        TextView mTextTitle;
        @Bind(R.id.subtitle1)
        TextView mTextSubTitle1;
        @Bind(R.id.subtitle2)
        TextView mTextSubTitle2;
        @Bind(R.id.warning)
        TextView mTextWarning;

        com.solrivio.geoworld.model.Attachment attachment;
        com.solrivio.geoworld.storage.StorageFolder fileInfo;
        final AttachmentsFragment fragment;
        String sizeText, dateText, pathText;
        boolean selected;
        org.joda.time.s updated;
        org.joda.time.d.d dateFormatter;

        public AttachmentsFragment$AttachmentViewHolder(AttachmentsFragment fragment, View itemView) {
            super(itemView, fragment.selection);
            this.fragment = fragment;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            ButterKnife.bind(this, itemView);

            // The activated color is fixed by the view mode at construction. That is why
            // setViewMode resets the adapter, so holders are rebuilt.
            int activatedColor = fragment.getResources().getColor(fragment.viewMode == com.solrivio.geoworld.ui.ViewMode.LIST ? R.color.activated_color2 : R.color.geo_color);
            ColorDrawable activatedDrawable = new ColorDrawable(activatedColor);
            Drawable normalDrawable2 = itemView.getBackground();
            // The background becomes a selector: the color when activated, the item's original
            // background otherwise.
            a_(AttachmentsFragment.createSelectorDrawable(fragment.getActivity(), normalDrawable2, activatedDrawable));
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTextTitle.getText();
        }

        @Override
        public void onClick(View v) {
            // When selection.a(this) returns true, the click only updates the selection. Emptying
            // it finishes the action mode; otherwise the count is refreshed.
            if (fragment.selection.a(this)) {
                if (fragment.selection.c().size() == 0)
                    fragment.actionModeCallback.activeMode.c();
                else
                    fragment.actionModeCallback.updateSelectionCount();
            } else {
                //noinspection ConstantConditions
                Uri uri = GeoWorldApp.getStorage().getFileUri(attachment);
                // The MIME type comes from the content resolver for the file's Uri. The host
                // activity is notified after the viewer is started.
                Intent intent = IntentUtils.createViewIntent(uri, fragment.getActivity().getContentResolver().getType(uri));
                fragment.startActivity(intent);
                fragment.callbacks.onAttachmentClick(attachment, this);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Only starts when no action mode is active: earlier selection is cleared and this
            // item selected. Returning true consumes the press, so no click follows.
            if (fragment.actionModeCallback.activeMode == null) {
                ((AppCompatActivity) fragment.getActivity()).startSupportActionMode(fragment.actionModeCallback);
                fragment.selection.b();
                fragment.selection.a(this, true);
                fragment.actionModeCallback.updateSelectionCount();
            }
            return true;
        }
    }
