/*
 * Lets a touch place the cursor in a CustomKeyboardEditText without opening the system keyboard.
 * On a press-down it briefly switches the field to a null input type, passes the event to the
 * field, restores the saved input type and dismisses any soft input.
 */
package com.solrivio.geocoord.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Touch listener that places the cursor while keeping the system keyboard hidden.
 */
class KeyboardTouchListener implements View.OnTouchListener {
    final CustomKeyboardEditText editText;

    KeyboardTouchListener(CustomKeyboardEditText editText) {
        this.editText = editText;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int inType = editText.getInputType(); // Backup the input type
            // With the input type set to null, the field's own touch handling can move the cursor
            // without asking for the system input method.
            editText.setInputType(InputType.TYPE_NULL);

            editText.setRawInputType(InputType.TYPE_CLASS_TEXT);

            // setTextIsSelectable exists only from API 11 onward, so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                editText.setTextIsSelectable(true);
            }

            editText.onTouchEvent(event);
            editText.setInputType(inType);

            // Hide system keyboard
            InputMethodManager inputMgr = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // Returns true only for ACTION_DOWN, consuming that event. Moves and releases return
            // false and reach the view's normal handling.
            return true;
        } else {
            return false;
        }
    }
}
