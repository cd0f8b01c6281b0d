/*
 * Forwards clicks on an attachment's overflow control, as passed through by the debouncing base
 * class, to the bound AttachmentViewHolder's onClick.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * DebouncingOnClickListener ignores further clicks until the current one has been handled, so a
 * rapid double tap calls holder.onClick() once.
 */
class AttachmentOverflowClickListener extends DebouncingOnClickListener {
    final NestedAttachmentsFragment$AttachmentViewHolder$$ViewBinder binder;
    final NestedAttachmentsFragment.AttachmentViewHolder holder;

    AttachmentOverflowClickListener(NestedAttachmentsFragment$AttachmentViewHolder$$ViewBinder binder, NestedAttachmentsFragment.AttachmentViewHolder holder) {
        this.binder = binder;
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        // The clicked view is not passed on; the holder acts on its own bound item.
        this.holder.onClick();
    }
}
