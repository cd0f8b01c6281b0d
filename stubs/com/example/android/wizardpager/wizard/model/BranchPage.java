/*
 * Stand-in for WizardPager's (com.example.android.wizardpager, not served) model.BranchPage, in the
 * form this app's copy has: a branch is added with a key (the parent key of its pages) and a label
 * (the choice shown and stored as the value). The pages of the chosen branch follow this page.
 */
package com.example.android.wizardpager.wizard.model;

import java.util.ArrayList;
import java.util.List;

public class BranchPage extends SingleFixedChoicePage {
    private final List<Branch> mBranches = new ArrayList<Branch>();

    public BranchPage(ModelCallbacks callbacks, String key, String title) {
        super(callbacks, key, title);
    }

    @Override
    public Page findByKey(String key) {
        if (getKey().equals(key)) {
            return this;
        }
        for (Branch branch : mBranches) {
            Page found = branch.childPageList.findByKey(key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public void flattenCurrentPageSequence(ArrayList<Page> dest) {
        super.flattenCurrentPageSequence(dest);
        for (Branch branch : mBranches) {
            if (branch.label.equals(mData.getString(SIMPLE_DATA_KEY))) {
                branch.childPageList.flattenCurrentPageSequence(dest);
                break;
            }
        }
    }

    public BranchPage addBranch(String choice, String label, Page... childPages) {
        PageList childPageList = new PageList(childPages);
        for (Page page : childPageList) {
            page.setParentKey(choice);
        }
        mBranches.add(new Branch(label, childPageList));
        mChoices.add(label);
        return this;
    }

    @Override
    public void notifyDataChanged() {
        mCallbacks.onPageTreeChanged();
        super.notifyDataChanged();
    }

    @Override
    public BranchPage setValue(String value) {
        mData.putString(SIMPLE_DATA_KEY, value);
        return this;
    }

    private static class Branch {
        final String label;
        final PageList childPageList;

        Branch(String label, PageList childPageList) {
            this.label = label;
            this.childPageList = childPageList;
        }
    }
}
