package com.solrivio.geoworld.commercial;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.geocoord.R;
import com.solrivio.geoworld.util.CommonUtils;

/**
 * Utility class for launching Google Play Market.
 */
public class MarketUtils {
    /**
     * Launches Google Play Market to show a page for this app, or shows a message if
     * the market can't be launched.
     *
     * @param context The context from which the market will be launched.
     */
    public static void openMarketForThisApp(Context context) {
        // Uses this app's own package name, so the listing shown is this app's.
        openMarket(context, context.getPackageName());
    }

    /**
     * Launches Google Play Market to show a page for a given app, or shows a message if
     * the market can't be launched.
     *
     * @param context        The context from which the market will be launched.
     * @param targetPackage  The package name of the app that we want the user to see
     *                       on Google Play Stores.
     */
    public static void openMarket(Context context, String targetPackage) {
        Uri uri = Uri.parse("market://details?id=" + targetPackage);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // A toast replaces the crash. The caller gets no other signal that the launch failed.
            Toast.makeText(context, R.string.couldnt_launch_market, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Launches another application. If the given application is not installed, this
     * method opens its page on the market instead.
     *
     * @param context        The context from which to launch the application.
     * @param targetPackage  The package name of the application to launch.
     */
    public static void openApp(Context context, String targetPackage) {
        PackageManager manager = context.getPackageManager();
        Intent intent = manager.getLaunchIntentForPackage(targetPackage);
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity. In that case the market page is opened instead.
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id="
                    + targetPackage));
        }
        // Create a new task for the new app
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Unlike openMarket, this does not catch ActivityNotFoundException. A missing market
        // handler throws to the caller.
        context.startActivity(intent);
    }

    /**
     * Checks whether this is the demo version. If this is the demo version, shows a prompt
     * asking to upgrade to the full version.
     *
     * @param context       The context in which to display the dialog.
     * @return              True if this is the demo version and an upgrade message was shown.
     */
    public static boolean promptUpgradeIfDemo(Context context) {
        boolean shown = false;
        if ("demo".equals("demo")) {
            // this is the demo build. Prompt to upgrade.
            shown = true;
            // The dialog depends on whether the full package is installed. Both button handlers
            // keep the given context for the later launch.
            if (CommonUtils.isPackageInstalled(context, "com.solrivio.geoworld")) {
                // pro is already installed: offer to launch it
                new MaterialDialog.Builder(context)
                        .customView(R.layout.launch_pro, true)
                        .positiveText(R.string.ok_launch_it)
                        .negativeText(android.R.string.cancel)
                        .onPositive(new LaunchProCallback(context))
                        .build()
                        .show();
            } else {
                // need to switch to pro
                new MaterialDialog.Builder(context)
                        .title(R.string.upgrade_required)
                        .customView(R.layout.upgrade_pro, true)
                        .positiveText(R.string.sure_im_in)
                        .negativeText(R.string.maybe_later)
                        .onPositive(new UpgradeCallback(context))
                        .build()
                        .show();
            }
        }

        return shown;
    }
}
