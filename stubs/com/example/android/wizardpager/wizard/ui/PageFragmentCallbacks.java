/*
 * Stand-in for WizardPager's (com.example.android.wizardpager, not served) ui.PageFragmentCallbacks:
 * the host that hands a page fragment its page by key.
 */
package com.example.android.wizardpager.wizard.ui;

import com.example.android.wizardpager.wizard.model.Page;

public interface PageFragmentCallbacks {
    Page onGetPage(String key);
}
