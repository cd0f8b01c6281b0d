package com.solrivio.geoworld.navigation;

import java.io.Serializable;

/**
 * Serializable navigation destination
 */
public interface Destination extends Serializable {
}
