/*
 * Declares a package-private class with no members or behavior.
 */
package com.solrivio.geoworld.adapters;

class EmptyPlaceholder {
}
