/*
 * Supplies a dialog button listener that does nothing when clicked.
 */
package com.solrivio.emulator;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
