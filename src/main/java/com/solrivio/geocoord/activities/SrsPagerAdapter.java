/*
 * Holds tab fragments, built ahead of time, with their titles, in insertion order. addPage
 * registers each fragment instance once and merges the given arguments into it, and getItem and
 * getPageTitle index both lists by the same position.
 */
package com.solrivio.geocoord.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SrsPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public SrsPagerAdapter(FragmentManager fm) {

        super(fm);
    }

    public void addPage(Fragment tab, Bundle newArgs,  String title, String filterSelection) {
        // Adding a fragment instance that is already present is ignored, so its title and
        // arguments stay as they were.
        if (!fragments.contains(tab)) {
            fragments.add(tab);
            titles.add(title);

            // A null newArgs becomes an empty bundle, so filterSelection can still be stored.
            if (newArgs == null) newArgs = new Bundle();
            if (filterSelection != null) {
                newArgs.putString("filterSelection", filterSelection);
            }

            if (tab.getArguments() == null) {
                tab.setArguments(new Bundle());
            }

            // Existing arguments are kept and newArgs keys are written over them; a repeated
            // filterSelection key, for example, replaces the earlier value.
            tab.getArguments().putAll(newArgs);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int index) {
        return titles.get(index);
    }
}
