/*
 * Positive-button callback that prepares a new album on the fragment, then reports the fragment's
 * current album to its listener as the selected one.
 */
package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class AlbumPropertiesPositiveListener implements MaterialDialog.SingleButtonCallback {
  final AlbumPropertiesFragment fragment;

  AlbumPropertiesPositiveListener(AlbumPropertiesFragment albumPropertiesFragment) {
    this.fragment = albumPropertiesFragment;
  }

  @Override
  public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
    fragment.prepareNewAlbum();
    fragment.mListener.onAlbumSelected(fragment.mAlbum);
  }
}
