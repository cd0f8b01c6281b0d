/*
 * Binds a coordinate form of four text editors, each inside a TextInputLayout, to a
 * CoordinateEditViewModel in both directions. Sixteen observable slots, the view model itself plus
 * fifteen of its observable fields, each set their own bit in dirtyFlags when they report a
 * change. executeBindings then rereads only the values whose bit, the view model bit or the
 * full-rebind bit is set, and pushes them onto the views. Edits flow back through three inverse
 * listeners, which copy editor text into view model fields, and through one shared
 * ViewModelTextWatcher that forwards raw text changes.
 */
package com.solrivio.geocoord.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solrivio.geocoord.ui.widget.CustomKeyboardEditText;
import com.solrivio.geocoord.ui.widget.OnShowKeyboardRequestedListener;
import com.solrivio.geocoord.viewmodel.CoordinateEditViewModel;
import com.solrivio.geoworld.ui.BindingAdapters;

public class PointViewBinding extends ViewDataBinding {


    /**
     * Both stay null and are passed as such to mapBindings, so it maps only the tagged views of
     * this layout and no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray includedViewIds;

    static {
        includedLayouts = null;
        includedViewIds = null;
    }

    /**
     * Only the three CustomKeyboardEditText fields get an inverse listener in executeBindings;
     * descriptionEdit is written one way, from viewModel.altitudeValue.
     */
    public final EditText descriptionEdit;
    public final CustomKeyboardEditText latitudeEdit;
    public final CustomKeyboardEditText longitudeEdit;
    public final CustomKeyboardEditText altitudeEdit;
    /**
     * These wrappers are only touched at bind time, to receive hint text.
     */
    private final LinearLayout rootLayout;
    private final TextInputLayout descriptionLayout;
    private final TextInputLayout altitudeLayout;
    private final TextInputLayout latitudeLayout;
    private final TextInputLayout longitudeLayout;
    /**
     * Each listener keeps this binding and reads viewModel at the moment of an edit, so one
     * instance serves every view model set later without being rebuilt.
     */
    private InverseBindingListener firstListener = new FirstTextInverseListener(this);
    private InverseBindingListener secondListener = new SecondTextInverseListener(this);
    private InverseBindingListener thirdListener = new ThirdTextInverseListener(this);
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with the
     * full-rebind bit before any binding runs.
     */
    private long dirtyFlags = -1L;
    /**
     * Package-private so the inverse listeners can read the current view model; null until
     * setViewModel is called or after it is called with null.
     */
    @Nullable
    CoordinateEditViewModel viewModel;
    /**
     * Created on the first rebind that has a view model, then reused and rebound to whichever view
     * model is current.
     */
    @Nullable
    private ViewModelTextWatcher textWatcher;

    public PointViewBinding(DataBindingComponent component, View view) {
        // 16 is the number of local observable slots, matching ids 0 to 15 in onFieldChange and in
        // the updateRegistration calls.
        super(component, view, 16);
        // The array has 9 entries, indexed by the views' binding tags: 0 root, 1 description
        // layout, 2 longitude editor, 3 altitude layout, 4 altitude editor, 5 latitude layout, 6
        // latitude editor, 7 longitude layout, 8 description editor.
        Object[] bindings = mapBindings(component, view, 9, includedLayouts, includedViewIds);
        this.descriptionEdit = (EditText) bindings[8];
        // Each view's tag held the marker mapBindings used to find it; clearing it leaves the tag
        // free for other code.
        this.descriptionEdit.setTag((Object) null);
        this.latitudeEdit = (CustomKeyboardEditText) bindings[6];
        this.latitudeEdit.setTag((Object) null);
        this.longitudeEdit = (CustomKeyboardEditText) bindings[2];
        this.longitudeEdit.setTag((Object) null);
        this.altitudeEdit = (CustomKeyboardEditText) bindings[4];
        this.altitudeEdit.setTag((Object) null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.descriptionLayout = (TextInputLayout) bindings[1];
        this.descriptionLayout.setTag((Object) null);
        this.altitudeLayout = (TextInputLayout) bindings[3];
        this.altitudeLayout.setTag((Object) null);
        this.latitudeLayout = (TextInputLayout) bindings[5];
        this.latitudeLayout.setTag((Object) null);
        this.longitudeLayout = (TextInputLayout) bindings[7];
        this.longitudeLayout.setTag((Object) null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(view);
        // Schedules a first full pass, so every view is written once even before a view model is
        // set.
        invalidateAll();
    }

    public static PointViewBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        Object tag = view.getTag();
        // Only a root view carrying this layout's tag is accepted; any other tag, including null,
        // throws with the tag in the message.
        if (!"layout/point_view_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        } else {
            return new PointViewBinding(component, view);
        }
    }

    // Bits 0x1..0x8000 mark single observables of the view model; 0x10000 requests a full rebind.
    @Override
    public void invalidateAll() {
        // Every access to dirtyFlags locks this object, so bits set by observable callbacks cannot
        // be lost against the read-and-clear in executeBindings.
        synchronized (this) {
            // Plain assignment instead of OR is enough, because every mask tested in
            // executeBindings includes 0x10000.
            this.dirtyFlags = 0x10000L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings clears the flags, and again as soon as
            // any change bit or rebind request is set.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 17 is the only variable this binding accepts; any other id returns false so the
            // caller knows the value was not taken.
            case 17:
                this.setViewModel((CoordinateEditViewModel) value);
                break;
            default:
                variableSet = false;
                break;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable CoordinateEditViewModel viewModel) {
        // Slot 0 follows the view model itself; passing null drops the old registration without
        // adding a new one.
        this.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 is part of every mask in executeBindings, so a new or cleared view model
            // rereads every value and re-registers every field slot against it.
            this.dirtyFlags |= 0x1L;
        }
        // Uses the same id 17 as setVariable, so observers of this binding hear that the viewModel
        // property changed.
        this.notifyPropertyChanged(17);
        super.requestRebind();
    }

    /**
     * Routes a change from slot N to a handler that sets bit 1 << N, so slot 9 sets 0x200 and slot
     * 15 sets 0x8000. Returning true makes the framework schedule a rebind; ids outside 0 to 15
     * return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result = false;
        switch (localFieldId) {
            case 0:
                result = this.onViewModelChanged((CoordinateEditViewModel) object, fieldId);
                break;
            case 1:
                result = this.onCountChanged((ObservableInt) object, fieldId);
                break;
            case 2:
                result = this.onFirstTextChanged((ObservableField) object, fieldId);
                break;
            case 3:
                result = this.onSecondTextChanged((ObservableField) object, fieldId);
                break;
            case 4:
                result = this.onFirstFlagChanged((ObservableBoolean) object, fieldId);
                break;
            case 5:
                result = this.onSecondFlagChanged((ObservableBoolean) object, fieldId);
                break;
            case 6:
                result = this.onThirdTextChanged((ObservableField) object, fieldId);
                break;
            case 7:
                result = this.onFourthTextChanged((ObservableField) object, fieldId);
                break;
            case 8:
                result = this.onThirdFlagChanged((ObservableBoolean) object, fieldId);
                break;
            case 9:
                result = this.onSecondCountChanged((ObservableInt) object, fieldId);
                break;
            case 10:
                result = this.onFifthTextChanged((ObservableField) object, fieldId);
                break;
            case 11:
                result = this.onFourthFlagChanged((ObservableBoolean) object, fieldId);
                break;
            case 12:
                result = this.onThirdCountChanged((ObservableInt) object, fieldId);
                break;
            case 13:
                result = this.onSixthTextChanged((ObservableField) object, fieldId);
                break;
            case 14:
                result = this.onSeventhTextChanged((ObservableField) object, fieldId);
                break;
            case 15:
                result = this.onEighthTextChanged((ObservableField) object, fieldId);
        }

        return result;
    }

    /**
     * Only fieldId 0, a whole-object change, marks the view model dirty; notifications for single
     * properties return false and set no bit.
     */
    private boolean onViewModelChanged(CoordinateEditViewModel viewModel, int fieldId) {
        boolean changed = false;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                }
                changed = true;
            default:
        }

        return changed;
    }

    /**
     * Slot 1 is viewModel.secondNumpad; bit 0x2 reapplies the latitude editor's keyboard layout.
     */
    private boolean onCountChanged(ObservableInt observable, int fieldId) {
        boolean changed = false;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x2L;
                }
                changed = true;
            default:
        }

        return changed;
    }

    /**
     * Slot 2 is viewModel.secondValue; bit 0x4 rewrites the latitude editor's text.
     */
    private boolean onFirstTextChanged(ObservableField<String> fieldObservable, int textChangeId) {
        boolean changed = false;
        switch (textChangeId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x4;
                }
                changed = true;
                break;
        }

        return changed;
    }

    /**
     * Slot 3 is viewModel.firstLabel; bit 0x8 resets the hint on the longitude layout.
     */
    private boolean onSecondTextChanged(ObservableField<String> fieldObservable, int textChangeId) {
        boolean changed = false;
        switch (textChangeId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x8L;
                }
                changed = true;
            default:
        }

        return changed;
    }

    /**
     * Slot 4 is viewModel.secondFieldEnabled; bit 0x10 toggles the latitude editor's enabled
     * state.
     */
    private boolean onFirstFlagChanged(ObservableBoolean observable, int fieldId) {
        boolean changed = false;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x10L;
                }
                changed = true;
            default:
        }

        return changed;
    }

    /**
     * Slot 5 is viewModel.firstFieldEnabled; bit 0x20 toggles the longitude editor.
     */
    private boolean onSecondFlagChanged(ObservableBoolean observable, int fieldId) {
        boolean changed = false;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x20L;
                }
                changed = true;
            default:
        }

        return changed;
    }

    /**
     * Slot 6 is viewModel.altitudeValue; bit 0x40 rewrites the description editor's text.
     */
    private boolean onThirdTextChanged(ObservableField<String> fieldObservable, int textChangeId) {
        boolean changed = false;
        switch (textChangeId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x40L;
                }
                changed = true;
            default:
        }

        return changed;
    }

    /**
     * Slot 7 is viewModel.secondLabel; bit 0x80 resets the latitude layout's hint.
     */
    private boolean onFourthTextChanged(ObservableField<String> fieldObservable, int textChangeId) {
        boolean changed = false;
        switch (textChangeId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x80L;
                }
                changed = true;
            default:
        }

        return changed;
    }

    /**
     * Slot 8 is viewModel.thirdFieldEnabled; bit 0x100 toggles the altitude editor.
     */
    private boolean onThirdFlagChanged(ObservableBoolean observable, int fieldId) {
        boolean changed = false;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x100;
                }
                changed = true;
            default:
        }

        return changed;
    }

    /**
     * Slot 9 is viewModel.firstNumpad; bit 0x200 reapplies the longitude editor's keyboard layout.
     */
    private boolean onSecondCountChanged(ObservableInt observable, int fieldId) {
        boolean changed = false;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x200;
                }
                changed = true;
            default:
        }

        return changed;
    }

    /**
     * Slot 10 is viewModel.altitudeLabel; bit 0x400 resets the description layout's hint.
     */
    private boolean onFifthTextChanged(ObservableField<String> fieldObservable, int textChangeId) {
        boolean changed = false;
        switch (textChangeId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x400;
                }
                changed = true;
            default:
        }

        return changed;
    }

    /**
     * Slot 11 is viewModel.altitudeEnabled; bit 0x800 shows or hides the description editor.
     */
    private boolean onFourthFlagChanged(ObservableBoolean observable, int fieldId) {
        boolean changed = false;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x800;
                }
                changed = true;
            default:
        }

        return changed;
    }

    /**
     * Slot 12 is viewModel.thirdNumpad; bit 0x1000 reapplies the altitude editor's keyboard
     * layout.
     */
    private boolean onThirdCountChanged(ObservableInt observable, int fieldId) {
        boolean changed = false;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x1000;
                }
                changed = true;
            default:
        }

        return changed;
    }

    /**
     * Slot 13 is viewModel.thirdValue; bit 0x2000 rewrites the altitude editor's text.
     */
    private boolean onSixthTextChanged(ObservableField<String> fieldObservable, int textChangeId) {
        boolean changed = false;
        switch (textChangeId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x2000;
                }
                changed = true;
            default:
        }

        return changed;
    }

    /**
     * Slot 14 is viewModel.firstValue; bit 0x4000 rewrites the longitude editor's text.
     */
    private boolean onSeventhTextChanged(ObservableField<String> fieldObservable, int textChangeId) {
        boolean changed = false;
        switch (textChangeId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x4000;
                }
                changed = true;
            default:
        }

        return changed;
    }

    /**
     * Slot 15 is viewModel.elevationLabel; bit 0x8000 resets the altitude layout's hint.
     */
    private boolean onEighthTextChanged(ObservableField<String> fieldObservable, int textChangeId) {
        boolean changed = false;
        switch (textChangeId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x8000;
                }
                changed = true;
            default:
        }

        return changed;
    }

    /**
     * Runs in two phases: first it reads values and re-registers slots for the set bits, then it
     * writes the views under the same masks. Values left at their defaults (null text, false,
     * layout 0) are what a missing view model produces. So a full rebind with no view model
     * disables the three coordinate editors, clears text and hints and hides the description
     * editor.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        ViewModelTextWatcher viewModelTextWatcher = null;
        boolean descriptionVisible = false;
        boolean altitudeEnabled = false;
        boolean longitudeEnabled = false;
        boolean latitudeEnabled = false;
        int latitudeKeyboardLayout = 0;
        String latitudeText = null;
        String longitudeHint = null;
        String descriptionText = null;
        String latitudeHint = null;
        int longitudeKeyboardLayout = 0;
        String descriptionHint = null;
        int descriptionVisibility = 0;
        int altitudeKeyboardLayout = 0;
        String altitudeText = null;
        String longitudeText = null;
        String altitudeHint = null;
        View.OnFocusChangeListener firstFormFocusListener = null;
        View.OnFocusChangeListener fourthFormFocusListener = null;
        View.OnFocusChangeListener thirdFormFocusListener = null;
        OnShowKeyboardRequestedListener listener = null;

        // The flags are copied and cleared under the lock, so a change arriving during this pass
        // sets fresh bits and triggers another pass instead of being swallowed.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Read once so that every value in this pass comes from the same view model, even if
        // setViewModel runs concurrently.
        CoordinateEditViewModel viewModel = this.viewModel;
        ObservableField<String> v1text;
        // 0x1FFFF covers the sixteen slot bits plus the full-rebind bit; with none set, nothing is
        // read.
        if ((dirtyFlags & 0x1FFFFL) != 0L) {
            // Each block tests its own slot bit plus 0x10001. For example, with only 0x2 set after
            // secondNumpad changes, this block runs and every other block is skipped.
            if ((dirtyFlags & 0x10003L) != 0L) {
                ObservableInt v1numPad;
                if (viewModel != null) {
                    v1numPad = viewModel.secondNumpad;
                } else {
                    v1numPad = null;
                }
                // Points slot 1 at the current view model's observable, or at nothing when it is
                // null, so a replaced view model's old fields stop triggering rebinds.
                this.updateRegistration(1, v1numPad);
                if (v1numPad != null) {
                    latitudeKeyboardLayout = v1numPad.get();
                }
            }

            // Listeners are refreshed only when the view model or a full rebind is involved; with
            // no view model they stay null and are set as null below.
            if ((dirtyFlags & 0x10001L) != 0L && viewModel != null) {
                fourthFormFocusListener = viewModel.secondFocusListener;
                listener = viewModel.keyboardListener;
                thirdFormFocusListener = viewModel.thirdFocusListener;
                ViewModelTextWatcher textWatcher;
                if (this.textWatcher == null) {
                    textWatcher = new ViewModelTextWatcher();
                    this.textWatcher = textWatcher;
                } else {
                    textWatcher = this.textWatcher;
                }
                // Returns null for a null view model, so the editors then get no OnTextChanged
                // callback.
                viewModelTextWatcher = textWatcher.bind(viewModel);
                firstFormFocusListener = viewModel.firstFocusListener;
            }

            if ((dirtyFlags & 0x10005L) != 0L) {
                ObservableField<String> v1field;
                if (viewModel != null) {
                    v1field = viewModel.secondValue;
                } else {
                    v1field = null;
                }
                this.updateRegistration(2, v1field);
                if (v1field != null) {
                    latitudeText = v1field.get();
                }
            }

            if ((dirtyFlags & 0x10009L) != 0L) {
                ObservableField<String> v1text2;
                if (viewModel != null) {
                    v1text2 = viewModel.firstLabel;
                } else {
                    v1text2 = null;
                }
                this.updateRegistration(3, v1text2);
                if (v1text2 != null) {
                    longitudeHint = v1text2.get();
                }
            }

            if ((dirtyFlags & 0x10011L) != 0L) {
                ObservableBoolean observable;
                if (viewModel != null) {
                    observable = viewModel.secondFieldEnabled;
                } else {
                    observable = null;
                }
                this.updateRegistration(4, observable);
                if (observable != null) {
                    latitudeEnabled = observable.get();
                }
            }

            if ((dirtyFlags & 0x10021L) != 0L) {
                ObservableBoolean observable2;
                if (viewModel != null) {
                    observable2 = viewModel.firstFieldEnabled;
                } else {
                    observable2 = null;
                }
                this.updateRegistration(5, observable2);
                if (observable2 != null) {
                    longitudeEnabled = observable2.get();
                }
            }

            // Note the pairing here: altitudeValue supplies descriptionText, which goes to
            // descriptionEdit, while the altitude editor reads thirdValue further down.
            if ((dirtyFlags & 0x10041L) != 0L) {
                if (viewModel != null) {
                    v1text = viewModel.altitudeValue;
                } else {
                    v1text = null;
                }
                this.updateRegistration(6, v1text);
                if (v1text != null) {
                    descriptionText = v1text.get();
                }
            }

            if ((dirtyFlags & 0x10081L) != 0L) {
                ObservableField<String> v1text3;
                if (viewModel != null) {
                    v1text3 = viewModel.secondLabel;
                } else {
                    v1text3 = null;
                }
                this.updateRegistration(7, v1text3);
                if (v1text3 != null) {
                    latitudeHint = v1text3.get();
                }
            }

            if ((dirtyFlags & 0x10101L) != 0L) {
                ObservableBoolean observable3;
                if (viewModel != null) {
                    observable3 = viewModel.thirdFieldEnabled;
                } else {
                    observable3 = null;
                }
                this.updateRegistration(8, observable3);
                if (observable3 != null) {
                    altitudeEnabled = observable3.get();
                }
            }

            if ((dirtyFlags & 0x10201L) != 0L) {
                ObservableInt v1numPad2;
                if (viewModel != null) {
                    v1numPad2 = viewModel.firstNumpad;
                } else {
                    v1numPad2 = null;
                }
                this.updateRegistration(9, v1numPad2);
                if (v1numPad2 != null) {
                    longitudeKeyboardLayout = v1numPad2.get();
                }
            }

            if ((dirtyFlags & 0x10401L) != 0L) {
                ObservableField<String> v1text4;
                if (viewModel != null) {
                    v1text4 = viewModel.altitudeLabel;
                } else {
                    v1text4 = null;
                }
                this.updateRegistration(10, v1text4);
                if (v1text4 != null) {
                    descriptionHint = v1text4.get();
                }
            }

            if ((dirtyFlags & 0x10801L) != 0L) {
                ObservableBoolean observable4;
                if (viewModel != null) {
                    observable4 = viewModel.altitudeEnabled;
                } else {
                    observable4 = null;
                }
                this.updateRegistration(11, observable4);
                if (observable4 != null) {
                    descriptionVisible = observable4.get();
                }
                if ((dirtyFlags & 0x10801L) != 0L) {
                    if (descriptionVisible) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                // A false or missing altitudeEnabled gives GONE rather than INVISIBLE, so the
                // description editor takes no space in the layout.
                if (descriptionVisible) {
                    descriptionVisibility = View.VISIBLE;
                } else {
                    descriptionVisibility = View.GONE;
                }
            }

            if ((dirtyFlags & 0x11001L) != 0L) {
                ObservableInt v1numPad3;
                if (viewModel != null) {
                    v1numPad3 = viewModel.thirdNumpad;
                } else {
                    v1numPad3 = null;
                }
                this.updateRegistration(12, v1numPad3);
                if (v1numPad3 != null) {
                    altitudeKeyboardLayout = v1numPad3.get();
                }
            }

            if ((dirtyFlags & 0x12001L) != 0L) {
                ObservableField<String> v1text5;
                if (viewModel != null) {
                    v1text5 = viewModel.thirdValue;
                } else {
                    v1text5 = null;
                }
                this.updateRegistration(13, v1text5);
                if (v1text5 != null) {
                    altitudeText = v1text5.get();
                }
            }

            if ((dirtyFlags & 0x14001L) != 0L) {
                ObservableField<String> v1text6;
                if (viewModel != null) {
                    v1text6 = viewModel.firstValue;
                } else {
                    v1text6 = null;
                }
                this.updateRegistration(14, v1text6);
                if (v1text6 != null) {
                    longitudeText = v1text6.get();
                }
            }

            // v1text is reused from the altitudeValue block; it is reassigned before use, so the
            // earlier value does not leak in.
            if ((dirtyFlags & 0x18001L) != 0L) {
                if (viewModel != null) {
                    v1text = viewModel.elevationLabel;
                } else {
                    v1text = null;
                }
                this.updateRegistration(15, v1text);
                if (v1text != null) {
                    altitudeHint = v1text.get();
                }
            }
        }

        // The write phase uses the same masks as the read phase, so a view is only written when
        // its value was freshly read in this pass.
        if ((dirtyFlags & 0x10801L) != 0L) {
            this.descriptionEdit.setVisibility(descriptionVisibility);
        }

        if ((dirtyFlags & 0x10041L) != 0L) {
            TextViewBindingAdapter.setText(this.descriptionEdit, descriptionText);
        }

        if ((dirtyFlags & 0x10011L) != 0L) {
            this.latitudeEdit.setEnabled(latitudeEnabled);
        }

        // TextViewBindingAdapter.setText skips text equal to what the editor already shows.
        // Example: typing "12.5" makes firstListener set secondValue to "12.5"; bit 0x4 then
        // triggers this call, which finds the same text and leaves the cursor and the watchers
        // alone.
        if ((dirtyFlags & 0x10005L) != 0L) {
            TextViewBindingAdapter.setText(this.latitudeEdit, latitudeText);
        }

        if ((dirtyFlags & 0x10003L) != 0L) {
            this.latitudeEdit.setKeyboardLayout(latitudeKeyboardLayout);
        }

        // This block also runs with a null view model, which replaces every focus, keyboard and
        // text callback with null or an empty one.
        if ((dirtyFlags & 0x10001L) != 0L) {
            this.latitudeEdit.setOnFocusChangeListener(fourthFormFocusListener);
            this.latitudeEdit.setOnShowKeyboardRequestedListener(listener);

            // On each text change the adapter calls viewModelTextWatcher first and then
            // firstListener, so onInputChanged sees the edit before secondValue is updated. Each
            // call replaces the watcher installed on the previous pass rather than adding another.
            TextViewBindingAdapter.setTextWatcher(this.latitudeEdit, null, (TextViewBindingAdapter.OnTextChanged) viewModelTextWatcher, null, this.firstListener);
            this.longitudeEdit.setOnFocusChangeListener(firstFormFocusListener);
            this.longitudeEdit.setOnShowKeyboardRequestedListener(listener);
            // The same watcher instance serves all three editors, and onInputChanged gets only the
            // text and positions, not which editor changed.
            TextViewBindingAdapter.setTextWatcher(this.longitudeEdit, null, viewModelTextWatcher, null, this.secondListener);
            this.altitudeEdit.setOnFocusChangeListener(thirdFormFocusListener);
            this.altitudeEdit.setOnShowKeyboardRequestedListener(listener);
            TextViewBindingAdapter.setTextWatcher(this.altitudeEdit, null, viewModelTextWatcher, null, this.thirdListener);
        }

        if ((dirtyFlags & 0x10021L) != 0L) {
            this.longitudeEdit.setEnabled(longitudeEnabled);
        }

        if ((dirtyFlags & 0x14001L) != 0L) {
            TextViewBindingAdapter.setText(this.longitudeEdit, longitudeText);
        }
        if ((dirtyFlags & 0x10201L) != 0L) {
            this.longitudeEdit.setKeyboardLayout(longitudeKeyboardLayout);
        }

        if ((dirtyFlags & 0x10101L) != 0L) {
            this.altitudeEdit.setEnabled(altitudeEnabled);
        }

        if ((dirtyFlags & 0x12001L) != 0L) {
            TextViewBindingAdapter.setText(this.altitudeEdit, altitudeText);
        }

        if ((dirtyFlags & 0x11001L) != 0L) {
            this.altitudeEdit.setKeyboardLayout(altitudeKeyboardLayout);
        }
        // Hints go through BindingAdapters.bindHintText onto the TextInputLayout wrappers, not the
        // editors: altitudeLabel to the description layout, elevationLabel to the altitude layout.
        if ((dirtyFlags & 0x10401L) != 0L) {
            BindingAdapters.bindHintText(this.descriptionLayout, descriptionHint);
        }

        if ((dirtyFlags & 0x18001L) != 0L) {
            BindingAdapters.bindHintText(this.altitudeLayout, altitudeHint);
        }
        if ((dirtyFlags & 0x10081L) != 0L) {
            BindingAdapters.bindHintText(this.latitudeLayout, latitudeHint);
        }
        if ((dirtyFlags & 0x10009L) != 0L) {
            BindingAdapters.bindHintText(this.longitudeLayout, longitudeHint);
        }
    }
}
