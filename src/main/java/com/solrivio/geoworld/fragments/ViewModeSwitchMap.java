/*
 * Lookup tables that map SortOrder and ViewMode constants, by ordinal, to fixed case numbers (1 to
 * 4 and 1 to 3) so switch statements can branch on a stable int. Any ordinal not assigned keeps
 * the default 0.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.ui.ViewMode;

class ViewModeSwitchMap {
    static final int[] $SwitchMap$com$solrivio$geoworld$fragments$SortOrder = new int[SortOrder.values().length];
    static final int[] $SwitchMap$com$solrivio$geoworld$ui$ViewMode;

    static {
        // Each assignment has its own try, so a constant missing at run time raises
        // NoSuchFieldError for that slot only and the other slots are still filled; for example,
        // if BY_CATEGORY were absent, its slot would be skipped while BY_TITLE, BY_GROUP and
        // BY_UPDATED_TIME still get 1, 3 and 4.
        try {
            $SwitchMap$com$solrivio$geoworld$fragments$SortOrder[SortOrder.BY_TITLE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solrivio$geoworld$fragments$SortOrder[SortOrder.BY_CATEGORY.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solrivio$geoworld$fragments$SortOrder[SortOrder.BY_GROUP.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solrivio$geoworld$fragments$SortOrder[SortOrder.BY_UPDATED_TIME.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        // Sized from ViewMode.values() at class load, after all SortOrder slots are set.
        $SwitchMap$com$solrivio$geoworld$ui$ViewMode = new int[ViewMode.values().length];
        try {
            $SwitchMap$com$solrivio$geoworld$ui$ViewMode[ViewMode.LIST.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solrivio$geoworld$ui$ViewMode[ViewMode.GRID.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$solrivio$geoworld$ui$ViewMode[ViewMode.STAGGERED_GRID.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
