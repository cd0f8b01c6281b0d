package com.solrivio.geocoord.activities;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog button callback that passes the transformed file on through shareResult.
 */
class ShareDialogCallback implements com.afollestad.materialdialogs.x {
  final TransformTask task;

  ShareDialogCallback(TransformTask task) {
    this.task = task;
  }

  @Override
  public void a(MaterialDialog dialog, com.afollestad.materialdialogs.g which) {
    task.shareResult();
  }
}
