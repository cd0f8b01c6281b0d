/*
 * Transform step that turns each successful output's projected coordinates into display strings
 * with a CoordinateFormatter and stores them on that output's TransformResult. It must run after
 * TransformPerformer, since it rejects a transform not yet performed.
 */
package com.solrivio.geocoord.transform;

import com.solrivio.geocoord.ui.CoordinateFormatter;
import com.solrivio.geoworld.util.GeoLog;

import org.osgeo.proj4j.ProjCoordinate;

/**
 * Formats output results.
 *
 */
public class ResultFormatter extends TransformStep {

  private CoordinateFormatter formatter;

  public ResultFormatter(CoordinateFormatter formatter) {
    this.formatter = formatter;
  }

  @Override
  public boolean perform(MultiTransform result) {
    if (!result.isPerformed()) throw new IllegalStateException("Transformation is not performed yet");
    for (TransformOutput output : result.getOutputs()) {
      TransformResult txResult = output.getResult();
      // Failed outputs and a null formatter are skipped, leaving the formatted strings null; an
      // error while formatting one output is logged and the loop moves on, so perform still
      // returns true.
      if (txResult.isSuccess() && formatter != null) {
        try {
          formatResult(formatter, output, txResult);
        } catch (Throwable e) {
          GeoLog.error("ResultFormatter",  "Result coordinates formatting failed", e);
        }
      }
    }
    return true;
  }

  private void formatResult(CoordinateFormatter formatter, TransformOutput output, TransformResult result) {
    ProjCoordinate coords = result.getCoords();
    if (result.isSuccess() && coords != null) {
      // X uses formatValue and Y formatSignedValue, both in the output's horizontal unit; Z is
      // formatted in the vertical unit only when the coordinate reports a valid Z, otherwise
      // formattedZ stays null.
      result.setFormattedX(formatter.formatValue(coords.x, output.getHorizUnit(), false));
      result.setFormattedY(formatter.formatSignedValue(coords.y, output.getHorizUnit(), false));
      if (coords.hasValidZOrdinate()) {
        result.setFormattedZ(formatter.formatPlainValue(coords.z, output.getVertUnit(), false));
      }
    }
  }

}
