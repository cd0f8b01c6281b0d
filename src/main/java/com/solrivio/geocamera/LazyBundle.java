/*
 * Makes its Bundle on the first getBundle call and returns that same Bundle afterwards.
 */
package com.solrivio.geocamera;

import android.os.Bundle;

/**
 * Holds a Bundle that is made on first use.
 */
public class LazyBundle {
    private Bundle bundle;

    public Bundle getBundle() {
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }
}
