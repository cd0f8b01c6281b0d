/*
 * Holds the drawer's settings as plain mutable fields with setters and a few getters. Nothing is
 * checked or derived, so each value is whatever the last setter call gave.
 */
package com.solrivio.geoworld.ui;

import com.solrivio.geoworld.adapters.NavMenuAdapter;

import java.util.List;

/**
 * What the navigation drawer is made of: its menu, layout ids, items, shadow, texts and adapter.
 */
public class LayoutConfig {

    private int menuResId;
    private int spanCount;
    private int spacing;
    /**
     * Kept by reference, so later changes to the caller's list show here.
     */
    private List<GroupItem> items;
    /**
     * Read back by getFooterCount; 0 until set.
     */
    private int footerCount;
    private int minWidth;
    private int maxWidth;
    /**
     * Returned as set; null until setAdapter is called.
     */
    private NavMenuAdapter adapter;

    public int getMenuResId() {
        return menuResId;
    }

    public void setMenuResId(int menuResId) {
        this.menuResId = menuResId;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setItems(List<GroupItem> items) {
        this.items = items;
    }

    public int getFooterCount() {
        return footerCount;
    }

    public void setFooterCount(int footerCount) {
        this.footerCount = footerCount;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public NavMenuAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(NavMenuAdapter adapter) {
        this.adapter = adapter;
    }
}
