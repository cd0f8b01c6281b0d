/*
 * Navigation action that opens the transform configuration screen, running the inherited prepare()
 * hook before asking TransformConfigActivity for its launch intent.
 */
package com.solrivio.geocoord.actions;

import android.content.Context;
import android.content.Intent;

import com.solrivio.geocoord.activities.TransformConfigActivity;
import com.solrivio.geoworld.navigation.Navigation;
import com.solrivio.geoworld.navigation.Navigator;

/**
 * Starts a TransformConfigActivity.
 *
 */

public class TransformConfigAction extends Navigation {

  public TransformConfigAction(Navigator context) {
    super(context);
  }

  @Override
  protected Intent createIntent(Context context) {
    prepare();
    return TransformConfigActivity.createIntent(context);
  }
}
