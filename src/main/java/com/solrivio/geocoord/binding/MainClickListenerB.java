/*
 * Sends GPS-button clicks in CoordsMainBinding to onGpsClick; setValue keeps the model and returns
 * this, or null if the model is null, detaching the listener.
 */
package com.solrivio.geocoord.binding;

import android.view.View;

import com.solrivio.geocoord.viewmodel.TransformViewModel;

public class MainClickListenerB implements View.OnClickListener {
        private TransformViewModel value;

        public MainClickListenerB setValue(TransformViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onGpsClick(view);
        }
    }
