/*
 * Navigation action that opens the SRS list; the URI set through setData is passed to
 * SrsListActivity.createIntent after the inherited prepare() hook runs.
 */
package com.solrivio.geocoord.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solrivio.geocoord.activities.SrsListActivity;
import com.solrivio.geoworld.navigation.Navigation;
import com.solrivio.geoworld.navigation.Navigator;

/**
 * Starts a SrsListActivity
 *
 */
public class SrsListAction extends Navigation {

  private Uri uri;

  public SrsListAction(Navigator context) {
    super(context);
  }

  /**
   * prepare() is not overridden here, so a URI that was never set reaches createIntent as null.
   */
  public SrsListAction setData(Uri uri) {
    this.uri = uri;
    return this;
  }

  @Override
  protected Intent createIntent(Context context) {
    prepare();
    return SrsListActivity.createIntent(context, uri);
  }
}
