/*
 * Gives AppCompatRadioButton a mixed state held in the indeterminate field, which wins over the
 * checked flag in getState() and in the drawable state. Every path that changes the state, whether
 * toggle(), setChecked() or setState(), ends in refreshDrawableState() and one call to the state
 * listener.
 */
package com.solrivio.widget.indeterm;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import com.solrivio.geocoord.R;

/**
 * A radio button with a third, mixed state: {@link #getState()} is true, false or null (mixed). A
 * click on a mixed button checks it.
 */
public class IndeterminateRadioButton extends AppCompatRadioButton implements IndeterminateCheckable {

    private static final int[] INDETERMINATE_STATE_SET = { R.attr.state_indeterminate };

    private boolean indeterminate;
    private boolean broadcasting;
    private OnIndeterminateRadioChangeListener stateListener;

    public IndeterminateRadioButton(Context context) {
        this(context, null);
    }

    public IndeterminateRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSupportButtonTintList(null);
        // Uses the radio-button drawable, tinted by IndeterminateTintHelper, in place of the
        // AppCompat tint cleared just before.
        setButtonDrawable(IndeterminateTintHelper.tintDrawable(this, R.drawable.abc_btn_radio_material));
    }

    @Override
    public void toggle() {
        if (indeterminate) {
            setChecked(true);
        } else {
            // The platform RadioButton.toggle() never unchecks; this flips the flag instead, so a
            // click on a checked button unchecks it.
            setChecked(!isChecked());
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Taken before the mixed flag is cleared, so leaving the mixed state is a change even if
        // the checked flag already matches.
        boolean changed = indeterminate || checked != isChecked();
        indeterminate = false;
        super.setChecked(checked);
        if (changed) {
            refreshDrawableState();
            notifyStateChanged();
        }
    }

    public Boolean getState() {
        return indeterminate ? null : isChecked();
    }

    public void setState(Boolean state) {
        if (state != null) {
            setChecked(state);
        } else if (!indeterminate) {
            indeterminate = true;
            refreshDrawableState();
            notifyStateChanged();
        }
    }

    public void setOnStateChangedListener(OnIndeterminateRadioChangeListener listener) {
        this.stateListener = listener;
    }

    private void notifyStateChanged() {
        // A listener that changes the state again is not called a second time.
        if (broadcasting || stateListener == null) {
            return;
        }
        broadcasting = true;
        stateListener.onCheckedChanged(this, getState());
        broadcasting = false;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one spare slot, which mergeDrawableStates fills with the indeterminate
        // attribute when the button is mixed.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (indeterminate) {
            mergeDrawableStates(drawableState, INDETERMINATE_STATE_SET);
        }
        return drawableState;
    }
}
