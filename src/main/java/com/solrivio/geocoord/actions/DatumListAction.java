/*
 * Navigation action that opens the datum list screen: createIntent runs the inherited prepare()
 * hook first, then asks DatumListActivity for its launch intent.
 */
package com.solrivio.geocoord.actions;

import android.content.Context;
import android.content.Intent;

import com.solrivio.geocoord.activities.DatumListActivity;
import com.solrivio.geoworld.navigation.Navigation;
import com.solrivio.geoworld.navigation.Navigator;

/**
 * And action starting the DatumListActivity activity.
 *
 */
public class DatumListAction extends Navigation {

  public DatumListAction(Navigator context) {
    super(context);
  }

  @Override
  protected Intent createIntent(Context context) {
    prepare();
    return  DatumListActivity.newIntent(context);
  }
}
