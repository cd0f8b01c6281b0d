/*
 * Forwards the start and end of an animation to the albums fragment's listener notifications,
 * chosen by two flags fixed at construction.
 */
package com.solrivio.geoworld.fragments;

import android.view.animation.Animation;

class AlbumsAnimationListener implements Animation.AnimationListener {
    final AlbumsFragment fragment;
    final boolean showing;
    final boolean hiding;

    AlbumsAnimationListener(AlbumsFragment albumsFragment, boolean bool, boolean bool2) {
        this.fragment = albumsFragment;
        this.showing = bool;
        this.hiding = bool2;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // showing takes priority and maps start to opened and end to closed. Otherwise hiding maps
        // start to selected and end to reset. With neither flag set, nothing is sent.
        if (showing) {
            fragment.notifyListenerOpened();
        } else if (hiding) {
            fragment.notifyListenerSelected();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (showing) {
            fragment.notifyListenerClosed();
        } else if (hiding) {
            fragment.notifyListenerReset();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
