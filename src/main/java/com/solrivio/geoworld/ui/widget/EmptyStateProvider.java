/*
 * Single-method interface letting a component report whether it has no content.
 */
package com.solrivio.geoworld.ui.widget;

public interface EmptyStateProvider {

    boolean isEmpty();
}
