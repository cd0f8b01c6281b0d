/*
 * Text watcher tied to one parameter field of ProjectionEditActivity. After each edit it passes
 * that EditText and its new content to onParamTextChanged, so a single activity method can serve
 * several fields and tell them apart by the field. The other two callbacks do nothing.
 */
package com.solrivio.geocoord.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class ProjectionTextWatcher implements TextWatcher
{

    final ProjectionEditActivity activity;
    private final EditText editText;

    public ProjectionTextWatcher(ProjectionEditActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.onParamTextChanged(editText, s);
    }

}
