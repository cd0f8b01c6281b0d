/*
 * Ways the note list can be ordered: by title, category or update time.
 */
package com.solrivio.geoworld.fragments;

enum NoteSortOrder {
    BY_TITLE, BY_CATEGORY,
    BY_UPDATED_TIME
}
