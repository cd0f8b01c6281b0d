/*
 * Wraps another BaseAdapter and forwards every list call to it: counts, items, ids, views, view
 * types, enabled state, observer registration and change notifications. Observers are registered
 * on the delegate rather than on this adapter. Because of that, changes the delegate announces
 * reach the list directly, and notifications sent through this wrapper reach the same observers.
 * For the pinned-section list, no position ever counts as pinned, so the wrapped rows never turn
 * into pinned headers.
 */
package com.solrivio.geocoord.fragments;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrivio.emulator.GeoUtils;

/**
 * Adapter that forwards list calls to the wrapped adapter; isItemViewTypePinned() answers false for every position.
 */
class DelegatingAdapter extends BaseAdapter implements dev.dworks.libs.astickyheader.ui.PinnedSectionListView.PinnedSectionListAdapter
{
  private final BaseAdapter delegate;
  final BaseListFragment fragment;
  DelegatingAdapter(BaseListFragment fragment, BaseAdapter adapter) {
      super();
      this.fragment = fragment;
      // The adapter is fixed once through GeoUtils.checkNotNull, and every forwarded call below
      // uses this same delegate.
      this.delegate = GeoUtils.checkNotNull(adapter);
  }
  @Override public boolean isItemViewTypePinned(final int position) { return false; }

  @Override public boolean hasStableIds() {
    return delegate.hasStableIds();
  }

  /**
   * Registering on the delegate instead of calling super leaves this adapter's own observer set
   * empty, which is why notifications must be forwarded as well.
   */
  @Override public void registerDataSetObserver(DataSetObserver observer) {
    delegate.registerDataSetObserver(observer);
  }

  @Override public void unregisterDataSetObserver(DataSetObserver observer) {
    delegate.unregisterDataSetObserver(observer);
  }

  /**
   * Forwarded because this BaseAdapter's inherited observer set never receives observers, so
   * calling super would notify nobody.
   */
  @Override public void notifyDataSetChanged() {
    delegate.notifyDataSetChanged();
  }

  @Override public void notifyDataSetInvalidated() {
    delegate.notifyDataSetInvalidated();
  }

  @Override public boolean areAllItemsEnabled() {
    return delegate.areAllItemsEnabled();
  }

  @Override public boolean isEnabled(int position) {
    return delegate.isEnabled(position);
  }

  @Override public View getDropDownView(int position, View convertView, ViewGroup parent) {
    return delegate.getDropDownView(position, convertView, parent);
  }

  @Override public int getItemViewType(int position) {
    return delegate.getItemViewType(position);
  }

  @Override public int getViewTypeCount() {
    return delegate.getViewTypeCount();
  }

  @Override public boolean isEmpty() {
    return delegate.isEmpty();
  }

  @Override public int getCount() {
    return delegate.getCount();
  }

  @Override public Object getItem(int position) { return delegate.getItem(position);  }

  @Override public long getItemId(int position) {
    return delegate.getItemId(position);
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    return delegate.getView(position, convertView, parent);
  }
}
