/*
 * Sits in Picasso's package only to reach its package-private cache field; clearCache() empties
 * that memory cache in one call.
 */
package com.squareup.picasso;

/**
 * The app's helper in Picasso's package: Picasso keeps its memory cache package-private, so
 * emptying it needs a class here.
 */
public class PicassoTools {

    /** Empties the memory cache, so images of changed files are loaded again. */
    public static void clearCache(Picasso picasso) {
        picasso.cache.clear();
    }
}
