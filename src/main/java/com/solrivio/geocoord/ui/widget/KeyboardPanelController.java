/*
 * Keeps one keyboard panel in step with the focus of CustomKeyboardEditText fields. The field that
 * last gained focus and had a keyboard becomes activeEditText, and KeyboardActionHandler sends key
 * presses there. Gaining focus shows the panel and loads that field's keyboard; losing focus hides
 * it.
 */
package com.solrivio.geocoord.ui.widget;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.solrivio.geoworld.util.FadeInAnimator;

/**
 * Shows or hides a keyboard panel based on the focus state of {@link CustomKeyboardEditText}
 * fields and renders the keyboard of the focused field.
 */
public class KeyboardPanelController {
    private final View panelView;
    private final KeyboardView keyboardView;

    /**
     * Shared with KeyboardActionHandler, which edits this field on every key press. It is null
     * when no field is active.
     */
    CustomKeyboardEditText activeEditText;

    private KeyboardView.OnKeyboardActionListener actionListener = new KeyboardActionHandler(this);

    public KeyboardPanelController(View panelView, KeyboardView keyboardView) {
        this.panelView = panelView;
        this.keyboardView = keyboardView;

        this.keyboardView.setOnKeyboardActionListener(actionListener);
    }


    public void onEditTextFocusChanged(CustomKeyboardEditText editText, boolean inFocus) {
        if (inFocus) {
            // The keyboard is swapped only when focus moves to a different field that has one. A
            // field without a keyboard still shows the panel, but the previous field stays active.
            if (editText != activeEditText) {
                Keyboard keyboard = editText.getKeyboard();
                if (keyboard != null) {
                    activeEditText = editText;
                    keyboardView.setKeyboard(keyboard);
                }
            }
            showPanel(editText);
        } else {
            // The active field is cleared only if it is the one losing focus. This way, a late
            // focus-loss report from the old field cannot detach a newly focused field, whatever
            // order the two reports arrive in.
            if (editText == activeEditText) {
                activeEditText = null;
            }
            hidePanel();
        }
    }

    private void showPanel(View currentFocus) {
        panelView.setVisibility(View.VISIBLE);
        keyboardView.setEnabled(true);

        // The fade runs for 100 ms after the panel is already visible, so the panel appears at
        // once and then animates.
        FadeInAnimator fader = new FadeInAnimator();
        fader.setDuration(100L);
        fader.fadeIn(panelView);

        // The system soft keyboard is dismissed for the focused view's window so it does not cover
        // or compete with the panel.
        if (currentFocus != null) {
            InputMethodManager imm =
                    (InputMethodManager) currentFocus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    public void hidePanel() {
        panelView.setVisibility(View.GONE);
        keyboardView.setEnabled(false);
    }
}
