/*
 * Action that wraps a MultiTransform so it can be passed wherever an Action is expected;
 * getTransform returns the same instance it was given.
 */
package com.solrivio.geocoord.base;

import com.solrivio.geocoord.transform.MultiTransform;
import com.solrivio.geoworld.actions.Action;

/**
 * Action containing the MultiTransform object.
 *
 */

public class TransformHolder extends Action {
  private MultiTransform transform;

  public TransformHolder(MultiTransform transform) {
    this.transform = transform;
  }

  public MultiTransform getTransform() {
    return transform;
  }
}
