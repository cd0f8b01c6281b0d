/*
 * Static helpers only; the private constructor prevents instances.
 */
package com.solrivio.geoworld.util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Collection helpers.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** A new, growable list holding the array's items in order. */
    public static <T> ArrayList<T> asArrayList(T[] items) {
        // Arrays.asList alone is fixed-size and backed by the array; this copy is neither.
        return new ArrayList<T>(Arrays.asList(items));
    }
}
