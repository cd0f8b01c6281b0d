package com.solrivio.geoworld.ui;

/**
 * Marks a callback that is handed a result of type T.
 */
public interface Tagged<T> {
}
