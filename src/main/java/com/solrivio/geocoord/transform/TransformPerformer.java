/*
 * First transform step: projects the input point of a MultiTransform into each output's coordinate
 * system through the shared TransformationApi, records a success or failure result per output,
 * then marks the transform performed. MultiTransformBuilder.transform runs it right after
 * building.
 */
package com.solrivio.geocoord.transform;

import android.content.Context;

import com.solrivio.geocoord.exceptions.TransformException;
import com.solrivio.geocoord.provider.ProjectionDataHelper;

import org.osgeo.proj4j.ProjCoordinate;

/**
 * Performs geographic coordinates transformation into the set of coordinate reference systems.
 *
 */
public class TransformPerformer extends TransformStep {

  private final Context context;

  TransformPerformer(Context context) {
    this.context = context;

  }

  @Override
  public boolean perform(MultiTransform result) {

    // Blocks a second run, which would otherwise hit the write-once check in
    // TransformOutput.setResult.
    if (result.isPerformed()) throw new IllegalStateException("Transformation is already performed");

    //noinspection unused
    ProjectionDataHelper dh = new ProjectionDataHelper(context); // created only for its side effects

    TransformationApi api = TransformationApi.getInstance();
    for (TransformOutput output : result.getOutputs()) {
      TransformResult txResult;
      // Each output has its own try block, so an exception from one projection becomes that
      // output's failure result and the remaining outputs are still processed.
      try {
        ProjCoordinate originalCoords = result.getInputCoords();
        // Projects from the input proj4 string to the output proj4 string; SRIDs play no part
        // here.
        ProjCoordinate dstCoords = api.projectCoordinate(
            originalCoords.x, originalCoords.y, originalCoords.z,
            result.getInputProj4(), output.getProj4());
        // A projection that returns without valid X and Y is turned into a TransformException so
        // it is recorded as a failure too.
        if (!(dstCoords.hasValidXandYOrdinates()))
          throw new TransformException(-1006);
        txResult = TransformResult.success(dstCoords);
      } catch (Throwable e) {
        txResult = TransformResult.failure(e);
      }
      output.setResult(txResult);
    }
    // Set only after the loop has given every output a result.
    result.setPerformed(true);
    return true;
  }
}
