/*
 * Carries a list of integer ids as an action; the list is stored and returned as given, without
 * copying.
 */
package com.solrivio.geoworld.actions;

import java.util.List;

public class IdListAction extends Action {
    private List<Integer> ids;

    public IdListAction(List<Integer> ids) {
        this.ids = ids;
    }

    public List<Integer> getIds() {
        return ids;
    }
}
