/*
 * Worker-thread body of an edit export. It copies the attachment's URI into the handler's
 * exportFile, reporting progress to the dialog, then launches an editor with request code 100 so
 * that onActivityResult passes the result to saveEditedFile.
 */
package com.solrivio.geoworld.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.geoworld.storage.CancelFlag;
import com.solrivio.geoworld.ui.widget.DialogProgressListener;
import com.solrivio.geoworld.util.IntentUtils;

import java.io.IOException;

class ExportEditTask implements Runnable {
    final AttachmentActionHandler owner;
    final Uri uri;
    final MaterialDialog dialog;
    final CancelFlag cancelFlag;

    ExportEditTask(AttachmentActionHandler owner, Uri uri, MaterialDialog dialog, CancelFlag cancelFlag) {
        this.owner = owner;
        this.uri = uri;
        this.dialog = dialog;
        this.cancelFlag = cancelFlag;
    }

    @Override
    public void run() {
        try {
            owner.storage.copyToFile(owner.exportFile, uri,
                    new DialogProgressListener(dialog), cancelFlag);
            // A cancel during the copy ends the task without launching the editor, and the finally
            // block still dismisses the dialog.
            if (cancelFlag.cancelled) return;
            Intent intent = IntentUtils.createEditIntent(uri,
                    owner.activity.getContentResolver().getType(uri));
            owner.startIntentForResult(intent, 100);
        } catch (IOException e) {
            Snackbar.make(owner.getRootView(), "Failed copying file to " + owner.exportFile, Snackbar.LENGTH_LONG)
                    .show();
        } catch (ActivityNotFoundException ex) {
            Snackbar.make(owner.getRootView(), "Cannot find an installed app able to edit the file.", Snackbar.LENGTH_LONG)
                    .show();
        } finally {
            dialog.dismiss();
        }
    }
}
