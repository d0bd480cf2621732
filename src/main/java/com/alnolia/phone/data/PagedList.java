/*
 * Generic page of results with paging counters and the items on that page.
 */
package com.alnolia.phone.data;

public class PagedList<T> {

    public int page;

    public int total;

    public int pageCount;

    public int pageSize;

    public T[] items;
}
