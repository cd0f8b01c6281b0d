package com.solrivio.geoworld.util;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.afollestad.materialdialogs.q;
import com.afollestad.materialdialogs.x;
import com.solrivio.geocoord.R;

import dialog.callback.ConfirmCallback;

public class DialogHelper {

    /**
     * Both buttons report to the same ConfirmCallback, as onPositive() or onNegative().
     */
    public static void showConfirmDialog(Context context,
                                         final ConfirmCallback callback,
                                         String message) {
        new q(context)
                .b(message)
                .h(android.R.string.ok)
                .k(android.R.string.cancel)
                .a(new PositiveClickCallback(callback))
                .b(new NegativeClickCallback(callback))
                .a(false)
                .d();
    }

    /**
     * Shows a snackbar with a "Settings" action.
     * @param activity app activity
     * @param parentView snackbar view container, usually root of activity
     */
    public static void showSnackbar(final Activity activity, View parentView, String message) {
        // The message is shown for Snackbar.LENGTH_LONG.
        Snackbar snackbar = Snackbar.a(parentView, message, Snackbar.LENGTH_LONG);
        // The action label is a fixed string, not a string resource.
        snackbar.a("Settings", new OpenSettingsActionListener(activity));
        snackbar.a();
    }

    /**
     * The given callback receives the clicks of the info dialog.
     */
    public static void showInfoDialog(Context context, x onClickCallback) {
        new q(context)
                .d(R.drawable.ic_info_white_24dp)
                .a(R.string.hint)
                .e(R.string.location_perm_never_ask)
                .h(android.R.string.ok)
                .a(onClickCallback)
                .c()
                .show();
    }
}
