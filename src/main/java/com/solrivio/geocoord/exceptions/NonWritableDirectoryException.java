/*
 * An IOException subtype, so handlers of IOException also catch it; it holds only a message.
 */
package com.solrivio.geocoord.exceptions;

import java.io.IOException;

/** An output folder that cannot be written. */
public class NonWritableDirectoryException extends IOException {
    public NonWritableDirectoryException(String message) {
        super(message);
    }
}
