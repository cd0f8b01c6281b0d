/*
 * Serializable destination base that holds the Navigator which Navigation later uses to start it.
 */
package com.solrivio.geoworld.navigation;

public abstract class NavigationBase implements Destination {
    Navigator navigator;

    public NavigationBase(Navigator navigator) {
        this.navigator = navigator;
    }
}
