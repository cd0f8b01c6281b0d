/*
 * Keeps the text, labels, numpad layouts and flags of a coordinate entry form as observable
 * fields, and converts between that text and a ProjCoordinate in the current crs. readCoordinate
 * parses the three field strings with rules chosen by whether crs uses a LongLatProjection, writes
 * back reformatted text and returns the coordinate; showCoordinate goes the other way. setCrs
 * swaps the system, first reprojecting any entered values out of the old one, then rebuilds the
 * labels. The focus and keyboard listeners hold this instance and read its formatter, crs and
 * fields directly. dirty is raised by edits, shown coordinates and crs changes, and is cleared
 * only by a fully successful readCoordinate.
 */
package com.solrivio.geocoord.viewmodel;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;

import com.solrivio.common.util.ParseUtils;
import com.solrivio.geocoord.R;
import com.solrivio.geocoord.binding.PointViewBinding;
import com.solrivio.geocoord.transform.TransformationApi;
import com.solrivio.geocoord.ui.CoordinateFormatter;
import com.solrivio.geocoord.ui.widget.KeyboardPanelController;
import com.solrivio.geocoord.ui.widget.OnShowKeyboardRequestedListener;
import com.solrivio.geoworld.commercial.CommercialGate;
import com.solrivio.geoworld.ui.Messenger;
import com.solrivio.geoworld.util.ViewAnimations;
import com.solrivio.geoworld.viewmodel.LifecycleViewModel;

import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.ProjCoordinate;
import org.osgeo.proj4j.AxisOrientation;
import org.osgeo.proj4j.proj.LongLatProjection;
import org.osgeo.proj4j.proj.Projection;
import org.osgeo.proj4j.proj.ProjectionUnits;
import org.osgeo.proj4j.units.Unit;

import com.trello.rxlifecycle.FragmentEvent;

import rx.Observable;

public class CoordinateEditViewModel extends LifecycleViewModel {

    private final Context context;
    /**
     * Package-visible, like keyboard and crs, so the field focus listeners and
     * KeyboardInputListener in this package can reach it through their owner.
     */
    final CoordinateFormatter formatter;
    final KeyboardPanelController keyboard;
    /**
     * Supplies the longitude and latitude edit views that readCoordinate shakes when their text
     * does not parse.
     */
    private final PointViewBinding preferences;
    private final Messenger displayHelper;

    /**
     * Not final: setCrs replaces it, and reprojectCoordinate swaps it for a moment so the parse
     * methods apply the source system's rules. It must be non-null whenever labels are built or
     * values parsed, because those paths call crs.getProjection().
     */
    CoordinateReferenceSystem crs;

    public final ObservableBoolean firstFieldEnabled = new ObservableBoolean(true);
    public final ObservableField<String> firstLabel = new ObservableField<>();
    public final ObservableField<String> firstValue = new ObservableField<>();
    /**
     * Holds an XML numpad resource id chosen by updateLabels; the longitude and latitude layouts
     * are used only for a LongLatProjection.
     */
    public final ObservableInt firstNumpad = new ObservableInt();

    public final ObservableBoolean secondFieldEnabled = new ObservableBoolean(true);
    public final ObservableField<String> secondLabel = new ObservableField<>();
    public final ObservableField<String> secondValue = new ObservableField<>();
    public final ObservableInt secondNumpad = new ObservableInt();

    public final ObservableBoolean thirdFieldEnabled = new ObservableBoolean(true);
    public final ObservableField<String> elevationLabel = new ObservableField<>();
    public final ObservableField<String> thirdValue = new ObservableField<>();
    public final ObservableInt thirdNumpad = new ObservableInt();

    public final ObservableBoolean altitudeEnabled = new ObservableBoolean(true);
    public final ObservableField<String> altitudeLabel = new ObservableField<>();
    public final ObservableField<String> altitudeValue = new ObservableField<>();

    /**
     * ObservableBoolean() starts false, so a fresh form counts as not dirty until something is
     * shown or typed.
     */
    public final ObservableBoolean dirty = new ObservableBoolean();
    /**
     * Each of the three field focus listeners writes its hasFocus here, so the value reflects
     * whichever field changed focus most recently.
     */
    public final ObservableBoolean focused = new ObservableBoolean();

    /**
     * Built with this during field initialization; the listener constructors only store the
     * reference.
     */
    public final View.OnFocusChangeListener firstFocusListener = new FirstFieldFocusListener(this);
    public final View.OnFocusChangeListener secondFocusListener = new SecondFieldFocusListener(this);
    public final View.OnFocusChangeListener thirdFocusListener = new ThirdFieldFocusListener(this);

    public final OnShowKeyboardRequestedListener keyboardListener = new KeyboardInputListener(this);


    public CoordinateEditViewModel(Observable<FragmentEvent> lifecycleSubject, Context context,
                                   PointViewBinding preferences,
                                   CoordinateReferenceSystem crs, CoordinateFormatter formatter,
                                   KeyboardPanelController keyboard,
                                   Messenger displayHelper) {
        super(lifecycleSubject);

        this.context = context;
        this.preferences = preferences;
        this.crs = crs;
        this.formatter = formatter;
        this.keyboard = keyboard;
        this.displayHelper = displayHelper;
    }

    @Override
    public void onStart() {
        updateLabels();
    }

    @Override
    public void onStop() {
    }

    /**
     * The new crs is stored before reprojecting because reprojectCoordinate expects this.crs to
     * already hold the destination. Reprojection runs only when both systems are non-null and are
     * different instances, so an equal but distinct instance still reprojects. dirty is set even
     * when nothing is reprojected.
     */
    public void setCrs(CoordinateReferenceSystem crs) {
        final CoordinateReferenceSystem oldCrs = this.crs;
        this.crs = crs;

        dirty.set(true);

        if (oldCrs != null && crs != null && (oldCrs != crs)) {
            reprojectCoordinate(oldCrs, crs);
        }

        updateLabels();

        // Notifies observers of this view model once labels and values match the new crs.
        notifyChange();
    }

    /**
     * Longitude text goes whole to ParseUtils.parseLongitudeSafely. Projected text keeps only its
     * first space-separated token with everything but minus signs, digits and dots removed, e.g.
     * "1,234.5 m" becomes "1234.5". A null field gives null; otherwise the result is whatever
     * ParseUtils returns.
     */
    @Nullable
    final Double parseFirstValue() {
        final String value = this.firstValue.get();

        if (value == null) {
            return null;
        }
        else if (crs.getProjection() instanceof LongLatProjection) {
            return ParseUtils.parseLongitudeSafely(value);
        } else {
            final String v = value.split(" ")[0].replaceAll("[^\\-\\d.]", "");
            return ParseUtils.parseDoubleSafely(v);
        }
    }

    /**
     * Same as parseFirstValue, with the latitude parser for a LongLatProjection.
     */
    @Nullable
    final Double parseSecondValue() {
        final String value = this.secondValue.get();

        if (value == null) {
            return null;
        }
        else if (crs.getProjection() instanceof LongLatProjection) {
            return ParseUtils.parseLatitudeSafely(value);
        } else {
            final String v = value.split(" ")[0].replaceAll("[^\\-\\d.]", "");
            return ParseUtils.parseDoubleSafely(v);
        }
    }

    /**
     * Uses the projected stripping whatever the crs, e.g. "12.5 m" becomes "12.5".
     */
    @Nullable
    final Double parseThirdValue() {
        final String value = this.thirdValue.get();
        if (value == null) {
            return null;
        }
        final String v = value.split(" ")[0].replaceAll("[^\\-\\d.]", "");
        return ParseUtils.parseDoubleSafely(v);
    }

    /**
     * Returns null when the first or second value fails to parse, while an absent or unparsable
     * third value becomes NaN rather than a failure. With warnAboutErrors, both bad horizontal
     * fields are shaken before any early return, so one call flags both. Only the full success
     * path rewrites the third field and clears dirty.
     */
    @Nullable public ProjCoordinate readCoordinate(boolean warnAboutErrors) {
        final Projection projection = crs.getProjection();
        final Double val1 = parseFirstValue();
        final Double val2 = parseSecondValue();
        final Double val3 = parseThirdValue();

        // NaN marks an absent elevation in the returned coordinate and is what gets formatted into
        // the third field below.
        final double z = (null != val3) ? val3 : Double.NaN;

        if (warnAboutErrors) {
            if (null == val1) {
                ViewAnimations.shakeView(context, this.preferences.longitudeEdit);
            }
            if (null == val2) {
                ViewAnimations.shakeView(context, this.preferences.latitudeEdit);
            }
        }

        final Unit unit = ProjectionUnits.getUnits(projection);

        if (null == val1) {
            return null;
        }

        // A null from the formatter keeps the text as typed, here and for the other two fields.
        final String newVal1 = formatter.formatValue(val1, unit, false);
        if (newVal1 != null)
            this.firstValue.set(newVal1);

        // the first value stays reformatted even when the second one is invalid
        if (null == val2) {
            return null;
        }

        final String newVal2 = formatter.formatSignedValue(val2, unit, false);
        if (newVal2 != null)
            this.secondValue.set(newVal2);

        final String newVal3 = formatter.formatPlainValue(z, this.crs.getVerticalUnit(), false);
        if (newVal3 != null)
            this.thirdValue.set(newVal3);

        this.dirty.set(false);

        // x comes from the first field and y from the second, e.g. "500000", "4649776" and an
        // empty third field give (500000, 4649776, NaN).
        return new ProjCoordinate(val1, val2, z);
    }

    /**
     * A z of exactly 0 shows as an empty third field, e.g. (500000, 4649776, 0) fills only the
     * first two fields; NaN is not 0 and is passed to the formatter. A null coordinate empties the
     * three fields but leaves altitude alone. dirty is raised in both cases.
     */
    public void showCoordinate(@Nullable ProjCoordinate coord) {
        if (coord != null) {

            final Unit unit_xy = ProjectionUnits.getUnits(this.crs.getProjection());

            final String formattedX = formatter.formatValue(coord != null ? coord.x : null, unit_xy, false);
            final String formattedY = formatter.formatSignedValue(coord != null ? coord.y : null, unit_xy, false);
            final String formattedZ = (coord != null && coord.z != 0) ? formatter.formatPlainValue(coord.z, this.crs.getVerticalUnit(), false) : "";

            this.firstValue.set(formattedX);
            this.secondValue.set(formattedY);
            this.thirdValue.set(formattedZ);
        } else {
            this.firstValue.set(null);
            this.secondValue.set(null);
            this.thirdValue.set(null);
        }

        this.dirty.set(true);
    }

    /**
     * Also clears altitude, unlike showCoordinate(null); reprojectCoordinate uses this when no
     * transformed point can be shown.
     */
    public void clearCoordinate() {
        showCoordinate(null);
        this.altitudeValue.set(null);
    }

    /**
     * Sets labels and numpad layouts from crs. A LongLatProjection gets longitude/latitude labels and
     * their numpads. Otherwise the axis orientation picks easting/northing or westing/southing, and any other
     * value keeps the previous labels.
     */
    private void updateLabels() {
        // An abbreviation "m" gives the suffix " (m)", and an empty abbreviation gives no suffix
        // at all. For a LongLatProjection the abbreviation is replaced by the d_dm_dms string
        // before the suffix is built.
        String unitNameXY = ProjectionUnits.getUnits(crs.getProjection()).abbreviation;
        if (crs.getProjection() instanceof LongLatProjection) {
            unitNameXY = stringOf(R.string.d_dm_dms);
        }
        final String unitXY = !TextUtils.isEmpty(unitNameXY) ? (" (" + unitNameXY + ")") : "";

        final Unit unit_z = this.crs.getVerticalUnit();
        final String unitNameZ = unit_z.abbreviation;
        final String unitZ = !TextUtils.isEmpty(unitNameZ) ? (" (" + unitNameZ + ")") : "";

        if (crs.getProjection() instanceof LongLatProjection) {

            this.firstLabel.set(stringOf(R.string.longitude) + unitXY);
            this.secondLabel.set(stringOf(R.string.latitude) + unitXY);

            this.firstNumpad.set(R.xml.longitude_numpad);
            this.secondNumpad.set(R.xml.latitude_numpad);
            this.thirdNumpad.set(R.xml.normal_numpad);
        } else {
            if (AxisOrientation.EAST_NORTH_UP.equals(crs.getAxisOrientation())) {
                this.firstLabel.set(stringOf(R.string.easting) + unitXY);
                this.secondLabel.set(stringOf(R.string.northing) + unitXY);
            } else if (AxisOrientation.WEST_SOUTH_UP.equals(crs.getAxisOrientation())) {
                this.firstLabel.set(stringOf(R.string.westing) + unitXY);
                this.secondLabel.set(stringOf(R.string.southing) + unitXY);
            }

            this.firstNumpad.set(R.xml.normal_numpad);
            this.secondNumpad.set(R.xml.normal_numpad);
            this.thirdNumpad.set(R.xml.normal_numpad);
        }

        // Without the unlock, the elevation and altitude labels show the pro string in parentheses
        // in place of the vertical unit.
        boolean paidFeature = CommercialGate.isProUnlocked();

        this.elevationLabel.set(paidFeature ?
                (stringOf(R.string.elevation) + unitZ) :
                (stringOf(R.string.elevation) + " (" + stringOf(R.string.pro) + ")"));

        this.altitudeLabel.set(paidFeature ?
                (stringOf(R.string.altitude_above_msl) + unitZ) :
                (stringOf(R.string.altitude_above_msl) + " (" + stringOf(R.string.pro) + ")"));
    }

    /**
     * Runs with this.crs already set to dstCrs. Both horizontal values must parse and srcCoord.hasValidXandYOrdinates()
     * must hold before transforming. Any other outcome clears all fields, altitude included.
     */
    private void reprojectCoordinate(@NonNull final CoordinateReferenceSystem srcCrs,
                                     @NonNull final CoordinateReferenceSystem dstCrs) {

        // The parse methods pick their rules from this.crs, so it points at srcCrs while the old
        // text is read and is restored to dstCrs before anything is shown. Otherwise longitude
        // text would be parsed with projected rules, or the reverse.
        if (null != srcCrs) {
            this.crs = srcCrs;
            final Double v1 = parseFirstValue();
            final Double v2 = parseSecondValue();
            final Double v3 = parseThirdValue();
            this.crs = dstCrs;

            ProjCoordinate dstCoord = null;
            if (null != v1 && null != v2) {

                // An absent third value travels as NaN, as in readCoordinate.
                final ProjCoordinate srcCoord = new ProjCoordinate(v1, v2, (null != v3) ? v3 : Double.NaN);
                if (srcCoord.hasValidXandYOrdinates()) {
                    try {
                        dstCoord = TransformationApi.getInstance().projectCoordinate(srcCoord.x, srcCoord.y, srcCoord.z,
                                srcCrs.getParameterString(), dstCrs.getParameterString());
                    } catch (Exception ex) {
                        // a failed transformation clears the fields below
                    }
                }
            }

            // A returned point is shown only if its x and y are valid; showCoordinate then formats
            // it with the units of dstCrs.
            if (dstCoord != null && dstCoord.hasValidXandYOrdinates()) {
                showCoordinate(dstCoord);
            } else {
                clearCoordinate();
            }
        }
    }

    private String stringOf(@StringRes int resId) {
        return this.context.getString(resId);
    }

    /**
     * The parameters match TextWatcher.onTextChanged and are ignored; any edit marks the form
     * dirty.
     */
    public void onInputChanged(CharSequence s, int start, int before, int count) {
        this.dirty.set(true);
    }
}
