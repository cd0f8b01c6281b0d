/*
 * Four orderings: by title, category, group or last update time.
 */
package com.solrivio.geoworld.fragments;

enum SortOrder {
    BY_TITLE, BY_CATEGORY, BY_GROUP, BY_UPDATED_TIME
}
