/*
 * Turns key codes from the helper's KeyboardView into edits of whichever EditText has focus in the
 * helper's activity. Each code is checked against a fixed set. Done hides the keyboard through
 * KeyboardHelper, and delete removes the character before the cursor. Other listed codes clear the
 * text, move the cursor, or move focus backward or forward, and any code that matches none of them
 * is inserted as one character at the cursor. The remaining listener callbacks do nothing.
 */
package com.solrivio.geoworld.ui.widget;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class KeyboardActionHandler implements KeyboardView.OnKeyboardActionListener {

    final KeyboardHelper helper;

    KeyboardActionHandler(KeyboardHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Focus is read again on every key, so the handler follows the user from field to field;
        // if nothing has focus, or the focused view is not an EditText, the key is ignored.
        View focusCurrent = helper.activity.getWindow().getCurrentFocus();
        if (focusCurrent != null && focusCurrent instanceof EditText) {
            EditText edittext = (EditText) focusCurrent;
            Editable editable = edittext.getText();
            // Only the selection start is used, so with a range selected, edits act at its start
            // and do not replace the range.
            int start = edittext.getSelectionStart();
            // Only an ACTION_DOWN event is dispatched for this code, with no matching ACTION_UP.
            if (primaryCode == -12345) {
                edittext.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_SOFT_RIGHT));
            } else if (Keyboard.KEYCODE_DONE == primaryCode) {
                // Hides the KeyboardView only; the focused field keeps focus.
                helper.hideKeyboard(); // hide keyboard
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // start > 0 skips the start of the text and a missing selection (-1); with the
                // cursor at 5, the character at index 4 is removed.
                if (editable != null && start > 0) {
                    editable.delete(start - 1, start);
                }
            } else if (primaryCode == 55006) {
                //Clear
                if (editable != null) editable.clear();
            } else if (primaryCode == 55002) {
                //Left
                if (start > 0) edittext.setSelection(start - 1);
            } else if (primaryCode == 55003) {
                //Right
                if (start < edittext.length()) edittext.setSelection(start + 1);
            } else if (primaryCode == 55001) {
                //Home
                edittext.setSelection(0);
            } else if (primaryCode == 55004) {
                //End
                edittext.setSelection(edittext.length());
            } else if (primaryCode == 55000) {
                //Previous field
                View nextView = edittext.focusSearch(View.FOCUS_BACKWARD);
                // focusSearch can find no view in that direction, and then focus stays where it
                // is.
                if (nextView != null) nextView.requestFocus();
            } else if (primaryCode == 55005) {
                //Next field
                View nextView = edittext.focusSearch(View.FOCUS_FORWARD);
                if (nextView != null) nextView.requestFocus();
            } else {
                // The code is cast to a char, so 65 inserts "A" and values above 65535 keep only
                // their low 16 bits.
                editable.insert(start,
                        Character.toString((char) primaryCode));
            }
        }

    }

    /**
     * Press, release, text and swipe callbacks are required by the interface and left empty.
     */
    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeUp() {
    }
}
