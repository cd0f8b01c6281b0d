/*
 * Hands out successive pages; PagedIterator ends iteration on a null or empty page.
 */
package com.solrivio.geoworld.dao;

import java.util.List;

interface PageSupplier<T>
{
    List<T> nextPage();
}
