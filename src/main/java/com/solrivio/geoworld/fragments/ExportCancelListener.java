/*
 * Cancel-button handler for the export progress dialog. It only sets the shared CancelFlag, which
 * the copy and ExportEditTask check; ExportEditTask dismisses the dialog.
 */
package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.solrivio.geoworld.storage.CancelFlag;

class ExportCancelListener implements MaterialDialog.SingleButtonCallback {

    final AttachmentActionHandler owner;
    final CancelFlag cancelFlag;

    ExportCancelListener(AttachmentActionHandler owner, CancelFlag cancelFlag) {
        this.owner = owner;
        this.cancelFlag = cancelFlag;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        cancelFlag.cancelled = true;
    }
}
