/*
 * Pairs a projection menu entry with its id and proj4 string; toString returns only the title,
 * which is what adapters display.
 */
package com.solrivio.geocoord.viewmodel;

/**
 * One entry of the projection popup: its title, menu item id and projection string.
 */
class ProjectionOption {
    final String title;
    final int id;
    final String proj4;

    ProjectionOption(String title, int id, String proj4) {
        this.title = title;
        this.id = id;
        this.proj4 = proj4;
    }

    @Override
    public String toString() {
        return title;
    }
}
