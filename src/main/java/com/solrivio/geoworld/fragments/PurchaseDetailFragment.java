/*
 * Shows one purchasable SKU: its name, its price or an already-purchased label, its full
 * description, and a buy button that asks the hosting activity to start the purchase. The SKU
 * comes from the arguments set in newInstance. refresh reads both the offer and any owned purchase
 * from CommercialGate, then animates the price and button into place. refresh runs once the
 * activity exists and again from onComplete, so a finished purchase turns the price into the
 * purchased label and fades the button out. The host must implement OnCommercialSelectListener.
 */
package com.solrivio.geoworld.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrivio.common.util.Checks;
import com.solrivio.geocoord.R;
import com.solrivio.geoworld.activities.StoreActivity;
import com.solrivio.geoworld.commercial.CommercialGate;
import com.solrivio.geoworld.commercial.OwnedPurchase;
import com.solrivio.geoworld.commercial.Purchase;
import com.solrivio.geoworld.commercial.SkuCatalog;
import com.solrivio.geoworld.ui.SimpleCallback;
import com.solrivio.geoworld.util.AnalyticsTracker;
import com.solrivio.geoworld.util.GeoLog;

public class PurchaseDetailFragment extends Fragment implements View.OnClickListener, SimpleCallback {
    private static final String TAG = GeoLog.tagFor(PurchaseDetailFragment.class);

    @Bind(R.id.text_name)
    TextView mTextName;
    @Bind(R.id.text_price)
    TextView mTextPrice;
    @Bind(R.id.btn_buy)
    FloatingActionButton mBtnBuy;
    @Bind(R.id.text_desc)
    TextView mTextDesc;

    private OwnedPurchase ownedPurchase;
    private Purchase product;
    private OnCommercialSelectListener listener;

    /**
     * The SKU goes into the arguments bundle, which the framework keeps when the fragment is
     * re-created, and refresh reads it back.
     */
    public static PurchaseDetailFragment newInstance(final String skuOrCategory) {
        PurchaseDetailFragment fragment = new PurchaseDetailFragment();
        Bundle args = new Bundle();
        args.putString("sku", Checks.checkNotEmpty(skuOrCategory));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnCommercialSelectListener) {
            listener = (OnCommercialSelectListener) activity;
        } else {
            throw new ClassCastException("activity must be instanceof " + OnCommercialSelectListener.class.getSimpleName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreen("PurchaseDetails");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_purchase_details, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // refresh needs the views bound in onCreateView and the activity for string lookups; both
        // are available at this point.
        refresh();

        if (getActivity() instanceof StoreActivity) {
            getActivity().setTitle(null);
        }
    }

    @OnClick(R.id.btn_buy)
    @Override
    public void onClick(final View v) {
        // Buying is offered only while the last refresh found no owned purchase.
        if (listener != null && ownedPurchase == null) {
            listener.onSelected(product);
        }
    }

    public void refresh() {
        // A SKU that CommercialGate doesn't know leaves every view as it was inflated.
        String sku = getArguments().getString("sku");
        product = CommercialGate.getPurchase(sku);
        if (product != null) {
            // Either parenthesized suffix is removed wherever it appears; e.g. "Maps (GeoWorld)"
            // becomes "Maps " with the trailing space kept.
            String skuName = SkuCatalog.getSkuName(getActivity(), sku)
                    .replace("(GeoCoord)", "").replace("(GeoWorld)", "");
            mTextName.setText(skuName);

            // Kept in a field so onClick can refuse a second purchase.
            ownedPurchase = CommercialGate.getOwnedPurchase(sku);
            if (ownedPurchase != null) {
                // Owned case: the buy button fades out from 400 ms, and the purchased label fades
                // and scales in from 600 ms, each over 400 ms.
                mBtnBuy.animate()
                        .alpha(0)
                        .setStartDelay(400)
                        .setDuration(400)
                        .setInterpolator(new BounceInterpolator(getActivity(), null))
                        .start();

                mTextPrice.setText(R.string.purchased);
                // Starting from zero alpha and scale makes the label grow in from nothing.
                mTextPrice.setAlpha(0.f);
                mTextPrice.setScaleX(0.f);
                mTextPrice.setScaleY(0.f);
                mTextPrice.animate()
                        .alpha(1)
                        .scaleX(1).scaleY(1)
                        .setStartDelay(600)
                        .setDuration(400)
                        .setInterpolator(new DecelerateInterpolator(getActivity(), null))
                        .start();
            } else {
                // Not owned: the price appears from 400 ms and the button pops in with a bounce
                // from 600 ms, both over 400 ms.
                mTextPrice.setText(product.getPrice());
                mTextPrice.setAlpha(0.f);
                mTextPrice.setScaleX(0.f);
                mTextPrice.setScaleY(0.f);
                mTextPrice.animate()
                        .alpha(1)
                        .scaleX(1).scaleY(1)
                        .setStartDelay(400)
                        .setDuration(400)
                        .setInterpolator(new DecelerateInterpolator(getActivity(), null))
                        .start();

                mBtnBuy.setVisibility(View.VISIBLE);
                mBtnBuy.setScaleX(0.f);
                mBtnBuy.setScaleY(0.f);
                mBtnBuy.animate()
                        .scaleX(1)
                        .scaleY(1)
                        .setStartDelay(600)
                        .setDuration(400)
                        .setInterpolator(new BounceInterpolator(getActivity(), null))
                        .start();
            }

            String description = SkuCatalog.getSkuFullDescription(getActivity(), sku);
            // An empty or missing description keeps whatever text the view already shows.
            if (!TextUtils.isEmpty(description)) {
                mTextDesc.setText(description);
            }
        }
    }

    @Override
    public void onComplete() {
        refresh();
    }
}
