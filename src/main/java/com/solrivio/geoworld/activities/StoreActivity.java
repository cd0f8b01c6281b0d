/*
 * Runs the in-app store as a series of fragment pages in one container. It opens on a category
 * list or on one category's purchase list, then pushes purchase lists and purchase details onto
 * the back stack as the listener callbacks fire. Every page sits under one tag, so after
 * recreation the current page is found again rather than rebuilt. The toolbar's navigation icon
 * follows the back stack, and pressing it acts as back. When the payment request returns
 * successfully, the page showing reloads.
 */
package com.solrivio.geoworld.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;

import com.solrivio.emulator.GeoUtils;
import com.solrivio.geocoord.R;
import com.solrivio.geoworld.commercial.Product;
import com.solrivio.geoworld.commercial.Purchase;
import com.solrivio.geoworld.fragments.OnCommercialRemoveListener;
import com.solrivio.geoworld.fragments.OnCommercialSelectListener;
import com.solrivio.geoworld.fragments.PurchaseCallback;
import com.solrivio.geoworld.fragments.PurchaseCategoryListFragment;
import com.solrivio.geoworld.fragments.PurchaseDetailFragment;
import com.solrivio.geoworld.fragments.PurchaseListFragment;
import com.solrivio.geoworld.util.AnalyticsTracker;
import com.solrivio.geoworld.util.DisplayUtils;
import com.solrivio.geoworld.util.GeoLog;

public class StoreActivity extends BaseActivity implements PurchaseCallback, OnCommercialSelectListener, OnCommercialRemoveListener {

    private static final String TAG = GeoLog.tagFor(StoreActivity.class);
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (DisplayUtils.isTabletDevice(this)) {
            DisplayUtils.applyFloatingWindowSize(getWindow(), getResources());
        }

        super.onCreate(savedInstanceState);

        AnalyticsTracker.trackScreen("Store");

        // This is the default result, so a caller that started the store for a result sees
        // cancellation unless a later step changes it.
        setResult(RESULT_CANCELED);
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Initialize the toolbar.
        Toolbar toolbar = setupToolbar();

        // The close icon shows when no page has been pushed and the back arrow otherwise; the back
        // stack listener keeps this current after that.
        toolbar.setNavigationIcon(fragmentManager.getBackStackEntryCount() == 0
                ? R.drawable.ic_close_white_24dp : R.drawable.ic_arrow_back_white_18dp);
        toolbar.setNavigationOnClickListener(new StoreNavigationClickListener(this));

        // Offline, or without Play services, no page is shown and the back stack listener is never
        // registered.
        if (!GeoUtils.isNetworkAvailable(this)) {
            showOfflineDialog();
        } else {
            if (checkPlayServices()) {
                // reuse the fragment kept by the fragment manager, if any
                currentFragment = fragmentManager.
                        findFragmentByTag("purchase_frag");

                // Null only on first creation; after recreation the restored page already sits in
                // the container.
                if (currentFragment == null) {
                    // check start intent
                    Intent intent = getIntent();

                    // With a "category" extra the store opens straight on that category's purchase
                    // list, and otherwise on the category list. Either first page is kept off the
                    // back stack, so back from it leaves the store.
                    if (intent.hasExtra("category")) {
                        currentFragment = PurchaseListFragment.newInstance(intent.getStringExtra("category"));
                        // show purchase list
                        showFragment(currentFragment, true, true);
                    } else {
                        currentFragment = new PurchaseCategoryListFragment();
                        showFragment(currentFragment, true, true);
                    }
                }

                fragmentManager.addOnBackStackChangedListener(backStackListener);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }
    }

    /**
     * Created along with the instance, before onCreate runs, so it is non-null both when it is
     * registered and when it is removed in onDestroy.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener = new StoreBackStackListener(this);

    @Override
    protected void onDestroy() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.removeOnBackStackChangedListener(backStackListener);
        super.onDestroy();
    }

    /**
     * Called by the back stack listener after every push or pop, and recomputes the icon from the
     * entry count: popping the last pushed page leaves zero entries, which brings the close icon
     * back.
     */
    final void updateNavigationIcon() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Initialize the toolbar.
        Toolbar toolbar = setupToolbar();

        toolbar.setNavigationIcon(fragmentManager.getBackStackEntryCount() == 0
                ? R.drawable.ic_close_white_24dp : R.drawable.ic_arrow_back_white_18dp);

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_purchases;
    }

    /**
     * Remembers the page so onActivityResult can refresh it, then replaces whatever sits in the
     * container under the shared tag.
     */
    private void showFragment(Fragment fragment, boolean disableBackStack, boolean useSlideAnimation) {

        currentFragment = fragment;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if(useSlideAnimation) {
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right);
        }

        ft.replace(R.id.main_content, currentFragment, "purchase_frag");

        // When the transaction is recorded, back pops to the previous page using the reverse slide
        // animations.
        if (disableBackStack == false) {
            ft.addToBackStack(null);
        }

        ft.commit();
    }

    /**
     * A purchase opens the purchase list for that product's id as a new back stack page.
     */
    @Override
    public void onPurchased(Product product) {
        // add to the back stack
        showFragment(PurchaseListFragment.newInstance(product.id), false, true);
    }

    /**
     * A removal opens the detail page for the purchase's SKU, also pushed so back returns to the
     * previous page.
     */
    @Override
    public void onRemoved(Purchase purchase) {
        showFragment(PurchaseDetailFragment.newInstance(purchase.getSku()), false, true);
    }

    /**
     * Selecting a purchase hands its SKU to the upgrade purchase flow instead of changing pages.
     */
    @Override
    public void onSelected(Purchase item) {
        launchUpgradePurchase(item.getSku());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // {{ PAYMENT
            case 10001:
                // Only a successful result for request 10001 triggers a reload. The page must
                // still be attached, and only list and detail pages are refreshed; other codes,
                // results and page types are ignored.
                if (resultCode == RESULT_OK) {
                    if (currentFragment.isAdded()) {
                        if (currentFragment instanceof PurchaseListFragment) {
                            PurchaseListFragment listFragment = (PurchaseListFragment) currentFragment;
                            listFragment.loadCategory();
                        } else if (currentFragment instanceof PurchaseDetailFragment) {
                            PurchaseDetailFragment listFragment = (PurchaseDetailFragment) currentFragment;
                            listFragment.refresh();
                        }
                    }
                }
                break;
            default:
                break;
            // }}
        }
    }
}
