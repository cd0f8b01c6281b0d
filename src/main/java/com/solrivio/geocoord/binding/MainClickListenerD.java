/*
 * Sends help-button clicks in CoordsMainBinding to onHelpClick; setValue keeps the model and
 * returns this, or null if the model is null, detaching the listener.
 */
package com.solrivio.geocoord.binding;

import android.view.View;

import com.solrivio.geocoord.viewmodel.TransformViewModel;

public class MainClickListenerD implements View.OnClickListener {
        private TransformViewModel value;

        public MainClickListenerD setValue(TransformViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onHelpClick(view);
        }
    }
