/*
 * Turns key presses from a KeyboardView into edits on the field the controller currently marks as
 * active. It reads controller.activeEditText on every key, so presses made while no field is
 * active are ignored. Special codes move the cursor, delete, clear, change focus or hide the
 * panel, and any other code is typed as a character.
 */
package com.solrivio.geocoord.ui.widget;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Class handling key strokes inside of the keyboard
 */

class KeyboardActionHandler implements KeyboardView.OnKeyboardActionListener {

    final KeyboardPanelController controller;

    KeyboardActionHandler(KeyboardPanelController controller) {
        this.controller = controller;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Read fresh on each press, because the controller replaces or clears this field as focus
        // moves between fields.
        EditText view = controller.activeEditText;

        if (null != view) {
            Editable editable = view.getText();
            // Only the selection start is used, so when a range is selected, edits act at its
            // start and the selected text stays in place.
            int start = view.getSelectionStart();
            if (primaryCode == -12345) {
                view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_RIGHT));
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                controller.hidePanel();
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // Removes the single character before the cursor; for example, with "12.5" and the
                // cursor at 4, it deletes index 3 and leaves "12.". At position 0 nothing happens.
                if (null != editable && start > 0) editable.delete(start - 1, start);
            } else if (primaryCode == 55006) { // clear
                if (null != editable) editable.clear();
            } else if (primaryCode == 55002) { // cursor left
                if (start > 0) view.setSelection(start - 1);
            } else if (primaryCode == 55003) { // cursor right
                // The cursor stops at the text length, so pressing right at the end has no effect.
                if (start < view.length()) view.setSelection(start + 1);
            } else if (primaryCode == 55001) { // cursor to start
                view.setSelection(0);
            } else if (primaryCode == 55004) { // cursor to end
                view.setSelection(view.length());
            } else if (primaryCode == 55000) { // previous field
                // If no focusable view lies in that direction, focus stays where it is.
                View prevField = view.focusSearch(View.FOCUS_BACKWARD);
                if (prevField != null) prevField.requestFocus();
            } else if (primaryCode == 55005) { // next field
                View nextField = view.focusSearch(View.FOCUS_FORWARD);
                if (nextField != null) nextField.requestFocus();
            } else {
                // The key code is cast straight to a char and inserted at the cursor, so a layout
                // key with code 46 types ".".
                editable.insert(start, Character.toString((char) primaryCode));
            }

        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeUp() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void onRelease(int primaryCode) {
    }
}
