/*
 * Forwards keyboard requests from a CustomKeyboardEditText to the owner's KeyboardPanelController,
 * passing the edit text and notifyCompletion unchanged; it keeps no state beyond the owner
 * reference.
 */
package com.solrivio.geocoord.viewmodel;

import android.support.annotation.NonNull;

import com.solrivio.geocoord.ui.widget.CustomKeyboardEditText;
import com.solrivio.geocoord.ui.widget.OnShowKeyboardRequestedListener;

class KeyboardInputListener implements OnShowKeyboardRequestedListener {
    final CoordinateEditViewModel owner;

    KeyboardInputListener(@NonNull CoordinateEditViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onShowKeyboardRequested(CustomKeyboardEditText editText, boolean notifyCompletion) {
        owner.keyboard.onEditTextFocusChanged(editText, notifyCompletion);
    }
}
