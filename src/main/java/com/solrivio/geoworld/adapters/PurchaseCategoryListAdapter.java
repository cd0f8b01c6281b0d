/*
 * Shows a list of Product categories in a RecyclerView and reports taps to an
 * OnCommercialClickListener. The adapter keeps its own ArrayList of the products, and setItems
 * replaces that list wholesale and redraws every row. Each row is inflated from
 * list_item_purchase_category; its ViewHolder fills the row from a Product and, on click, looks
 * the Product up again by its current adapter position.
 */
package com.solrivio.geoworld.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.commercial.Product;

import java.util.ArrayList;
import java.util.Collection;

public class PurchaseCategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This list is owned by the adapter: elements from callers' collections are copied in, so
     * later adds or removals on those collections do not reach it.
     */
    private final ArrayList<Product> items = new ArrayList<>(5);
    /**
     * This field is package-visible and may be null; clicks are ignored until setListener supplies
     * a listener.
     */
    OnCommercialClickListener listener;

    public PurchaseCategoryListAdapter(Collection<? extends Product> items) {
        setItems(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.list_item_purchase_category, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        h.bind(items.get(position));
    }

    public void setItems(Collection<? extends Product> items) {
        this.items.clear();
        // A null collection leaves the list empty instead of failing.
        if (items != null) this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Product getItem(int position) {
        // Out-of-range positions give null, for example position 3 with three items, or -1 for
        // RecyclerView.NO_POSITION.
        return position >= 0 && items.size() > position ? items.get(position) : null;
    }

    public void setListener(OnCommercialClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(android.R.id.icon) ImageView mIcon;
        @Bind(R.id.text_title) TextView mTxtTitle;
        @Bind(R.id.text_desc) TextView mTxtDesc;
        private Product category;

        public ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up by id here; ButterKnife.bind is not called, so the @Bind
            // annotations do not fill these fields in this constructor.
            mIcon = (ImageView) itemView.findViewById(android.R.id.icon);
            mTxtTitle = (TextView) itemView.findViewById(R.id.text_title);
            mTxtDesc = (TextView) itemView.findViewById(R.id.text_desc);
            itemView.setOnClickListener(this);
        }

        public void bind(Product category) {
            this.category = category;
            mTxtTitle.setText(category.nameRes);
            // The icon and description are set only when present, so with iconRes 0 or an empty
            // description those views keep whatever they already showed.
            if (category.iconRes > 0)
                mIcon.setImageResource(category.iconRes);
            if (!TextUtils.isEmpty(category.description))
                mTxtDesc.setText(category.description);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can return NO_POSITION (-1) while an update is pending;
                // getItem then returns null, and the listener receives null with index -1.
                final int index = getAdapterPosition();
                Product category = PurchaseCategoryListAdapter.this.getItem(index);
                listener.onItemClick(v, category, index);
            }
        }

    }
}
