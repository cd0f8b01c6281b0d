/*
 * Adapts a PageQuery into a PageSupplier by remembering the offset that each nextPage call queries
 * and then advances.
 */
package com.solrivio.geoworld.dao;

import java.util.List;

class OffsetPager<T> implements PageSupplier<T>
{
    private final PageQuery<T> query;
    private final int pageSize;
    private int offset = 0;

    public OffsetPager(final PageQuery<T> query, final int pageSize)
    {
        if (pageSize <= 0) {
            throw new IllegalArgumentException("Positive pageSize expected");
        }
        this.query = query;
        this.pageSize = pageSize;
    }

    @Override
    public List<T> nextPage()
    {
        final List<T> page = query.queryPage(offset, pageSize);
        // With pageSize 500, successive calls query offsets 0, 500 and 1000.
        offset += pageSize;
        return page;
    }
}
