/*
 * Sends placeholder-button clicks in CoordsMainBinding to onPlaceholderClick; setValue keeps the
 * model and returns this, or null for a null model, detaching the listener.
 */
package com.solrivio.geocoord.binding;

import android.view.View;

import com.solrivio.geocoord.viewmodel.TransformViewModel;

public class MainClickListenerC implements View.OnClickListener {
        private TransformViewModel value;

        public MainClickListenerC setValue(TransformViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onPlaceholderClick(view);
        }
    }
