/*
 * Unchecked exception for a failed database import that keeps the underlying cause attached.
 */
package com.solrivio.geoworld.exceptions;

public class DatabaseImportException extends RuntimeException {

    public DatabaseImportException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
