/*
 * Wraps one album category for the spinner; toString returns the category name, which ArrayAdapter
 * shows as the item's label.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.model.AlbumCategory;

/**
 * Represents album category item in category spinner.
 */
class CategoryItem {
    final AlbumPropertiesFragment fragment;
    private final AlbumCategory category;

    public CategoryItem(AlbumPropertiesFragment fragment, AlbumCategory category) {
        this.fragment = fragment;
        this.category = category;
    }

    public AlbumCategory getCategory() {
        return category;
    }

    @Override
    public String toString() {
        return getCategory().getName();
    }
}
