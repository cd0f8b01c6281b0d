package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.ui.widget.VarColumnGridLayoutManager;

class AttachmentSpanSizeLookup extends android.support.v7.widget.GridLayoutManager.SpanSizeLookup {
    final AttachmentsFragment fragment;
    final VarColumnGridLayoutManager layoutManager;

    AttachmentSpanSizeLookup(AttachmentsFragment fragment,
                             VarColumnGridLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    /**
     * With sections, items of type 0 take layoutManager.getSpanCount() spans. All other items, and every item
     * when there are no sections, take one span.
     */
    @Override
    public int getSpanSize(int position) {
        int spanSize = 1;
        if (fragment.hasSections()) {
            int type = fragment.sectionAdapter.getItemViewType(position);
            switch (type) {
                case 0:
                    spanSize = layoutManager.getSpanCount();
                    break;
            }
        }
        return spanSize;
    }
}
