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
import com.solrivio.geoworld.activities.NoteEditActivity;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.model.NoteTag;
import com.solrivio.geoworld.ui.ViewMode;
import com.dpizarro.autolabel.library.AutoLabelUI;

import java.util.List;

/**
 * ViewHolder pattern for our Note items.
 */
public class NotesFragment$ViewHolder extends com.a.a.a.h implements View.OnClickListener, View.OnLongClickListener {
    @Bind(R.id.image)
    ImageView mImageView;

    @Bind(R.id.title)
    TextView mTextTitle;

    @Bind(R.id.description)
    TextView mTextBody;

    @Bind(R.id.date)
    TextView mTextDate;

    @Bind(R.id.tags)
    AutoLabelUI mTagsUI;

    Note mNote; // reference to note
    Uri mNoteUri;
    String mNoteTitle;
    String mNoteDate;
    org.joda.time.s mDateTime;
    org.joda.time.d.d mDateFormatter;
    List<NoteTag> mTags;

    final NotesFragment mFragment;

    /**
     * The activated color is fixed from the view mode at construction, so holders must be
     * recreated when the mode changes.
     */
    public NotesFragment$ViewHolder(NotesFragment fragment, View itemView) {
        super(itemView, fragment.mSelectionTracker);
        mFragment = fragment;

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);

        ButterKnife.bind(this, itemView);

        // activated background color depends on the view mode
        int multiplyColor = fragment.getResources().getColor(fragment.mViewMode == ViewMode.LIST ? R.color.activated_color2 : R.color.geo_color);
        final ColorDrawable activatedDrawable = new ColorDrawable(multiplyColor);
        // The item's existing background stays as the default state; the color shows only while
        // activated.
        final Drawable backgroud = itemView.getBackground();
        final Drawable selectorDrawable = NotesFragment.createSelectorDrawable(fragment.getActivity(),
                backgroud, activatedDrawable);
        a_(selectorDrawable);
    }

    @Override
    public String toString() {
        return super.toString() + " '" + mTextTitle.getText();
    }

    @Override
    public void onClick(View view) {
        // When the tracker call returns true, the click stays within the selection: the action
        // mode ends once c() is empty, otherwise its menu is refreshed. Any other click opens the
        // editor.
        NotesFragment fragment = mFragment;

        if (fragment.mSelectionTracker.a(this)) {
            if (fragment.mSelectionTracker.c().size() == 0) {
                fragment.mActionModeCallback.actionMode.finish();
            } else {
                // Otherwise, notify that the selection has changed
                fragment.mActionModeCallback.updateMenu();
            }

        } else {
            Intent intent = new Intent(fragment.getActivity(), NoteEditActivity.class);
            // mNote must already be set when clicked. The editor receives the note ID under
            // "noteId".
            intent.putExtra("noteId", mNote.getId());
            fragment.startActivity(intent);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        NotesFragment fragment = mFragment;
        // Starts a selection session only if none is running. Otherwise the long click is consumed
        // without changing the selection.
        if (fragment.mActionModeCallback.actionMode == null) {
            // start session
            ((AppCompatActivity) fragment.getActivity()).startSupportActionMode(fragment.mActionModeCallback);
            // And select this item
            fragment.mSelectionTracker.b();
            fragment.mSelectionTracker.a(this, true);

            fragment.mActionModeCallback.updateMenu();
        }

        // Returning true consumes the gesture, so onClick is not fired as well.
        return true;    // this view will handle all the touches
    }
}
