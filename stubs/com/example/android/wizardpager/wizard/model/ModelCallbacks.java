/*
 * Stand-in for WizardPager's (Roman Nurik's wizard sample, com.example.android.wizardpager, not
 * served) model.ModelCallbacks: told when a page's data or the page tree changes.
 */
package com.example.android.wizardpager.wizard.model;

public interface ModelCallbacks {
    void onPageDataChanged(Page page);

    void onPageTreeChanged();
}
