/*
 * Navigation action that builds an ACTION_VIEW intent for PreferencesActivity.documentationUri,
 * leaving the system to choose the app that shows it; the inherited prepare() hook runs before the
 * intent is created.
 */
package com.solrivio.geocoord.actions;

import android.content.Context;
import android.content.Intent;

import com.solrivio.geoworld.activities.PreferencesActivity;
import com.solrivio.geoworld.navigation.Navigation;
import com.solrivio.geoworld.navigation.Navigator;

/**
 * Views the second URI provided by PreferencesActivity.
 *
 */
public class ViewPreferencesSecondaryAction extends Navigation {

  public ViewPreferencesSecondaryAction(Navigator context) {
    super(context);
  }

  @Override
  protected Intent createIntent(Context context) {
    prepare();
    return new Intent(Intent.ACTION_VIEW, PreferencesActivity.documentationUri);
  }
}
