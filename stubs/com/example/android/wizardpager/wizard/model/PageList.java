/*
 * Stand-in for WizardPager's (com.example.android.wizardpager, not served) model.PageList: a list
 * of pages that finds a page by key and flattens the pages of the current choices.
 */
package com.example.android.wizardpager.wizard.model;

import java.util.ArrayList;

public class PageList extends ArrayList<Page> {

    public PageList(Page... pages) {
        for (Page page : pages) {
            add(page);
        }
    }

    public Page findByKey(String key) {
        for (Page childPage : this) {
            Page found = childPage.findByKey(key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public void flattenCurrentPageSequence(ArrayList<Page> dest) {
        for (Page childPage : this) {
            childPage.flattenCurrentPageSequence(dest);
        }
    }
}
