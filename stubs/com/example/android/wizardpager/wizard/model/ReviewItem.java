/*
 * Stand-in for WizardPager's (com.example.android.wizardpager, not served) model.ReviewItem: one
 * row of the review page (title, value, key of the page to edit, sort weight).
 */
package com.example.android.wizardpager.wizard.model;

public class ReviewItem {
    private final int mWeight;
    private final String mTitle;
    private final String mDisplayValue;
    private final String mPageKey;

    public ReviewItem(String title, String displayValue, String pageKey) {
        this(title, displayValue, pageKey, 0);
    }

    public ReviewItem(String title, String displayValue, String pageKey, int weight) {
        mTitle = title;
        mDisplayValue = displayValue;
        mPageKey = pageKey;
        mWeight = weight;
    }

    public String getDisplayValue() {
        return mDisplayValue;
    }

    public String getPageKey() {
        return mPageKey;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getWeight() {
        return mWeight;
    }
}
