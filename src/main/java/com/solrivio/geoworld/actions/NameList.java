/*
 * Lists the keys of an insertion-ordered map of names to integers, in that order, as a selectable
 * single-choice list; the key list is a copy taken at construction, so later map changes don't
 * reach it.
 */
package com.solrivio.geoworld.actions;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class NameList extends ListBase<String> {
    private final LinkedHashMap<String, Integer> map;

    public NameList(LinkedHashMap<String, Integer> map) {
        super(new ArrayList<>(map.keySet()), true);
        this.map = map;
    }
}
