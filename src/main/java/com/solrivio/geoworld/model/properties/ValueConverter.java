/*
 * Single-method contract that turns a stored value of type S into a property value of type P.
 */
package com.solrivio.geoworld.model.properties;

public interface ValueConverter<S, P>
{
    P convert(S value);
}
