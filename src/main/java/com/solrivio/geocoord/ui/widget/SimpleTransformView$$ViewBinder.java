/*
 * Links the ten view fields of SimpleTransformView to views inside its inflated layout, and
 * releases them again. ButterKnife.bind on a SimpleTransformView finds this class by its name and
 * calls bind. Because the views are looked up in source, the layout must already be inflated.
 */
package com.solrivio.geocoord.ui.widget;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solrivio.geocoord.R;

public class SimpleTransformView$$ViewBinder<T extends com.solrivio.geocoord.ui.widget.SimpleTransformView>
        implements ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        // Each view is looked up by its id in source, cast to the field type and stored in the
        // target's package-private field. If a required id is missing, binding fails with a
        // message naming the field.
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.src_srs, "field 'mTextSrcSrs'");
        target.mTextSrcSrs = finder.castView(view, R.id.src_srs, "field 'mTextSrcSrs'");
        view = finder.findRequiredView(source, R.id.x1, "field 'mSrcX'");
        target.mSrcX = finder.castView(view, R.id.x1, "field 'mSrcX'");
        view = finder.findRequiredView(source, R.id.y1, "field 'mSrcY'");
        target.mSrcY = finder.castView(view, R.id.y1, "field 'mSrcY'");
        view = finder.findRequiredView(source, R.id.elev1, "field 'mSrcElev'");
        target.mSrcElev = finder.castView(view, R.id.elev1, "field 'mSrcElev'");
        view = finder.findRequiredView(source, R.id.tgt_srs, "field 'mTextTgtSrs'");
        target.mTextTgtSrs = finder.castView(view, R.id.tgt_srs, "field 'mTextTgtSrs'");
        view = finder.findRequiredView(source, R.id.x2, "field 'mTgtX'");
        target.mTgtX = finder.castView(view, R.id.x2, "field 'mTgtX'");
        view = finder.findRequiredView(source, R.id.y2, "field 'mTgtY'");
        target.mTgtY = finder.castView(view, R.id.y2, "field 'mTgtY'");
        view = finder.findRequiredView(source, R.id.elev2, "field 'mTgtElev'");
        target.mTgtElev = finder.castView(view, R.id.elev2, "field 'mTgtElev'");
        view = finder.findRequiredView(source, R.id.created_at, "field 'mCreatedAt'");
        target.mCreatedAt = finder.castView(view, R.id.created_at, "field 'mCreatedAt'");
    }

    /**
     * Clears all ten references, so the target no longer holds views after unbinding.
     */
    @Override public void unbind(T target) {
        target.mTitle = null;
        target.mTextSrcSrs = null;
        target.mSrcX = null;
        target.mSrcY = null;
        target.mSrcElev = null;
        target.mTextTgtSrs = null;
        target.mTgtX = null;
        target.mTgtY = null;
        target.mTgtElev = null;
        target.mCreatedAt = null;
    }
}
