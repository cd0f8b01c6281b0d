/*
 * Walks a PageSupplier's pages as one element sequence, asking for a new page only when the index
 * passes the end of the current one; a null or empty page ends iteration.
 */
package com.solrivio.geoworld.dao;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class PagedIterator<T> implements Iterator<T>
{

    private final PageSupplier<T> supplier;
    private int index = 0;
    private List<T> currentPage;

    public PagedIterator(PageSupplier supplier)
    {
        this.supplier = supplier;
    }

    @Override
    public boolean hasNext()
    {
        ensurePageLoaded();
        return currentPage != null && !currentPage.isEmpty();
    }

    private void ensurePageLoaded()
    {
        // Example: with pages of 500, 500 and 200 rows, once 1200 elements are taken the next
        // check fetches an empty page and hasNext returns false.
        if (currentPage == null || (index >= currentPage.size())) {
            currentPage = supplier.nextPage();
            index = 0;
        }
    }

    @Override
    public T next()
    {
        ensurePageLoaded();
        if (currentPage == null || currentPage.isEmpty()) {
            throw new NoSuchElementException();
        }
        return currentPage.get(index++);
    }

    @Override
    public void remove()
    {
        throw new UnsupportedOperationException("Removing items not supported");
    }
}
