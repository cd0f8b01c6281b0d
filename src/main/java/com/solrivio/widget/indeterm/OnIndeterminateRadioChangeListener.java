package com.solrivio.widget.indeterm;

/**
 * Interface definition for a callback to be invoked when the state of an
 * {@link IndeterminateRadioButton} changes.
 */
public interface OnIndeterminateRadioChangeListener {
	/**
	 * Called when the state of the radio button changes.
	 *
	 * @param tab The radio button whose state changed
	 * @param checked The new state
	 */
	void onCheckedChanged(IndeterminateRadioButton tab, Boolean checked);
}
