/*
 * Adapts a support CursorAdapter to the sectioned list adapter, which groups rows under labels
 * from the given SectionLabeler. It also serves the pinned-section list, which pins every position
 * whose view type is 0.
 */
package com.solrivio.geocoord.fragments;

import android.content.Context;
import android.database.Cursor;

import com.solrivio.emulator.GeoUtils;
import com.solrivio.geoworld.adapters.SectionedAdapter;
import com.solrivio.geoworld.ui.SectionLabeler;

/**
 * Sectioned cursor adapter whose isItemViewTypePinned() is true exactly for positions of view type 0.
 */
class CursorSectionAdapter extends SectionedAdapter<Cursor>  implements dev.dworks.libs.astickyheader.ui.PinnedSectionListView.PinnedSectionListAdapter
{
    final BaseListFragment fragment;
    private android.support.v4.widget.CursorAdapter cursorAdapter;
    CursorSectionAdapter(BaseListFragment fragment, Context context,
                         android.support.v4.widget.CursorAdapter cursorAdapter,


                         int layoutId, int dropdownLayoutId,
                         SectionLabeler initialLetterExtractor) {
        // The labeler passes through GeoUtils.checkNotNull before it reaches the superclass, which
        // receives it together with the wrapped cursor adapter and both layouts.
        super(context, cursorAdapter, layoutId, dropdownLayoutId,
    GeoUtils.checkNotNull(initialLetterExtractor));
        this.fragment = fragment;
        this.cursorAdapter = cursorAdapter;
    }
    @Override public boolean isItemViewTypePinned(final int position) {
        return getItemViewType(position) == 0;
    }
}
