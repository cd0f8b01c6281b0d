/*
 * Dialog button callback that calls TransformTask.shareResult, which finishes the batch activity
 * and opens a chooser for the output file.
 */
package com.solrivio.geocoord.activities;

import com.afollestad.materialdialogs.MaterialDialog;

class ShareDialogCallback implements MaterialDialog.SingleButtonCallback {
  final TransformTask task;

  ShareDialogCallback(TransformTask task) {
    this.task = task;
  }

  @Override
  public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
    task.shareResult();
  }
}
