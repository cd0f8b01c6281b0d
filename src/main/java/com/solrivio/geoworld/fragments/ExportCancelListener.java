package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.g;
import com.afollestad.materialdialogs.x;
import com.solrivio.geoworld.storage.CancelFlag;

/**
 * Cancel handler for the export dialog. It only sets the flag that ExportEditTask checks after
 * copying, which skips launching the editor.
 */
class ExportCancelListener implements x {

    final AttachmentActionHandler owner;
    final CancelFlag cancelFlag;

    ExportCancelListener(AttachmentActionHandler owner, CancelFlag cancelFlag) {
        this.owner = owner;
        this.cancelFlag = cancelFlag;
    }

    @Override
    public void a(MaterialDialog dialog, g which) {
        cancelFlag.cancelled = true;
    }
}
