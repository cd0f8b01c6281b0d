/*
 * Album list sort orders; BY_CATEGORY also appends default-query albums in LoadAlbumsTask.
 */
package com.solrivio.geoworld.fragments;

enum AlbumSortOrder {
    BY_TITLE,
    BY_CATEGORY,
    BY_UPDATED_TIME
}
