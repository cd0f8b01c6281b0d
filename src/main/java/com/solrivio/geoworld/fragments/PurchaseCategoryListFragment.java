/*
 * Shows every product in the SKU catalog as a divided vertical list and passes a tapped product to
 * the hosting activity. The activity must implement PurchaseCallback, which is checked when the
 * fragment attaches. The view is built and bound in onCreateView. On each resume the toolbar title
 * is set through the activity, which is cast to BaseActivity.
 */
package com.solrivio.geoworld.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.activities.BaseActivity;
import com.solrivio.geoworld.adapters.OnCommercialClickListener;
import com.solrivio.geoworld.adapters.PurchaseCategoryListAdapter;
import com.solrivio.geoworld.commercial.Product;
import com.solrivio.geoworld.commercial.SkuCatalog;
import com.solrivio.geoworld.ui.widget.DividerItemDecoration;
import com.solrivio.geoworld.util.AnalyticsTracker;

public class PurchaseCategoryListFragment extends Fragment implements OnCommercialClickListener {

    @Bind(android.R.id.list)
    RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;

    private PurchaseCallback listener;

    private PurchaseCategoryListAdapter categoryListAdapter;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Attaching to any other activity fails at once with a ClassCastException, so listener is
        // set whenever the fragment is attached.
        if (activity instanceof PurchaseCallback) {
            listener = (PurchaseCallback) activity;
        } else {
            throw new ClassCastException("activity must be instanceof " + PurchaseCallback.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is tracked once per fragment creation, not on each resume.
        AnalyticsTracker.trackScreen("PurchaseCategories");
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // With a null root, the layout root's own layout params are not applied; the container
        // argument is unused.
        View view = View.inflate(getActivity(), R.layout.fragment_purchase_categories, null);
        ButterKnife.bind(this, view);

        // The adapter gets the catalog map's values, so list order follows that map's iteration
        // order.
        categoryListAdapter = new PurchaseCategoryListAdapter(SkuCatalog.PRODUCTS.values());
        categoryListAdapter.setListener(this);
        mRecyclerView.setAdapter(categoryListAdapter);

        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // Fixed size tells RecyclerView that adapter changes don't alter its own size.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is fetched again on each resume; a null return leaves the title untouched.
        Toolbar toolbar = ((BaseActivity) getActivity()).setupToolbar();
        if (toolbar != null) {
            toolbar.setTitle(R.string.activity_my_purchases);
        }
    }

    @Override
    public void onItemClick(final View view, final Product purchase, final int adapterPosition) {
        // Guards against clicks that arrive before onAttach has set listener.
        if (listener != null) {
            listener.onPurchased(purchase);
        }
    }
}
