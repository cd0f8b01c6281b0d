/*
 * Navigation action that builds an ACTION_VIEW intent for PreferencesActivity.userManualUri, so
 * the system picks an app able to show that URI; the inherited prepare() hook runs first.
 */
package com.solrivio.geocoord.actions;

import android.content.Context;
import android.content.Intent;

import com.solrivio.geoworld.activities.PreferencesActivity;
import com.solrivio.geoworld.navigation.Navigation;
import com.solrivio.geoworld.navigation.Navigator;

/**
 * Views the first URI provided by PreferencesActivity.
 *
 */
public class ViewPreferencesAction extends Navigation {

  public ViewPreferencesAction(Navigator context) {
    super(context);
  }

  @Override
  protected Intent createIntent(Context context) {
    prepare();
    return new Intent(Intent.ACTION_VIEW, PreferencesActivity.userManualUri);
  }
}
