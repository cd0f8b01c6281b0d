/*
 * Declares an empty package-private class that holds no state or behavior.
 */
package com.solrivio.geocoord.activities;

class EmptyStub {}
