/*
 * Lists the purchases in one SKU category and passes a tapped purchase to the host's onRemoved.
 * The category key comes from the arguments. loadCategory runs once the activity exists: it looks
 * the category up in SkuCatalog.PRODUCTS, titles the toolbar, and builds the adapter from the SKUs
 * that CommercialGate can resolve. Hosts must implement OnCommercialRemoveListener, and the
 * activity is cast to BaseActivity for its toolbar.
 */
package com.solrivio.geoworld.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrivio.common.util.Checks;
import com.solrivio.geocoord.R;
import com.solrivio.geoworld.activities.BaseActivity;
import com.solrivio.geoworld.adapters.OnCommercialOfferClickListener;
import com.solrivio.geoworld.adapters.PurchaseListAdapter;
import com.solrivio.geoworld.commercial.CommercialGate;
import com.solrivio.geoworld.commercial.Product;
import com.solrivio.geoworld.commercial.Purchase;
import com.solrivio.geoworld.commercial.SkuCatalog;
import com.solrivio.geoworld.util.AnalyticsTracker;
import com.solrivio.geoworld.util.GeoLog;

import java.util.ArrayList;
import java.util.List;

public class PurchaseListFragment extends Fragment implements OnCommercialOfferClickListener {
    private static final String TAG = GeoLog.tagFor(PurchaseListFragment.class);

    @Bind(android.R.id.list)
    RecyclerView mRecyclerView;

    private PurchaseListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private OnCommercialRemoveListener listener;

    /**
     * The key is kept in the arguments so loadCategory can read it after the fragment is
     * re-created.
     */
    public static PurchaseListFragment newInstance(final String skuCategory) {
        PurchaseListFragment fragment = new PurchaseListFragment();
        Bundle args = new Bundle();
        args.putString("skuCategory", Checks.checkNotEmpty(skuCategory));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnCommercialRemoveListener) {
            listener = (OnCommercialRemoveListener) activity;
        } else {
            throw new ClassCastException("activity must be instanceof " + OnCommercialRemoveListener.class.getSimpleName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreen("PurchaseList");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // Inflated with a null root; the container isn't used.
        View view = View.inflate(getActivity(), R.layout.fragment_purchases, null);
        ButterKnife.bind(this, view);

        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading waits until here because the toolbar and string lookups need the activity.
        loadCategory();
    }

    /**
     * Keeps the category's SKU order and skips, with a log line, any id CommercialGate returns
     * null for. E.g. three ids with one unknown give a two-item list; an empty category gives an
     * empty adapter.
     */
    private PurchaseListAdapter createAdapter(Product newCategory) {
        final List<Purchase> purchases = new ArrayList<>();
        for (String skuId : newCategory.skuIds) {
            Purchase purchase = CommercialGate.getPurchase(skuId);
            if (purchase == null) {
                Log.e(TAG, "SKU " + skuId + " is missing. Probably deactivated in Play Store or running in emulator?");
            } else {
                purchases.add(purchase);
            }
        }
        return new PurchaseListAdapter(getActivity(), purchases);
    }

    /**
     * A tap is reported to the host as onRemoved with the tapped purchase; the position is unused.
     */
    @Override
    public void onItemClick(final View view, final Purchase purchase, final int position) {
        if (listener != null) {
            listener.onRemoved(purchase);
        }
    }

    public void loadCategory() {
        String categoryKeyName = getArguments().getString("skuCategory");

        Product newCategory = SkuCatalog.PRODUCTS.get(categoryKeyName);
        // An unknown key fails at once, with no message, instead of showing an empty list.
        if (newCategory == null) throw new IllegalStateException();

        // Show newCategory title in toolbar
        Toolbar toolbar = ((BaseActivity) getActivity()).setupToolbar();
        if (toolbar != null) {
            // The title is the category name and the features label joined by one space.
            toolbar.setTitle(getString(newCategory.nameRes) + " " + getString(R.string.functionality_features));
        }

        // Each call builds a new adapter, so calling loadCategory again replaces the whole list.
        adapter = createAdapter(newCategory);
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);
    }

}
