/*
 * Connects the AlbumsFragment's view fields to the views of an inflated layout. The bind method
 * finds six views by id and assigns them to the fragment, and unbind clears the same six fields.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solrivio.geocoord.R;

public class AlbumsFragment$$ViewBinder<T extends AlbumsFragment> implements ViewBinder<T> {
    /**
     * Each view is found by id in source and then cast to the type of its field. The quoted text
     * names the field in the error that ButterKnife raises when the view is missing or has the
     * wrong type.
     */
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.content, "field 'mCoordinatorLayout'");
        target.mCoordinatorLayout = finder.castView(view, R.id.content, "field 'mCoordinatorLayout'");
        view = finder.findRequiredView(source, R.id.appbar, "field 'mAppBarLayout'");
        target.mAppBarLayout = finder.castView(view, R.id.appbar, "field 'mAppBarLayout'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.placeholder_switcher, "field 'mPlaceholderSwitcher'");
        target.mPlaceholderSwitcher = finder.castView(view, R.id.placeholder_switcher, "field 'mPlaceholderSwitcher'");
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
    }

    /**
     * Setting every bound field back to null stops the fragment from keeping the old view
     * hierarchy alive once those views are gone.
     */
    @Override
    public void unbind(T target) {
        target.mCoordinatorLayout = null;
        target.mAppBarLayout = null;
        target.mToolbar = null;
        target.mPlaceholderSwitcher = null;
        target.mRecyclerView = null;
        target.mProgressBar = null;
    }
}
