/*
 * Callback contract between the attachment list and its host, covering option taps on a bound row,
 * menu item handling for one attachment, and setup of the floating action button.
 */
package com.solrivio.geoworld.fragments;

import android.support.design.widget.FloatingActionButton;
import android.view.MenuItem;

import com.solrivio.geoworld.model.Attachment;

public interface AttachmentActionListener {
    void onAttachmentOptions(Attachment attachment, NestedAttachmentsFragment.AttachmentViewHolder holder);

    boolean onMenuItemSelected(Attachment attachment, MenuItem item);

    void configureFab(FloatingActionButton fab);
}
