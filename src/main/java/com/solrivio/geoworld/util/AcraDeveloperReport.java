package com.solrivio.geoworld.util;

/**
 * Exception used for developer reports to ACRA.
 */
public class AcraDeveloperReport extends Exception {
    /**
     * Creates a report with no detail message.
     */
    public AcraDeveloperReport() {}
    /**
     * The message becomes the exception's detail message.
     */
    public AcraDeveloperReport(String msg) {
        super(msg);
    }
}
