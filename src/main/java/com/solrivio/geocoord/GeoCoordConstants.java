/*
 * Declares a final class that has no fields or methods.
 */
package com.solrivio.geocoord;

public final class GeoCoordConstants {
}
