/*
 * Runnable that sets the batch activity's backPressedOnce flag back to false each time it runs.
 */
package com.solrivio.geocoord.activities;

class ResetFlagRunnable implements Runnable {
  final BatchTransformActivity activity;

  ResetFlagRunnable(BatchTransformActivity parent) {
    this.activity = parent;
  }

  @Override
  public void run() {
    activity.backPressedOnce = false;
  }
}
