/*
 * Common frame of the app's screens. onCreate sets up billing, builds the view from a base layout
 * with the subclass's content layout inside it, attaches the toolbar and then takes one of three
 * startup paths. Snackbar events are received only between onStart and onStop. The helpers cover
 * the Google Play services checks, the upgrade purchase whose result refreshes the visible
 * fragments, turning an intent into fragment arguments, starts with shared elements, and the
 * offline dialog. Subclasses must supply the content layout and may override the base layout,
 * menu, fade and panel-width hooks.
 */
package com.solrivio.geoworld.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.commercial.CommercialGate;
import com.solrivio.geoworld.commercial.IabResult;
import com.solrivio.geoworld.commercial.Inventory;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import hotchemi.android.rate.AppRate;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: puts the content layout into the base layout with its toolbar, sends a
 * user whose setup is not completed to the setup, shows the EventBus messages as snackbars and
 * offers the dialogs and helpers of its subclasses.
 */
public abstract class BaseActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener {

    protected Toolbar toolbar;

    /**
     * One subscriber per activity, so that the same instance is both registered and unregistered.
     */
    private final SnackbarEventSubscriber snackbarSubscriber = new SnackbarEventSubscriber(this);

    /**
     * The layout of the screen's own content.
     */
    protected abstract int getContentLayoutId();

    /**
     * The layout that holds the toolbar, the drawer and the content; -1 for none.
     */
    protected int getBaseLayoutId() {
        return R.layout.activity_base;
    }

    /**
     * The options menu of the screen; 0 for none.
     */
    protected int getOptionsMenuId() {
        return 0;
    }

    protected boolean shouldFadeInContent() {
        return true;
    }

    /**
     * The width of a side panel in pixels, 0 for none.
     */
    protected int getPanelWidth() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done first, before the layout is built and before the startup checks run.
        CommercialGate.setup(this);

        int baseLayoutId = getBaseLayoutId();
        // -1 means the content layout stands alone, without the base layout's toolbar or drawer.
        if (baseLayoutId == -1) {
            setContentView(getContentLayoutId());
        } else {
            setContentView(baseLayoutId);
            ViewGroup content = (ViewGroup) findViewById(R.id.base_content);
            // Inflated with attachToRoot true, so the content becomes a child of base_content.
            getLayoutInflater().inflate(getContentLayoutId(), content, true);
        }
        // This must come after setContentView so that findViewById can find the toolbar. A layout
        // without a toolbar leaves the toolbar field null.
        setupToolbar();

        // Only one branch runs. The setup check comes first, the notice after a restore from a
        // newer version second, and the rating check last, and only on a first creation of the
        // task's root screen.
        if (!checkSetup()) {
            startActivity(new Intent(this, SetupActivity.class));
            // finish does not end onCreate. A subclass's code after super.onCreate still runs and
            // may still add its fragments.
            finish();
        } else if (GeoWorldApp.getInstance().isRestoredFromNewerVersion()) {
            // The answer to this notice is handled by UpdateAfterRestoreDialogCallback.
            new MaterialDialog.Builder(this)
                    .content(R.string.update_after_restore)
                    .positiveText(android.R.string.ok)
                    .callback(new UpdateAfterRestoreDialogCallback(this))
                    .show();
        } else if (savedInstanceState == null && isTaskRoot()) {
            // Counts the app's launches; once installed long enough, asks for a rating.
            AppRate.with(this).setOnClickButtonListener(new RateAppDialogListener(this)).monitor();
            AppRate.showRateDialogIfMeetsConditions(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so snackbars appear only while the screen is
        // visible. EventBus rejects a second register of the same subscriber.
        EventBus.getDefault().register(snackbarSubscriber);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(snackbarSubscriber);
        super.onStop();
    }

    /**
     * True when the app's setup has been completed.
     */
    public boolean checkSetup() {
        return GeoWorldApp.getInstance().isSetupCompleted();
    }

    /**
     * Makes the layout's toolbar the action bar, once, and returns it.
     */
    public Toolbar setupToolbar() {
        // A toolbar that is found is kept for later calls; a missing one is searched for again on
        // the next call.
        if (toolbar == null) {
            Toolbar found = (Toolbar) findViewById(R.id.toolbar_actionbar);
            if (found != null) {
                setupToolbar(found);
            }
        }
        return toolbar;
    }

    public void setupToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        // Once it is the support action bar, the toolbar shows this activity's title and options
        // menu.
        setSupportActionBar(toolbar);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ActionBar getActionBarHelper() {
        return getSupportActionBar();
    }

    /**
     * The intent's extras, with its data under "_uri", as fragment arguments.
     */
    public Bundle bundleFromIntent(Intent intent) {
        // Always a new bundle; it is empty when the intent has neither extras nor data.
        Bundle bundle = new Bundle();
        if (intent.getExtras() != null) {
            bundle.putAll(intent.getExtras());
        }
        if (intent.getData() != null) {
            // Stored as a Parcelable under "_uri", so an extra that already uses that name is
            // overwritten.
            bundle.putParcelable("_uri", intent.getData());
        }
        return bundle;
    }

    /**
     * Whether Google Play services can be used; if not, their error dialog, which ends the screen
     * when dismissed.
     */
    public boolean checkPlayServices() {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int code = availability.isGooglePlayServicesAvailable(this);
        // Only SUCCESS returns true. Every other code, repairable or not, ends in the error dialog
        // or in finish, and returns false.
        if (code == ConnectionResult.SUCCESS) {
            return true;
        }
        Dialog dialog = availability.getErrorDialog(this, code, 9000);
        if (dialog != null) {
            dialog.setOnDismissListener(new FinishOnDismissListener(this));
            dialog.show();
        } else {
            // Google Play services offers no dialog for this code, so the screen ends at once.
            finish();
        }
        return false;
    }

    /**
     * Shows Google Play services' own dialog for an error that the user can repair.
     */
    public void handlePlayServicesError(com.google.android.gms.common.GooglePlayServicesRepairableException e) {
        GoogleApiAvailability.getInstance().getErrorDialog(this, e.getConnectionStatusCode(), 9000).show();
    }

    /**
     * Starts Google Play's purchase flow for the sku (request 10001); its end shows the purchase
     * result.
     */
    public void launchUpgradePurchase(String sku) {
        CommercialGate.launchPurchaseFlow(this, sku, 10001, new PurchaseResultListener(this));
    }

    /**
     * After a successful purchase the owned items are read again from Google Play and the screen
     * is refreshed.
     */
    void onPurchaseFinished(IabResult result, Inventory inventory) {
        if (result.isSuccess()) {
            // refresh runs before refreshUi, so the fragment views are rebuilt after the billing
            // state has been read again. A failed purchase changes nothing here.
            CommercialGate.refresh();
            refreshUi();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase flow's result goes to the billing helper first.
        if (!CommercialGate.handleActivityResult(requestCode, resultCode, data)) {
            // A result that the billing helper used is not passed to super, so the fragments'
            // onActivityResult never gets it.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public GeoWorldApp getGeoWorldApp() {
        return GeoWorldApp.getInstance();
    }

    public boolean hasCallingActivity() {
        return getCallingActivity() != null;
    }

    protected void refreshUi() {
        // Only the visible fragments; hidden or detached ones are left as they are.
        refreshFragments(false);
    }

    /**
     * Recreates the visible fragments' views; with force, every added fragment's.
     */
    protected void refreshFragments(boolean force) {
        List<Fragment> fragments = force ? getSupportFragmentManager().getFragments() : getVisibleFragments();
        for (Fragment fragment : fragments) {
            // Detach then attach destroys and rebuilds each fragment's view without removing the
            // fragment. Each fragment gets its own transaction, and commitAllowingStateLoss keeps
            // it from throwing when it runs after the state has been saved.
            getSupportFragmentManager().beginTransaction().detach(fragment).attach(fragment).commitAllowingStateLoss();
        }
    }

    public List<Fragment> getVisibleFragments() {
        List<Fragment> visible = new ArrayList<>();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // getFragments can hold null entries. isVisible requires the fragment to be added, not
            // hidden, and to have its view attached to a window.
            if (fragment != null && fragment.isVisible()) {
                visible.add(fragment);
            }
        }
        return visible;
    }

    public void startActivityWithTransition(Intent intent, Pair<View, String>[] sharedElements) {
        // Each pair is a view and its transition name. The started activity must use the same
        // names for the shared elements to animate.
        Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, sharedElements).toBundle();
        startActivity(intent, options);
    }

    /**
     * No network: offers the Wi-Fi settings, or ends the screen.
     */
    public void showOfflineDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.offline_title)
                .content(R.string.offline_message)
                .positiveText(R.string.wifi_settings)
                .negativeText(android.R.string.cancel)
                .callback(new WifiSettingsDialogCallback(this))
                .show();
    }

    /** Items of a menu that a fragment puts on a toolbar go to the fragments like options items. */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The result says whether the activity or one of its fragments handled the item.
        return onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }
}
