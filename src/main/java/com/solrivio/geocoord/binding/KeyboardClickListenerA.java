/*
 * Forwards save-button clicks in CoordsKeyboardBinding to onSaveClick; setValue returns this, or
 * null for a null model, leaving the button without a listener.
 */
package com.solrivio.geocoord.binding;

import android.view.View;

import com.solrivio.geocoord.viewmodel.TransformViewModel;

public class KeyboardClickListenerA implements View.OnClickListener {
        private TransformViewModel value;

        public KeyboardClickListenerA setValue(TransformViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onSaveClick(view);
        }
    }
