/*
 * Connects InstallFragment's progress bar, progress label, start button and free-trial label to
 * views required by id in the source. A missing or mistyped view fails bind with the field named
 * in the message. unbind sets all four fields back to null, so the fragment no longer references
 * the inflated views.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.solrivio.geocoord.R;

public class InstallFragment$$ViewBinder<T extends InstallFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.lbl_progress, "field 'mTextProgress'");
    target.mTextProgress = finder.castView(view, R.id.lbl_progress, "field 'mTextProgress'");
    view = finder.findRequiredView(source, R.id.btn_start, "field 'mBtnStart'");
    target.mBtnStart = finder.castView(view, R.id.btn_start, "field 'mBtnStart'");
    view = finder.findRequiredView(source, R.id.lbl_freetrial, "field 'mLblFreeTrial'");
    target.mLblFreeTrial = finder.castView(view, R.id.lbl_freetrial, "field 'mLblFreeTrial'");
  }

  @Override public void unbind(T target) {
    target.mProgress = null;
    target.mTextProgress = null;
    target.mBtnStart = null;
    target.mLblFreeTrial = null;
  }
}
