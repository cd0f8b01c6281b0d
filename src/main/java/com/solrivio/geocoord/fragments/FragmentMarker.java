/*
 * Declares no methods or constants, so implementing it adds no behavior.
 */
package com.solrivio.geocoord.fragments;

public interface FragmentMarker {
}
