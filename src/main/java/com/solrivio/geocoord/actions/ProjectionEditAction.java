/*
 * Navigation action that opens the projection editor for one projection, given as a URI plus its
 * proj4 parameter string. Callers chain setData and setProjection; createIntent runs the
 * overridden prepare() before it puts the URI in as intent data and the proj4 string as an extra.
 */
package com.solrivio.geocoord.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solrivio.geocoord.activities.ProjectionEditActivity;
import com.solrivio.geoworld.navigation.Navigation;
import com.solrivio.geoworld.navigation.Navigator;

/**
 * Starts the ProjectionEditActivity activity.
 *
 */
public class ProjectionEditAction extends Navigation {

  private Uri uri;
  private String proj4String;


  public ProjectionEditAction(Navigator context) {
    super(context);
  }

  public ProjectionEditAction setData(Uri uri) {
    this.uri = uri;
    return this;
  }

  public ProjectionEditAction setProjection(String proj4String) {
    this.proj4String = proj4String;
    return  this;
  }

  @Override
  protected Intent createIntent(Context context) {
    prepare();
    Intent intent = new Intent(context, ProjectionEditActivity.class);
    intent.setData(uri);
    intent.putExtra(ProjectionEditActivity.EXTRA_PROJ4_STRING, proj4String);
    return intent;
  }

  /**
   * Calls requireParameter once for each value still null, naming it projectionUri or
   * projectionProj4, so a skipped setter is reported before the intent is built.
   */
  @Override
  protected void prepare() {
    if (uri == null) {
      requireParameter("projectionUri");
    }
    if (proj4String == null) {
      requireParameter("projectionProj4");
    }
  }
}
