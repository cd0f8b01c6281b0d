/*
 * Binds the content view and floating action button of a PickAttachActionActivity. It also
 * attaches a separate click listener, built with this binder and the target, to the button and to
 * each of the eight attach and capture action views. Each description string names the field or
 * method a view serves and appears only in the error for a missing view.
 */
package com.solrivio.geoworld.activities;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solrivio.geocoord.R;

public class PickAttachActionActivity$$ViewBinder<T extends PickAttachActionActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The content view is stored uncast, as a plain View.
    view = finder.findRequiredView(source, R.id.main_content, "field 'mContentView'");
    target.mContentView = view;
    view = finder.findRequiredView(source, R.id.btn_fab, "field 'mFab' and method 'onFabClicked'");
    target.mFab = finder.castView(view, R.id.btn_fab, "field 'mFab'");
    // One lookup feeds both the field and the click listener, so its description names both.
    view.setOnClickListener(new PickAttachFabClickListener(this, target));
    view = finder.findRequiredView(source, R.id.action_take_photo, "method 'onButtonClicked'");
    view.setOnClickListener(new TakePhotoButtonClickListener(this, target));
    view = finder.findRequiredView(source, R.id.action_take_geophoto, "method 'onButtonClicked'");
    view.setOnClickListener(new TakeGeophotoButtonClickListener(this, target));
    view = finder.findRequiredView(source, R.id.action_record_video, "method 'onButtonClicked'");
    view.setOnClickListener(new RecordVideoButtonClickListener(this, target));
    view = finder.findRequiredView(source, R.id.action_record_audio, "method 'onButtonClicked'");
    view.setOnClickListener(new RecordAudioButtonClickListener(this, target));
    view = finder.findRequiredView(source, R.id.action_attach_file, "method 'onButtonClicked'");
    view.setOnClickListener(new AttachFileButtonClickListener(this, target));
    view = finder.findRequiredView(source, R.id.action_attach_image, "method 'onButtonClicked'");
    view.setOnClickListener(new AttachImageButtonClickListener(this, target));
    view = finder.findRequiredView(source, R.id.action_attach_audio, "method 'onButtonClicked'");
    view.setOnClickListener(new AttachAudioButtonClickListener(this, target));
    view = finder.findRequiredView(source, R.id.action_attach_video, "method 'onButtonClicked'");
    view.setOnClickListener(new AttachVideoButtonClickListener(this, target));
  }

  /**
   * Only the two fields are cleared; the click listeners stay set on their views.
   */
  @Override public void unbind(T target) {
    target.mContentView = null;
    target.mFab = null;
  }
}
