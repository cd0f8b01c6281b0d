package com.solrivio.geoworld.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrivio.geocoord.R;
import com.solrivio.widget.indeterm.IndeterminateRadioButton;
import com.solrivio.widget.indeterm.OnIndeterminateRadioChangeListener;

    /**
     * One group row. Its radio button assigns the selected entries to this group or takes them out
     * of it.
     */
    public class GroupPickFragment$ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, OnIndeterminateRadioChangeListener {

        @Bind(R.id.icon)
        ImageView mIcon;

        @Bind(R.id.title)
        TextView mTextTitle;

        @Bind(R.id.indeterm_radio)
        IndeterminateRadioButton mRadio;

        final GroupPickFragment fragment;

        String groupTitle;

        Integer selectedIndex;

        public GroupPickFragment$ViewHolder(GroupPickFragment fragment, View itemView) {
            super(itemView);
            this.fragment = fragment;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        // A click on the row toggles the radio button
        @Override
        public void onClick(View v) {
            // Only a radio that is present, enabled and visible gets the click. A hidden or
            // disabled radio makes the row tap do nothing.
            if (mRadio != null && mRadio.isEnabled() && mRadio.getVisibility() == View.VISIBLE)
                mRadio.performClick();
        }

        @Override
        public void onCheckedChanged(IndeterminateRadioButton button, Boolean value) {
            // A null value (the indeterminate state) starts no task.
            if (value == null) return;
            int oldPos = g();
            if (oldPos == RecyclerView.NO_POSITION) return;
            // The header adapter's positions include extra rows. The position is mapped to the
            // inner adapter's list before indexing it. Either lookup can give NO_POSITION, e.g.
            // for a row being removed.
            int newPos = fragment.headerAdapter.toInnerPosition(oldPos);
            if (newPos == RecyclerView.NO_POSITION) return;
            String groupTitle = fragment.adapter.getItems().get(newPos);
            // Checked passes this row's title. Unchecked passes null instead.
            new SetGroupTask(fragment, value ? groupTitle : null, fragment.albumId, fragment.albumEntryIds).execute();
        }
    }
