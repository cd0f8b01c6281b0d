/*
 * Shows a dialog for renaming one album. The album id travels in the fragment arguments, onCreate
 * reloads the album through the DAO session, and onCreateDialog builds a text input prefilled with
 * the current name. Typing runs validate through AlbumNameInputCallback, and the buttons go to
 * SaveClickListener and CancelClickListener, which share this fragment's album and listener
 * fields. The host activity must implement AlbumRenameListener, which onAttach checks, since
 * SaveClickListener reports the rename there.
 */
package com.solrivio.geoworld.fragments.rename;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.Builder;
import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.model.Album;

/**
 * Album renaming dialog and related stuff
 */
public class AlbumRenameDialog extends DialogFragment {
    public static final String TAG = AlbumRenameDialog.class.getSimpleName();

    /**
     * Loaded in onCreate and read by onCreateDialog, validate and SaveClickListener, so it must be
     * set before the dialog is built.
     */
    Album album;
    AlbumRenameListener listener;

    /**
     * Only the id is stored, so the album is read again from the database whenever the fragment is
     * created or recreated.
     */
    public static AlbumRenameDialog newInstance(Album album) {
        AlbumRenameDialog fragment = new AlbumRenameDialog();
        Bundle args = new Bundle();
        args.putLong("albumId", album.getId());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time rather than at the first save if the host cannot receive the
        // rename.
        if (!(activity instanceof AlbumRenameListener)) {
            throw new ClassCastException("activity must implement "
                    + AlbumRenameListener.class.getSimpleName());
        }
        listener = (AlbumRenameListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        long albumId = args.getLong("albumId");
        // An id of -1 is rejected as an undefined album.
        if (albumId == -1) {
            throw new IllegalArgumentException("Undefined album");
        }
        album = GeoWorldApp.getDaoSession().getAlbumDao().load(albumId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The 2 to 30 range matches Album.isValidName, and autoDismiss(false) leaves closing to
        // the button callbacks, so a failed save keeps the dialog open.
        return new Builder(getActivity())
                .title("Rename Album")
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .inputRangeRes(2, 30, R.color.edittext_error_color)
                .input(null, album.getName(), false,
                        new AlbumNameInputCallback(this))
                .alwaysCallInputCallback().autoDismiss(false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new SaveClickListener(this))
                .onNegative(new CancelClickListener(this))
                .build();
    }

    /**
     * Returns true only for a trimmed name that passes Album.isValidName and is either the album's
     * current name or not used by another non-deleted album; it also sets the indicator's colour
     * and text.
     */
    boolean validate(MaterialDialog dialog) {
        View view = dialog.getView().findViewById(R.id.md_minMax);
        // If R.id.md_minMax is missing or is not a TextView, nothing is checked and false is
        // returned.
        if (view instanceof TextView) {
            TextView minMax = (TextView) view;
            String name = dialog.getInputEditText().getText().toString().trim();
            minMax.setVisibility(View.VISIBLE);
            // The current name skips the taken check, so confirming an unchanged name passes: with
            // current name 'Trips', input 'Trips ' trims to 'Trips' and goes straight to
            // isValidName.
            if (!TextUtils.equals(album.getName(), name) && Album.isNameTaken(name)) {
                minMax.setTextColor(com.afollestad.materialdialogs.util.DialogUtils.getColor(getActivity(), R.color.edittext_error_color));
                minMax.setText(R.string.already_exists_album_name);
            } else  if (Album.isValidName(name)) {
                minMax.setTextColor(Color.WHITE);
                return true;
            } else if (name.contains("%")) {
                minMax.setTextColor(com.afollestad.materialdialogs.util.DialogUtils.getColor(getActivity(), R.color.edittext_error_color));
                minMax.setText(R.string.indicator_invalid_characters);
            }
        }
        return false;
    }
}
