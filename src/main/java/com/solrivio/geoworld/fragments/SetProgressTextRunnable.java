/*
 * Runnable that writes its text into the install fragment's progress label when run.
 */
package com.solrivio.geoworld.fragments;

class SetProgressTextRunnable implements Runnable {
    final InstallFragment fragment;
    final String text;

    SetProgressTextRunnable(InstallFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override public void run() {
        fragment.mTextProgress.setText(text);
    }
}
