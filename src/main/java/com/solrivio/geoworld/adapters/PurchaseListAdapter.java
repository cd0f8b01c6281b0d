/*
 * Lists Purchase objects as cards in a RecyclerView, slides rows in from the left the first time
 * each position is shown, and passes taps to an OnCommercialOfferClickListener. Row text comes
 * from SkuCatalog using each purchase's SKU, and the lock icon comes from
 * CommercialGate.isUnlocked. The adapter owns its ArrayList of purchases; setItems replaces that
 * list and redraws every row.
 */
package com.solrivio.geoworld.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.commercial.CommercialGate;
import com.solrivio.geoworld.commercial.Purchase;
import com.solrivio.geoworld.commercial.SkuCatalog;

import java.util.ArrayList;
import java.util.List;

public class PurchaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<Purchase> items = new ArrayList<>();
    private final Context context;
    OnCommercialOfferClickListener listener;
    /**
     * This is the highest position animated so far; -1 means none yet, so position 0 animates on
     * its first bind.
     */
    private int lastAnimatedPosition = -1;

    public PurchaseListAdapter(Context context, List<Purchase> items) {
        this.context = context;
        setItems(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_purchase3,
                                                                     parent,
                                                                     false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        Purchase item = items.get(position);
        h.bind(item);
        // This is called on every bind, after the row is filled, and animateItem decides whether
        // the card container actually slides.
        animateItem(h.mContainer, position);
    }

    private void animateItem(View v, int position) {
        // Only positions beyond the highest one seen slide in: binding 0, 1 and 2 animates each,
        // and scrolling back to 1 does not. setItems does not reset this value, so after new items
        // only positions past the old maximum animate.
        if (position > lastAnimatedPosition) {
            final Animation animation = AnimationUtils.loadAnimation(context,
                                                                     android.R.anim.slide_in_left);

            // decelerate_quint starts the slide fast and eases it out.
            animation.setInterpolator(context, android.R.interpolator.decelerate_quint);
            v.startAnimation(animation);
            lastAnimatedPosition = position;
        }
    }

    public void setItems(List<Purchase> items) {
        this.items.clear();
        // A null list leaves the adapter empty.
        if (items != null) this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Purchase getItem(int position) {
        // Out-of-range positions return null, including -1 from RecyclerView.NO_POSITION.
        return position >= 0 && items.size() > position ? items.get(position) : null;
    }

    public void setListener(OnCommercialOfferClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.card_container) ViewGroup mContainer;
        @Bind(R.id.text_title) TextView mTxtTitle;
        @Bind(R.id.text_desc) TextView mTxtDesc;
        @Bind(R.id.icon_lock) ImageView mIconLock;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @Bind fields through
            // PurchaseListAdapter$ViewHolder$$ViewBinder and throws if a required view is missing.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(Purchase item) {
            Context c = mTxtTitle.getContext();
            final String skuName = SkuCatalog.getSkuName(c, item.getSku());
            mTxtTitle.setText(skuName);
            final String desc = SkuCatalog.getSkuDescription(c, item.getSku());
            // The description is replaced only when it is non-empty, so an empty one leaves the
            // previous text in place.
            if (!TextUtils.isEmpty(desc)) mTxtDesc.setText(desc);
            if (mIconLock != null) {
                boolean entitled = CommercialGate.isUnlocked(item.getSku());
                // Unlocked SKUs show a check mark and locked ones show the secure icon.
                mIconLock.setImageResource(entitled
                                           ? R.drawable.ic_check_white_24dp
                                           : R.drawable.ic_action_secure);
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // While the row's position is pending, index is -1 and the listener receives a
                // null offer.
                final int index = getAdapterPosition();
                Purchase offer = PurchaseListAdapter.this.getItem(index);
                listener.onItemClick(v, offer, index);
            }
        }

    }
}
