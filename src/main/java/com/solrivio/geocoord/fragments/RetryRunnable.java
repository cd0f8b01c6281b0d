/*
 * When run, restarts processing through the fragment's callback field, read at run time.
 */
package com.solrivio.geocoord.fragments;

class RetryRunnable implements Runnable {
    final TransformFragmentMVVM fragment;
    RetryRunnable(TransformFragmentMVVM fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.callback.startProcessing();
    }
}
