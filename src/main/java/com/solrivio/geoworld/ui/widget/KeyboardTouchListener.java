/*
 * Touch listener that lets an EditText take a press for cursor placement without the system soft
 * keyboard appearing. On each press it sets the input type to TYPE_NULL, passes the event to the
 * EditText itself, puts the old type back and then asks InputMethodManager to hide the soft
 * keyboard.
 */
package com.solrivio.geoworld.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class KeyboardTouchListener implements View.OnTouchListener {
    final KeyboardHelper helper;

    KeyboardTouchListener(KeyboardHelper helper) {
        this.helper = helper;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The cast assumes the listener is attached only to EditText fields, as
            // KeyboardHelper.attachTo does.
            EditText edittext = (EditText) v;
            int inType = edittext.getInputType();       // Backup the input type
            // The type is cleared only while the EditText handles the press below; the raw type
            // keeps the field in the text class.
            edittext.setInputType(InputType.TYPE_NULL); // Disable standard keyboard
            edittext.setRawInputType(InputType.TYPE_CLASS_TEXT);
            // setTextIsSelectable exists only from API 11, hence the version check and the NewApi
            // suppression.
            if (Build.VERSION.SDK_INT >= 11) {
                edittext.setTextIsSelectable(true);
            }
            edittext.onTouchEvent(event);               // Let the EditText handle the touch
            // Restoring the saved type keeps its flags, such as the no-suggestions bit that
            // attachTo adds.
            edittext.setInputType(inType);              // Restore input type
            ((InputMethodManager) helper.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(v.getWindowToken(), 0);
            // The press is consumed here after being handed to onTouchEvent directly.
            return true; // Consume touch event
        }
        // Moves, releases and other actions are not consumed and reach the view's normal handling.
        return false;
    }
}
