/*
 * Package-private class declared with no fields or methods.
 */
package com.solrivio.geoworld.ui.widget;

class EmptyMarker {
}
