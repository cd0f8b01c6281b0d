/*
 * Shows details of one locked, purchasable item identified by the sku extra, in a floating window
 * on tablets and full screen elsewhere. The result defaults to cancelled and is replaced only by
 * the result of request 10001, which is passed back to the caller unchanged. Selecting a purchase
 * in the fragment starts the upgrade purchase for its sku.
 */
package com.solrivio.geoworld.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.WindowManager;

import com.solrivio.emulator.GeoUtils;
import com.solrivio.geocoord.R;
import com.solrivio.geoworld.commercial.Purchase;
import com.solrivio.geoworld.fragments.OnCommercialSelectListener;
import com.solrivio.geoworld.fragments.PurchaseDetailFragment;
import com.solrivio.geoworld.util.DisplayUtils;

public class PurchaseDetailActivity extends BaseActivity implements OnCommercialSelectListener {

    private PurchaseDetailFragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean useFloatingWindow = DisplayUtils.isTabletDevice(this);
        if (useFloatingWindow) {
            DisplayUtils.applyFloatingWindowSize(getWindow(), getResources());
        }

        super.onCreate(savedInstanceState);
        // Starting as cancelled means that leaving without a completed purchase flow reports
        // RESULT_CANCELED to the caller.
        setResult(Activity.RESULT_CANCELED);

        Toolbar toolbar = setupToolbar();
        // Tablets get a close icon for the floating window, other devices a back arrow; both run
        // the same close listener.
        toolbar.setNavigationIcon(
                useFloatingWindow
                        ? R.drawable.ic_close_white_24dp
                        : R.drawable.ic_arrow_back_white_18dp);
        toolbar.setNavigationOnClickListener(new PurchaseDetailCloseListener(this));
        toolbar.setTitle(R.string.locked_feat);

        Intent passedIntent = getIntent();
        String sku = passedIntent.getStringExtra("sku");

        // A null or empty sku stops creation with an exception, since the fragment is built from
        // it.
        if (TextUtils.isEmpty(sku)) {
            throw new IllegalArgumentException("Extra sku not supplied to "
                    + PurchaseDetailActivity.class.getSimpleName());
        }

        String fragTag = "frag";
        // The fragment is created only on first launch; after recreation the fragment manager has
        // restored it, so it is found again by the same tag.
        if (savedInstanceState == null) {
            detailFragment = PurchaseDetailFragment.newInstance(sku);
            detailFragment.setArguments(bundleFromIntent(getIntent()));

            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(
                            R.anim.slide_in_right, R.anim.slide_out_left,
                            R.anim.slide_in_left, R.anim.slide_out_right
                    )
                    .add(R.id.main_content, detailFragment, fragTag)
                    .commit();
        } else {
            detailFragment = (PurchaseDetailFragment) getSupportFragmentManager().findFragmentByTag(fragTag);
        }

        // Without a network the offline dialog is shown and the services check is skipped; the
        // keyboard is hidden only when that check passes.
        if (!GeoUtils.isNetworkAvailable(this)) {
            showOfflineDialog();
        } else if (checkPlayServices()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_purchase_details;
    }

    @Override
    protected int getBaseLayoutId() {
        return -1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forward the result of the purchase flow to the caller
        if (requestCode == 10001) {
            // Forwards both the result code and the data intent, replacing the default cancelled
            // result.
            setResult(resultCode, data);
        }
    }

    @Override
    public void onSelected(Purchase purchase) {
        // A null purchase is ignored.
        if (purchase != null) {
            launchUpgradePurchase(purchase.getSku());
        }
    }
}
