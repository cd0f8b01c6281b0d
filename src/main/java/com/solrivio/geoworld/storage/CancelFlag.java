/*
 * Stop signal that a copy loop polls; volatile so another thread's write is seen.
 */
package com.solrivio.geoworld.storage;

public class CancelFlag {
    public volatile boolean cancelled;
}
