/*
 * Three independent boolean setters; the interface sets no order in which they must be called.
 */
package com.solrivio.geoworld.ui;

/**
 * Lets a fragment enable or show the host's floating action button and lock the host while it
 * loads.
 */
public interface ToggleListener {

    void setActive(boolean active);

    void setFabVisible(boolean visible);

    void setLocked(boolean locked);
}
