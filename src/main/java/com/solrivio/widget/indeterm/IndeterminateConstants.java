/*
 * A package-private class with an empty body, declaring no members.
 */
package com.solrivio.widget.indeterm;

class IndeterminateConstants {
}
