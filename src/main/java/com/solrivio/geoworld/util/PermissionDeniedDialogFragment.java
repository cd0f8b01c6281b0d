/*
 * Dialog fragment saying that location permission was denied, with an OK button and a neutral
 * button that opens this app's details page in system settings. The finish flag travels in the
 * arguments bundle, so newInstance() must be used to create it. When the flag is set, dismissing
 * the dialog shows a toast and closes the hosting activity.
 */
package com.solrivio.geoworld.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.geocoord.R;

public class PermissionDeniedDialogFragment extends DialogFragment {

    private boolean finishOnDismiss = false;

    public static PermissionDeniedDialogFragment newInstance(boolean finishOnDismiss) {
        Bundle args = new Bundle();
        // Arguments survive fragment re-creation, which a constructor parameter or a plain field
        // would not.
        args.putBoolean("finish", finishOnDismiss);
        PermissionDeniedDialogFragment frag = new PermissionDeniedDialogFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        finishOnDismiss = getArguments().getBoolean("finish");
        return new MaterialDialog.Builder(getActivity())
                .content(R.string.location_permission_denied)
                .positiveText(android.R.string.ok)
                .neutralText(R.string.button_system_settings)
                .onNeutral(new OpenSettingsClickCallback(this))
                .build();
    }

    final void openAppSettings() {
        final Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        final Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        // NEW_TASK lets the settings screen start in a task of its own.
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(settingsIntent);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, whichever button or route closed the dialog.
        if (finishOnDismiss) {
            Toast.makeText(getActivity(), R.string.permission_required_toast, Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }
}
