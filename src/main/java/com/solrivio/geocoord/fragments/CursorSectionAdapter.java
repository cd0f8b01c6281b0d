package com.solrivio.geocoord.fragments;

import android.content.Context;
import android.database.Cursor;

import com.solrivio.emulator.GeoUtils;
import com.solrivio.geoworld.adapters.SectionedAdapter;
import com.solrivio.geoworld.ui.SectionLabelProvider;

/**
 * Sectioned cursor adapter whose a() is true exactly for positions of view type 0.
 */
class CursorSectionAdapter extends SectionedAdapter<Cursor>  implements dev.dworks.libs.astickyheader.ui.j
{
    final BaseListFragment fragment;
    private android.support.v4.widget.p cursorAdapter;
    CursorSectionAdapter(BaseListFragment fragment, Context context,
                         android.support.v4.widget.p cursorAdapter,


                         int layoutId, int dropdownLayoutId,
                         SectionLabelProvider initialLetterExtractor) {
        super(context, cursorAdapter, layoutId, dropdownLayoutId,
    GeoUtils.checkNotNull(initialLetterExtractor));
        this.fragment = fragment;
        this.cursorAdapter = cursorAdapter;
    }
    /**
     * This is tied to SectionedAdapter's view-type numbering; renumbering the types changes which
     * positions answer true.
     */
    @Override public boolean a(final int position) {
        return getItemViewType(position) == 0;
    }
}
