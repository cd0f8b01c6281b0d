/*
 * Empty package-private class with no members or behaviour of its own.
 */
package com.solrivio.geocoord.transform;

class TransformMarker {}
