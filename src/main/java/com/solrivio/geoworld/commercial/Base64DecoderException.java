/*
 * Checked exception with an optional detail message passed to Exception.
 */
package com.solrivio.geoworld.commercial;

public class Base64DecoderException extends Exception {
    public Base64DecoderException() {
    }

    public Base64DecoderException(String s) {
        super(s);
    }
}
