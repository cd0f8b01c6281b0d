package com.solrivio.geocoord.transform;

/**
 * A single step that can be applied to the MultiTransform.
 *
 */
public abstract class TransformStep {

  /**
   * Steps run through MultiTransform.apply, which ignores the returned boolean.
   */
  public abstract boolean perform(MultiTransform result);

}
