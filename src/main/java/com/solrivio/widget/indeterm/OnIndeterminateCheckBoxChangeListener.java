package com.solrivio.widget.indeterm;

/**
 * Interface definition for a callback to be invoked when the state of an
 * {@link IndeterminateCheckBox} changes.
 */
public interface OnIndeterminateCheckBoxChangeListener {
	/**
	 * Called when the state of the check box changes.
	 *
	 * @param tab The check box whose state changed
	 * @param checked The new state
	 */
	void onCheckedChanged(IndeterminateCheckBox tab, Boolean checked);
}
