/*
 * Runnable that sets the target BaseDlgFragment's exitPending flag to false when run.
 */
package com.solrivio.geoworld.fragments;

class ResetFlagRunnable implements Runnable {

    final BaseDlgFragment target;

    ResetFlagRunnable(BaseDlgFragment target) {
        this.target=target;
    }

    @Override
    public void run() {
        target.exitPending = false;
    }
}
