package com.solrivio.geoworld.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrivio.geocoord.R;

/**
 * Holder for the header row, which offers to create a tag from the search text.
 */
public class NoteTagsFragment$TopItemViewHolder extends android.support.v7.widget.eq implements View.OnClickListener {

        @Bind(R.id.icon) ImageView mIcon;
        @Bind(R.id.title) TextView mTextView;

        final NoteTagsFragment outerFragment;

        public NoteTagsFragment$TopItemViewHolder(NoteTagsFragment outerFragment,View itemView) {
            super(itemView);
            this.outerFragment = outerFragment;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A tag is created only when the header is not showing an existing tag and its text is
            // 1 to 30 characters. Other clicks do nothing.
            if (!outerFragment.headerAdapter.isExisting() && outerFragment.isValidTitle(outerFragment.headerAdapter.text)) {
                outerFragment.createTag(outerFragment.headerAdapter.text);
            }
        }
    }
