/*
 * Collects the inputs of a MultiTransform through chained setters: the source CRS via withSrs or
 * withSrid, one or more target CRSs via addOutput, and an optional tag and timestamp.
 * transform(Context) is the only public way out: it checks the state, builds the MultiTransform
 * and immediately runs a TransformPerformer on it, so callers receive a transform whose outputs
 * already hold results.
 */
package com.solrivio.geocoord.transform;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.osgeo.proj4j.ProjCoordinate;
import org.osgeo.proj4j.CoordinateReferenceSystem;

/**
 * MultiTransform builder.
 *
 */
public class MultiTransformBuilder {
  int coordsType;

  ProjCoordinate coords;
  Location location;
  GpsStatus gpsStatus;
  int srid;
  String proj4;
  DateTime timeStamp;
  List<TransformOutput> outputs = new ArrayList<>();
  String tag;

  /**
   * Package-private; instances come from MultiTransform.fromCoordinates or fromLocation, which
   * also set the coordinate type.
   */
  MultiTransformBuilder(ProjCoordinate coords) {
    this.coords = coords;
  }

  /**
   * Takes both the SRID and the proj4 parameter string from the CRS; the string, not the SRID, is
   * what TransformPerformer projects from.
   */
  public MultiTransformBuilder withSrs(CoordinateReferenceSystem coordinateReferenceSystem) {
    this.srid = coordinateReferenceSystem.getSrid();
    this.proj4 = coordinateReferenceSystem.getParameterString();
    return this;
  }

  public MultiTransformBuilder withSrid(int srid, String proj4) {
    this.srid = srid;
    this.proj4 = proj4;
    return this;
  }

  /**
   * Each call appends a new output in call order, so two calls give two outputs, each later given
   * its own result; duplicate tags are not rejected.
   */
  public MultiTransformBuilder addOutput(String tag, CoordinateReferenceSystem coordinateReferenceSystem) {
    TransformOutput output = new TransformOutput(tag, coordinateReferenceSystem);
    outputs.add(output);
    return this;
  }

  public MultiTransformBuilder withTag(String tag) {
    this.tag = tag;
    return this;
  }

  public MultiTransformBuilder withTimeStamp(DateTime timeStamp) {
    this.timeStamp = timeStamp;
    return this;
  }

  private void checkState() {
    if (srid == -123) throw new IllegalStateException("from() not called");
    // An empty output list fails here with IllegalStateException, before MultiTransform's own
    // check could throw IllegalArgumentException.
    if (outputs.isEmpty()) throw new IllegalStateException("to() not called");
  }

  private MultiTransform build() {
    checkState();
    return new MultiTransform(this);
  }

  public MultiTransform transform(Context context) {
    MultiTransform transform = build();
    transform.apply(new TransformPerformer(context));
    return  transform;
  }

}
