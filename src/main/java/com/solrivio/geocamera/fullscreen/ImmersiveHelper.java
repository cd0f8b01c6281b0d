/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.solrivio.geocamera.fullscreen;

class ImmersiveHelper {
}
