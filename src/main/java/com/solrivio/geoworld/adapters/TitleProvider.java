package com.solrivio.geoworld.adapters;

/**
 * Provider for header title by item position in enclosed list
 */
public interface TitleProvider {
    /**
     * updateHeaders calls this once for each wrapped index from 0 to count - 1.
     */
    String getTitle(int viewPosition);
}
