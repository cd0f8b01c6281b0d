/*
 * Dialog button callback that reports the fragment's album move to its listener, passing the
 * current album as the new one, the old album as the previous one, and the flag fixed at
 * construction as the rebind flag.
 */
package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class AlbumPropertiesSaveAllListener implements MaterialDialog.SingleButtonCallback {
  final AlbumPropertiesFragment fragment;
  final boolean forced;

  AlbumPropertiesSaveAllListener(AlbumPropertiesFragment albumPropertiesFragment, boolean bool) {
    this.fragment = albumPropertiesFragment;
    this.forced = bool;
  }

  @Override
  public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
    fragment.mListener.onAlbumMoved(fragment.mAlbum, fragment.mOldAlbum, forced);
  }
}
