/*
 * Contract for a host that is told when the user accepts the terms of service.
 */
package com.solrivio.geoworld.fragments;

public abstract interface SetupTermsListener {
    public abstract void onAcceptTerms();
}
