/*
 * Forwards a click to the HTML editor fragment's insert-link action with the clicked view; rapid
 * repeat clicks are filtered by the Butter Knife debouncing base class.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class InsertLinkListener extends DebouncingOnClickListener {
    final NoteEditFragmentHtml$$ViewBinder binder;
    final NoteEditFragmentHtml fragment;

    InsertLinkListener(NoteEditFragmentHtml$$ViewBinder binder, NoteEditFragmentHtml fragment) {
        super();
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onInsertLink(view);
    }
}
