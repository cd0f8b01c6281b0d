/*
 * Shows a dialog for renaming an attachment's displayed file name. The attachment id goes through
 * the arguments and is reloaded in onCreate. onCreateDialog builds the input, caches the indicator
 * and input views, and wires helper listeners that call back into validate, showError and
 * getNameField. Validation goes through FileStorage.validateFileName, whose error string (null
 * when valid) drives both the indicator and the save path in AttachmentSaveClickListener.
 */
package com.solrivio.geoworld.fragments.rename;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.Builder;
import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.model.Attachment;
import com.solrivio.geoworld.storage.FileStorage;
import com.solrivio.geoworld.util.ViewAnimations;

public class AttachmentRenameDialog extends DialogFragment {
    public static final String TAG = AttachmentRenameDialog.class.getSimpleName();

    Attachment attachment;
    /**
     * Assigned only by show, so it stays null when the fragment is created with newInstance alone.
     */
    AttachmentRenameListener listener;
    /**
     * Cached in onCreateDialog, and NameSelectionOnShowListener reads it directly, so the dialog
     * must be built before it is shown.
     */
    EditText nameField;
    /**
     * Taken from the app when the fragment object is constructed; AttachmentSaveClickListener uses
     * it to rename the file.
     */
    FileStorage storage = GeoWorldApp.getStorage();
    private TextView minMaxView;

    public static void show(FragmentManager fm, Attachment attachment, AttachmentRenameListener listener) {
        final AttachmentRenameDialog dialog = newInstance(attachment);
        dialog.listener = listener;
        dialog.show(fm, TAG);
    }

    public static AttachmentRenameDialog newInstance(Attachment attachment) {
        AttachmentRenameDialog fragment = new AttachmentRenameDialog();
        Bundle args = new Bundle();
        args.putLong("attachmentId", attachment.getId());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        long attachmentId = args.getLong("attachmentId");
        // An id of -1 is rejected as an undefined attachment.
        if (attachmentId == -1) {
            throw new IllegalArgumentException("Undefined attachment");
        }
        attachment = GeoWorldApp.getDaoSession().getAttachmentDao().load(attachmentId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final MaterialDialog dialog = new Builder(getActivity())
                .title("Rename Attachment")
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .inputRangeRes(1, 80, R.color.edittext_error_color)
                .input(null, attachment.getFileName(), false,
                        new AttachmentNameInputCallback(this))
                .alwaysCallInputCallback()
                .showListener(new NameSelectionOnShowListener(this))
                .autoDismiss(false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new AttachmentSaveClickListener(this))
                .onNegative(new AttachmentCancelClickListener(this))
                .build();

        // Caching both views here lets getMinMaxView and getNameField skip their lookups later.
        minMaxView = ButterKnife.findById(dialog.getView(), R.id.md_minMax);
        nameField = dialog.getInputEditText();

        return dialog;
    }

    /**
     * Returns true only when FileStorage.validateFileName finds no error for the trimmed text; the
     * indicator is updated either way.
     */
    boolean validate(MaterialDialog dialog) {
        TextView nameField = getNameField(dialog);
        String name = nameField.getText().toString().trim();

        String error = FileStorage.validateFileName(name
        );
        showError(dialog, error);

        return error == null;
    }

    /**
     * A null error clears the indicator text and shows it in white; a non-null error shows the
     * text in the error colour and shakes the input.
     */
    final void showError(MaterialDialog dialog, String error) {
        TextView minMax = getMinMaxView(dialog);
        minMax.setVisibility(View.VISIBLE);
        minMax.setTextColor(
                error != null ? com.afollestad.materialdialogs.util.DialogUtils.getColor(getActivity(), R.color.edittext_error_color) : Color.WHITE);
        minMax.setText(error);
        if (error != null) {
            ViewAnimations.shakeView(getActivity(), getNameField(dialog));
        }
    }

    /**
     * Falls back to searching the dialog itself when the lookup in onCreateDialog left the field
     * null, then keeps the result.
     */
    private TextView getMinMaxView(MaterialDialog dialog) {
        if (minMaxView == null) {
            minMaxView = ButterKnife.findById(dialog, R.id.md_minMax);
        }
        return minMaxView;
    }

    /**
     * Falls back to the dialog's input when the field was not cached, and keeps the result for
     * later calls.
     */
    final TextView getNameField(MaterialDialog dialog) {
        if (nameField == null) {
            nameField = dialog.getInputEditText();
        }
        return nameField;
    }


}
