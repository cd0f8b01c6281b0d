/*
 * Click handler that hands any click on its view to the batch transform activity's onBackPressed.
 */
package com.solrivio.geocoord.activities;

import android.view.View;

class BackClickListener implements View.OnClickListener {
  final BatchTransformActivity activity;

  BackClickListener(BatchTransformActivity batchTransformActivity) {
    this.activity = batchTransformActivity;
  }

  @Override
  public void onClick(View view) {
    activity.onBackPressed();
  }
}
