/*
 * Base for catalog screens that page their lists under tabs. It gives CatalogActivity the tabbed
 * layout, binds the tab strip and pager once that layout is set, and then hands both to the
 * subclass's setupTabs.
 */
package com.solrivio.geocoord.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrivio.geocoord.R;

/**
 * Catalog activity that shows its lists in tabs.
 */
abstract public class TabCatalogActivity extends CatalogActivity {

    private final static String TAG = TabCatalogActivity.class.getSimpleName();

    /**
     * These fields are package-private, not private, because the generated view binder in this
     * package assigns them directly.
     */
    @Bind(android.R.id.tabs) TabLayout mTabLayout;
    @Bind(R.id.pager) ViewPager mViewPager;

    /**
     * Binding needs the content view that super.onCreate sets. It must also precede setupTabs,
     * which uses the bound pager and tab layout.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
        setupTabs(mTabLayout, mViewPager);
    }

    /**
     * Adds nothing of its own, so only the superclass's state is saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getContentLayoutId() {
        // This layout must hold views with the ids tabs and pager, or the binding in onCreate
        // throws.
        return R.layout.activity_tabs_catalog;
    }

    /**
     * Subclasses fill the pager and attach the tab layout to it. Both arguments are already bound
     * when this is called.
     */
    protected abstract void setupTabs(TabLayout tabLayout, ViewPager viewPager);
}
