/*
 * Outcome of projecting into one output: either the destination coordinates or the throwable that
 * stopped the projection, plus formatted X, Y and Z strings that ResultFormatter fills in later.
 * The private constructor means instances come from the success and failure factories.
 */
package com.solrivio.geocoord.transform;

import org.osgeo.proj4j.ProjCoordinate;

/**
 * holder of all objects related to the result of the transformation.
 *
 */
public class TransformResult {

  final boolean success;
  private final Throwable throwable;
  private final ProjCoordinate coords;
  private String formattedX;
  private String formattedY;
  private String formattedZ;


  /**
   * success is derived from the throwable being null: success(coords) gives true with coordinates,
   * failure(e) gives false with null coordinates.
   */
  private TransformResult(ProjCoordinate dstCoords, Throwable throwable) {
    this.coords = dstCoords;
    this.success = (throwable == null);
    this.throwable = throwable;
  }

  public ProjCoordinate getCoords() {
    return coords;
  }

  public boolean isSuccess() {
    return success;
  }

  public Throwable getThrowable() {
    return throwable;
  }

  /**
   * Package-private setters used by ResultFormatter; each formatted string stays null until set.
   */
  void setFormattedX(String formattedX) {
    this.formattedX = formattedX;
  }

  void setFormattedY(String formattedY) {
    this.formattedY = formattedY;
  }

  void setFormattedZ(String formattedZ) {
    this.formattedZ = formattedZ;
  }

  @Override
  public String toString() {
    String coordsLine = "   \ncoords=" + coords;
    String successLine = "   \nisSuccess=" + success;
    String throwableLine = "   \nthrowable=" + throwable;
    String formattedXLine = "   \nformattedX=" + formattedX;
    String formattedYLine = "   \nformattedY=" + formattedY;
    String formattedZLine = "   \nformattedZ=" + formattedZ;

    return  "Result [" + coordsLine + successLine + throwableLine + formattedXLine + formattedYLine + formattedZLine + "]";
  }

  static TransformResult success(ProjCoordinate outputCoords) {
    return new TransformResult(outputCoords, null);
  }

  static TransformResult failure(Throwable throwable) {
    return new TransformResult(null, throwable);
  }
}
