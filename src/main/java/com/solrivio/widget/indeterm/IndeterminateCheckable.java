/*
 * A marker interface that extends Checkable without adding members, so tintDrawable can require it
 * of the views it tints.
 */
package com.solrivio.widget.indeterm;

import android.widget.Checkable;

public interface IndeterminateCheckable extends Checkable {}
