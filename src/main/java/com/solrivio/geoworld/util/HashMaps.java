/*
 * Creates an empty HashMap whose key and value types the call site infers.
 */
package com.solrivio.geoworld.util;

import java.util.HashMap;

public class HashMaps {
    public static <K, V> HashMap<K, V> newMap() {
        return new HashMap<K, V>();
    }
}
