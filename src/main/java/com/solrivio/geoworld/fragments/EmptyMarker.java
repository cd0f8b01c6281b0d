/*
 * Empty class with no members or behavior.
 */
package com.solrivio.geoworld.fragments;

class EmptyMarker {
}
