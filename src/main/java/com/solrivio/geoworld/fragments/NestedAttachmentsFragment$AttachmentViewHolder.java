package com.solrivio.geoworld.fragments;

import android.support.annotation.Nullable;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.model.Attachment;
import com.solrivio.geoworld.storage.StorageFolder;
import com.solrivio.geoworld.ui.widget.DelegatingImageView;
import com.solrivio.geoworld.ui.widget.ImageLoadCallback;
import com.joanzapata.iconify.widget.IconButton;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * One row of the attachment list; clicks and menu choices are passed to the fragment's activity
 * listener.
 */
public class NestedAttachmentsFragment$AttachmentViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener, View.OnClickListener, View.OnLongClickListener {

    final NestedAttachmentsFragment fragment;
    Attachment attachment;
    StorageFolder storedFile;
    String fileName;
    int fileIndex;
    String fileType;
    String fileSizeText;
    boolean selected;
    org.joda.time.s updatedTime;
    org.joda.time.d.d dateFormatter;
    String durationText;
    boolean playable;

    @Bind(R.id.icon) @Nullable IconTextView mTypeIcon;
    @Bind({R.id.image}) @Nullable DelegatingImageView mImageView;
    @Bind(R.id.play) @Nullable IconTextView mPlayIndicator;
    @Bind(R.id.length_duration) @Nullable IconTextView mTextLenDuration;
    @Bind(R.id.title) TextView mTextTitle;
    @Bind(R.id.subtitle) @Nullable TextView mTextSubTitle;
    @Bind(R.id.warning) @Nullable TextView mTextWarning;
    @Bind(R.id.btn_overflow) IconButton mBtnOverflow;

    public NestedAttachmentsFragment$AttachmentViewHolder(NestedAttachmentsFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        // A tap on the row opens the attachment options; a long press opens the overflow menu,
        // like the overflow button.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        // Binding happens after the listeners are set; mImageView is only non-null once this has
        // run.
        ButterKnife.bind(this, view);

        // The image view exists only in some layouts, so the delegate is installed only when it
        // was bound.
        if (mImageView != null) {
            mImageView.setDelegate(new ImageLoadCallback(mImageView));
        }
    }

    @Override
    public String toString() {
        return super.toString() + " '" + mTextTitle.getText();
    }

    // -------------------------------------------
    // Click and popup menu handling
    @Override
    public void onClick(View v) {
        fragment.listener.onAttachmentOptions(attachment, this);
    }

    @OnClick(R.id.btn_overflow)
    public void onClick() {
        showOverflowMenu();
    }

    @Override
    public boolean onLongClick(View v) {
        showOverflowMenu();
        return true;
    }

    private void showOverflowMenu() {
        // Always anchored to the overflow button, even when opened by a long press elsewhere on
        // the row.
        PopupMenu menu = new PopupMenu(fragment.getActivity(), mBtnOverflow, Gravity.END, R.attr.popupMenuStyle, 0);
        menu.setOnMenuItemClickListener(this);
        menu.inflate(R.menu.popupmenu_attachment);

        // set dynamic titles
        MenuItem item = menu.getMenu().findItem(R.id.action_view);
        if(item != null) {
            // The view action is titled "Play" for playable attachments and "View" for the rest.
            item.setTitle(playable ? "Play" : "View");
        }

        // show it
        menu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The returned flag comes from the activity listener, which decides what each popup item
        // does.
        return fragment.listener.onMenuItemSelected(attachment, menuItem);
    }

}
