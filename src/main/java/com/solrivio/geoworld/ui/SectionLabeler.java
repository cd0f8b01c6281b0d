/*
 * A single method that maps a row item to the text of its section.
 */
package com.solrivio.geoworld.ui;

/**
 * Gives the section label of a list row, e.g. its initial letter or its type. A list sorted on
 * the labelled value shows one section header per label.
 */
public interface SectionLabeler<T> {

    String getLabel(T item);
}
