package com.solrivio.geoworld.fragments;

import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.model.NoteTag;
import com.solrivio.geoworld.ui.ViewMode;
import com.dpizarro.autolabel.library.AutoLabelUI;

import java.util.List;

/**
 * One row. Clicks and long clicks go through fragment.selector before anything reaches the
 * activity.
 */
public class AlbumEntriesFragment$ViewHolder extends com.a.a.a.h implements View.OnClickListener, View.OnLongClickListener {

        @Bind(R.id.image) ImageView mImageView;
        @Bind(R.id.title) TextView mTextTitle;
        @Bind(R.id.description) TextView mTextBody;
        @Bind(R.id.date) TextView mTextDate;
        @Bind(R.id.count) TextView mTextCount;
        @Bind(R.id.tags) AutoLabelUI mTagsUI;

        // cache fields for view
        Note note;
        Uri imageUri;
        String subtitle;
        String footer;
        org.joda.time.s dateTime;
        org.joda.time.d.d dateFormatter;
        List<NoteTag> tags;
        int count;

        final AlbumEntriesFragment fragment;

        public AlbumEntriesFragment$ViewHolder(AlbumEntriesFragment fragment, View itemView) {
            super(itemView, fragment.selector);
            this.fragment = fragment;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            ButterKnife.bind(this, itemView);

            // The colour depends on viewMode when the holder is created. For this reason,
            // setViewMode resets the adapter to recreate its holders.
            int color = fragment.getResources().getColor(fragment.viewMode == ViewMode.LIST ? R.color.activated_color2 : R.color.geo_color);
            android.graphics.drawable.ColorDrawable cd = new android.graphics.drawable.ColorDrawable(color);
            // The original item background is kept for the non-activated state.
            this.a_(AlbumEntriesFragment.createCheckedBackground(fragment.getActivity(), itemView.getBackground(), cd));
        }


        @Override
        public String toString() {
            return super.toString() + " '" + this.mTextTitle.getText();
        }

        @Override
        public void onClick(View v) {

            // A true result makes this click part of selection handling. A false result opens the
            // note.
            boolean selected = this.fragment.selector.a(this);

            if (selected) {
                if (this.fragment.selector.c().size() == 0) {

                    // close action mode
                    this.fragment.actionModeCallback.actionMode.c();
                } else {

                    // set title
                    this.fragment.actionModeCallback.updateActionModeTitle();
                }
            } else {

                // forward click to activity
                this.fragment.callbacks.onNoteClicked(this.note, this);
            }
        }

        @Override
        public boolean onLongClick(View v) {

            // Starts the action mode only if none is active. Otherwise the long press changes
            // nothing.
            if (this.fragment.actionModeCallback.actionMode == null) {
                ((AppCompatActivity) this.fragment.getActivity())
                        .b(this.fragment.actionModeCallback);

                // clear existing selection
                this.fragment.selector.b();
                this.fragment.selector.a(this, true);

                this.fragment.actionModeCallback.updateActionModeTitle();
            }
            // Always true, so the long press is consumed and no click follows it.
            return true;
        }
    }
