package com.solrivio.geoworld.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.model.Tag;
import com.solrivio.widget.indeterm.IndeterminateCheckBox;
import com.solrivio.widget.indeterm.OnIndeterminateCheckBoxChangeListener;

public class NoteTagsFragment$ViewHolder extends android.support.v7.widget.eq implements View.OnClickListener, OnIndeterminateCheckBoxChangeListener {

        @Bind(R.id.title) TextView mTextView;
        @Bind(R.id.indeterm_check) IndeterminateCheckBox mCheckBox;
        int position;
        String tagName;
        final NoteTagsFragment outerFragment;

        public NoteTagsFragment$ViewHolder(NoteTagsFragment outerFragment, View view) {
            super(view);
            this.outerFragment = outerFragment;
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A row tap is forwarded to the checkbox only while it is enabled and visible, so taps
            // on disabled or hidden checkboxes are ignored.
            if (mCheckBox != null && mCheckBox.isEnabled() && mCheckBox.getVisibility() == View.VISIBLE) {
                mCheckBox.performClick();
            }
        }


        @Override
        public void onCheckedChanged(IndeterminateCheckBox checkBox, Boolean checked) {
            int index = g();
            if (index != -1) {
                // The position includes the header row, and toInnerPosition maps it into
                // tagAdapter's list. -1 at either step means no tag row.
                index = outerFragment.headerAdapter.toInnerPosition(index);
                if (index != -1) {
                    Tag tag = outerFragment.tagAdapter.getItems().get(index);
                    // A null state starts no task. Only true or false is applied to every note in
                    // noteIds.
                    if (tag != null && checked != null) {
                        new AttachTagsTask(outerFragment, tag, outerFragment.noteIds, checked).execute();
                    }
                }
            }
        }
    }
