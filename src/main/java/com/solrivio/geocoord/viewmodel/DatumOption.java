/*
 * Pairs a datum menu title with its id; toString gives the title, so adapters list the title
 * alone.
 */
package com.solrivio.geocoord.viewmodel;

/**
 * One entry of the datum popup: its title and menu item id (the datum code, -1 for "More").
 */
class DatumOption {
    final String title;
    final int id;

    DatumOption(String title, int id) {
        this.title = title;
        this.id = id;
    }

    @Override
    public String toString() {
        return title;
    }
}
