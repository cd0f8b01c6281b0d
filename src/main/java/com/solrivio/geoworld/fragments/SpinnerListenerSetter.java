/*
 * Runnable that attaches a fresh CategorySelectedListener to the properties fragment's category
 * spinner; that listener reaches the fragment through this object.
 */
package com.solrivio.geoworld.fragments;

class SpinnerListenerSetter implements Runnable {

    final NotePropertiesFragment fragment;

    SpinnerListenerSetter(NotePropertiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        fragment.mCategorySpinner.setOnItemSelectedListener(new CategorySelectedListener(this));
    }

}
