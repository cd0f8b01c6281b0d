package com.solrivio.geocoord.activities;

import android.widget.RadioGroup;

class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    final DatumEditActivity.DatumEditFragment fragment;

    RadioCheckListener(final DatumEditActivity.DatumEditFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Visibility is updated before the refresh, so the form is rebuilt from the new set of shown
     * fields.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        this.fragment.updateFieldVisibility(group);
        this.fragment.refreshForm();
    }
}
