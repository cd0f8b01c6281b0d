/*
 * Backs an expandable two-level list from GroupItem objects, each holding child items shown as
 * rows. Group and child rows reuse a recycled convertView when one is given and otherwise inflate
 * the configured layout. They then fill an optional icon and label found by fixed view ids. Ids
 * come from the items' hashCode and are declared stable. The find methods turn item ids back into
 * list positions.
 */
package com.solrivio.geoworld.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.ui.GroupItem;
import com.solrivio.geoworld.ui.ListItem;
import com.solrivio.geoworld.ui.SettingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation drawer menu inflater for menu items
 */
public class NavMenuAdapter extends BaseExpandableListAdapter {

    private Context context;

    private int groupLayout;
    private int childLayout;

    /**
     * A private copy of the list passed in, so later additions to or removals from the caller's
     * list do not reach the adapter; the items themselves are shared.
     */
    private List<GroupItem> groups;

    public NavMenuAdapter(Context context, int group, int resource, List<GroupItem> categories) {
        this.groupLayout = group;
        this.childLayout = resource;
        this.groups = new ArrayList<>(categories);
        this.context = context;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child and group ids are the items' hashCode values, so items with equal hash codes share
        // an id; hasStableIds returning true relies on those hash codes not changing while shown.
        return groups.get(groupPosition).getChildren().get(childPosition).hashCode();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View row = convertView;
        // A null convertView means no row is available for reuse; otherwise the old row is
        // refilled in place.
        if (null == row) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = mInflater.inflate(childLayout, parent, false);
        }
        TextView innerText = (TextView) row.findViewById(R.id.navmenuitem_label);
        ImageView innerIcon = (ImageView) row.findViewById(R.id.navmenuitem_icon);
        final ListItem item = groups.get(groupPosition).getChildren().get(childPosition);
        // Icons are set only for resource ids above zero, so an item without an icon leaves
        // whatever image the row already shows.
        if (null != innerIcon && item.getIconRes() > 0) {
            innerIcon.setImageResource(item.getIconRes());
        }
        if (null != innerText) {
            innerText.setText(item.getTitle());
        }
        return row;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groups.get(groupPosition).hashCode();
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View row = convertView;
        if (null == row) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = mInflater.inflate(groupLayout, parent, false);
        }
        ImageView groupIcon = (ImageView) row.findViewById(R.id.group_icon);
        TextView groupLabel = (TextView) row.findViewById(R.id.group_label);
        ImageView expandIndicator = (ImageView) row.findViewById(R.id.expand_indicator);
        ImageView collapseIndicator = (ImageView) row.findViewById(R.id.collapse_indicator);
        final GroupItem item = groups.get(groupPosition);
        if (null != groupIcon && item.getIconRes() > 0) {
            groupIcon.setImageResource(item.getIconRes());
        }
        if (null != groupLabel) {
            groupLabel.setText(item.getTitle());
        }
        // Unlike the icon and label, both indicator views are used without a null check, so the
        // group layout must contain them.
        if (isExpanded) {
            expandIndicator.setVisibility(View.GONE);
            collapseIndicator.setVisibility(View.VISIBLE);
        } else {
            expandIndicator.setVisibility(View.VISIBLE);
            collapseIndicator.setVisibility(View.GONE);
        }
        // Overrides the choice above: a group with no children shows neither indicator.
        if (getChildrenCount(groupPosition) == 0) {
            expandIndicator.setVisibility(View.GONE);
            collapseIndicator.setVisibility(View.GONE);
        }

        return row;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Linear scan by GroupItem.getId that returns the list index of the first match, or -1.
     */
    public int findGroupPosition(int groupId) {
        int pos = 0;
        for (GroupItem child : this.groups) {
            if (child.getId() == groupId) {
                return pos;
            }
            ++pos;
        }
        return -1;
    }

    /**
     * Returns -1 both when the group id is unknown and when that group has no child with childId.
     */
    public int findChildPosition(int groupId, int childId) {
        int groupPos = findGroupPosition(groupId);
        if (groupPos != -1) {
            int pos = 0;
            for (SettingItem child : this.groups.get(groupPos).getChildren()) {
                if (child.getId() == childId) {
                    return pos;
                }
                ++pos;
            }
        }
        return -1;
    }


}
