/*
 * Binds the keyboard_view widget from the inflated layout into the fragment's mKeyboardView field,
 * failing when the layout lacks it, and sets that field back to null on unbind.
 */
package com.solrivio.geocoord.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solrivio.geocoord.R;

public class TransformFragmentMVVM$$ViewBinder<T extends TransformFragmentMVVM> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.keyboard_view, "field 'mKeyboardView'");
    target.mKeyboardView = finder.castView(view, R.id.keyboard_view, "field 'mKeyboardView'");
  }

  @Override public void unbind(final T target) {
    target.mKeyboardView = null;
  }
}
