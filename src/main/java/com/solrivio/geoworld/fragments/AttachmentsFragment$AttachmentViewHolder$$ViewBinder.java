/*
 * Copies references to the views of one attachment row or grid cell into the view holder's fields,
 * and clears them in unbind. Only the title is looked up as required. The other seven views are
 * optional, so a layout may omit any of them and the field stays null. The holder's toString reads
 * the title without a null check, which relies on that required lookup.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solrivio.geocoord.R;

public class AttachmentsFragment$AttachmentViewHolder$$ViewBinder<T extends com.solrivio.geoworld.fragments.AttachmentsFragment.AttachmentViewHolder> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    View view;
    // Optional lookup: a missing id leaves the field null rather than failing.
    view = finder.findOptionalView(source, R.id.icon, null);
    target.mTypeIcon = finder.castView(view, R.id.icon, "field 'mTypeIcon'");
    view = finder.findOptionalView(source, R.id.image, null);
    target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
    view = finder.findOptionalView(source, R.id.play, null);
    target.mPlayIcon = finder.castView(view, R.id.play, "field 'mPlayIcon'");
    view = finder.findOptionalView(source, R.id.length_duration, null);
    target.mTextLenDuration = finder.castView(view, R.id.length_duration, "field 'mTextLenDuration'");
    // The title is the only required view; binding fails if the item layout has no title id.
    view = finder.findRequiredView(source, R.id.title, "field 'mTextTitle'");
    target.mTextTitle = finder.castView(view, R.id.title, "field 'mTextTitle'");
    view = finder.findOptionalView(source, R.id.subtitle1, null);
    target.mTextSubTitle1 = finder.castView(view, R.id.subtitle1, "field 'mTextSubTitle1'");
    view = finder.findOptionalView(source, R.id.subtitle2, null);
    target.mTextSubTitle2 = finder.castView(view, R.id.subtitle2, "field 'mTextSubTitle2'");
    view = finder.findOptionalView(source, R.id.warning, null);
    target.mTextWarning = finder.castView(view, R.id.warning, "field 'mTextWarning'");
  }

  @Override
  public void unbind(T target) {
    // Unbind nulls all eight fields that bind may have set.
    target.mTypeIcon = null;
    target.mImageView = null;
    target.mPlayIcon = null;
    target.mTextLenDuration = null;
    target.mTextTitle = null;
    target.mTextSubTitle1 = null;
    target.mTextSubTitle2 = null;
    target.mTextWarning = null;
  }
}
