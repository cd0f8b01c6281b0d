/*
 * Holds one coordinate transformation request and, once run, its results: the input point (typed
 * directly or taken from a location fix), the source CRS as SRID and proj4 string, and one
 * TransformOutput per target CRS. The package-private constructor reads a MultiTransformBuilder,
 * which is started by fromCoordinates or fromLocation. The builder's transform() runs a
 * TransformPerformer through apply(), which fills each output's result and sets the performed
 * flag. Later steps such as ResultFormatter are chained with apply() and check isPerformed to
 * enforce that order.
 */
package com.solrivio.geocoord.transform;

import android.location.GpsStatus;
import android.location.Location;

import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.osgeo.proj4j.ProjCoordinate;

/**
 * Immutable transform result.
 *
 */

public final class MultiTransform {
  private static final String TAG = MultiTransform.class.getSimpleName();

  private boolean performed = false;
  Long sequenceNumber;

  final String tag;
  final DateTime timeStamp;
  final GpsStatus gpsStatus;

  final int inputSrid;
  final String inputProj4;

  /**
   * 0 when the coordinates were supplied directly, 1 when they came from a location fix.
   */
  final int coordsType;
  final ProjCoordinate inputCoords;
  final Location inputLocation;

  final List<TransformOutput> outputs;


  /**
   * Copies the builder's values but keeps the builder's own outputs list rather than a copy;
   * throws IllegalArgumentException when no output was added, so at construction there is at least
   * one output.
   */
  MultiTransform(MultiTransformBuilder builder) {
    tag = builder.tag;

    timeStamp = builder.timeStamp;
    coordsType = builder.coordsType;

    inputCoords = builder.coords;
    inputLocation = builder.location;
    gpsStatus = builder.gpsStatus;

    inputSrid = builder.srid;
    inputProj4 = builder.proj4;

    outputs = builder.outputs;
    if (outputs.isEmpty()) {
      throw new IllegalArgumentException("Empty result list supplied");
    }
  }

  public static MultiTransformBuilder fromCoordinates(ProjCoordinate coords) {

    MultiTransformBuilder builder = new MultiTransformBuilder(coords);

    // coordinates given directly
    builder.coordsType = 0;
    builder.location = null;
    return builder;
  }

  public static MultiTransformBuilder fromLocation(Location location, GpsStatus gpsStatus) {
    // Longitude becomes x, latitude y and altitude z, so a fix at longitude 14.4, latitude 50.1
    // yields ProjCoordinate(14.4, 50.1, altitude).
    ProjCoordinate coords = new ProjCoordinate(location.getLongitude(), location.getLatitude(), location.getAltitude());
    MultiTransformBuilder builder = new MultiTransformBuilder(coords);

    // coordinates taken from a location fix
    builder.coordsType = 1;
    // Stores a copy of the fix, so later changes to the caller's Location object do not reach this
    // transform.
    builder.location = new Location(location);
    builder.gpsStatus = gpsStatus;
    return builder;
  }


  public String getInputProj4() {
    return inputProj4;
  }

  public int getCoordsType() {
    return coordsType;
  }

  public ProjCoordinate getInputCoords() {
    return inputCoords;
  }

  public Location getInputLocation() {
    return inputLocation;
  }

  public GpsStatus getGpsStatus() {
    return gpsStatus;
  }

  /**
   * Read-only view over the live list: entries cannot be added or removed through it, but each
   * TransformOutput is the same object that steps update.
   */
  public List<TransformOutput> getOutputs() {
    return Collections.unmodifiableList(outputs);
  }

  /**
   * Linear search returning the first output whose tag matches, so with duplicate tags the later
   * ones are never returned; gives null when none match and throws NullPointerException for a null
   * tag.
   */
  public TransformOutput findOutput(String tag) {
    for (TransformOutput output : outputs) {
      if (tag.equals(output.getTag())) {
        return output;
      }
    }
    return null;
  }

  public DateTime getTimeStamp() {
    return timeStamp;
  }

  /**
   * Meaningful only after the transformation has run, because before that every output's result is
   * null and reading its success flag fails; returns false at the first failed output.
   */
  public boolean isAllSuccessful() {
    for (TransformOutput output : outputs) {
      if (!output.getResult().success) return false;
    }
    return true;
  }

  public boolean isPerformed() {
    return performed;
  }

  /**
   * Package-private so only code in this package sets the flag that ResultFormatter and
   * TransformPerformer check.
   */
  void setPerformed(boolean performed) {
    this.performed = performed;
  }

  public Long getSequenceNumber() {
    return sequenceNumber;
  }

  public void setSequenceNumber(Long sequenceNumber) {
    this.sequenceNumber = sequenceNumber;
  }

  /**
   * Runs the step on this instance and returns this for chaining; the boolean the step returns is
   * ignored.
   */
  public <T extends TransformStep> MultiTransform apply(T step) {
    step.perform(this);
    return this;
  }


  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("MultiTransform [");
    builder.append(" \ntag=" + tag);
    builder.append(" \ntimeStamp=" + timeStamp);
    builder.append(" \ninputSRID=" + inputSrid);
    builder.append(" \ninputProj4" + inputProj4);
    builder.append(" \ninputCoordsType=" + coordsType);
    builder.append(" \ninputCoords=" + inputCoords);
    builder.append(" \ninputLocation=" + inputLocation);
    builder.append(" \ngpsStatus=" + gpsStatus);
    builder.append(" \noutputs=[");
    for (TransformOutput output : outputs) {
      builder.append("  \n" + output);
    }
    return builder.toString();
  }
}
