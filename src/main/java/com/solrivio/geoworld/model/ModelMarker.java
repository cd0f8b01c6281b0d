/*
 * Empty package-private class that has no fields or methods.
 */
package com.solrivio.geoworld.model;

class ModelMarker
{
}
