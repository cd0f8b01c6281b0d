package com.solrivio.geocoord.activities;

import android.widget.RadioGroup;

class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    final DatumEditActivity.DatumEditFragment fragment;

    RadioCheckListener(final DatumEditActivity.DatumEditFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows the fields of the checked datum type and marks the form as changed.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        this.fragment.updateFieldVisibility(group);
        this.fragment.markChanged();
    }
}
