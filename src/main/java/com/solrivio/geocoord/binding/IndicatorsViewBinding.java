/*
 * Binds a table of location readouts to a LocationViewModel, so that nine value TextViews show its
 * utm, status, altitude, satellites, speed, bearing, accuracy, lat and lon observable strings. The
 * constructor looks up every view once through mapBindings and then calls invalidateAll, so the
 * first rebind reads all nine fields. Changes are recorded as bits in the shared mDirtyFlags word.
 * They come from three sources: a new view model from setIndicators, a whole-layout invalidation,
 * or an observed field reporting through onFieldChange. executeBindings takes and clears those
 * bits under the lock, re-registers observers and copies only the affected strings into their
 * TextViews.
 */
package com.solrivio.geocoord.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.viewmodel.LocationViewModel;

/**
 * ViewDataBinding calls onFieldChange when a registered observable changes and calls
 * executeBindings when a requested rebind runs.
 */
public class IndicatorsViewBinding extends ViewDataBinding {

    /**
     * Stays null because this layout declares no included bound layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps view ids that carry no binding expression to their slots in the mapBindings array,
     * indices 10 through 32.
     */
    private static final SparseIntArray sViewsWithIds;

    /**
     * Only the nine *Value TextViews receive bound text. The boxes, labels and rows are plain
     * references exposed for callers.
     */
    public final LinearLayout accuracyBox;

    public final TableRow accuracyStatusRow;

    public final TextView accuracyValue;

    public final TextView accuracyLabel;

    public final LinearLayout altitudeBox;

    public final TableRow altitudeSpeedRow;

    public final TextView altitudeValue;

    public final TextView altitudeLabel;

    public final LinearLayout bearingBox;

    public final TextView bearingValue;

    public final TextView bearingLabel;

    public final LinearLayout latBox;

    public final TextView latValue;

    public final TextView latLabel;

    public final TableRow latSatellitesRow;

    public final TableRow lonBearingRow;

    public final LinearLayout lonBox;

    public final TextView lonValue;

    public final TextView lonLabel;

    public final LinearLayout satellitesBox;

    public final TextView satellitesValue;

    public final TextView satellitesLabel;

    public final LinearLayout speedBox;

    public final TextView speedValue;

    public final TextView speedLabel;

    public final LinearLayout statusBox;

    public final TextView statusValue;

    public final TextView statusLabel;

    public final LinearLayout utmBox;

    public final TableRow utmRow;

    public final TextView utmValue;

    public final TextView utmLabel;
    /**
     * Current view model, possibly null. When it is null, executeBindings sets every value
     * TextView's text to null.
     */
    private LocationViewModel indicators;
    /**
     * Pending-change bits. 0x1 through 0x100 stand for the nine observed fields in localFieldId
     * order 0 to 8 (utm, status, altitude, satellites, speed, bearing, accuracy, lat, lon), 0x200
     * marks a new view model and 0x400 marks invalidateAll. The initial -1L holds until the
     * constructor's invalidateAll replaces it with 0x400. Every read and write inside the methods
     * is done under synchronized (this).
     */
    private long mDirtyFlags = -1L;

    /**
     * Root TableLayout from slot 0 of the mapBindings array; it is only stored and has its tag
     * cleared.
     */
    private final TableLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tableRow1, 10);
        sViewsWithIds.put(R.id.box_accuracy, 11);
        sViewsWithIds.put(R.id.lbl_accuracy, 12);
        sViewsWithIds.put(R.id.box_status, 13);
        sViewsWithIds.put(R.id.lbl_status, 14);
        sViewsWithIds.put(R.id.tableRow2, 15);
        sViewsWithIds.put(R.id.box_lat, 16);
        sViewsWithIds.put(R.id.lbl_lat, 17);
        sViewsWithIds.put(R.id.box_satellites, 18);
        sViewsWithIds.put(R.id.lbl_satellites, 19);
        sViewsWithIds.put(R.id.tableRow3, 20);
        sViewsWithIds.put(R.id.box_lon, 21);
        sViewsWithIds.put(R.id.lbl_lon, 22);
        sViewsWithIds.put(R.id.box_bearing, 23);
        sViewsWithIds.put(R.id.lbl_bearing, 24);
        sViewsWithIds.put(R.id.tableRow4, 25);
        sViewsWithIds.put(R.id.box_altitude, 26);
        sViewsWithIds.put(R.id.lbl_altitude, 27);
        sViewsWithIds.put(R.id.box_speed, 28);
        sViewsWithIds.put(R.id.lbl_speed, 29);
        sViewsWithIds.put(R.id.tableRow5, 30);
        sViewsWithIds.put(R.id.box_utm, 31);
        sViewsWithIds.put(R.id.lbl_utm, 32);
    }

    public IndicatorsViewBinding(DataBindingComponent bindingComponent, View root) {
        // The 9 is the number of local observer slots, matching the localFieldId values 0 to 8
        // used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 9);

        // Collects 33 views. Slot 0 is the root, slots 1 to 9 are the value TextViews that carry
        // binding expressions, and slots 10 to 32 come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds);

        // Box, label and row views have no binding expressions, so they are only cast and stored.
        this.accuracyBox = (LinearLayout) bindings[11];
        this.altitudeBox = (LinearLayout) bindings[26];
        this.bearingBox = (LinearLayout) bindings[23];
        this.latBox = (LinearLayout) bindings[16];
        this.lonBox = (LinearLayout) bindings[21];
        this.satellitesBox = (LinearLayout) bindings[18];
        this.speedBox = (LinearLayout) bindings[28];
        this.statusBox = (LinearLayout) bindings[13];
        this.utmBox = (LinearLayout) bindings[31];

        this.accuracyLabel = (TextView) bindings[12];
        this.altitudeLabel = (TextView) bindings[27];
        this.bearingLabel = (TextView) bindings[24];
        this.latLabel = (TextView) bindings[17];
        this.lonLabel = (TextView) bindings[22];
        this.satellitesLabel = (TextView) bindings[19];
        this.speedLabel = (TextView) bindings[29];
        this.statusLabel = (TextView) bindings[14];
        this.utmLabel = (TextView) bindings[32];

        this.rootLayout = (TableLayout) bindings[0];
        // Tags on the root and on each value TextView are cleared once mapBindings has read them.
        this.rootLayout.setTag(null);

        this.accuracyStatusRow = (TableRow) bindings[10];
        this.latSatellitesRow = (TableRow) bindings[15];
        this.lonBearingRow = (TableRow) bindings[20];
        this.altitudeSpeedRow = (TableRow) bindings[25];
        this.utmRow = (TableRow) bindings[30];

        // Array slots follow the layout (altitude 1, satellites 2, bearing 3, speed 4, lat 5, utm
        // 6, lon 7, status 8, accuracy 9), not the localFieldId order used for observers.
        this.altitudeValue = (TextView) bindings[1];
        this.altitudeValue.setTag(null);
        this.lonValue = (TextView) bindings[7];
        this.lonValue.setTag(null);
        this.utmValue = (TextView) bindings[6];
        this.utmValue.setTag(null);
        this.bearingValue = (TextView) bindings[3];
        this.bearingValue.setTag(null);
        this.latValue = (TextView) bindings[5];
        this.latValue.setTag(null);
        this.speedValue = (TextView) bindings[4];
        this.speedValue.setTag(null);
        this.statusValue = (TextView) bindings[8];
        this.statusValue.setTag(null);
        this.satellitesValue = (TextView) bindings[2];
        this.satellitesValue.setTag(null);
        this.accuracyValue = (TextView) bindings[9];
        this.accuracyValue.setTag(null);

        // Stores this binding as the root view's tag.
        setRootTag(root);
        // Must come after every view field is assigned, because the rebind it requests writes into
        // those fields.
        invalidateAll();  // rebind everything
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x400 alone satisfies every field mask in executeBindings,
            // so any other pending bits would add nothing.
            mDirtyFlags = 0x400L;
        }
        // Schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings clears the 0x400 that the
            // constructor left set.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 17 is the only id this layout accepts. Any other id leaves all state
            // unchanged and returns false, so the caller knows nothing was applied.
            case 17:
                // A value that is not a LocationViewModel fails this cast with ClassCastException.
                setIndicators((LocationViewModel) variable);
                variableSet = true;
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setIndicators(LocationViewModel indicators) {
        // Assigned before the dirty bit is set, so a rebind that sees 0x200 also reads this model.
        this.indicators = indicators;
        synchronized (this) {
            // 0x200 is part of every field mask, so any new model, or null, re-registers and
            // redraws all nine fields. Example: flags 0x200 & mask 0x601 = 0x200, which is
            // nonzero, so utm refreshes; each other field works the same way.
            mDirtyFlags |= 0x200L;
        }
        // Tells property listeners on this binding that variable 17 changed, then schedules the
        // rebind.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 utm, 1
        // status, 2 altitude, 3 satellites, 4 speed, 5 bearing, 6 accuracy, 7 lat, 8 lon. A true
        // result tells the base class the binding is dirty; an unknown slot returns false.
        switch (localFieldId) {
            case 0:
                return onUtmChanged((ObservableField<String>) object, fieldId);
            case 1:
                return onStatusChanged((ObservableField<String>) object, fieldId);
            case 2:
                return onAltitudeChanged((ObservableField<String>) object, fieldId);
            case 3:
                return onSatellitesChanged((ObservableField<String>) object, fieldId);
            case 4:
                return onSpeedChanged((ObservableField<String>) object, fieldId);
            case 5:
                return onBearingChanged((ObservableField<String>) object, fieldId);
            case 6:
                return onAccuracyChanged((ObservableField<String>) object, fieldId);
            case 7:
                return onLatChanged((ObservableField<String>) object, fieldId);
            case 8:
                return onLonChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onUtmChanged(ObservableField<String> indicatorsUtm, int fieldId) {
        // Only fieldId 0, which ObservableField reports when its value is set, marks bit 0x1. Any
        // other property id is ignored and returns false.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onStatusChanged(ObservableField<String> indicatorsStatus, int fieldId) {
        // Same rule as onUtmChanged, using bit 0x2 for slot 1.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onAltitudeChanged(ObservableField<String> indicatorsAltitude, int fieldId) {
        // Same rule, using bit 0x4 for slot 2.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onSatellitesChanged(ObservableField<String> indicatorsSatellites, int fieldId) {
        // Same rule, using bit 0x8 for slot 3.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onSpeedChanged(ObservableField<String> indicatorsSpeed, int fieldId) {
        // Same rule, using bit 0x10 for slot 4.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onBearingChanged(ObservableField<String> indicatorsBearing, int fieldId) {
        // Same rule, using bit 0x20 for slot 5.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onAccuracyChanged(ObservableField<String> indicatorsAccuracy, int fieldId) {
        // Same rule, using bit 0x40 for slot 6.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onLatChanged(ObservableField<String> indicatorsLat, int fieldId) {
        // Same rule, using bit 0x80 for slot 7.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onLonChanged(ObservableField<String> indicatorsLon, int fieldId) {
        // Same rule, using bit 0x100 for slot 8, the highest field bit.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A change flagged while this method runs
        // therefore stays pending for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These stay null when their field is skipped. The setText calls below use the same masks,
        // so a skipped field's TextView is never overwritten with null.
        java.lang.String indicatorsUtmGet = null;
        java.lang.String indicatorsStatusGet = null;
        java.lang.String indicatorsAltitudeGet = null;
        java.lang.String indicatorsSatellitesGet = null;
        java.lang.String indicatorsSpeedGet = null;
        java.lang.String indicatorsBearingGet = null;
        // Read once into a local, so all nine fields come from the same view model even if
        // setIndicators runs during this pass.
        com.solrivio.geocoord.viewmodel.LocationViewModel indicators = this.indicators;
        java.lang.String indicatorsAccuracyGet = null;
        java.lang.String indicatorsLatGet = null;
        java.lang.String indicatorsLonGet = null;

        // 0x7ff covers all eleven bits; with none set, every read is skipped.
        if ((dirtyFlags & 0x7ffL) != 0) {
            // 0x601 combines utm's own bit 0x1 with 0x200 (new model) and 0x400 (invalidateAll).
            // Example: only lat changed, so flags are 0x80. Then 0x80 & 0x601 = 0, so utm is
            // skipped, and only the 0x680 branch passes.
            if ((dirtyFlags & 0x601L) != 0) {
                ObservableField<String> indicatorsUtm = indicators != null
                        ? indicators.utm
                        : null;
                // Moves observer slot 0 to the current utm field and drops the previous one. With
                // a null model the slot is unregistered and the text stays null.
                updateRegistration(0, indicatorsUtm);
                if (indicatorsUtm != null) {
                    indicatorsUtmGet = indicatorsUtm.get();
                }
            }
            if ((dirtyFlags & 0x602L) != 0) {
                ObservableField<String> indicatorsStatus = indicators != null
                        ? indicators.status
                        : null;
                // Each later branch repeats the utm pattern with its own slot number and its bit
                // combined with 0x600.
                updateRegistration(1, indicatorsStatus);
                if (indicatorsStatus != null) {
                    indicatorsStatusGet = indicatorsStatus.get();
                }
            }
            if ((dirtyFlags & 0x604L) != 0) {
                ObservableField<String> indicatorsAltitude = indicators != null
                        ? indicators.altitude
                        : null;
                updateRegistration(2, indicatorsAltitude);
                if (indicatorsAltitude != null) {
                    indicatorsAltitudeGet = indicatorsAltitude.get();
                }
            }
            if ((dirtyFlags & 0x608L) != 0) {
                ObservableField<String> indicatorsSatellites = indicators != null
                        ? indicators.satellites
                        : null;
                updateRegistration(3, indicatorsSatellites);
                if (indicatorsSatellites != null) {
                    indicatorsSatellitesGet = indicatorsSatellites.get();
                }
            }
            if ((dirtyFlags & 0x610L) != 0) {
                ObservableField<String> indicatorsSpeed = indicators != null
                        ? indicators.speed
                        : null;
                updateRegistration(4, indicatorsSpeed);
                if (indicatorsSpeed != null) {
                    indicatorsSpeedGet = indicatorsSpeed.get();
                }
            }
            if ((dirtyFlags & 0x620L) != 0) {
                ObservableField<String> indicatorsBearing = indicators != null
                        ? indicators.bearing
                        : null;
                updateRegistration(5, indicatorsBearing);
                if (indicatorsBearing != null) {
                    indicatorsBearingGet = indicatorsBearing.get();
                }
            }
            if ((dirtyFlags & 0x640L) != 0) {
                ObservableField<String> indicatorsAccuracy = indicators != null
                        ? indicators.accuracy
                        : null;
                updateRegistration(6, indicatorsAccuracy);
                if (indicatorsAccuracy != null) {
                    indicatorsAccuracyGet = indicatorsAccuracy.get();
                }
            }
            if ((dirtyFlags & 0x680L) != 0) {
                ObservableField<String> indicatorsLat = indicators != null
                        ? indicators.lat
                        : null;
                updateRegistration(7, indicatorsLat);
                if (indicatorsLat != null) {
                    indicatorsLatGet = indicatorsLat.get();
                }
            }
            // Lon's bit is 0x100, so its mask is 0x100 | 0x200 | 0x400 = 0x700.
            if ((dirtyFlags & 0x700L) != 0) {
                ObservableField<String> indicatorsLon = indicators != null
                        ? indicators.lon
                        : null;
                updateRegistration(8, indicatorsLon);
                if (indicatorsLon != null) {
                    indicatorsLonGet = indicatorsLon.get();
                }
            }
        }
        // Each setText uses the same mask as the matching read above. A TextView therefore changes
        // only when its value was just read, and the order of these calls does not depend on
        // localFieldId.
        if ((dirtyFlags & 0x604L) != 0) {
            TextViewBindingAdapter.setText(this.altitudeValue, indicatorsAltitudeGet);
        }
        if ((dirtyFlags & 0x700L) != 0) {
            TextViewBindingAdapter.setText(this.lonValue, indicatorsLonGet);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            TextViewBindingAdapter.setText(this.utmValue, indicatorsUtmGet);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            TextViewBindingAdapter.setText(this.bearingValue, indicatorsBearingGet);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            TextViewBindingAdapter.setText(this.latValue, indicatorsLatGet);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            TextViewBindingAdapter.setText(this.speedValue, indicatorsSpeedGet);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            TextViewBindingAdapter.setText(this.statusValue, indicatorsStatusGet);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            TextViewBindingAdapter.setText(this.satellitesValue, indicatorsSatellitesGet);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            // Last of the nine writes. A null string from a null model or a null field value sets
            // the accuracy text to null.
            TextViewBindingAdapter.setText(this.accuracyValue, indicatorsAccuracyGet);
        }
    }

    public static IndicatorsViewBinding bind(View view, DataBindingComponent bindingComp) {
        // Accepts only a view whose tag equals this layout's binding tag. Any other view,
        // including an untagged one whose tag is null, throws RuntimeException before the
        // constructor runs.
        if (!"layout/indicators_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IndicatorsViewBinding(bindingComp, view);
    }

}
