/*
 * Implements ElevationFeatureHost with an empty body, declaring no members of its own.
 */
package com.solrivio.geocoord.fragments;

final class EmptyGridCallback implements ElevationFeatureHost {
}
