package com.solrivio.geoworld.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solrivio.geocoord.R;

/**
 * Base DialogFragment that shows a custom view in an AlertDialog and calls onDone() from its
 * done button and from editor actions.
 **/
public abstract class BaseDlgFragment extends DialogFragment implements DialogInterface.OnKeyListener,
    View.OnClickListener, TextView.OnEditorActionListener {


  /**
   * Set by the first back press when canPressBackTwice() is true. A second press while it is still
   * set finishes the activity. A ResetFlagRunnable is posted 2000 ms after it is set.
   */
  boolean exitPending;

  private boolean changed;

  /**
   * Marks the dialog item as changed.
   */
  public void markChanged() {
    changed = true;
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      // Restores the flag stored under "IsChanged" in onSaveInstanceState, so a recreated dialog
      // keeps its changed state. Both keys must match.
      changed = savedInstanceState.getBoolean("IsChanged");
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("IsChanged", changed);
  }

  /**
   * Sets up the done button and key handlers.
   */
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    View rootView = createDialogView(savedInstanceState);
    ImageButton doneButton = (ImageButton) rootView.findViewById(R.id.btn_done);
    // The done button is optional. Without btn_done, onDone() is reached only through
    // onEditorAction, and only if the subclass registers this as the editor listener.
    if (doneButton != null) {
      doneButton.setOnClickListener(this);
    }
    /*-- The dialog is themed with the custom dialog style --*/
    ContextThemeWrapper cw = new ContextThemeWrapper(getActivity(), R.style.CustomDialogStyle);
    AlertDialog dialog =
        new AlertDialog.Builder(cw)
            .setView(rootView)
            .setOnKeyListener(this) /*-- Back Button -- */
            .create();
    dialog.show();
    return dialog;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_done:
        onDone();
        break;
    }
  }

  /**
   * Override and return a view to attach to Dialog
   */
  protected abstract View createDialogView(Bundle savedInstanceState);

  /**
   * Executed when the done button is clicked or the editor's done action fires.
   */
  protected abstract void onDone();

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    /*-- filter on key handling the BACK button --*/
    boolean retval = true;
    // Events other than ACTION_DOWN fall through with true, so they are consumed, including the
    // ACTION_UP of a back press.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
          handleBackPress();
          break;
        default:
          retval = false;
          break;
      }
    }
    return retval;
  }

  /**
   * Overide this to return false if performing back twice is unwanted.
   */
  protected boolean canPressBackTwice() {
    return true;
  }

  protected void handleBackPress() {
    // The first allowed press only arms exitPending and shows a toast. A second press inside the
    // 2000 ms window, or any press when canPressBackTwice() is false, cancels and finishes the
    // hosting activity.
    if (canPressBackTwice() && !exitPending) {
      exitPending = true;
      Toast.makeText(getActivity(), R.string.press_back_twice, Toast.LENGTH_SHORT).show();
      new Handler().postDelayed(new ResetFlagRunnable(this), 2000);
    } else {
      getActivity().setResult(Activity.RESULT_CANCELED);
      getActivity().finish();
    }
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    /*-- Soft Keyboard Done Button - virtual keyboards usually matches ENTER --*/
    boolean handled = false;
    // event is null for plain IME actions, so it is checked before use. An ENTER key-down from a
    // hardware keyboard also counts as done.
    if (actionId == EditorInfo.IME_ACTION_DONE
        || (event != null
        && event.getAction() == KeyEvent.ACTION_DOWN
        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
      onDone();
      handled = true;
    }
    return handled;
  }
}
