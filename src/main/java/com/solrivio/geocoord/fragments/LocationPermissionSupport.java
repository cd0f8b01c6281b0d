/*
 * Class with no fields or methods; it adds no behavior.
 */
package com.solrivio.geocoord.fragments;

class LocationPermissionSupport {
}
