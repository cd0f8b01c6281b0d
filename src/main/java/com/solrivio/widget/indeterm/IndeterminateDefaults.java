/*
 * A final class with an empty body, declaring no fields or methods.
 */
package com.solrivio.widget.indeterm;

public final class IndeterminateDefaults {
}
