/*
 * Exercises the store screens, CommercialGate and the get-pro prompt against UnpaidBillingService,
 * whose purchase state is static and is therefore reset before and after each test. Most tests
 * open the dashboard, click its store action, and start StoreActivity from the recorded intent.
 * The helpers then drain the main looper, fetch the fragment tagged purchase_frag as the current
 * page, lay out its RecyclerView at a fixed size so view holders exist, and compare lock icons by
 * drawable constant state. The offline and unbindable-billing cases start StoreActivity directly
 * and check the dialogs shown instead of a page.
 */
package com.solrivio.geoworld.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.vending.billing.UnpaidBillingService;
import com.solrivio.geocoord.R;
import com.solrivio.geocoord.activities.DashBoardActivity;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.commercial.CommercialGate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The store, the purchase gate against the unpaid billing stand-in, and the upgrade prompt. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    @Before
    public void setUp() {
        // Marking setup done lets the dashboard start without sending the user to setup.
        GeoWorldApp.getInstance().setSetupCompleted(true);
        // Purchases are held in static state, so they are cleared here and again in tearDown;
        // otherwise a purchase set by one test could unlock items in the next.
        UnpaidBillingService.reset();
    }

    @After
    public void tearDown() {
        UnpaidBillingService.reset();
    }

    private static void idle() {
        // Runs every queued main-thread message, so posted fragment transactions and dialogs exist
        // before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, and the idle afterwards
        // flushes work it posted while starting.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The store page now shown. */
    private static View page(StoreActivity store) {
        idle();
        // The page is whichever fragment currently holds the purchase_frag tag. A row click
        // replaces it, so callers fetch the page again after each click instead of reusing an old
        // view.
        return store.getSupportFragmentManager().findFragmentByTag("purchase_frag").getView();
    }

    private static View row(View page, int position) {
        RecyclerView list = (RecyclerView) page.findViewById(android.R.id.list);
        // RecyclerView creates no view holders without a measure and layout pass, and
        // findViewHolderForAdapterPosition would then return null. A 720 by 1280 pixel box gives
        // room for the five rows the tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether the row's lock icon shows the drawable `res`. */
    private static boolean shows(View row, int res) {
        ImageView icon = (ImageView) row.findViewById(R.id.icon_lock);
        // Drawables loaded from the same resource share one constant state. Equal states therefore
        // mean the icon came from res, even though the Drawable objects themselves differ.
        return icon.getDrawable().getConstantState().equals(icon.getContext().getResources().getDrawable(res).getConstantState());
    }

    private StoreActivity openStoreFromDrawer() {
        com.solrivio.AppStart.enableClicks();
        DashBoardActivity dashboard = start(DashBoardActivity.class, new Intent());
        dashboard.findViewById(R.id.action_store).performClick();
        // The click only records the intent. The test checks its target class, then starts
        // StoreActivity with that same intent so any extras carry over.
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), intent.getComponent().getClassName());
        return start(StoreActivity.class, intent);
    }

    @Test
    public void storeListsOffersUnownedAndBuyingEndsUnpaid() {
        StoreActivity store = openStoreFromDrawer();
        row(page(store), 0).performClick(); // GeoCoord
        View list = page(store);
        // The GeoCoord list has five items, and with nothing bought every row shows the secure
        // icon.
        assertEquals(5, ((RecyclerView) list.findViewById(android.R.id.list)).getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            assertTrue(shows(row(list, i), R.drawable.ic_action_secure));
        }
        row(list, 1).performClick(); // geocoord.srs
        View detail = page(store);
        TextView price = (TextView) detail.findViewById(R.id.text_price);
        assertEquals("$3.99", price.getText().toString());

        // With unpaid billing, buying ends in an alert whose message starts with Unable to buy
        // item.
        detail.findViewById(R.id.btn_buy).performClick();
        idle();
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) result.findViewById(android.R.id.message)).getText().toString().startsWith("Unable to buy item"));
        ((AlertDialog) result).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After the error is dismissed the detail still shows the price, so a failed purchase
        // leaves the item unbought on screen.
        assertEquals("$3.99", price.getText().toString());

        // The gate still answers locked and opens the item's purchase screen.
        assertTrue(CommercialGate.requiresUpgrade(store, "geocoord.srs"));
        // Besides returning true for a locked item, requiresUpgrade starts PurchaseDetailActivity
        // and passes the SKU in the sku extra.
        Intent prompt = shadowOf(store).getNextStartedActivity();
        assertEquals(PurchaseDetailActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("geocoord.srs", prompt.getStringExtra("sku"));
    }

    @Test
    public void purchaseSetByTheTestUnlocks() {
        // The purchase is set before the store opens, so the rows already reflect it when they are
        // bound.
        UnpaidBillingService.setPurchased("geocoord.srs");
        StoreActivity store = openStoreFromDrawer();
        row(page(store), 0).performClick(); // GeoCoord
        View list = page(store);
        // Only row 1, geocoord.srs, shows the check icon while row 0 stays locked, so unlocking
        // works per SKU.
        assertTrue(shows(row(list, 1), R.drawable.ic_check_white_24dp));
        assertTrue(shows(row(list, 0), R.drawable.ic_action_secure));
        row(list, 1).performClick();
        assertEquals("Purchased", ((TextView) page(store).findViewById(R.id.text_price)).getText().toString());

        assertFalse(CommercialGate.requiresUpgrade(store, "geocoord.srs"));
        // For an unlocked SKU the gate answers false and starts nothing, so no next started intent
        // is recorded.
        assertNull(shadowOf(store).getNextStartedActivity());
        // Owning geocoord.srs does not unlock geocoord.elev.
        assertTrue(CommercialGate.requiresUpgrade(store, "geocoord.elev"));
    }

    @Test
    public void getProOpensThePlayStoreAndTheUpgradePromptToo() {
        com.solrivio.AppStart.enableClicks();
        DashBoardActivity dashboard = start(DashBoardActivity.class, new Intent());
        dashboard.findViewById(R.id.btn_get_pro).performClick();
        // The get-pro button opens a market link for the app's package directly.
        assertEquals("market://details?id=com.solrivio.geoworld", shadowOf(dashboard).getNextStartedActivity().getDataString());

        // The map tile is gated: the click shows a MaterialDialog instead of the map, and its
        // positive button sends the user to the same market link with ACTION_VIEW.
        dashboard.findViewById(R.id.btn_map).performClick();
        idle();
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        prompt.getActionButton(DialogAction.POSITIVE).performClick();
        Intent market = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.solrivio.geoworld", market.getDataString());
    }

    @Test
    public void offlineStoreOffersWifiSettingsAndShowsNoPage() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to any code that asks
        // ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);
        StoreActivity store = start(StoreActivity.class, new Intent());
        // While offline the store adds no purchase_frag fragment; instead it shows a dialog whose
        // positive button opens the Wi-Fi settings.
        assertNull(store.getSupportFragmentManager().findFragmentByTag("purchase_frag"));
        MaterialDialog offline = (MaterialDialog) ShadowDialog.getLatestDialog();
        offline.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS, shadowOf(store).getNextStartedActivity().getAction());
    }

    @Test
    public void billingUnavailableNoticeShowsOnce() {
        // Declaring the billing bind action unbindable makes the service connection fail, so no
        // purchase is ever known and getPurchase returns null.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        StoreActivity store = start(StoreActivity.class, new Intent());
        assertNull(CommercialGate.getPurchase("geocoord.srs"));

        // Asking to buy while billing is unavailable shows a notice dialog.
        store.launchUpgradePurchase("geocoord.srs");
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull(notice);
        ((AlertDialog) notice).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A second request after dismissing the notice shows no new dialog: the latest dialog is
        // still the first notice, and the item stays locked.
        store.launchUpgradePurchase("geocoord.srs");
        assertTrue(ShadowDialog.getLatestDialog() == notice);
        assertFalse(CommercialGate.isUnlocked("geocoord.srs"));
    }
}
