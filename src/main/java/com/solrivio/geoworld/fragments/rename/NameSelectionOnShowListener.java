/*
 * When the attachment dialog appears, places the cursor just before the file extension, so typing
 * changes the base name.
 */
package com.solrivio.geoworld.fragments.rename;

import android.content.DialogInterface;
import android.widget.EditText;

class NameSelectionOnShowListener implements DialogInterface.OnShowListener {
    final AttachmentRenameDialog fragment;

    NameSelectionOnShowListener(AttachmentRenameDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Set in onCreateDialog, which runs before the dialog can be shown.
        EditText nameField = fragment.nameField;
        String name = nameField.getText().toString();
        // The last dot marks the extension: 'photo.2.jpg' puts the cursor at 7, before '.jpg',
        // while a name without a dot keeps the default cursor.
        int dotPos = name.lastIndexOf('.');
        if (dotPos != -1) {
            nameField.setSelection(dotPos);
        }
    }
}
