/*
 * Turns taps in the navigation ExpandableListView into BaseNavActivity.dispatchNavItem calls,
 * looking up the tapped ListItem from the list's own adapter. Group taps pass -1 as the child
 * position, so dispatchNavItem sees -1 for a group row and the real child index for a child row.
 */
package com.solrivio.geoworld.activities;

import android.view.View;
import android.widget.ExpandableListView;

import com.solrivio.geoworld.ui.ListItem;

class NavExpandableListListener
        implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupExpandListener, ExpandableListView
        .OnChildClickListener {
    final BaseNavActivity activity;

    NavExpandableListListener(BaseNavActivity baseNavActivity) {
        activity = baseNavActivity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        // The adapter entry is cast to ListItem, so an adapter returning any other type throws
        // ClassCastException here.
        final ListItem item = (ListItem) activity.navListView.getExpandableListAdapter()
                                                             .getChild(groupPosition, childPosition);
        BaseNavActivity.dispatchNavItem(activity, item, groupPosition, childPosition);
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        ListItem item = (ListItem) activity.navListView.getExpandableListAdapter()
                                                       .getGroup(groupPosition);
        BaseNavActivity.dispatchNavItem(activity, item, groupPosition, -1);
        // Returning true marks the click as handled, so ExpandableListView does not expand or
        // collapse the group on its own.
        return true;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
    }
}
