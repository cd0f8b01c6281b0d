/*
 * Builds the app's standard prompts: a permission confirmation whose two buttons drive a
 * PermissionRequest, a long snackbar with a settings action, and a one-button hint about the
 * never-ask location permission state.
 */
package com.solrivio.geoworld.util;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.geocoord.R;

import permissions.dispatcher.PermissionRequest;

public class DialogHelper {

    /**
     * Both buttons report to the same request, as proceed() or cancel().
     */
    public static void showConfirmDialog(Context context,
                                         final PermissionRequest callback,
                                         String message) {
        // cancelable(false) stops back presses and outside taps from closing the dialog, so it
        // closes only through a button and the request is reached.
        new MaterialDialog.Builder(context)
                .content(message)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new PositiveClickCallback(callback))
                .onNegative(new NegativeClickCallback(callback))
                .cancelable(false)
                .show();
    }

    /**
     * Shows a snackbar with a "Settings" action.
     * @param activity app activity
     * @param parentView snackbar view container, usually root of activity
     */
    public static void showSnackbar(final Activity activity, View parentView, String message) {
        Snackbar snackbar = Snackbar.make(parentView, message, Snackbar.LENGTH_LONG);
        // The action label is a fixed English string rather than a resource, and the listener is
        // given the activity.
        snackbar.setAction("Settings", new OpenSettingsActionListener(activity));
        snackbar.show();
    }

    public static void showInfoDialog(Context context, MaterialDialog.SingleButtonCallback onClickCallback) {
        // Only the positive button has a callback, and the caller supplies it.
        new MaterialDialog.Builder(context)
                .iconRes(R.drawable.ic_info_white_24dp)
                .title(R.string.hint)
                .content(R.string.location_perm_never_ask)
                .positiveText(android.R.string.ok)
                .onPositive(onClickCallback)
                .build()
                .show();
    }
}
