package com.solrivio.geocoord.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.inputmethodservice.Keyboard;
import android.support.design.widget.TextInputEditText;
import android.text.InputType;
import android.text.method.ArrowKeyMovementMethod;
import android.util.AttributeSet;
import android.view.View;

import com.solrivio.geocoord.R;

/**
 * Custom EditText field, offering support of own custom keyboard.
 *
 * @see KeyboardPanelController
 *
 * <p>When created from XML the keyboard layout is read from the keyboardLayout attribute
 * (normal numpad by default). Use either {@link #setKeyboardLayout(int)} or
 * {@link #setKeyboard(Keyboard)} to set a custom layout. Listen for keyboard requests using
 * {@link #setOnShowKeyboardRequestedListener(OnShowKeyboardRequestedListener)}.</p>
 */

public class CustomKeyboardEditText extends TextInputEditText {

    private Keyboard keyboard;

    /**
     * Starting value for the focus chain; setOnFocusChangeListener wraps whatever is stored here
     * as the secondary, so this relay always runs after any listener added later.
     */
    private OnFocusChangeListener focusListener = new KeyboardFocusRelay(this);

    private OnShowKeyboardRequestedListener showKeyboardListener;

    public CustomKeyboardEditText(Context context) {
        this(context, null);
    }

    public CustomKeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Keyboard and listeners are installed only when inflated with attributes; the
        // one-argument constructor leaves the keyboard null until setKeyboard or setKeyboardLayout
        // is called.
        if (attrs != null) initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, new int[]{R.attr.keyboardLayout},
                0, 0);

        // Index 0 matches the single attribute requested above; the normal numpad is used when
        // keyboardLayout is absent.
        int keyboardLayoutResId = a.getResourceId(0, R.xml.normal_numpad);

        setKeyboard(createKeyboard(keyboardLayoutResId));

        // Install the keyboard focus and click handling
        setOnFocusChangeListener(null);
        // Null primaries make the overridden setters install just the internal focus relay and
        // keyboard click handler.
        setOnClickListener(null);

    }

    private Keyboard createKeyboard(int keyboardLayoutResId) {
        return new Keyboard(getContext(), keyboardLayoutResId);
    }

    public void setKeyboardLayout(int keyboardId) {
        // Zero is treated as no layout and keeps the current keyboard.
        if (keyboardId != 0) setKeyboard(createKeyboard(keyboardId));
    }

    public void setKeyboard(Keyboard k) {
        keyboard = k;

        // Keep cursor movement and text selection without the system keyboard
        setMovementMethod(ArrowKeyMovementMethod.getInstance());

        attachTouchHandling();
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    /* Touch handler that keeps the system keyboard hidden */
    private void attachTouchHandling() {
        setOnTouchListener(new KeyboardTouchListener(this));
        // Existing input type bits are kept; only the no-suggestions flag is added.
        setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    /**
     * Sets a listener to be notified to toggle a keyboard on and off.
     *
     * @param listener The listener to notify, or null to remove this listener.
     */
    public void setOnShowKeyboardRequestedListener(OnShowKeyboardRequestedListener listener) {
        showKeyboardListener = listener;
    }

    protected void notifyShowKeyboard(boolean inFocus) {
        if (showKeyboardListener != null) showKeyboardListener.onShowKeyboardRequested(this, inFocus);
    }

    /**
     * Replace with new listener. If there was a listener set here keep a
     * reference and chain them.
     *
     * @param focusListener Original focus listener to use as primary
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener focusListener) {
        // Each call nests the previous chain, so listeners accumulate: the given one runs first,
        // the earlier ones after it.
        this.focusListener = new FocusListenerChain(focusListener, this.focusListener);
        super.setOnFocusChangeListener(this.focusListener);
    }

    final void handleFocusChange(View v, boolean hasFocus) {
        // A disabled field reports false even when focused, so the panel is hidden rather than
        // shown.
        notifyShowKeyboard(hasFocus && v.isEnabled());
    }

    // on click, run the given listener and then show keyboard
    @Override
    public void setOnClickListener(OnClickListener l) {
        // A null listener is allowed; the keyboard click handler still runs.
        super.setOnClickListener(new ClickListenerChain(l, new KeyboardClickListener(this)));
    }

    void showKeyboardOnClick(View v) {
        if (v.isEnabled()) notifyShowKeyboard(true);
    }

}
