/*
 * Handles the keyboard's Done action on the description field by validating the text, showing any
 * error, then saving.
 */
package com.solrivio.geoworld.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class AlbumPropertiesEditorActionListener implements TextView.OnEditorActionListener {
  final AlbumPropertiesFragment fragment;

  AlbumPropertiesEditorActionListener(AlbumPropertiesFragment albumPropertiesFragment) {
    this.fragment = albumPropertiesFragment;
  }

  @Override
  public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      fragment.setDescriptionError(fragment.validateDescription(textView.getText().toString()));
      // The action is consumed only when saving succeeds; otherwise false lets the default editor
      // handling run.
      if (fragment.save()) {
        return true;
      }
    }
    return false;
  }
}
