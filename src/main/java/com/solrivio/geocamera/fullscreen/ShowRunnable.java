/*
 * The runnable the controller posts for delayed calls; each run invokes the owner's show().
 */
package com.solrivio.geocamera.fullscreen;

class ShowRunnable implements Runnable {
    final FullscreenController owner;

    ShowRunnable(FullscreenController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.show();
    }
}
