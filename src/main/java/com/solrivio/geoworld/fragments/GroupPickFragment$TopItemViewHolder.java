package com.solrivio.geoworld.fragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrivio.geocoord.R;

    /**
     * Top row holding the new-group title field. Tapping anywhere on the row focuses the field.
     */
    public class GroupPickFragment$TopItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.edit_title)
        EditText mEditText;

        final GroupPickFragment fragment;

        /**
         * Kept as one instance so removeCallbacks can cancel a post that is still pending.
         */
        private Runnable showKeyboardRunnable = new ShowKeyboardRunnable(this);

        public GroupPickFragment$TopItemViewHolder(final GroupPickFragment fragment, View itemView) {
            super(itemView);
            this.fragment = fragment;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            mEditText.setOnEditorActionListener(new GroupNameEditorActionListener(this, fragment));
            mEditText.setOnFocusChangeListener(new TopItemFocusListener(this, fragment));
        }

        @Override
        public void onClick(View v) {
            mEditText.requestFocus();
        }

        void setKeyboardVisible(boolean visible) {
            // Null once the views are unbound.
            if (mEditText == null) return;
            if (visible) {
                // Posted rather than run at once, so showing the keyboard waits until the view's
                // queued work has run.
                mEditText.post(showKeyboardRunnable);
            } else {
                // Cancels a pending show first, so a hide cannot be undone by an earlier post.
                mEditText.removeCallbacks(showKeyboardRunnable);
                InputMethodManager imm = (InputMethodManager) fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }
        }

    }
