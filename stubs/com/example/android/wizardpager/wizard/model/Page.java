/*
 * Stand-in for WizardPager's (com.example.android.wizardpager, not served) model.Page, in the form
 * this app's copy of it has: a key apart from the title, and review items that take a Context.
 * A page keeps its values in a Bundle; its key is "parentKey:key" inside a branch.
 */
package com.example.android.wizardpager.wizard.model;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public abstract class Page {
    /** The data key of a page's single value. */
    public static final String SIMPLE_DATA_KEY = "_";

    protected ModelCallbacks mCallbacks;
    protected Bundle mData = new Bundle();
    protected String mKey;
    protected String mTitle;
    protected boolean mRequired = false;
    protected String mParentKey;

    protected Page(ModelCallbacks callbacks, String key, String title) {
        mCallbacks = callbacks;
        mKey = key;
        mTitle = title;
    }

    public Bundle getData() {
        return mData;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isRequired() {
        return mRequired;
    }

    void setParentKey(String parentKey) {
        mParentKey = parentKey;
    }

    public Page findByKey(String key) {
        return getKey().equals(key) ? this : null;
    }

    public void flattenCurrentPageSequence(ArrayList<Page> dest) {
        dest.add(this);
    }

    public abstract Fragment createFragment();

    public String getKey() {
        return (mParentKey != null) ? mParentKey + ":" + mKey : mKey;
    }

    public abstract void getReviewItems(Context context, ArrayList<ReviewItem> dest);

    public boolean isCompleted() {
        return true;
    }

    public void resetData(Bundle data) {
        mData = data;
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        mCallbacks.onPageDataChanged(this);
    }

    public Page setRequired(boolean required) {
        mRequired = required;
        return this;
    }
}
