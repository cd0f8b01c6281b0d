/*
 * Observable field that keeps its own current value and the value it replaced, notifying observers
 * only when set receives a different reference.
 */
package com.solrivio.geocoord.viewmodel;

import android.databinding.ObservableField;

public class ChangeTrackingField<T> extends ObservableField<T> {

    private T value, previousValue;

    @Override
    public T get () {
        return this.value;
    }

    @Override
    public void set (final T value) {
        if (value != this.value) {
            previousValue = this.value;
            this.value = value;
            notifyChange();
        }
    }
}
