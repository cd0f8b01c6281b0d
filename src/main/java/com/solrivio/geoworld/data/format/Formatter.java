/*
 * Contract that turns a typed field value into text, given the field's size and name.
 */
package com.solrivio.geoworld.data.format;

public interface Formatter<T> {
    String format(T value, int size, String name);
}
