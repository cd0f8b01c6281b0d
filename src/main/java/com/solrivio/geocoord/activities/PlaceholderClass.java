/*
 * Empty package-private class with no fields or methods.
 */
package com.solrivio.geocoord.activities;

class PlaceholderClass {
}
