/*
 * Looks up each attachment row's views, casts them into the view holder's fields and clears those
 * fields again on unbind. Only the title and the overflow button are required lookups; every other
 * view is optional, so a row layout may lack it and its field then stays null. Binding also sets a
 * click listener on the overflow button that is built from this binder and the target. Unbind
 * nulls the fields but leaves that listener on the button.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solrivio.geocoord.R;

public class NestedAttachmentsFragment$AttachmentViewHolder$$ViewBinder<T extends NestedAttachmentsFragment.AttachmentViewHolder> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.icon, null);
    target.mTypeIcon = finder.castView(view, R.id.icon, "field 'mTypeIcon'");
    view = finder.findOptionalView(source, R.id.image, null);
    target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
    view = finder.findOptionalView(source, R.id.play, null);
    target.mPlayIndicator = finder.castView(view, R.id.play, "field 'mPlayIndicator'");
    view = finder.findOptionalView(source, R.id.length_duration, null);
    target.mTextLenDuration = finder.castView(view, R.id.length_duration, "field 'mTextLenDuration'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTextTitle'");
    target.mTextTitle = finder.castView(view, R.id.title, "field 'mTextTitle'");
    view = finder.findOptionalView(source, R.id.subtitle, null);
    target.mTextSubTitle = finder.castView(view, R.id.subtitle, "field 'mTextSubTitle'");
    view = finder.findOptionalView(source, R.id.warning, null);
    target.mTextWarning = finder.castView(view, R.id.warning, "field 'mTextWarning'");
    // The failure message for this required view names the click method, not the field, because
    // the same lookup also serves the click wiring; the local view is reused for
    // setOnClickListener two lines below.
    view = finder.findRequiredView(source, R.id.btn_overflow, "method 'onClick'");
    target.mBtnOverflow = finder.castView(view, R.id.btn_overflow, "field 'mBtnOverflow'");
    view.setOnClickListener(new AttachmentOverflowClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.mTypeIcon = null;
    target.mImageView = null;
    target.mPlayIndicator = null;
    target.mTextLenDuration = null;
    target.mTextTitle = null;
    target.mTextSubTitle = null;
    target.mTextWarning = null;
    target.mBtnOverflow = null;
  }
}
