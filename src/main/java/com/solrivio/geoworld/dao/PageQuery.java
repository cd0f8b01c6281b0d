/*
 * Contract fetching one page of items from a row offset and page size.
 */
package com.solrivio.geoworld.dao;

import java.util.List;

public interface PageQuery<T>
{
    List<T> queryPage(long offset, long pageSize);
}
