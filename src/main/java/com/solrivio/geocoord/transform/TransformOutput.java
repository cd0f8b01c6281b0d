/*
 * Describes one target coordinate system of a MultiTransform, with its tag, SRID, proj4 string and
 * horizontal and vertical units, and carries its TransformResult once the transformation has run.
 * The descriptive fields are fixed at construction; the result slot is written once by code in
 * this package and then read by ResultFormatter and callers.
 */
package com.solrivio.geocoord.transform;

import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.proj.ProjectionUnits;
import org.osgeo.proj4j.units.Unit;

/**
 * Output of the transformation.
 *
 */
public class TransformOutput {
  private final String tag;
  private final int srid;
  private final String proj4;
  private final Unit horizUnit;
  private final Unit vertUnit;

  private TransformResult result;



  public TransformOutput(String tag, CoordinateReferenceSystem outputCrs) {
    // Derives every field from the CRS: its parameter string as proj4, the horizontal unit from
    // its projection through ProjectionUnits, and the vertical unit the CRS reports.
    this(tag, outputCrs.getSrid(), outputCrs.getParameterString(), ProjectionUnits.getUnits(outputCrs.getProjection()), outputCrs.getVerticalUnit());
  }

  public TransformOutput(String tag, int srid, String proj4, Unit horizUnit, Unit vertUnit) {
    this.tag = tag;
    this.srid = srid;
    this.proj4 = proj4;
    this.horizUnit = horizUnit;
    this.vertUnit = vertUnit;
  }

  public String getTag() {
    return tag;
  }

  public int getSrid() {
    return srid;
  }

  public String getProj4() {
    return proj4;
  }

  public Unit getHorizUnit() {
    return horizUnit;
  }

  public Unit getVertUnit() {
    return vertUnit;
  }

  /**
   * Write-once: a second call throws IllegalStateException, which is why TransformPerformer
   * refuses a transform already marked performed.
   */
  void setResult(TransformResult result) {
    if (this.result != null)
      throw new IllegalStateException("Result is already set!");
    this.result = result;
  }

  /**
   * Null until TransformPerformer has run.
   */
  public TransformResult getResult() {
    return result;
  }

  @Override
  public String toString() {
    String tagLine = "   \ntag=" + tag;
    String sridLine = "   \nsrid=" + srid;
    String proj4Line = "   \nproj4=" + proj4;
    String horizUnitLine = "   \nhorizUnit=" + horizUnit;
    String vertUnitLine = "   \nvertUnit=" + vertUnit;
    String resultLine = "   \nresult=" + result;

    return  "Output [" + tagLine + sridLine + proj4Line + horizUnitLine + vertUnitLine + resultLine + "]";
  }

}
