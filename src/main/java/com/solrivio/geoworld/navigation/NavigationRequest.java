/*
 * Builds the navigation for its navigator by creating a Navigators for that navigator and asking
 * it for gpsScreen.
 */
package com.solrivio.geoworld.navigation;

/**
 * Request for the map of drawer item 200: builds the Navigators' map screen on the given
 * navigator.
 */
public class NavigationRequest {

    private final Navigator navigator;

    public NavigationRequest(Navigator navigator) {
        this.navigator = navigator;
    }

    /**
     * Each call creates a new Navigators, so repeated builds share no state.
     */
    public Navigation build() {
        return new Navigators(navigator).gpsScreen();
    }
}
